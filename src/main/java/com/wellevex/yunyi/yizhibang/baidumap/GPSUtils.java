/*
 * Wraps one location client that is configured once, at construction. baiduMapStart registers a
 * listener and starts locating, and baiduMapStop stops the client only while it is running. The
 * last registered listener is remembered, so passing the same one again does not register it
 * twice.
 */
package com.wellevex.yunyi.yizhibang.baidumap;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位: starts and stops the location client and hands each fix to the listener given at start.
 */
public class GPSUtils {
    private LocationClient mLocationClient;
    private MyLocationListener mListener;

    public GPSUtils(Context context) {
        mLocationClient = new LocationClient(context);
        initLocation();
    }

    /**
     * Starts locating. A listener is registered once, so starting again with it asks for a new
     * fix without a second callback per fix.
     */
    public void baiduMapStart(MyLocationListener listener) {
        // Listeners are compared by reference, so a different listener is added here while the
        // earlier one is not unregistered.
        if (listener != mListener) {
            mLocationClient.registerLocationListener(listener);
            mListener = listener;
        }
        mLocationClient.start();
    }

    public void baiduMapStop() {
        // The check makes stop a no-op before any start or after an earlier stop.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates, as the map expects
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }
}
