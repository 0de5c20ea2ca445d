/*
 * Two-state switch whose only state is isOpen; onDraw paints the track colour and the knob
 * position from it. A tap ends in performClick and a slide in a test of which side the finger ends
 * on. Both routes pass through setState, which ignores no-op changes and notifies the listener.
 * setInitSate changes the state silently, for showing a stored value.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * On/off switch: a rounded track with a round knob. A tap turns it over, a slide sets it to the
 * side the finger ends on; a change is reported to the SlideListener as open() or close().
 */
public class SlideSwitch extends View {

    private boolean isOpen;
    private SlideListener listener;
    private Paint mPaint;
    private RectF mRect = new RectF();
    /**
     * X of the last ACTION_DOWN, used at ACTION_UP to tell a tap from a slide.
     */
    private float mDownX;
    private int mTouchSlop;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 by 28 dp; resolveSize uses the parent's size when it is exact and
        // caps the default under AT_MOST.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the height serves as both the track's corner radius and the knob's radius, so the
        // knob fills the track's height.
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        mPaint.setColor(isOpen ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = isOpen ? width - radius : radius;
        // Making the knob two pixels smaller than the half-height leaves a thin ring of track
        // colour around it.
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Only horizontal movement is measured here; vertical movement during a tap is not
                // checked.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop) {
                    performClick();
                } else {
                    // Example: on a 140-pixel-wide switch, lifting at x 90 sets it open and at x
                    // 60 closed, wherever the touch started.
                    setState(event.getX() > getWidth() / 2f);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A tap turns the switch over.
     */
    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and accessibility click handling before the
        // state flips.
        super.performClick();
        setState(!isOpen);
        return true;
    }

    /**
     * Changes the state as the user would, telling the listener when it changed.
     */
    private void setState(boolean open) {
        // The early return means the listener is never told of a change that did not happen, such
        // as a slide to the side already set.
        if (open == isOpen) {
            return;
        }
        isOpen = open;
        invalidate();
        if (listener != null) {
            if (open) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    /**
     * Shows the state without telling the listener.
     */
    public void setInitSate(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
