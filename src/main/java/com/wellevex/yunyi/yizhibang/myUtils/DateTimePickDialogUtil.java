/*
 * Shows a date picker in an AlertDialog, starting from a date string in the FORMAT pattern. On
 * confirm it writes the picked date back in that same form into a TextView and moves a
 * MonthDateView to it. The constructor only stores the activity and the start text;
 * dateTimePicKDialog parses the text, then builds and shows a new dialog each time it is called.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.customView.MonthDateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog for picking a date; the calendar then shows the picked day.
 */
public class DateTimePickDialogUtil {

    /**
     * The confirm step writes dates in this same pattern, so a date set once reads back as the
     * start of the next dialog.
     */
    private static final String FORMAT = "yyyy年M月d日";

    private Activity activity;
    private String initDateTime;

    /**
     * initDateTime is the date the picker starts on, as 2016年9月3日; today when it does not parse.
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * Shows the picker; "设置" writes the picked date into inputDate and moves monthDateView to it.
     */
    public void dateTimePicKDialog(final TextView inputDate, final MonthDateView monthDateView) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A text that does not match leaves the calendar at the current time, so the picker
            // opens on today.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);

        new AlertDialog.Builder(activity)
                .setTitle("选择日期")
                .setView(datePicker)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int year = datePicker.getYear();
                        // DatePicker months count from 0, while the text and MonthDateView count
                        // from 1: September is 8 before this step and 9 after it.
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        monthDateView.setSelectYearMonth(year, month, day);
                        inputDate.setText(year + "年" + month + "月" + day + "日");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
