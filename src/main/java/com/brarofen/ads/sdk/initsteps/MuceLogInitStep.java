/*
 * Routes every MuceBaseEvent posted on the SDK event bus to an EventLogger named adnetwork. The
 * step registers with the bus when it is constructed, but the logger exists only after
 * initWithContext. Events that arrive earlier are queued and replayed in arrival order, just
 * before the first event that finds a logger. Each event is logged either right away or under an
 * hourly schedule, chosen by its realTime flag.
 */
package com.brarofen.ads.sdk.initsteps;

import android.content.Context;

import com.squareup.otto.Subscribe;
import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.AdsSdk;
import com.brarofen.ads.sdk.events.MuceBaseEvent;
import com.brarofen.ads.sdk.legacy.log.EventLogger;
import com.brarofen.ads.sdk.legacy.log.EventLoggerFactory;
import com.brarofen.ads.sdk.legacy.log.LogConfig;
import com.brarofen.ads.sdk.legacy.log.LogPolicy;
import com.brarofen.ads.sdk.legacy.log.NetType;
import com.brarofen.ads.sdk.legacy.util.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class MuceLogInitStep extends Ads.InitStep {

    /**
     * A scratch map shared by all calls. Because dispatch is synchronized, two events never fill
     * it at the same time.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    private EventLogger logger;

    /**
     * Null until an event arrives before the logger exists, and set back to null once the queue
     * has been replayed.
     */
    private Queue<MuceBaseEvent> pendingEvents;

    public MuceLogInitStep() {
        AdsSdk.eventBus.register(this);
    }

    @Override
    protected void initWithKeys(Context context, String appId, String key) {

    }

    @Override
    protected void initWithContext(Context context) throws Exception {
        // Queued events are not sent here. They wait until the next event is dispatched.
        logger = EventLoggerFactory.create(context, new LogConfigProvider());
    }

    @Subscribe
    public synchronized void dispatch(MuceBaseEvent event) {
        if (logger == null) {
            if (pendingEvents == null) {
                pendingEvents = new LinkedList<MuceBaseEvent>();
            }
            pendingEvents.add(event);
        } else {
            if (pendingEvents != null) {
                // The queue is detached before the replay, so the recursive calls below take the
                // logger branch and leave it alone. Java locks are reentrant, so the nested
                // synchronized calls do not block.
                Queue<MuceBaseEvent> pendingEvents = this.pendingEvents;
                this.pendingEvents = null;
                for (MuceBaseEvent pendingEvent : pendingEvents) {
                    dispatch(pendingEvent);
                }
            }
            // Cleared each time so that keys from the previous event do not carry over into this
            // one.
            params.clear();
            event.fillParams(params);
            if (event.realTime) {
                logger.logRealTime(event.event, params);
            } else {
                logger.log(event.event, params);
            }
        }
    }

    private static class LogConfigProvider implements LogConfig {

        @Override
        public String getName() {
            return "adnetwork";
        }

        @Override
        public Map<String, String> getExtraParams(Context context) {
            return Collections.emptyMap();
        }

        @Override
        public Map<String, String> getSessionParams(Context context) {
            final Map<String, String> params = new HashMap<String, String>();
            // The net type is captured when the session params are built, stored as its numeric
            // code.
            params.put("created_net_type", String.valueOf(currentNetType().getCode()));
            params.put("session_id", AdsSdk.sessionId);
            return params;
        }

        @Override
        public Map<String, String> getCommonParams(Context context) {
            final Map<String, String> params = new HashMap<String, String>();
            params.putAll(AdsSdk.commonParams);
            return params;
        }

        @Override
        public LogPolicy.SchedulePolicy getRealTimePolicy() {
            return new LogPolicy.SchedulePolicy(LogPolicy.PolicyType.REAL_TIME, 0);
        }

        @Override
        public LogPolicy.SchedulePolicy getSchedulePolicy() {
            // Scheduled events are flushed once an hour: 3600 * 1000 ms.
            return new LogPolicy.SchedulePolicy(LogPolicy.PolicyType.SCHEDULE, 3600 * 1000);
        }

        private static NetType currentNetType() {
            NetType netType;
            // Example: a network type of 1 maps to WIFI and 0 maps to MOBILE. Any other value,
            // including -1, maps to NONE.
            switch (NetworkUtil.getNetworkType()) {
                default:
                case -1:
                    netType = NetType.NONE;
                    break;
                case 0:
                    netType = NetType.MOBILE;
                    break;
                case 1:
                    netType = NetType.WIFI;
                    break;
            }
            return netType;
        }

    }

}
