/*
 * Handles package add and remove broadcasts. It keeps InitPackageEventCenter's set of installed
 * packages in step with the system. When an added package matches an ad that AppDownloadObserver
 * recorded after a finished download, it posts install and download-complete events for that ad
 * and asks the launcher to add a shortcut. Every broadcast ends with a PackageEvent on the event
 * bus.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.events.PackageEvent;
import com.brarofen.ads.sdk.models.Ad;

class PackageChangeReceiver extends BroadcastReceiver {

    final InitPackageEventCenter center;

    PackageChangeReceiver(InitPackageEventCenter center) {
        this.center = center;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These broadcasts carry a package: URI, so the scheme-specific part is the bare package
        // name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        Log.d("InitPackageEventCenter", "package changed " + packageName + " of " + intent.getAction());
        final boolean installed;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            installed = true;
            InitPackageEventCenter.installedPackages.add(packageName);

            Ad adInstalled = null;
            // Stops at the first ad with a matching package name, so only one install event is
            // sent per broadcast; the ad is then forgotten, so a later reinstall is not reported.
            for (Ad ad : AppDownloadInitStep.installedAds) {
                if (ad.packageName.equals(packageName)) {
                    adInstalled = ad;
                    // Removing inside the loop works because installedAds is a
                    // CopyOnWriteArraySet, whose iterator walks a snapshot.
                    AppDownloadInitStep.installedAds.remove(ad);
                    Log.d("InitPackageEventCenter", "ad installed: " + ad.packageName);
                    AdsSdk.eventBus.post(MuceActivityEvent.createInstallEvent(ad));
                    // Only the last flag differs from the download-success event the observer
                    // posted earlier; here it marks that the install has been confirmed.
                    AdsSdk.eventBus.post(new DownloadEvent(ad, 100, true, null, false, false, true));
                    break;
                }
            }

            // Only ads downloaded through the SDK get a launcher shortcut
            if (adInstalled != null) {
                try {
                    PackageManager pm = AdsSdk.appContext.getPackageManager();
                    // Throws NameNotFoundException if the package is already gone. In that case no
                    // shortcut is sent, but the PackageEvent below is still posted.
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    Log.d("InitPackageEventCenter", "installed package " + packageInfo);
                    Intent shortcutIntent = new Intent();
                    shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, pm.getLaunchIntentForPackage
                            (packageName));
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, adInstalled.title);
                    // The icon resource id belongs to the installed package, so it is resolved
                    // against that package's own context.
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(
                                    AdsSdk.appContext.createPackageContext(packageName, Context
                                            .CONTEXT_INCLUDE_CODE | Context
                                            .CONTEXT_IGNORE_SECURITY),
                                    packageInfo.applicationInfo.icon
                            )
                    );
                    // A false duplicate extra asks the launcher not to add a second shortcut when
                    // one already exists.
                    shortcutIntent.putExtra("duplicate", false);
                    Log.d("InitPackageEventCenter", "shortcut intent " + shortcutIntent);
                    Log.d("InitPackageEventCenter", "shortcut intent extras");
                    Log.d("InitPackageEventCenter", shortcutIntent.getExtras().toString());
                    AdsSdk.appContext.sendBroadcast(shortcutIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            installed = false;
            InitPackageEventCenter.installedPackages.remove(packageName);
        } else {
            // Any other action is logged and reported as an install in the PackageEvent, but the
            // installed set is left unchanged.
            Log.d("InitPackageEventCenter", "wtf?" + intent.getAction());
            installed = true;
        }

        AdsSdk.eventBus.post(new PackageEvent(installed, packageName));
    }

}
