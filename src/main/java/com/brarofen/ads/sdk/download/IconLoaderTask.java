/*
 * Fetches an ad's icon for its download notification and then hands the notification update to the
 * service's handler. A bitmap already in the service's icon cache is reused; otherwise the icon is
 * loaded synchronously through the image loader and cached if one arrives. An update is posted
 * whether or not an icon was found.
 */
package com.brarofen.ads.sdk.download;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.squareup.picasso.RequestCreator;
import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.models.Ad;

class IconLoaderTask implements Runnable {

    final AppDownloadService service;
    final DownloadServiceNotificationEvent event;

    IconLoaderTask(AppDownloadService service, DownloadServiceNotificationEvent event) {
        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {
        Ad ad = event.ad;
        Bitmap bitmap = service.iconCache.get(ad);
        if (bitmap == null) {
            RequestCreator request = AdsSdk.imageLoader.load(event.ad.iconPath);
            // The notification large-icon dimensions exist only from Honeycomb on, so older
            // versions get the image at its loaded size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.resizeDimen(android.R.dimen.notification_large_icon_width,
                        android.R.dimen.notification_large_icon_height).centerInside();
            }
            try {
                // get() blocks until the image is ready, and any failure it throws is only logged
                // below, leaving the bitmap null.
                bitmap = request.get();
                if (bitmap != null) {
                    service.iconCache.put(ad, bitmap);
                    Log.d("AppDownloadService", "got icon [" + bitmap.getWidth() + "x" +
                            bitmap.getHeight() + "] from " + ad.iconPath);
                }
            } catch (Throwable t) {
                Log.d("AppDownloadService", "get icon failed", t);
            }
        }

        // Posted even when bitmap is null, so progress still shows without a large icon.
        service.handler.post(new NotificationUpdater(this, ad, bitmap));
    }
}
