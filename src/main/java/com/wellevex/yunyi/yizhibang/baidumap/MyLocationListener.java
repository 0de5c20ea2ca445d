package com.wellevex.yunyi.yizhibang.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Desc: 百度地图回调
 */
public abstract class MyLocationListener implements BDLocationListener
{

    /**
     * Forwards every fix unchanged to onReceiveGetLocation, which each subclass implements.
     */
    @Override
    public void onReceiveLocation(BDLocation location)
    {
        //纬度，经度
        float latitude = (float) location.getLatitude();
        float longitude = (float) location.getLongitude();
        onReceiveGetLocation(location);
    }

    public abstract void onReceiveGetLocation(BDLocation location);
}
