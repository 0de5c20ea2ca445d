/*
 * A LinearLayout with a switch. While setIntercept(true) holds, every touch is taken in
 * onInterceptTouchEvent and consumed in onTouchEvent, so no child receives one. With false it acts
 * as a plain LinearLayout.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while intercepting, keeps every touch from its children, so what it holds
 * can be read but not edited.
 */
public class InterceptLinearLayout extends LinearLayout {
    private boolean isIntercept;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout's onTouchEvent and a cancel
        // to any child that had it.
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event here also keeps it from going on to the parent.
        return isIntercept || super.onTouchEvent(event);
    }
}
