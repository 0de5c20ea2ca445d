/*
 * Stores the user's data as strings and ints in the private preferences file PREFERENCE_NAME,
 * reading missing keys as null or -1. clear empties this file only and leaves the SPUtils file as
 * it is.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own data (the "user_" keys, brand and picture paths) in one preferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "yizhibang_user";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the value in memory at once and writes the file in the background, so a
        // read right after the call already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * null when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * -1 when the key was never saved.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Removes every saved value of this file.
     */
    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }
}
