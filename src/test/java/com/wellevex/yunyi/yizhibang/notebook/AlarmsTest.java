/*
 * Follows a schedule's reminder through three records at once. These are the alarm_clock SQLite
 * table, read directly, Robolectric's ShadowAlarmManager, and NotebookApi.SCHEDULES at the server.
 * Each test signs in and makes a schedule for 21:15 on 7 January 2030 through the day screen and
 * the rich editor. It then fires the scheduled alarm by hand and idles the main looper so the app
 * reacts. One test checks a one-shot reminder: its time kept after a change, its notification, its
 * row turned off and its tap opening the details. The other checks a repeating reminder set again
 * on the same weekday and cancelled when the schedule is deleted.
 */
package com.wellevex.yunyi.yizhibang.notebook;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.DiaryBean;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleArrangeActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleAllModifyRichAcitity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleDetailsRichActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleNewRichAcitity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.NotebookApi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A schedule's reminder: kept in the alarm store, set in the AlarmManager, notified when it fires, cancelled on delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlarmsTest {

    /**
     * Both are taken when the test class is instantiated, from the application of the test that is
     * running.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** The day screen of Monday 7 January 2030, as the month view opens it, and a new schedule made there. */
    ActivityController<ScheduleArrangeActivity> newSchedule(String title, int repeat) throws Exception {
        // The extras are given in the form the month view passes them and are used as they stand.
        Intent intent = new Intent(app, ScheduleArrangeActivity.class).putExtra("initEndDateTime", "2030-1-7")
                .putExtra("initTime", "20301").putExtra("businessDate", "7");
        ActivityController<ScheduleArrangeActivity> arrange = Robolectric.buildActivity(ScheduleArrangeActivity.class, intent).setup();
        Screens.click(arrange.get().findViewById(R.id.tv_follow_up_new));
        ScheduleNewRichAcitity editor = Screens.next(arrange.get(), ScheduleNewRichAcitity.class);
        // Months count from 0 as in Calendar, so 0 is January; the time is 21:15.
        Notebook.pickTime(editor, 2030, 0, 7, 21, 15);
        Notebook.pickRepeat(editor, repeat);
        ((EditText) editor.findViewById(R.id.et_name)).setText(title);
        // The page script does not run here, so the editor's bridge gets the content directly, and
        // that call saves the schedule.
        Screens.<ScheduleNewRichAcitity.JsInteration>control(editor).onGetContent("<p>" + title + "</p>");
        Screens.waitFor(editor::isFinishing);
        // The controller is returned rather than the activity, so callers can pause and resume the
        // day screen to make it reload its list.
        return arrange;
    }

    /** on_off of the kept alarm, null when none is kept. */
    Integer kept(String tag) {
        // The app's alarm database is opened read-only on every call, so each check sees the
        // latest rows; finally closes it even when the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("alarm_clock.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT on_off FROM alarm_clock WHERE tag = ?", new String[]{tag})) {
            // The ternary mixes an int with null, so its type is Integer and the empty case
            // returns null without unboxing.
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        } finally {
            db.close();
        }
    }

    static String id(String title) {
        // get throws when no schedule has that title. The server's id, as a string, is also the
        // tag of the kept alarm row.
        return String.valueOf(NotebookApi.SCHEDULES.stream().filter(s -> s.title.equals(title)).findFirst().get().id);
    }

    @Test
    public void aOneShotReminderKeepsItsTimeWhenModifiedNotifiesWhenItFiresAndIsThenOff() throws Exception {
        Screens.signIn("13650000006", "记事人");
        // Pausing and resuming makes the day screen reload its list after the editor has saved.
        ScheduleArrangeActivity arrange = newSchedule("周报", 0).pause().resume().get();
        ListView list = arrange.findViewById(R.id.lv_follow_up);
        Screens.waitFor(() -> Notebook.items(list, DiaryBean.class).size() == 1);
        list.performItemClick(null, 0, 0);
        ScheduleDetailsRichActivity details = Screens.next(arrange, ScheduleDetailsRichActivity.class);
        Screens.waitFor(() -> SchedulesTest.text(details.findViewById(R.id.schedule_title)).equals("周报"));
        // On the details screen, save_btn leads to the modify screen.
        Screens.click(details.findViewById(R.id.save_btn));
        ScheduleAllModifyRichAcitity modify = Screens.next(details, ScheduleAllModifyRichAcitity.class);
        ((EditText) modify.findViewById(R.id.et_name)).setText("交周报");
        Screens.<ScheduleAllModifyRichAcitity.JsInteration>control(modify).onGetContent("<p>周五前</p>");
        Screens.waitFor(modify::isFinishing);
        String id = id("交周报");
        // Only the hour and minute are compared, 21 * 60 + 15 = 1275, so changing the schedule
        // must keep the reminder at 21:15.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // on_off is 1 while the reminder is armed, and the test expects 0 once it has fired.
        assertEquals(Integer.valueOf(1), kept(id));

        alarms.fireAlarm(alarm);
        // Idling the main looper lets the app handle the fired alarm before the notification is
        // read.
        shadowOf(getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("交周报", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Integer.valueOf(0), kept(id));
        // After a one-shot reminder fires, no alarm is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        notification.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent opened = null;
        // Every started intent is drained and the last one that targets the details screen is
        // kept, because the day screen and the editors were started earlier in the test.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened = next.getComponent().getClassName().equals(ScheduleDetailsRichActivity.class.getName()) ? next : opened;
        }
        assertEquals(id, opened.getStringExtra("schedule_id"));
    }

    @Test
    public void aWeeklyReminderIsSetAgainWhenItFiresAndDeletingTheScheduleCancelsIt() throws Exception {
        Screens.signIn("13650000007", "记事人");
        ScheduleArrangeActivity arrange = newSchedule("例会", 2).pause().resume().get();
        String id = id("例会");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // 7 January 2030 falls on a Monday, the weekday the repeating reminder must keep.
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));

        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        // After firing, the next scheduled alarm must still land on a Monday, and the kept row
        // stays on.
        ShadowAlarmManager.ScheduledAlarm again = alarms.peekNextScheduledAlarm();
        at.setTimeInMillis(again.getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(Integer.valueOf(1), kept(id));

        ListView list = arrange.findViewById(R.id.lv_follow_up);
        Screens.waitFor(() -> Notebook.items(list, DiaryBean.class).size() == 1);
        list.performItemClick(null, 0, 0);
        ScheduleDetailsRichActivity details = Screens.next(arrange, ScheduleDetailsRichActivity.class);
        Screens.waitFor(() -> SchedulesTest.text(details.findViewById(R.id.schedule_title)).equals("例会"));
        Screens.click(details.findViewById(R.id.save_btn));
        ScheduleAllModifyRichAcitity modify = Screens.next(details, ScheduleAllModifyRichAcitity.class);
        // Saving the modify screen with only new content must keep the reminder on Monday.
        Screens.<ScheduleAllModifyRichAcitity.JsInteration>control(modify).onGetContent("<p>例会</p>");
        Screens.waitFor(modify::isFinishing);
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));

        // The day screen's list takes position 0 for its first item, unlike the manager list in
        // the mine tests.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren));
        // Deleting removes the kept row entirely rather than turning it off.
        Screens.waitFor(() -> kept(id) == null);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, NotebookApi.SCHEDULES.stream().filter(s -> s.title.equals("例会")).count());
    }
}
