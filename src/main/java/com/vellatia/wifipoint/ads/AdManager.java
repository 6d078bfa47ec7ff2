package com.vellatia.wifipoint.ads;

import android.app.Activity;
import android.content.Context;

import com.brarofen.ads.sdk.Ads;
import com.vellatia.wifipoint.keys.SignatureKeys;

/**
 * Starts the ads SDK and shows the app's ad placements through it.
 */
public class AdManager {

    private static AdManager instance;
    private final Context context;

    private AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Same pattern as AdConfig: the instance is recreated only when the application context
        // differs.
        if (instance == null || instance.context != app) {
            instance = new AdManager(app);
        }
        return instance;
    }

    /** Starts the SDK with the app's keys; Ads.init runs its steps once per process. */
    public void init(Activity activity) {
        // Passing the application context keeps the SDK from holding the activity. Calls after the
        // first do nothing.
        Ads.init(activity.getApplicationContext(), SignatureKeys.appId, SignatureKeys.appKey);
    }

    /** Interstitial ad. */
    public void showAd(Activity activity) {
        // Each placement has its own key. The activity must be running for the dialog to show.
        Ads.show(activity, SignatureKeys.interstitialKey, Ads.AdFormat.interstitial);
    }

    /** App wall offered after a password was shared. */
    public void showShareAd(Activity activity) {
        Ads.show(activity, SignatureKeys.shareWallKey, Ads.AdFormat.appwall);
    }

    /** App wall from the drawer's app item. */
    public void showAppRecommend(Activity activity) {
        Ads.show(activity, SignatureKeys.appWallKey, Ads.AdFormat.appwall);
    }

    /** App wall from the speed test's recommend button. */
    public void showRecommend(Activity activity) {
        Ads.show(activity, SignatureKeys.speedWallKey, Ads.AdFormat.appwall);
    }

    /** App wall behind the joke list's "more" item. */
    public void openMore(Activity activity) {
        Ads.show(activity, SignatureKeys.moreWallKey, Ads.AdFormat.appwall);
    }
}
