package com.vellatia.wifipoint.util;

import android.util.Log;

/**
 * The app's log: writes to Android's log at info level.
 */
public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
