/*
 * Static size helpers that are identity mappings: both percent sizes return their argument, and
 * autoSize leaves the view as it is.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr.utils;

import android.view.View;

/**
 * Size helpers. The design size is taken as the screen size, so pixel values from the design
 * pass through unchanged: getPercentWidthSize(20) is 20.
 */
public class AutoUtils {

    /**
     * Fits a view inflated outside an activity's layout (list rows) to the screen. With the design
     * size equal to the screen size its sizes already fit, so nothing is changed.
     */
    public static void autoSize(View view) {
    }

    /**
     * Zero and negative inputs also come back unchanged, since nothing is scaled.
     */
    public static int getPercentWidthSize(int designSize) {
        return designSize;
    }

    public static int getPercentHeightSize(int designSize) {
        return designSize;
    }
}
