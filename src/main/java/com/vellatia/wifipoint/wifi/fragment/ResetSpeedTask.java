package com.vellatia.wifipoint.wifi.fragment;

/**
 * After a measuring error: stops the test, so the failed result shows.
 */
class ResetSpeedTask implements Runnable {
    final WifiSpeedFragmet fragment;

    ResetSpeedTask(WifiSpeedFragmet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the main thread, where stopMeasure can update the views.
        fragment.stopMeasure();
    }
}
