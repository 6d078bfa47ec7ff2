package com.brarofen.ads.sdk.events;

import java.util.Map;

/**
 * A log event. Real-time events are sent at once, the others with the next scheduled batch.
 */
public class MuceBaseEvent {

    public final String event;
    public final boolean realTime;
    /**
     * Creation time in epoch milliseconds, so a batched event keeps when it happened, not when it
     * was sent.
     */
    private final long time = System.currentTimeMillis();

    public MuceBaseEvent(String event, boolean realTime) {
        this.event = event;
        this.realTime = realTime;
    }

    /** Puts this event's parameters into the map; subclasses add their own. */
    public void fillParams(Map<String, String> params) {
        params.put("event_time", String.valueOf(time));
    }
}
