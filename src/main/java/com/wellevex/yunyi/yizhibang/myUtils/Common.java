/*
 * Starts Baidu location updates in bd09ll coordinates with GPS on, a 5000 ms scan span, and
 * address and direction requested. Each fix writes its longitude and latitude into public static
 * fields that other code reads directly. closeLocation stops the client.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class Common {

    //百度地图

    private static LocationClient client = null;
    public static MyLocationListener myListener = null;

    /**
     * Both coordinates stay 0 until the first fix arrives, then hold the latest reported position.
     */
    public static double longitude = 0;
    public static double latitude = 0;

    //开启定位
    public static void startLocation(Context context) {

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setScanSpan(5000);               // 扫描间隔
        option.setIsNeedAddress(true);          // 是否需要地址
        option.setNeedDeviceDirect(true);// 是否需要设备方向

        // Each call creates a new client and listener and replaces the static references.
        client = new LocationClient(context);
        myListener = new MyLocationListener();
        client.registerLocationListener(myListener);
        client.setLocOption(option);
        client.start();
    }

    private static class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
        }
    }

    //关闭定位
    public static void closeLocation() {
        // Does nothing if startLocation has never run.
        if (client != null) {
            client.stop();
        }
    }
}
