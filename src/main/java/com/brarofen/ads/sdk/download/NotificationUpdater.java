package com.brarofen.ads.sdk.download;

import android.graphics.Bitmap;
import android.support.v4.b.bh;

import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.models.Ad;

/**
 * Builds or reuses the per-ad notification builder and pushes the current progress to the service.
 */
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
        bh.d builder;
        // Builders are shared per ad, so lookup and insert happen under the map's lock to avoid
        // two builders for the same ad.
        synchronized (loader.service.notificationBuilders) {
            if (loader.service.notificationBuilders.containsKey(ad)) {
                builder = loader.service.notificationBuilders.get(ad);
            } else {
                // Only a new builder gets the small icon, ticker and title; later updates reuse
                // them.
                builder = new bh.d(loader.service);
                builder.a(loader.service.notificationIcon);
                builder.e(ad.title + loader.service.getString(R.string
                        .start_download));
                builder.a(loader.event.ad.title);
                loader.service.notificationBuilders.put(ad, builder);
            }
        }
        builder.a(loader.service.contentIntent);
        // Max is fixed at 100, so the event's percent is treated as a 0 to 100 value.
        builder.a(100, loader.event.percent, false);
        if (icon != null) {
            builder.a(icon);
        }

        loader.service.showNotification(loader.event, builder);
    }

}
