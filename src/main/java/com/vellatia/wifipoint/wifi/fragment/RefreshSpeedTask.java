package com.vellatia.wifipoint.wifi.fragment;

/**
 * Shows the finished speed test's result.
 */
class RefreshSpeedTask implements Runnable {
    final WifiSpeedFragmet fragment;

    RefreshSpeedTask(WifiSpeedFragmet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted to the main thread because showResult updates views.
        fragment.showResult();
    }
}
