package com.brarofen.ads.sdk.download;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.IAppDownloadObserver;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.models.Ad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads ad APKs over HTTP, keeping its observers in memory. Observers hear start, progress,
 * failure and success; progress also goes on the SDK bus for the download notification.
 */
public class InMemoryAppDownloadManager {

    private static final int START = 0, PROGRESS = 1, FAILED = 2, SUCCESS = 3;

    /**
     * Callbacks iterate a snapshot, so registering during a download needs no lock. A new observer
     * misses the event in progress.
     */
    private final List<IAppDownloadObserver> observers = new CopyOnWriteArrayList<IAppDownloadObserver>();

    public void registerObserver(IAppDownloadObserver observer) {
        observers.add(observer);
    }

    /** Where the APK with this md5 is (or will be) stored. */
    public static File getApkFile(String md5) {
        // Needs AdsSdk.appContext. An md5 of "ab12" maps to files/ad_apks/ab12.apk.
        return new File(new File(AdsSdk.appContext.getFilesDir(), "ad_apks"), md5 + ".apk");
    }

    /** Starts the notification service and downloads the ad's APK on a background thread. */
    public void download(final Ad ad) {
        AdsSdk.appContext.startService(new Intent(AdsSdk.appContext, AppDownloadService.class));
        // Each call gets its own thread, named by the ad's md5.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(ad);
            }
        }, "ad-download-" + ad.md5).start();
    }

    void fetch(Ad ad) {
        tell(START, ad, 0, null);
        AdsSdk.eventBus.post(new DownloadServiceNotificationEvent(ad, 0));
        File file = getApkFile(ad.md5);
        // Bytes go to a .part file that is renamed only when complete, so the .apk file only ever
        // appears whole.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ad.downloadUrl).openConnection();
            // Any final status other than 200 counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the length is unknown. Progress then stays at 0 until the final 100.
            long total = conn.getContentLengthLong();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Computed in long to avoid overflow: 2,500,000 of 10,000,000 bytes gives 25.
                    // An event fires only when the whole percent changes, so there are at most
                    // about 100.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        tell(PROGRESS, ad, percent, null);
                        AdsSdk.eventBus.post(new DownloadServiceNotificationEvent(ad, percent));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot move " + part + " to " + file);
            }
        } catch (IOException e) {
            // Removes the partial file. The return below still runs the finally that disconnects.
            part.delete();
            tell(FAILED, ad, 0, e.toString());
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only on success, possibly after the loop has already reported 100.
        AdsSdk.eventBus.post(new DownloadServiceNotificationEvent(ad, 100));
        tell(SUCCESS, ad, 100, null);
    }

    private void tell(int what, Ad ad, int percent, String error) {
        for (IAppDownloadObserver observer : observers) {
            try {
                switch (what) {
                    case START:
                        observer.onDownloadStart(ad);
                        break;
                    case PROGRESS:
                        observer.onDownloadProgress(ad, percent);
                        break;
                    case FAILED:
                        observer.onDownloadFailed(ad, error);
                        break;
                    // Any code other than the first three is treated as SUCCESS.
                    default:
                        observer.onDownloadSuccess(ad);
                        break;
                }
            } catch (RemoteException e) {
                Log.w("InMemoryAppDownloadMgr", "observer failed", e);
            }
        }
    }
}
