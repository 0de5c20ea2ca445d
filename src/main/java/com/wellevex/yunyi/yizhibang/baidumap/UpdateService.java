/*
 * Started service that takes a location fix, posts it with a platform tag to a realtime endpoint
 * and uses the reply to check for a new app version. With code 1 it compares the server's version
 * number to the installed one. A difference with update flag 1 opens an update prompt, and equal
 * versions show a toast only when the start intent marked a manual check. Codes 1, 0 and 99 each
 * broadcast an UPDATE action whose extra tells them apart. After any reply or request error the
 * service stops itself, and onDestroy then stops location.
 */
package com.wellevex.yunyi.yizhibang.baidumap;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.RealTimeBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

public class UpdateService extends Service
{
    private final String TAG = "UpdateService";

    /**
     * Replaced on every start command; startRequestUpdate stops the previous client first.
     */
    public LocationClient mLocationClient = null;

    public BDLocationListener myListener;


    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * True only for a start intent with is_click_update set; decides whether an up-to-date result
     * is announced.
     */
    private boolean mIsClick;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, as when the system restarts a sticky service, counts as no manual check.
        mIsClick = intent != null && intent.getBooleanExtra("is_click_update", false);
        startRequestUpdate();
        // Service's default return is START_STICKY unless the app targets a very old SDK, which is
        // how the null intent above can occur.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startRequestUpdate()
    {
        // Stops a client left from an earlier start so that two clients do not both deliver fixes
        // and send requests.
        if (mLocationClient != null)
        {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        myListener = new MyLocationListener()
        {
            @Override
            public void onReceiveGetLocation(BDLocation location)
            {
                // Narrowed to float, which keeps about seven significant digits, e.g. 116.404269
                // becomes roughly 116.40427 before it is sent.
                float latitude = (float) location.getLatitude();
                float longitude = (float) location.getLongitude();
                // Each fix delivered sends one request; the reply's stopSelf ends the service, and
                // onDestroy stops the client.
                requestService(latitude, longitude);
            }
        };

        // The listener is registered and the options are set before start(), so the first fix uses
        // these options and reaches this listener.
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        mLocationClient.start();    //调用此方法开始定位
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Runs after stopSelf as well, ending location updates together with the service.
        mLocationClient.stop();    //调用此方法停止定位
    }

    /**
     * 请求网络
     */
    private void requestService(float latitude, float longitude)
    {
        RequestParams params = new RequestParams();
        params.put("machine", "android");
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        IRequest.post(this, ApiInterface.APP_REALTIME, RealTimeBean.class, params, new
                RequestJsonListener<RealTimeBean>()
                {
                    @Override
                    public void requestSuccess(RealTimeBean result)
                    {
                        if (result.code == 1)
                        {
                            // Versions are compared with !=, so any difference counts: installed
                            // 12 against server 13, and also 14 against 13.
                            int versionCode = AppUtils.getVersionCode(UpdateService.this);
                            int new_info = result.data.new_info;
                            RealTimeBean.VersionData version = result.data.version;

                            // 通过比对版本号更新
                            if (versionCode != version.version)
                            {
                                // Update flag 1 opens the dialog below, 0 calls isImposedUpdate,
                                // and any other value does nothing.
                                if (version.update == 0)
                                {
                                    isImposedUpdate(version.description);
                                } else if (version.update == 1)
                                {
                                    unImposedUpdate(version.description);
                                }
                            } else
                            {
                                // Startup checks stay silent when the app is current; only a
                                // manual check shows this toast.
                                if (mIsClick)
                                {
                                    Toast.makeText(getApplicationContext(),
                                            "您已经是最新版本，无需更新", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Sent after the version check whatever its outcome. Extra 0 marks
                            // code 1, codes 0 and 99 send 1 and 2, and other codes send nothing.
                            Intent intent = new Intent();
                            intent.putExtra("update_dialog_cancel", 0);
                            intent.setAction("com.wellevex.yunyi.yizhibang.UPDATE");
                            sendBroadcast(intent);

                        } else if (result.code == 0)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("update_dialog_cancel", 1);
                            intent.setAction("com.wellevex.yunyi.yizhibang.UPDATE");
                            sendBroadcast(intent);

                        } else if (result.code == 99)
                        {
                            Intent intent = new Intent();
                            intent.putExtra("update_dialog_cancel", 2);
                            intent.setAction("com.wellevex.yunyi.yizhibang.UPDATE");
                            sendBroadcast(intent);
                        }
                        // Reached for every code, including unrecognized ones, so the service ends
                        // after one reply.
                        stopSelf();
                    }

                    @Override
                    public void requestError(VolleyError e)
                    {
                        // On a network failure there is no broadcast or toast; the service just
                        // ends.
                        stopSelf();
                    }
                });
    }

    /**
     * 强制更新
     *
     * @param description 更新说明
     */
    private void isImposedUpdate(String description)
    {

    }

    /**
     * Shows an optional-update prompt from the service, with the server's description and a cancel
     * button that dismisses it.
     */
    private void unImposedUpdate(final String description)
    {
        // 弹出提示框，提示用户升级，弹出自定义dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_un_imposed_update_no, null);// 填充dialog的view

        TextView content_dialog = (TextView) view.findViewById(R.id.content_dialog);// 弹出框的提示内容
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_queren);// 确定按钮监听
        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);// 取消按钮监听
        final AlertDialog dialog = builder.create();
        // A Service has no activity window token, so the dialog uses the system alert window type,
        // which needs the overlay permission; the type must be set before show().
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is set in raw pixels, 620, and applied to the window after it is shown.
        params.width = 620;
        dialog.getWindow().setAttributes(params);
        // Set after show() so this view replaces the layout AlertDialog installs while first
        // showing; if set earlier, that layout would overwrite it.
        dialog.setContentView(view);// 设置view

        content_dialog.setText(description);

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    private class UpdateTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }

    }

    private void initLocation()
    {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集

        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        // The options take effect on the start() call that follows in startRequestUpdate.
        mLocationClient.setLocOption(option);
    }
}
