/*
 * Draws a month as a grid of day numbers and tracks a selected year, month and day against today's
 * date, which is read once in the constructor. onSizeChanged derives the cell size from the view
 * size. onDraw and doClickAction both use it with getFirstDayOffset to map between day numbers and
 * cells, so drawing and tapping agree. Every selection change goes through setSelectYearMonth or a
 * tap, and each refreshes the two optional TextViews and redraws. The marked days are drawn only
 * when their month and year match the shown month.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: draws the days of the selected month in a 7 x 6 grid, Sunday first, marks today,
 * the selected day and the days that have things; a tap selects a day and is reported to
 * DateClick. Months are counted from 1.
 */
public class MonthDateView extends View {

    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday must stay first.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Selected date with months 1 to 12; setSelectYearMonth and doClickAction keep mSelDay within
     * the month's length.
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Read once in the constructor, so the today highlight does not move if the view stays open
     * past midnight.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;

    /**
     * Day numbers to mark. setDaysHasThingList replaces it by reference, and a change of shown
     * month resets it to an empty list.
     */
    private List<Integer> daysHasThingList = new ArrayList<>();
    /**
     * Month (0 to 11) and year the marked days belong to.
     */
    private int mThingMonth = -1;
    private String mThingYear;

    private Paint mPaint;
    /**
     * Cell size in pixels, 0 until the first onSizeChanged; onDraw and doClickAction do nothing
     * while either is 0.
     */
    private int mColumnSize, mRowSize;
    private float mDownX, mDownY;
    /**
     * Distance within which a finger's movement still counts as a tap rather than a drag.
     */
    private int mTouchSlop;

    private TextView tv_date, tv_week;
    private DateClick dateClick;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelYear = mCurrYear;
        mSelMonth = mCurrMonth;
        mSelDay = mCurrDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the cells are as high as they are wide
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: width 700 gives height 600, so the 100-pixel columns get 100-pixel rows.
            height = width * NUM_ROWS / NUM_COLUMNS;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mColumnSize = w / NUM_COLUMNS;
        mRowSize = h / NUM_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mColumnSize == 0 || mRowSize == 0) {
            return;
        }
        // Radius and text size both follow the smaller cell side, so circles stay inside their
        // cell when cells are not square.
        float radius = Math.min(mColumnSize, mRowSize) * 0.4f;
        mPaint.setTextSize(Math.min(mColumnSize, mRowSize) * 0.4f);
        int offset = getFirstDayOffset();
        int days = getMonthDays(mSelYear, mSelMonth);
        // mThingMonth counts from 0 and mSelMonth from 1, hence the minus one; the year is
        // compared as text.
        boolean thingsOfThisMonth = mThingMonth == mSelMonth - 1 && String.valueOf(mSelYear).equals(mThingYear);
        for (int day = 1; day <= days; day++) {
            // Cells are counted row by row from the top left. Example: a month starting on
            // Wednesday (offset 3) puts day 10 at index 12, which is column 5 of row 1.
            int index = offset + day - 1;
            float cx = (index % NUM_COLUMNS) * mColumnSize + mColumnSize / 2f;
            float cy = (index / NUM_COLUMNS) * mRowSize + mRowSize / 2f;
            boolean isToday = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
            // The selected day takes precedence over today: it gets a filled circle with white
            // text, while today alone gets only a coloured number.
            if (day == mSelDay) {
                mPaint.setColor(Color.parseColor("#2A7AE2"));
                canvas.drawCircle(cx, cy, radius, mPaint);
                mPaint.setColor(Color.WHITE);
            } else if (isToday) {
                mPaint.setColor(Color.parseColor("#2A7AE2"));
            } else {
                mPaint.setColor(Color.parseColor("#333333"));
            }
            // the text is centred on cy
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
            // The dot sits below the number, inside the lower part of where the selection circle
            // is drawn.
            if (thingsOfThisMonth && daysHasThingList.contains(day)) {
                mPaint.setColor(Color.parseColor("#FF5B06"));
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that ends within the slop of where it began selects a day; drags
                // are ignored.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    performClick();
                    doClickAction((int) event.getX(), (int) event.getY());
                }
                return true;
        }
        // Other actions, such as MOVE, fall through to View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * Selects the day drawn at x, y; a cell without a day is ignored.
     */
    private void doClickAction(int x, int y) {
        if (mColumnSize == 0 || mRowSize == 0) {
            return;
        }
        // The column is capped at 6 for an x in the rounding remainder at the right edge, e.g.
        // width 703 with 100-pixel columns. Rows are not capped, but a row past the grid yields a
        // day beyond the month, which the next check rejects.
        int column = Math.min(x / mColumnSize, NUM_COLUMNS - 1);
        int row = y / mRowSize;
        // Inverse of the onDraw mapping: offset 3, row 1, column 5 gives 7 + 5 - 3 + 1 = 10.
        int day = row * NUM_COLUMNS + column - getFirstDayOffset() + 1;
        if (day < 1 || day > getMonthDays(mSelYear, mSelMonth)) {
            return;
        }
        mSelDay = day;
        setTextViewText();
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /**
     * 上一月
     */
    public void onLeftClick() {
        // January goes back to December of the previous year; the day is kept and
        // setSelectYearMonth clamps it.
        if (mSelMonth == 1) {
            setSelectYearMonth(mSelYear - 1, 12, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
        }
    }

    /**
     * 下一月
     */
    public void onRightClick() {
        if (mSelMonth == 12) {
            setSelectYearMonth(mSelYear + 1, 1, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
        }
    }

    /**
     * Shows the given month with the day selected, the day kept within the month. Marks of another
     * month are dropped.
     */
    public void setSelectYearMonth(int year, int month, int day) {
        // Marks are dropped only on a real month change, so picking another day of the same month
        // keeps them.
        if (year != mSelYear || month != mSelMonth) {
            daysHasThingList = new ArrayList<>();
            mThingMonth = -1;
        }
        mSelYear = year;
        mSelMonth = month;
        // Example: day 31 in a 28-day February gives 28; 0 or less gives 1.
        mSelDay = Math.max(1, Math.min(day, getMonthDays(year, month)));
        setTextViewText();
        invalidate();
    }

    /**
     * The days of month (0 to 11) of year that have things get a mark.
     */
    public void setDaysHasThingList(List<Integer> daysHasThingList, int month, String year) {
        // The list is kept by reference, so later changes the caller makes to it show on the next
        // redraw.
        this.daysHasThingList = daysHasThingList;
        this.mThingMonth = month;
        this.mThingYear = year;
        invalidate();
    }

    /**
     * tv_date shows the selected date, tv_week its weekday.
     */
    public void setTextView(TextView tv_date, TextView tv_week) {
        this.tv_date = tv_date;
        this.tv_week = tv_week;
        setTextViewText();
    }

    private void setTextViewText() {
        if (tv_date != null) {
            tv_date.setText(mSelYear + "年" + mSelMonth + "月" + mSelDay + "日");
        }
        if (tv_week != null) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from 0, while mSelMonth counts from 1.
            calendar.set(mSelYear, mSelMonth - 1, mSelDay);
            tv_week.setText(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }

    /**
     * Column of the 1st of the selected month, 0 for Sunday.
     */
    private int getFirstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelYear, mSelMonth - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so the result is 0 to 6. A 31-day month
        // starting on Saturday (offset 6) needs all six rows.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // getActualMaximum accounts for leap years, giving 29 for February in a leap year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getmSelYear() {
        return mSelYear;
    }

    /**
     * Counts from 1, unlike the month passed to setDaysHasThingList.
     */
    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public interface DateClick {
        void onClickOnDate();
    }
}
