/*
 * Schedules a reminder by building a broadcast for AlarmReceiver that carries the text under
 * "notiContent", then working out the next time the given hour and minute falls. That time goes to
 * the AlarmManager once, or repeating daily or weekly. The pending intent is keyed by id alone, so
 * FLAG_UPDATE_CURRENT puts the new text into an existing one and the AlarmManager replaces the
 * earlier alarm set with it.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellevex.yunyi.yizhibang.main.AlarmReceiver;

import java.util.Calendar;

/**
 * Sets a reminder in the AlarmManager that AlarmReceiver turns into a notification.
 */
public class AlarmManagerUtil {

    /**
     * @param flag            0 once, 1 every day, 2 every week on week
     * @param id              request code of the alarm; a new alarm with the same id replaces it
     * @param week            Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday) for weekly alarms, 0
     *                        otherwise
     * @param tips            the notification text
     * @param soundOrVibrator kept for the callers; the notification always vibrates
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week,
                                String tips, int soundOrVibrator) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("notiContent", tips);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (flag == 2 && week != 0) {
            // forward to that weekday, a week ahead when it is today and the time has passed
            int days = (week - calendar.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, days);
            if (calendar.getTimeInMillis() <= now) {
                calendar.add(Calendar.DAY_OF_MONTH, 7);
            }
        } else if (calendar.getTimeInMillis() <= now) {
            // Once and daily alarms, and weekly ones with week 0, whose time today has passed
            // start tomorrow: set at 9:00 for 8:00, the alarm first rings at 8:00 the next day.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (flag == 0) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
        } else {
            // A weekly repeat is seven daily intervals, counted from the first trigger worked out
            // above.
            long interval = flag == 1 ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pi);
        }
    }
}
