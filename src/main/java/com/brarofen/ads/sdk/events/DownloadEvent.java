package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

/**
 * State of an ad APK download, posted on the SDK bus.
 */
public class DownloadEvent {

    public final Ad ad;
    public final int percent;
    public final boolean complete;
    /** Null unless the download failed. */
    public final String error;
    public final boolean downloading;
    public final boolean started;
    public final boolean installed;

    /**
     * Four booleans in a row, so arguments must follow the field order exactly. Fields are final,
     * so each state needs a new event.
     */
    public DownloadEvent(Ad ad, int percent, boolean complete, String error, boolean downloading,
                         boolean started, boolean installed) {
        this.ad = ad;
        this.percent = percent;
        this.complete = complete;
        this.error = error;
        this.downloading = downloading;
        this.started = started;
        this.installed = installed;
    }
}
