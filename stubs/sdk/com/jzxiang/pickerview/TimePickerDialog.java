// Stand-in for the jzxiang pickerview TimePickerDialog (com.jzxiang.pickerview): a plain dialog
// fragment with the platform date and time pickers in place of the wheels. The sure button hands
// the picked time, to the minute, to the OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String cancelString;
    private String sureString;
    private String titleString;
    private int themeColor;
    private Type type = Type.ALL;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        layout.addView(datePicker);
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        if (type == Type.ALL) {
            layout.addView(timePicker);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleString)
                .setView(layout)
                .setNegativeButton(cancelString, null)
                .setPositiveButton(sureString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                        }
                    }
                })
                .create();
    }

    /**
     * The theme colour only tints the text of the two buttons here, while the library's own dialog
     * paints its title bar with it.
     */
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
        }
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            dialog.cancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            dialog.sureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            dialog.titleString = titleString;
            return this;
        }

        // The platform pickers have no wheels: cyclic wheels and wheel colours and text size
        // have nothing to apply to.
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            dialog.themeColor = themeColor;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
