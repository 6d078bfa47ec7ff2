package com.vellatia.wifipoint.wifi;

import com.vellatia.wifipoint.util.RecommendAds;

/**
 * Start-up work off the main thread: fetches the recommended root app ahead of time.
 */
class BackgroundThread extends Thread {
    final WifiManagerActivity activity;

    BackgroundThread(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecommendAds.downloadRootAdSilently(activity);
    }
}
