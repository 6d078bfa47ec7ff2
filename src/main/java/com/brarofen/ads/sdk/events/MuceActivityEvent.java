package com.brarofen.ads.sdk.events;

import com.brarofen.ads.sdk.models.Ad;

import java.util.Map;

/**
 * A user-visible action on an ad, sent in real time.
 */
public class MuceActivityEvent extends MuceBaseEvent {

    private final String action;
    private final Ad ad;

    private MuceActivityEvent(String action, Ad ad) {
        // Real-time, so the event is sent at once rather than batched.
        super("Activity", true);
        this.action = action;
        this.ad = ad;
    }

    /** The ad's app was installed after an SDK download. */
    public static MuceActivityEvent createInstallEvent(Ad ad) {
        return new MuceActivityEvent("install", ad);
    }

    @Override
    public void fillParams(Map<String, String> params) {
        // Called first so event_time is set. Keys added here replace any of the same name.
        super.fillParams(params);
        params.put("action", action);
        params.put("package_name", ad.packageName);
        params.put("title", ad.title);
        params.put("md5", ad.md5);
    }
}
