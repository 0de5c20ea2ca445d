/*
 * A RadioGroup with only the XML inflation constructor, adding no behaviour of its own.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup used in the editor layouts.
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
