package com.vellatia.wifipoint.wifi.fragment;

import com.vellatia.wifipoint.wifi.WifiItem;

/**
 * Reads a network's saved password off the main thread, then on the fragment's handler
 * re-enables the connected row and opens the share screen, or shows the root tip when no
 * password could be read.
 */
class PasswordLoadThread extends Thread {
    final WifiManagerFragment fragment;
    final WifiItem item;

    /** For the connected network. */
    PasswordLoadThread(WifiManagerFragment fragment) {
        // connectedWifi is read once here, so later changes to it do not affect this thread.
        this(fragment, fragment.connectedWifi);
    }

    PasswordLoadThread(WifiManagerFragment fragment, WifiItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        // Runs off the main thread. Only the ssid identifies the network.
        final String password = fragment.wifiController.getSavedPassword(item.ssid);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The connected row is re-enabled on both outcomes, even when this thread serves
                // another item.
                fragment.connectedItem.setEnabled(true);
                if (password != null) {
                    fragment.openShareWifi(item.ssid, password);
                } else {
                    fragment.handler.post(new RootTipsTask(fragment));
                }
            }
        });
    }
}
