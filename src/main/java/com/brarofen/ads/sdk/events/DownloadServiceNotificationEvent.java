package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

/**
 * Progress (0 to 100) of an ad download, for the download notification.
 */
public class DownloadServiceNotificationEvent {

    public final Ad ad;
    /**
     * Stays 0 throughout when the download size is unknown.
     */
    public final int percent;

    public DownloadServiceNotificationEvent(Ad ad, int percent) {
        this.ad = ad;
        this.percent = percent;
    }
}
