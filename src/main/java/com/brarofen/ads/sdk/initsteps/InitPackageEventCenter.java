package com.brarofen.ads.sdk.initsteps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brarofen.ads.sdk.Ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of installed packages and listens for installs and removals.
 */
public class InitPackageEventCenter extends Ads.InitStep {

    /**
     * Single calls are already locked, but iterating this set needs a synchronized block on it.
     */
    public static final Set<String> installedPackages =
            Collections.synchronizedSet(new HashSet<String>());

    @Override
    protected void initWithKeys(Context context, String appId, String key) throws Exception {
    }

    @Override
    protected void initWithContext(Context context) throws Exception {
        Context app = context.getApplicationContext();
        // From Android 11 only the packages visible to this app are listed.
        for (PackageInfo info : app.getPackageManager().getInstalledPackages(0)) {
            installedPackages.add(info.packageName);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: URIs. Without this scheme the filter matches none of
        // them.
        filter.addDataScheme("package");
        PackageChangeReceiver receiver = new PackageChangeReceiver(this);
        // The overload that takes flags exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }
}
