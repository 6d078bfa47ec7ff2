package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

/**
 * Creates event loggers.
 */
public final class EventLoggerFactory {

    private EventLoggerFactory() {
    }

    public static EventLogger create(Context context, LogConfig config) {
        // Keeps the application context, so the logger never holds an activity.
        return new EventLogger(context.getApplicationContext(), config);
    }
}
