package com.vellatia.wifipoint.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.vellatia.wifipoint.R;

/**
 * The app's stored settings (one SharedPreferences file).
 */
public class AppSettings {

    private static final String PREFS = "app_settings";

    private static SharedPreferences prefs(Context context) {
        // Android caches the file per name, so fetching it on every call is cheap.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes in the background, and later reads see the value at once.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // A null value removes the key, so the getter then returns its default.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Whether the one-time root check has run. */
    public static boolean isRootChecked(Context context) {
        // False until setRootChecked(true) is called.
        return prefs(context).getBoolean("root_checked", false);
    }

    public static void setRootChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("root_checked", checked).apply();
    }

    /** Feedback replies from the developer not yet seen. */
    public static int getUnreadReplyCount(Context context) {
        // Defaults to 0 when never set.
        return getInt(context, "unread_reply_count", 0);
    }

    public static void setUnreadReplyCount(Context context, int count) {
        putInt(context, "unread_reply_count", count);
    }

    public static void setCachedValue(Context context, String value) {
        putString(context, "cached_value", value);
    }

    /**
     * Style 0 colours the status bar with the app's primary dark colour; any other style makes it
     * translucent. Does nothing before Android 5.0.
     */
    public static void setStatusBarStyle(Activity activity, int style) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // Flags are only added, never cleared, so switching styles on one window leaves both set.
        if (style == 0) {
            // setStatusBarColor has no effect without this flag.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.primary_dark));
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // The package of the recommended app the user chose, per recommendation.

    public static void onRootPkgClick(Context context, String pkg) {
        // The keys use_root, use_browser, use_speed and use_lock each hold one package, replaced
        // on every click.
        putString(context, "use_root", pkg);
    }

    /** JokeFragment opens links in the browser stored here. */
    public static void onBrowserPkgClick(Context context, String pkg) {
        putString(context, "use_browser", pkg);
    }

    public static void onSpeedPkgClick(Context context, String pkg) {
        putString(context, "use_speed", pkg);
    }

    public static void onLockPkgClick(Context context, String pkg) {
        putString(context, "use_lock", pkg);
    }
}
