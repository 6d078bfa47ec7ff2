package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.models.Ad;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds shared download state: md5s of downloads in progress and ads whose APK finished
 * downloading.
 */
public class AppDownloadInitStep extends Ads.InitStep {

    public static final Set<String> installingMd5s = new CopyOnWriteArraySet<String>();
    /** Added to on the download's thread and read by the package receiver on the main thread. */
    public static final Set<Ad> installedAds = new CopyOnWriteArraySet<Ad>();

    @Override
    protected void initWithKeys(Context context, String appId, String key) throws Exception {
        AdsSdk.downloadManager.registerObserver(new AppDownloadObserver(this));
    }

    @Override
    protected void initWithContext(Context context) throws Exception {

    }

}
