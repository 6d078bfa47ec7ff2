package com.brarofen.ads.sdk;

// The ad network itself (ad requests, creatives, tracking) is not rebuilt: preLoad, createBannerView
// and show are a plain stand-in for it. The banner is a placeholder view and the other formats show
// a placeholder dialog saying an ad would appear there. init and its steps are the SDK's own code.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarofen.ads.sdk.initsteps.AdNetworkInitStep;
import com.brarofen.ads.sdk.initsteps.AppDownloadInitStep;
import com.brarofen.ads.sdk.initsteps.BannerConfigInitStep;
import com.brarofen.ads.sdk.initsteps.InitPackageEventCenter;
import com.brarofen.ads.sdk.initsteps.MuceLogInitStep;
import com.brarofen.ads.sdk.initsteps.SdkInitStep;

/**
 * Entry point of the ads SDK.
 */
public final class Ads {

    /**
     * Checked under the class lock, so concurrent first calls still run the steps only once.
     */
    private static final String TAG = "Ads";

    /**
     * Set before any step runs, so a later call returns at once even if every step failed. Failed
     * steps are never retried.
     */
    private static boolean initialized;

    public enum AdFormat {
        banner, interstitial, appwall
    }

    /**
     * One part of the SDK start-up. Every step gets initWithContext first, then initWithKeys.
     */
    public abstract static class InitStep {

        protected abstract void initWithKeys(Context context, String appId, String key) throws Exception;

        protected abstract void initWithContext(Context context) throws Exception;
    }

    private Ads() {
    }

    /**
     * Starts the SDK once per process. A step that throws is logged and the others still run.
     */
    public static synchronized void init(Context context, String appId, String key) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Both passes run the steps in this order.
        InitStep[] steps = {
                new SdkInitStep(), new AdNetworkInitStep(), new AppDownloadInitStep(),
                new BannerConfigInitStep(), new MuceLogInitStep(), new InitPackageEventCenter()
        };
        // Every initWithContext finishes before any initWithKeys starts, so key setup can rely on
        // what any step set up from the context.
        for (InitStep step : steps) {
            try {
                step.initWithContext(context);
            } catch (Exception e) {
                Log.e(TAG, step.getClass().getSimpleName() + ".initWithContext failed", e);
            }
        }
        for (InitStep step : steps) {
            try {
                step.initWithKeys(context, appId, key);
            } catch (Exception e) {
                Log.e(TAG, step.getClass().getSimpleName() + ".initWithKeys failed", e);
            }
        }
    }

    /** Stand-in: there is no ad network to fetch from, so this only logs the request. */
    public static void preLoad(String key, AdFormat format) {
        Log.d(TAG, "preLoad " + format + " " + key);
    }

    /** Stand-in: a placeholder banner marked "广告". */
    public static View createBannerView(Activity activity, String key) {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        // 50 dp in pixels, truncated: density 1.5 gives 75 and density 2 gives 100.
        view.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        return view;
    }

    /** Stand-in: a plain dialog saying which ad would show here. */
    public static void show(Activity activity, String key, AdFormat format) {
        Log.d(TAG, "show " + format + " " + key);
        // Needs a running activity for the dialog window. The OK button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("广告")
                .setMessage("此处将显示广告（" + format + "）")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
