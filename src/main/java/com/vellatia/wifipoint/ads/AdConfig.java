package com.vellatia.wifipoint.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.vellatia.wifipoint.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * The online ad parameters, kept in SharedPreferences. Nothing is stored until init() puts in the
 * app's bundled defaults (res/raw/ad_defaults.json), so before that every read gives its default.
 */
public class AdConfig {

    private static AdConfig instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AdConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static synchronized AdConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by reference, so a different application context replaces the instance.
        if (instance == null || instance.context != app) {
            instance = new AdConfig(app);
        }
        return instance;
    }

    /** Stores every bundled default: booleans and whole numbers as such, the rest as text. */
    public void init() {
        // Throws IllegalStateException if the bundled file can't be read or isn't JSON.
        JSONObject defaults = readDefaults(context);
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<String> keys = defaults.keys();
        // Every call overwrites the stored values with the defaults.
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = defaults.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        // Written to disk in the background, but reads see the values at once.
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        // Throws ClassCastException if the key holds another type.
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /** The bundled defaults as one JSON object. */
    public static JSONObject readDefaults(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.ad_defaults);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream. The buffer is never empty, so 0 does not occur.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad res/raw/ad_defaults.json", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
