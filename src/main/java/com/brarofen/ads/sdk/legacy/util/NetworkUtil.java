package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.ads.sdk.AdsSdk;

/**
 * Current connection type.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** -1 no connection, 0 mobile (or any other non-Wi-Fi), 1 Wi-Fi. */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        // Needs AdsSdk.appContext set and the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm = (ConnectivityManager) AdsSdk.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Ethernet, VPN and other non-Wi-Fi types all count as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
