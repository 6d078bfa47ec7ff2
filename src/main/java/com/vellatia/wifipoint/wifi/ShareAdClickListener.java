/*
 * Button handler for the dialog ShareWifiActivity shows after a share; it opens AdManager's share
 * ad from that activity.
 */
package com.vellatia.wifipoint.wifi;

import android.view.View;

import com.vellatia.wifipoint.ads.AdManager;

class ShareAdClickListener implements View.OnClickListener {
    final ShareWifiActivity activity;

    ShareAdClickListener(ShareWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance(activity).showShareAd(activity);
    }
}
