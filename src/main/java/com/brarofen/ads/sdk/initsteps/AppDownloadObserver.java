/*
 * Turns download callbacks into DownloadEvents on the SDK event bus and keeps the shared sets in
 * AppDownloadInitStep current. On start the ad's md5 is added to the installing set, and on
 * failure or success it is removed. On success the ad is also recorded as awaiting install, and
 * the system installer is opened on the downloaded APK.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;

import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.download.InMemoryAppDownloadManager;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.models.Ad;

class AppDownloadObserver extends IAppDownloadObserver.Stub {

    final AppDownloadInitStep owner;

    AppDownloadObserver(AppDownloadInitStep appDownloadInitStep) {
        owner = appDownloadInitStep;
    }

    @Override
    public void onDownloadStart(Ad ad) throws RemoteException {
        AppDownloadInitStep.installingMd5s.add(ad.md5);
        AdsSdk.eventBus.post(new DownloadEvent(ad, 0, false, null, true, true, false));
    }

    @Override
    public void onDownloadFailed(Ad ad, String error) throws RemoteException {
        AppDownloadInitStep.installingMd5s.remove(ad.md5);
        AdsSdk.eventBus.post(new DownloadEvent(ad, 0, false, error, false, false, false));
    }

    @Override
    public void onDownloadProgress(Ad ad, int percent) throws RemoteException {
        AdsSdk.eventBus.post(new DownloadEvent(ad, percent, false, null, true, false, false));
    }

    @Override
    public void onDownloadSuccess(Ad ad) throws RemoteException {
        AppDownloadInitStep.installingMd5s.remove(ad.md5);
        AppDownloadInitStep.installedAds.add(ad);
        AdsSdk.eventBus.post(new DownloadEvent(ad, 100, true, null, false, false, false));

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK file is looked up by the ad's md5, so the manager must have stored it under that
        // same md5.
        intent.setDataAndType(Uri.fromFile(InMemoryAppDownloadManager.getApkFile(ad.md5)),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdsSdk.appContext.startActivity(intent);
    }

}
