package com.vellatia.wifipoint.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.vellatia.wifipoint.ads.AdConfig;
import com.vellatia.wifipoint.common.AppSettings;

import java.io.File;

/**
 * Package helpers (install a downloaded APK, check whether an app is installed), and helpers for the
 * bundled config defaults, the system settings, the first run and the clipboard.
 */
public class AppUtils {

    /** Hands the APK at path to the system package installer. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The bundled default of a config key (res/raw/ad_defaults.json) as text; a JSON array or
     * object comes back as its JSON. Null when the key is not bundled.
     */
    public static String getDefault(Context context, String key) {
        Object value = AdConfig.readDefaults(context).opt(key);
        return value == null ? null : value.toString();
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True on the first call after install only: the call itself marks the first run as done. */
    public static boolean isFirstRun(Context context) {
        if (AppSettings.getInt(context, "first_run_done", 0) != 0) {
            return false;
        }
        AppSettings.putInt(context, "first_run_done", 1);
        return true;
    }

    /** Puts the password on the clipboard (labelled with the network name) and says so. */
    public static void copyToClipboard(Context context, String name, String pwd) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(name, pwd));
        Toast.makeText(context, "密码已复制", Toast.LENGTH_SHORT).show();
    }
}
