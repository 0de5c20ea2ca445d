/*
 * Tests the calendar side of MyNotebookActivtiy and the schedule screens against NotebookApi. The
 * first test seeds a schedule in the current month, checks that the month view marks its day, and
 * swipes a month forward and back. It then taps that day's cell at a position computed from the
 * grid, and jumps to another date with the date dialog. The second test creates a schedule in the
 * editor, checks its alarm through the shadow AlarmManager, opens and modifies it, then switches
 * its reminder off and on. text and marked are small readers used by both tests.
 */
package com.wellevex.yunyi.yizhibang.notebook;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.customView.MonthDateView;
import com.wellevex.yunyi.yizhibang.customView.SlideSwitch;
import com.wellevex.yunyi.yizhibang.my.MyNotebookActivtiy;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.DiaryBean;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleArrangeActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleAllActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleAllModifyRichAcitity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleDetailsRichActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleNewAllRichAcitity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import server.NotebookApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar and the schedules: the month view, a day's schedules, new, details, modify, reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The days the month view marks as having schedules. */
    static List<?> marked(MonthDateView month) {
        // Reads the month view's private field daysHasThingList by reflection. Any reflection
        // failure becomes an AssertionError, so the test fails with its cause.
        try {
            Field field = MonthDateView.class.getDeclaredField("daysHasThingList");
            field.setAccessible(true);
            return (List<?>) field.get(month);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMonthViewMarksSwipesAndPicksADayThatListsItsSchedules() throws Exception {
        Screens.signIn("13650000004", "记事人");
        Calendar day = Calendar.getInstance();
        // Uses the 15th, or the 16th when today is the 15th, so the schedule's day always differs
        // from today.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        // Calendar.MONTH counts from 0, so 1 is added. dayText has no zero padding; the 3rd month
        // and 15th day give "…-3-15".
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1, date = day.get(Calendar.DAY_OF_MONTH);
        String dayText = year + "-" + month + "-" + date;
        Screens.post(ApiInterface.SCHEDULE_ADD, "title", "看牙", "content", "", "time", dayText + " 09:30:00", "repeat", "no");
        MyNotebookActivtiy notebook = Robolectric.buildActivity(MyNotebookActivtiy.class).setup().get();
        // This button switches the notebook to the calendar.
        Screens.click(notebook.findViewById(R.id.segment_tv_right));
        MonthDateView monthView = notebook.findViewById(R.id.monthDateView);
        Screens.waitFor(() -> marked(monthView).contains(date));

        View calendar = notebook.findViewById(R.id.calender_layout);
        int width = calendar.getWidth();
        // A right-to-left swipe moves to the next month. month % 12 + 1 wraps 12 to 1, and for
        // example turns 5 into 6.
        Notebook.touch(calendar, width - 10, 200, 10, 200);
        assertEquals(month % 12 + 1, monthView.getmSelMonth());
        Notebook.touch(calendar, 10, 200, width - 10, 200);
        assertEquals(month, monthView.getmSelMonth());
        // The marks are loaded again after the view comes back to this month.
        Screens.waitFor(() -> marked(monthView).contains(date));

        day.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the 1st's weekday column plus date − 1. DAY_OF_WEEK is 1 for Sunday,
        // so subtracting 1 puts Sunday in column 0. For example, if the 1st is a Wednesday (4) and
        // date is 15, cell = 3 + 14 = 17.
        int cell = day.get(Calendar.DAY_OF_WEEK) - 1 + date - 1;
        // The month view is split into 7 columns and 6 rows.
        int cellWidth = monthView.getWidth() / 7, cellHeight = monthView.getHeight() / 6;
        // The tap lands at the centre of its cell. For cell 17 that is column 17 % 7 = 3 and row
        // 17 / 7 = 2.
        int x = cell % 7 * cellWidth + cellWidth / 2, y = cell / 7 * cellHeight + cellHeight / 2;
        Notebook.touch(monthView, x, y, x, y);
        assertEquals(year + "年" + month + "月" + date + "日", text(notebook.findViewById(R.id.date_text)));
        // Tapping a day also opens ScheduleArrangeActivity, carrying the day's text as
        // initEndDateTime.
        ScheduleArrangeActivity arrange = Screens.next(notebook, ScheduleArrangeActivity.class);
        assertEquals(dayText, arrange.getIntent().getStringExtra("initEndDateTime"));
        ListView list = arrange.findViewById(R.id.lv_follow_up);
        Screens.waitFor(() -> Notebook.items(list, DiaryBean.class).size() == 1);
        assertEquals("看牙", Notebook.items(list, DiaryBean.class).get(0).title);

        Screens.click(notebook.findViewById(R.id.data_select));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from 0, so 0 appears as 1月 in the assertion below.
        Screens.find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2030, 0, 20);
        Screens.click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("2030年1月20日", text(notebook.findViewById(R.id.date_text)));
        assertEquals(2030, monthView.getmSelYear());
    }

    @Test
    public void aScheduleIsMadeShownModifiedAndItsReminderSwitchedOffAndOn() throws Exception {
        Screens.signIn("13650000005", "记事人");
        // The application's AlarmManager is taken so its shadow can be checked for alarms.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        MyNotebookActivtiy notebook = Robolectric.buildActivity(MyNotebookActivtiy.class).setup().get();
        Screens.click(notebook.findViewById(R.id.segment_tv_right));
        Screens.click(notebook.findViewById(R.id.schedule_to_view_btn));
        // Screens.open returns the controller, which the test later uses to pause and resume the
        // list.
        ActivityController<ScheduleAllActivity> controller = Screens.open(notebook, ScheduleAllActivity.class);
        ScheduleAllActivity all = controller.get();

        Screens.click(all.findViewById(R.id.tv_follow_up_new));
        ScheduleNewAllRichAcitity editor = Screens.next(all, ScheduleNewAllRichAcitity.class);
        // Month 0 is January, so this time shows as 2030-01-07 08:30 in the list.
        Notebook.pickTime(editor, 2030, 0, 7, 8, 30);
        Notebook.pickRepeat(editor, 1);
        assertEquals("每天", text(editor.findViewById(R.id.repeat_name)));
        ((EditText) editor.findViewById(R.id.et_name)).setText("晨会");
        ScheduleNewAllRichAcitity.JsInteration page = Screens.control(editor);
        Screens.onBridgeThread(() -> { page.onGetContent("<p>站会</p>"); return null; });
        Screens.waitFor(editor::isFinishing);
        // Saving the schedule sets an alarm for its reminder.
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        controller.pause().resume();
        ListView list = all.findViewById(R.id.lv_follow_up);
        Screens.waitFor(() -> Notebook.items(list, DiaryBean.class).size() == 1);
        assertEquals("2030-01-07 08:30", Notebook.items(list, DiaryBean.class).get(0).date);
        // This list has no header rows, so position 0 is the only schedule.
        list.performItemClick(null, 0, 0);
        ScheduleDetailsRichActivity details = Notebook.openLoaded(all, ScheduleDetailsRichActivity.class, R.id.schedule_content);
        Screens.waitFor(() -> text(details.findViewById(R.id.schedule_title)).equals("晨会"));
        String written = shadowOf((WebView) details.findViewById(R.id.schedule_content)).getLastLoadedUrl();
        assertTrue(written, written.startsWith("javascript:writeHtmlLater(") && written.contains("站会"));
        assertEquals("2030-01-07 08:30", text(details.findViewById(R.id.schedule_time)));
        assertEquals("每天", text(details.findViewById(R.id.schedule_repeat)));

        // On the details screen, the button with this id opens the modify screen.
        Screens.click(details.findViewById(R.id.save_btn));
        ScheduleAllModifyRichAcitity modify = Screens.next(details, ScheduleAllModifyRichAcitity.class);
        // The modify screen shows only the hour and minute of the stored time.
        assertEquals("08:30", text(modify.findViewById(R.id.warn_time)));
        Notebook.pickTime(modify, 2030, 0, 8, 9, 0);
        ((EditText) modify.findViewById(R.id.et_name)).setText("晨会（改期）");
        Screens.<ScheduleAllModifyRichAcitity.JsInteration>control(modify).onGetContent("<p>站会</p>");
        Screens.waitFor(modify::isFinishing);
        controller.pause().resume();
        Screens.waitFor(() -> Notebook.items(list, DiaryBean.class).get(0).title.equals("晨会（改期）"));
        assertEquals("2030-01-08 09:00", Notebook.items(list, DiaryBean.class).get(0).date);

        // Idling lays out the rows, so getChildAt(0) returns the first row's view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SlideSwitch reminder = list.getChildAt(0).findViewById(R.id.slideSwitch);
        // The first click switches the reminder off. The alarm is cancelled and the server stores
        // status 0.
        Screens.click(reminder);
        Screens.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() == null);
        assertEquals(0, NotebookApi.SCHEDULES.stream().filter(s -> s.title.equals("晨会（改期）")).findFirst().get().status);
        // The second click switches the reminder back on, which sets an alarm again.
        Screens.click(reminder);
        Screens.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
    }
}
