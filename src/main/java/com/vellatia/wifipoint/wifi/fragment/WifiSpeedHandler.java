package com.vellatia.wifipoint.wifi.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes the speed test's ticks to WifiSpeedFragmet on the main thread.
 */
class WifiSpeedHandler extends Handler {
    final WifiSpeedFragmet fragment;

    WifiSpeedHandler(WifiSpeedFragmet fragment) {
        // Ticks may come from a worker thread; the main looper lets handleTick touch views.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleTick(msg);
    }
}
