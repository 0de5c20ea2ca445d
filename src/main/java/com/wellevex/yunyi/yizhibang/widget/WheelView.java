/*
 * Draws the adapter's texts centred on currentItem, shifted vertically by scrollOffset, and turns
 * drags into item changes. onTouchEvent adds up the drag distance, steps one row at a time through
 * moveTo each time half a row is crossed, and keeps the leftover as the drawing shift.
 * setViewAdapter must come first: without items, touches and setCurrentItem do nothing.
 */
package com.wellevex.yunyi.yizhibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wellevex.yunyi.yizhibang.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item sits in the middle between two lines, and dragging
 * moves to the items above or below. Each change of the current item is told to the changing
 * listeners.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    // Drag distance not yet turned into an item change, in pixels
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        // Row height is 2.5 times the text size: 16 sp at density 2 is 32 px text in 80 px rows,
        // so the default 5 visible rows ask for 400 px.
        itemHeight = (int) (textSize * 2.5f);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        // The adapter must not be null, as its count is read at once; a current item past the new
        // end moves to the last item, or 0 for an empty array, without telling the listeners.
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        scrollOffset = 0;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Without items the call is ignored; an out-of-range index is clamped, so -3 gives 0 and
        // 99 in a 10-item wheel gives 9; listeners hear only a real change.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        scrollOffset = 0;
        if (index != currentItem) {
            moveTo(index);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : visibleItems * itemHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // Baseline shift that centres the text on its row
        float textShift = -(textPaint.descent() + textPaint.ascent()) / 2f;
        // One extra row is drawn on each side: with 5 visible, rows current−3 to current+3, so
        // rows sliding in at the edges show during a drag.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= adapter.getItemsCount()) {
                continue;
            }
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            float y = center + (i - currentItem) * itemHeight + scrollOffset + textShift;
            canvas.drawText(adapter.getItemText(i).toString(), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by half a row brings the item above into the middle, and up the one below.
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    moveTo(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    moveTo(currentItem + 1);
                }
                // With 80 px rows, a 130 px drag down steps up twice (130 → 50 → −30) and draws
                // the text 30 px high; at the first or last item the loops stop and this clamp
                // keeps the shift within half a row.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(scrollOffset, itemHeight / 2f));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release does not snap to another item; it only drops the leftover shift, so the
                // current item is whatever the last step chose.
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    private void moveTo(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners are told in the order they were added, after currentItem already holds the new
        // value.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }
}
