package com.brarofen.ads.sdk.models;

/**
 * Timing of one banner placement: refresh period and first-show delay.
 */
public class Banner {

    /**
     * Both are 0 when missing from the stored config.
     */
    public long period;
    public long delay;

    public Banner(long period, long delay) {
        this.period = period;
        this.delay = delay;
    }
}
