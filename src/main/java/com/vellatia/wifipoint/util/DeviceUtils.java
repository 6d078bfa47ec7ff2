package com.vellatia.wifipoint.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;

/**
 * Device checks: root, network, and opening a link in a given browser.
 */
public class DeviceUtils {

    private static Boolean rooted;

    /**
     * Whether a su binary is on the command path (where a root shell would be started from).
     * With useCache the answer of an earlier check is reused.
     */
    public static boolean isRooted(boolean useCache) {
        if (useCache && rooted != null) {
            return rooted;
        }
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/sbin:/system/bin:/system/xbin";
        }
        boolean found = false;
        for (String dir : path.split(":")) {
            if (dir.length() > 0 && new File(dir, "su").exists()) {
                found = true;
                break;
            }
        }
        rooted = found;
        return found;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens url in the app with package pkg. */
    public static void openUrl(Context context, String pkg, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
