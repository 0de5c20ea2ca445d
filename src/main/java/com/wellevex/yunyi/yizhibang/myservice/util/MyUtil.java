/*
 * Turns an AlarmClock into an exact wake-up alarm. startAlarmClock wraps the alarm in a broadcast
 * PendingIntent whose request code is the numeric tag, works out the next firing time with
 * nextAlarmTime, and hands both to AlarmManager. cancelAlarmClock rebuilds a matching
 * PendingIntent from the same code and cancels it. Because the request code identifies the alarm,
 * starting again with the same tag replaces the earlier alarm rather than adding a second.
 */
package com.wellevex.yunyi.yizhibang.myservice.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.wellevex.yunyi.yizhibang.myservice.AlarmClock;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClockBroadcast;

import java.util.Calendar;

/**
 * Sets and cancels schedule alarms in the AlarmManager; AlarmClockBroadcast receives them. The
 * request code of an alarm is its tag, the schedule id.
 */
public class MyUtil {

    /**
     * Sets the alarm for its next time: the next hour:minute for a one-shot alarm, else the next
     * hour:minute on one of its weekdays.
     */
    public static void startAlarmClock(Context context, AlarmClock alarmClock) {
        Intent intent = new Intent(context, AlarmClockBroadcast.class);
        intent.putExtra("alarm_clock", alarmClock);
        // Integer.parseInt throws NumberFormatException for a tag that is not a number.
        // FLAG_UPDATE_CURRENT puts the new alarm extra into any PendingIntent already existing for
        // this code.
        PendingIntent pi = PendingIntent.getBroadcast(context, Integer.parseInt(alarmClock.getTag()),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long time = nextAlarmTime(alarmClock.getHour(), alarmClock.getMinute(), alarmClock.getWeeks());
        // From KITKAT on, set may be batched and delayed, so setExact is used there; on older
        // versions set already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pi);
        }
    }

    /**
     * Cancels the alarm set under this request code, if there is one.
     */
    public static void cancelAlarmClock(Context context, int alarmClockCode) {
        Intent intent = new Intent(context, AlarmClockBroadcast.class);
        // FLAG_NO_CREATE returns the existing PendingIntent or null. This intent has no extras,
        // which does not matter because extras are not part of PendingIntent matching.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmClockCode, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pi);
            // Cancelling the PendingIntent itself as well means a later FLAG_NO_CREATE lookup for
            // this code finds nothing.
            pi.cancel();
        }
    }

    /**
     * weeks lists Calendar.DAY_OF_WEEK values separated by commas, e.g. "2,3,"; null or empty
     * means any day, once.
     */
    private static long nextAlarmTime(int hour, int minute, String weeks) {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If today's hour:minute has passed or is now, the alarm moves to tomorrow. At 09:30, a
        // 09:00 alarm goes to tomorrow 09:00, while a 10:00 alarm stays today.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (TextUtils.isEmpty(weeks)) {
            return calendar.getTimeInMillis();
        }
        // At most a week ahead holds one of the days
        for (int i = 0; i < 7; i++) {
            // Example: on a Friday (6) after the time has passed, the start is Saturday (7). With
            // weeks "2,3," the loop steps to Sunday (1), then Monday (2), and stops. If no day
            // ever matches, the result is seven days after the start.
            if (hasWeekDay(weeks, calendar.get(Calendar.DAY_OF_WEEK))) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static boolean hasWeekDay(String weeks, int day) {
        // split drops the trailing empty piece of "2,3,", and trim allows spaces around each
        // number.
        for (String week : weeks.split(",")) {
            if (week.trim().equals(String.valueOf(day))) {
                return true;
            }
        }
        return false;
    }
}
