package com.vellatia.wifipoint.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text with ACTION_SEND, through the chooser or straight to one app.
 */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        shareText(context, null, text, null);
    }

    /** Sends the text straight to the app with package pkg. */
    public static void shareText(Context context, String pkg, String text) {
        shareText(context, null, text, pkg);
    }

    /**
     * title is the subject and the chooser's title; with a package the text goes to that app, and
     * to the chooser when that app is not installed.
     */
    public static void shareText(Context context, String title, String text, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (pkg != null) {
            intent.setPackage(pkg);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        context.startActivity(Intent.createChooser(intent, title));
    }
}
