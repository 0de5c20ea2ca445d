/*
 * Matches the status bar to the screen on Android 5.0 and later. It takes the background colour of
 * the layout's top view, or of that view's first child when the top view is a group with children.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Colours the status bar like the screen's title bar.
 */
public class StatusBarCompat {

    /**
     * Call after setContentView: the status bar takes the plain background colour of the top
     * view of the layout; other backgrounds leave it as the theme has it.
     */
    public static void compat(Activity activity) {
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View top = content.getChildAt(0);
        if (top instanceof ViewGroup && ((ViewGroup) top).getChildCount() > 0) {
            // In a layout whose root holds a title bar as its first child, the title bar's colour
            // is used.
            top = ((ViewGroup) top).getChildAt(0);
        }
        if (top != null && top.getBackground() instanceof ColorDrawable) {
            activity.getWindow().setStatusBarColor(((ColorDrawable) top.getBackground()).getColor());
        }
    }
}
