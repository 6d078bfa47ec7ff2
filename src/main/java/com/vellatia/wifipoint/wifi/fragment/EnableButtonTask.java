package com.vellatia.wifipoint.wifi.fragment;

/**
 * Re-enables the speed test's start/cancel button.
 */
class EnableButtonTask implements Runnable {
    final WifiSpeedFragmet fragment;

    EnableButtonTask(WifiSpeedFragmet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This touches a view, so it must run on the main thread.
        fragment.okButton.setEnabled(true);
    }
}
