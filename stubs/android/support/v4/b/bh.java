// Stand-in for the Android support library's NotificationCompat (android.support.v4.app, obfuscated
// as bh), which no registry here serves. Its builder d wraps the platform Notification.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class bh {

    /** Notifications from this builder go to this channel on Android 8+. */
    public static final String CHANNEL_ID = "default";

    /** Notification builder. */
    public static class d {

        private final Context context;
        private final Notification.Builder builder;

        public d(Context context) {
            this.context = context;
            if (Build.VERSION.SDK_INT >= 26) {
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** Small icon. */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Ticker text. */
        public d e(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Title. */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** What a tap on the notification opens. */
        public d a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public d a(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        /** Large icon. */
        public d a(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        /** Builds the notification; on Android 8+ first makes sure its channel exists. */
        public Notification build() {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_LOW));
            }
            return builder.build();
        }
    }
}
