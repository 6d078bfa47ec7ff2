package com.brarofen.ads.sdk.legacy.log;

// The log server is not rebuilt: a flush writes each buffered event, with the config's common,
// session and extra parameters, to Android's log instead of uploading it.

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buffers events and flushes them by the config's policies.
 */
public class EventLogger {

    private final Context context;
    private final LogConfig config;
    /**
     * Parallel lists: index i of names and of buffered is one event.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<Map<String, String>> buffered = new ArrayList<Map<String, String>>();
    /**
     * Counted from construction, so the first scheduled flush waits one full interval.
     */
    private long lastFlush = System.currentTimeMillis();

    EventLogger(Context context, LogConfig config) {
        this.context = context;
        this.config = config;
    }

    /** Buffers the event; flushes once the schedule interval has passed since the last flush. */
    public void log(String event, Map<String, String> params) {
        add(event, params, config.getSchedulePolicy());
    }

    /** Flushes the event (and any buffered ones) at once. */
    public void logRealTime(String event, Map<String, String> params) {
        add(event, params, config.getRealTimePolicy());
    }

    private synchronized void add(String event, Map<String, String> params, LogPolicy.SchedulePolicy policy) {
        // Copied: callers reuse their map for the next event.
        names.add(event);
        buffered.add(new HashMap<String, String>(params));
        long now = System.currentTimeMillis();
        // There is no timer: a scheduled batch only flushes on a later log call. With a 60000 ms
        // interval, an event at 30 s waits, and one at 61 s flushes both.
        if (policy.type == LogPolicy.PolicyType.REAL_TIME || now - lastFlush >= policy.interval) {
            flush(now);
        }
    }

    /**
     * Runs under add's lock. Later maps win: common, then session, then extra, then the event's
     * own params.
     */
    private void flush(long now) {
        Map<String, String> shared = new HashMap<String, String>();
        shared.putAll(config.getCommonParams(context));
        shared.putAll(config.getSessionParams(context));
        shared.putAll(config.getExtraParams(context));
        String tag = "EventLogger-" + config.getName();
        for (int i = 0; i < names.size(); i++) {
            Map<String, String> all = new HashMap<String, String>(shared);
            all.putAll(buffered.get(i));
            Log.i(tag, names.get(i) + " " + all);
        }
        names.clear();
        buffered.clear();
        lastFlush = now;
    }
}
