package com.vellatia.wifipoint.wifi.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.vellatia.wifipoint.wifi.WifiItem;

/**
 * Options of a saved network (wifi_edit_dialog): 0 connect, 1 share its password.
 */
class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final WifiManagerFragment fragment;
    final WifiItem item;

    DialogItemClickListener(WifiManagerFragment fragment, WifiItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first, whichever option was picked.
        fragment.optionsDialog.dismiss();
        if (position == 0) {
            fragment.wifiController.connectNewWifi(item, null);
        } else if (position == 1) {
            // Reading the password may block, so it runs on its own thread and reports back
            // through the fragment's handler.
            new PasswordLoadThread(fragment, item).start();
        }
    }
}
