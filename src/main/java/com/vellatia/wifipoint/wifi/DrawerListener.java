package com.vellatia.wifipoint.wifi;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Refreshes the unread-reply badge and the menu icon when the drawer opens.
 */
class DrawerListener implements DrawerLayout.DrawerListener {
    final WifiManagerActivity activity;

    DrawerListener(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.updateMenuIcon();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
