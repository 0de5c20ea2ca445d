/*
 * Receives fired alarm broadcasts that carry an AlarmClock parcel. A one-off alarm (weeks is null)
 * is switched off in the database and announced as off, while a repeating one is passed to
 * MyUtil.startAlarmClock; both then post a notification. Each delivery's elapsed time is also kept
 * in shared WeacStatus state to spot an alarm that rings again within three seconds.
 */
package com.wellevex.yunyi.yizhibang.myservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.main.NotificationReceiver;
import com.wellevex.yunyi.yizhibang.myservice.common.WeacStatus;
import com.wellevex.yunyi.yizhibang.myservice.db.AlarmClockOperate;
import com.wellevex.yunyi.yizhibang.myservice.util.MyUtil;

import org.litepal.util.LogUtil;

public class AlarmClockBroadcast extends BroadcastReceiver {
	private static final String LOG_TAG = "AlarmClockBroadcast";
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmClock alarmClock = intent.getParcelableExtra("alarm_clock");
		
		if ( alarmClock != null ) {
			if ( alarmClock.getWeeks() == null ) {
				// The tag is parsed as the integer id of the alarm record being disabled.
				AlarmClockOperate.getInstance().updateAlarmClock(false, Integer.parseInt(alarmClock.getTag()));
				Intent broadcast = new Intent("com.kaku.weac.AlarmClockOff");
				context.sendBroadcast(broadcast);
				initNotification(context, alarmClock);
			}else{
				MyUtil.startAlarmClock(context, alarmClock);
				initNotification(context, alarmClock);
			}
		}
		
		//检测3秒以内连续响铃的情况
		//获取当前小睡次数
		int  napRanTimes = intent.getIntExtra("nap_ran_times",0);
		// elapsedRealtime counts from boot and ignores wall-clock changes. Example: deliveries at
		// 10000, 12000 and 14000 ms store 10000, then log a 2000 ms gap without storing, then see
		// a 4000 ms gap and store 14000. A gap inside the window is measured from the first
		// delivery of the burst.
		long startTime  = SystemClock.elapsedRealtime();
		if(WeacStatus.sLastStartTime==0){
			WeacStatus.sLastStartTime = startTime;
		}else if( (startTime-WeacStatus.sLastStartTime) <= 3000L){
			LogUtil.d(LOG_TAG,"进入3秒以内再次响铃 小睡次数："+napRanTimes+"距离时间毫秒数："+(startTime-WeacStatus.sLastStartTime));
			LogUtil.d(LOG_TAG,"WeacStatus.strikerLevel："+WeacStatus.sStrikerLevel);
			if ((napRanTimes==0)&(WeacStatus.sStrikerLevel==1)) {
			}
		}else{
			WeacStatus.sLastStartTime = startTime;
		}
	}


	private void initNotification(Context context,AlarmClock alarmClock) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 通过Builder或者直接new都可以创建Notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // 设置点击后取消Notification
        mBuilder.setAutoCancel(true);
        // 创建Intent
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("notiDate1",alarmClock.getTag());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so tapping the notification sends the latest alarm's tag to
        // NotificationReceiver.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                          0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                       
        mBuilder.setContentTitle("易直帮").setContentText(alarmClock.getRingName())
                    .setContentIntent(pendingIntent)
                    .setTicker("通知")
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.app_logo);
        // The fixed id 100 makes each new alarm notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(100, mBuilder.build());
    }
}
