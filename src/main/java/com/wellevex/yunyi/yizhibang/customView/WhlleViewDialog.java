/*
 * Time picker dialog built from the dialog_whlle_view layout. onCreate pins the window to the
 * bottom at full display width, fills two NumberPickers with zero-padded labels and sets their
 * start values from the constructor. The confirm button formats the picker values, calls the
 * listener and then dismisses; cancel only dismisses. The pickers exist only after onCreate, so
 * the dialog must be shown before onClick can run.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.Locale;

/**
 * Bottom dialog with an hour wheel and a minute wheel. "确定" hands the picked hour and minute to
 * the listener as two-digit strings, e.g. "08" and "05".
 */
public class WhlleViewDialog extends Dialog implements View.OnClickListener {

    private MyListener mListener;
    private int mHour;
    private int mMinute;
    private NumberPicker np_hour;
    private NumberPicker np_minute;

    /**
     * hour (0 to 23) and minute (0 to 59) are where the wheels start.
     */
    public WhlleViewDialog(Context context, MyListener listener, int hour, int minute) {
        super(context, R.style.EditSexDialogStyle);
        this.mListener = listener;
        this.mHour = hour;
        this.mMinute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_whlle_view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        params.gravity = Gravity.BOTTOM;
        // Display.getWidth is the display's full width in pixels, so the dialog spans the screen
        // from edge to edge.
        params.width = d.getWidth();
        getWindow().setAttributes(params);

        np_hour = (NumberPicker) findViewById(R.id.np_whlle_hour);
        np_minute = (NumberPicker) findViewById(R.id.np_whlle_minute);
        initWheel(np_hour, 23, mHour);
        initWheel(np_minute, 59, mMinute);
        findViewById(R.id.tv_whlle_ok).setOnClickListener(this);
        findViewById(R.id.tv_whlle_cancel).setOnClickListener(this);
    }

    private void initWheel(NumberPicker picker, int max, int value) {
        // Labels are indexed by value, e.g. 5 shows as "05"; setDisplayedValues needs exactly max
        // - min + 1 entries.
        String[] values = new String[max + 1];
        for (int i = 0; i <= max; i++) {
            values[i] = String.format(Locale.CHINA, "%02d", i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDisplayedValues(values);
        // Out-of-range start values are clamped, e.g. 25 becomes 23 on the hour wheel.
        picker.setValue(Math.max(0, Math.min(value, max)));
        // Blocking descendant focus keeps the picker's text field from taking focus, so no
        // keyboard opens and values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_whlle_ok:
                // mListener is called without a null check, so the constructor needs a listener.
                mListener.refreshActivity(String.format(Locale.CHINA, "%02d", np_hour.getValue()),
                        String.format(Locale.CHINA, "%02d", np_minute.getValue()));
                dismiss();
                break;
            case R.id.tv_whlle_cancel:
                dismiss();
                break;
        }
    }

    public interface MyListener {
        void refreshActivity(Object hour, Object minute);
    }
}
