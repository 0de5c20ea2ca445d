/*
 * Handles a notification-bar broadcast by opening a schedule's details screen on top of a rebuilt
 * stack of the main screen and the schedule list, but only while SystemUtils.isAppAlive reports
 * the app's package as running.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleAllActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleDetailsRichActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SystemUtils;

/**
 * 类功能：通知栏 接收广播
 */

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (SystemUtils.isAppAlive(context, "com.wellevex.yunyi.yizhibang")) {

            //装大首页和日程本的意图
            Intent mainIntent = new Intent(context, MainActivity.class);
            // A receiver's context is not an activity, so NEW_TASK is needed; it goes on the first
            // intent, which roots the stack.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent scheduleIntent = new Intent(context, ScheduleAllActivity.class);
            Intent detailsIntent = new Intent(context, ScheduleDetailsRichActivity.class);
            detailsIntent.putExtra("schedule_id",intent.getStringExtra("notiDate1"));
            // startActivities opens these in array order, so Back from the details leads to the
            // schedule list, then the main screen.
            Intent[] intent11 = {mainIntent, scheduleIntent, detailsIntent};
            context.startActivities(intent11);

        }


    }
}
