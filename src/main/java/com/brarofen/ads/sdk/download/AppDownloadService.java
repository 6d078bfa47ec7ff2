package com.brarofen.ads.sdk.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.events.DownloadServiceNotificationEvent;
import com.brarofen.ads.sdk.models.Ad;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows one progress notification per ad download, with the ad's icon once it is loaded.
 */
public class AppDownloadService extends Service {

    /** Only touched on the single icon thread. */
    final Map<Ad, Bitmap> iconCache = new HashMap<Ad, Bitmap>();
    final Map<Ad, NotificationCompat.Builder> notificationBuilders = new HashMap<Ad, NotificationCompat.Builder>();
    final Handler handler = new Handler(Looper.getMainLooper());
    final int notificationIcon = android.R.drawable.stat_sys_download;
    PendingIntent contentIntent;

    private final ExecutorService iconExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the notification does nothing: it only shows progress.
        contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Only notification events posted after this point reach the service.
        AdsSdk.eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event can submit to the executor after shutdown, which would
        // reject the task.
        AdsSdk.eventBus.unregister(this);
        iconExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void onNotificationEvent(DownloadServiceNotificationEvent event) {
        // Otto calls this on the posting download thread. The single icon thread then runs the
        // tasks one at a time, in post order.
        iconExecutor.execute(new IconLoaderTask(this, event));
    }

    void showNotification(DownloadServiceNotificationEvent event, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is the ad's identity hash, so later events for the same Ad object replace its
        // notification.
        manager.notify(event.ad.hashCode(), builder.build());
    }
}
