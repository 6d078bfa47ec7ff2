package com.brarofen.ads.sdk.legacy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarofen.ads.sdk.AdsSdk;

import java.util.Map;
import java.util.Set;

/**
 * Moves the SDK's old preferences file into the current one, once. Keys already in the current
 * file keep their value.
 */
public class StorageMigrator {

    static final String LEGACY_PREFS_NAME = "brarofen_ads";
    static final String KEY_MIGRATED = "legacy_migrated";

    private final Context context;

    public StorageMigrator(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void migrate() {
        SharedPreferences current = context.getSharedPreferences(AdsSdk.PREFS_NAME, Context.MODE_PRIVATE);
        // The flag lives in the current file, so clearing that file runs the migration again.
        if (current.getBoolean(KEY_MIGRATED, false)) {
            return;
        }
        SharedPreferences legacy = context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = current.edit();
        for (Map.Entry<String, ?> entry : legacy.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Checked against the file as it was before this edit, so current values are never
            // overwritten.
            if (current.contains(key)) {
                continue;
            }
            // A value that matches none of these types, such as null, is skipped.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        // The flag and the copied keys land in one synchronous commit, so a crash before it leaves
        // nothing half migrated. The old file is cleared only afterwards.
        editor.putBoolean(KEY_MIGRATED, true).commit();
        legacy.edit().clear().commit();
    }
}
