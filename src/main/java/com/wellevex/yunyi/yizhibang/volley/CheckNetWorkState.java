/*
 * Asks ConnectivityManager for the active network; a missing service and no active network both
 * count as not connected, so true needs a connected network.
 */
package com.wellevex.yunyi.yizhibang.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class CheckNetWorkState {

    /** 是否连接了网络 */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
