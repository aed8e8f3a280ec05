/*
 * Reads and writes long values in the app's default shared preferences.
 */
package com.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class Prefs {
    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply() updates the in-memory copy at once, so a getLong right after sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
