/*
 * A TextView subclass with no added behavior. Both constructors go straight to TextView, and the
 * one-argument form passes null attributes.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontsTextView extends TextView {
    private final String TAG = "FontsTextView";
    private static Typeface mTf = null;

    public FontsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontsTextView(Context context) {
        this(context, null);
    }

}
