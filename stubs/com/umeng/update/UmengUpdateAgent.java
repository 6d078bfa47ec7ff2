// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry here
// serves. There is no update server, so the installed version is always the newest one.
package com.umeng.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    /** Check at start-up: nothing to offer, so only a log line. */
    public static void update(Context context) {
        Log.i(TAG, "update check for " + context.getPackageName() + ": no newer version");
    }

    /** Check the user asked for: tells the user there is no newer version. */
    public static void forceUpdate(Context context) {
        Log.i(TAG, "asked update check for " + context.getPackageName() + ": no newer version");
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
