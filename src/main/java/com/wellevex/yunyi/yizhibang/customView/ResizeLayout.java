/*
 * Infers the soft keyboard's state from its own height changes, which works only when the window
 * resizes for the keyboard. Any height change, whatever its cause, is reported as one of the two
 * states.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of the editor screens. When the window is resized by the soft keyboard it reports
 * KEYBOARD_STATE_SHOW (-3) as the layout shrinks and KEYBOARD_STATE_HIDE (-2) as it grows back.
 */
public class ResizeLayout extends LinearLayout {

    private static final int KEYBOARD_STATE_SHOW = -3;
    private static final int KEYBOARD_STATE_HIDE = -2;

    private IOnKeyboardStateChangedListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is no keyboard change.
        if (mListener == null || oldh == 0 || h == oldh) {
            return;
        }
        // Example: a height going from 1800 to 1100 reports -3, and going back to 1800 reports -2.
        mListener.onKeyboardStateChanged(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
