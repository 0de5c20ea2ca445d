/*
 * Stores strings and flags in a private preferences file named app_apis, apart from the app's
 * other preference files, through static put and get helpers that each open that file from the
 * given Context. Writes use apply, so they return before the value reaches disk, but later reads
 * in the same process already see the new value.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The endpoint addresses fetched at start (see SaveAppApis), kept apart from the user's data
 * because some keys, such as "user_privacy", are used there too.
 */
public class UrlPrefences {

    public static final String PREFERENCE_NAME = "app_apis";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * null when the address was never saved.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * defaultValue is returned only when the key was never written.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
