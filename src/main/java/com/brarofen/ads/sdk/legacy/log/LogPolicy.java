package com.brarofen.ads.sdk.legacy.log;

/**
 * When buffered events are flushed.
 */
public final class LogPolicy {

    private LogPolicy() {
    }

    public enum PolicyType {
        /** Flush at once. */
        REAL_TIME,
        /** Flush once the interval has passed since the last flush. */
        SCHEDULE
    }

    public static class SchedulePolicy {

        public final PolicyType type;
        /** Milliseconds. */
        public final long interval;

        public SchedulePolicy(PolicyType type, long interval) {
            this.type = type;
            this.interval = interval;
        }
    }
}
