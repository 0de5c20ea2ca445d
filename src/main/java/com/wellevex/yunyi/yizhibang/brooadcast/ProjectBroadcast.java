/*
 * Receives a broadcast carrying a city id and name and stores both in fields. It then hands them
 * to the listener set through setBarBroadcast. With no listener set, the values are only stored.
 */
package com.wellevex.yunyi.yizhibang.brooadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者
 */
public class ProjectBroadcast extends BroadcastReceiver{
    private int cityId;
    private String cityName;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing cityId extra falls back to 57, while a missing cityName is left null.
        this.cityId = intent.getIntExtra("cityId",57);
        this.cityName = intent.getStringExtra("cityName");
        if(barBroadcast!=null){
            barBroadcast.getCityId(cityId,cityName);
        }
    }
    public interface OnProjectBroadcast{
        void getCityId(int cityId,String cityName);
    }
    public OnProjectBroadcast barBroadcast;

    /**
     * 设置监听
     * @param barBroadcast
     */
    public void setBarBroadcast(OnProjectBroadcast barBroadcast) {
        this.barBroadcast = barBroadcast;
    }
}
