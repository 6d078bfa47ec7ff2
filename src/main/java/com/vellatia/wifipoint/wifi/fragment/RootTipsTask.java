package com.vellatia.wifipoint.wifi.fragment;

import com.vellatia.wifipoint.util.RecommendAds;

/**
 * Tells the user that reading passwords needs root.
 */
class RootTipsTask implements Runnable {
    final WifiManagerFragment fragment;

    RootTipsTask(WifiManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // fragment.context is read when the task runs, not when it was posted.
        RecommendAds.showRootRecommend(fragment.context);
    }
}
