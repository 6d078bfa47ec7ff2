package com.brarofen.ads.sdk;

import android.content.SharedPreferences;

import com.brarofen.ads.sdk.models.Banner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK config kept in its preferences. {@link #KEY_BANNERS} holds a JSON object of banner key to
 * {"period": n, "delay": n}.
 */
public class SdkConfig {

    public static final String KEY_BANNERS = "banner_config";

    public final Map<String, Banner> bannerConfig = new HashMap<String, Banner>();

    /** Returns null when no config is stored. */
    public static SdkConfig load(SharedPreferences prefs) throws JSONException {
        // Null means nothing is stored. An empty object gives a config with an empty map.
        String json = prefs.getString(KEY_BANNERS, null);
        if (json == null) {
            return null;
        }
        SdkConfig config = new SdkConfig();
        // Bad JSON, or an entry that is not an object, throws JSONException.
        JSONObject banners = new JSONObject(json);
        for (Iterator<String> keys = banners.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject banner = banners.getJSONObject(key);
            // Missing fields become 0: {"top": {"period": 30}} gives Banner(30, 0).
            config.bannerConfig.put(key, new Banner(banner.optLong("period"), banner.optLong("delay")));
        }
        return config;
    }
}
