/*
 * Thin wrappers over android.util.Log that log a null message as the text "null"; showLog splits
 * long text into pieces of at most MAX_LENGTH characters.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.util.Log;

/**
 * Debug logging.
 */
public class L {

    // Logcat cuts a line after about 4000 characters
    private static final int MAX_LENGTH = 3000;

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs a long text, such as a whole json answer, in pieces so none of it is cut.
     */
    public static void showLog(String tag, String msg) {
        String text = String.valueOf(msg);
        // A text of 7000 characters logs as 0-3000, 3000-6000 and 6000-7000; an empty text logs
        // nothing.
        for (int start = 0; start < text.length(); start += MAX_LENGTH) {
            Log.d(tag, text.substring(start, Math.min(text.length(), start + MAX_LENGTH)));
        }
    }
}
