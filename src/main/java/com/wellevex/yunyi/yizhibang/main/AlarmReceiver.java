/*
 * Posts a notification when the alarm broadcast arrives. The text comes from the "notiContent"
 * extra. Tapping the notification sends a broadcast to NotificationReceiver that carries the
 * "schedule_id" extra under the key "notiDate1".
 */
package com.wellevex.yunyi.yizhibang.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellevex.yunyi.yizhibang.R;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        //点击清楚已读消息
        mBuilder.setAutoCancel(true);

        Intent intent1=new Intent(context,NotificationReceiver.class);
        intent1.putExtra("notiDate1",intent.getStringExtra("schedule_id"));
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent, and
        // each new alarm overwrites its extras with the newest schedule id.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context,0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle("易直帮").setContentText(intent.getStringExtra("notiContent")).setContentIntent(pendingIntent)
                .setTicker("通知").setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.mipmap.app_logo);
        Notification notify = mBuilder.build();
        // The id is always 100, so a newer alarm replaces the notification still showing instead
        // of adding a second one.
        mNotificationManager.notify(100, notify);
    }


}
