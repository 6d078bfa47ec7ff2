package com.vellatia.wifipoint.wifi.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vellatia.wifipoint.wifi.WifiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies WifiController's callbacks to WifiManagerFragment on the main thread: the current
 * network changed, a new network list (obj), the Wi-Fi state changed.
 */
class WifiMessageHandler extends Handler {
    final WifiManagerFragment fragment;

    WifiMessageHandler(WifiManagerFragment fragment) {
        // Bound to the main looper, so it can be created on any thread and every message runs on
        // the UI thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case WifiManagerFragment.MSG_WIFI_CHANGED:
            fragment.refreshConnectedWifi();
            break;
        case WifiManagerFragment.MSG_WIFI_LIST:
            // The connected network has its own row above the list.
            List<WifiItem> list = new ArrayList<WifiItem>();
            // A null obj results in an empty list.
            if (msg.obj != null) {
                for (WifiItem item : (List<WifiItem>) msg.obj) {
                    if (!item.connected) {
                        list.add(item);
                    }
                }
            }
            // A filtered copy is handed over, so the list in msg.obj is left untouched.
            fragment.wifiAdapter.setWifiList(list);
            break;
        case WifiManagerFragment.MSG_WIFI_STATE:
            fragment.refreshSwitch();
            break;
        // Unknown message codes are ignored.
        default:
            break;
        }
    }
}
