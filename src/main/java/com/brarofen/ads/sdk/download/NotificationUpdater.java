/*
 * Creates or updates the progress notification for one ad download, with data from the
 * IconLoaderTask that posted it. Builders are kept per ad in the service's shared map. The ticker,
 * small icon and title are set only when an ad's builder is first made, and later progress events
 * reuse it. The map is locked only while finding or adding the builder.
 */
package com.brarofen.ads.sdk.download;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.Ad;

class NotificationUpdater implements Runnable {

    final IconLoaderTask loader;
    final Ad ad;
    final Bitmap icon;

    NotificationUpdater(IconLoaderTask loader, Ad ad, Bitmap icon) {
        this.loader = loader;
        this.ad = ad;
        this.icon = icon;
    }

    @Override
    public void run() {
        NotificationCompat.Builder builder;
        synchronized (loader.service.notificationBuilders) {
            if (loader.service.notificationBuilders.containsKey(ad)) {
                builder = loader.service.notificationBuilders.get(ad);
            } else {
                builder = new NotificationCompat.Builder(loader.service);
                builder.setSmallIcon(loader.service.notificationIcon);
                builder.setTicker(ad.title + loader.service.getString(R.string
                        .start_download));
                builder.setContentTitle(loader.event.ad.title);
                loader.service.notificationBuilders.put(ad, builder);
            }
        }
        builder.setContentIntent(loader.service.contentIntent);
        // The maximum is fixed at 100, so the event's percent is read as a percentage on a
        // determinate bar.
        builder.setProgress(100, loader.event.percent, false);
        // A null icon leaves any icon set by an earlier update in place.
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        loader.service.showNotification(loader.event, builder);
    }

}
