/*
 * A service that does no work: onStartCommand only asks for START_STICKY restarts, and onBind
 * returns null, so the service can only be started, not bound.
 */
package com.wellevex.yunyi.yizhibang.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity and kept running, so the process that receives the schedule alarms
 * stays alive; the system starts it again after killing it.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
