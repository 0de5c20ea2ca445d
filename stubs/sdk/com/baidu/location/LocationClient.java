// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). There is no
// positioning device here: the position comes from the Java system properties
// baidu.location.latitude, baidu.location.longitude (bd09ll degrees) and baidu.location.radius
// (metres), read at each fix; unset they default to 39.915, 116.404 (Beijing) and 40.
// start() delivers a fix to the registered listeners on the main thread, then one every scan
// span while started when the option sets a span of 1000 ms or more.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("baidu.location.latitude", "39.915")),
                    Double.parseDouble(System.getProperty("baidu.location.longitude", "116.404")),
                    Float.parseFloat(System.getProperty("baidu.location.radius", "40")));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, whereas the real LocationClient uses it to reach the device's
     * location services.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts locating; a start while started asks for a fresh fix.
     */
    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }
}
