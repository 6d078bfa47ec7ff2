package com.vellatia.wifipoint.wifi.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.vellatia.wifipoint.wifi.WifiItem;

/**
 * Options of a secured network that is not saved (nosave_wifi_dialog): 0 connect with a shared
 * password (needs root; without any password to use, the password dialog opens), 1 type the
 * password in.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final WifiManagerFragment fragment;
    final WifiItem item;

    ShareItemClickListener(WifiManagerFragment fragment, WifiItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.optionsDialog.dismiss();
        if (position == 0) {
            // If checkCanConnect fails, nothing happens. If the connect call returns false, the
            // user is asked to type the password.
            if (fragment.checkCanConnect() && !fragment.wifiController.connectNewWifi(item, null)) {
                fragment.showConnectDialog(item);
            }
        } else if (position == 1) {
            fragment.showConnectDialog(item);
        }
    }
}
