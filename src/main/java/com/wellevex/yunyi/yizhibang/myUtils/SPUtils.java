/*
 * Keeps app-wide settings in the private preferences file FILE_NAME behind one put and one get.
 * Each picks the typed SharedPreferences call from the runtime class of the value or of the
 * default. Callers cast the returned Object to the type they passed.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App state (apikey, first run, chosen city, cached json, ...) in one preferences file. The type
 * of a value is taken from the object put, and from the default when it is read.
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a String, Integer, Boolean, Float or Long; other objects are saved as their text. A
     * null value removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null goes in as a null string, which SharedPreferences treats as removing the key.
        if (object == null || object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A Double or any other object is kept as text, so it must be read back with a String
            // default.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * Reads the value as the type of defaultObject, for example (int) get(context, "must_fill", 1).
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(context);
        // The default must match the saved type: reading a key saved as a String with an Integer
        // default throws ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, including null, reads a String.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
