package com.brarofen.ads.sdk.legacy.log;

import android.content.Context;

import java.util.Map;

/**
 * What an {@link EventLogger} sends with each event and when it flushes.
 */
public interface LogConfig {

    String getName();

    /**
     * All three param maps are fetched on every flush. Extra wins over session, and session over
     * common.
     */
    Map<String, String> getExtraParams(Context context);

    Map<String, String> getSessionParams(Context context);

    Map<String, String> getCommonParams(Context context);

    LogPolicy.SchedulePolicy getRealTimePolicy();

    LogPolicy.SchedulePolicy getSchedulePolicy();
}
