/*
 * A LinearLayout with only the constructor used by XML inflation; it adds no behaviour to
 * LinearLayout.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used by the auto-sized custom rows. Its LayoutParams are LinearLayout's.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
