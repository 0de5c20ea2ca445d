/*
 * Turns raw touches on a view into left and right swipe callbacks. onTouch feeds each event to a
 * GestureDetector built with this object as its listener, and the detector calls onFling, which
 * measures the swipe and calls left or right. Subclasses override left and right, and their return
 * values become onTouch's result.
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports horizontal flings: left() for a swipe to the left, right() for a
 * swipe to the right. Other touches are not consumed, so taps still reach the view.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * Shortest horizontal distance, in pixels, that counts as a swipe.
     */
    private static final int MIN_DISTANCE = 100;

    private GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * By default does nothing and reports the swipe as handled.
     */
    public boolean left() {
        return true;
    }

    public boolean right() {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling can arrive without its start event; in that case nothing is reported.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Example: start (300, 200) and end (150, 240) give dx = -150 and dy = 40; |dx| exceeds
        // both 100 and |dy|, so left runs. A move of dx 80, or a mostly vertical one, returns
        // false.
        if (Math.abs(dx) > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? left() : right();
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
