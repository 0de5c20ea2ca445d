/*
 * Lets the user pick a destination on a map and save it to the server. onCreate binds the views
 * and then starts a location request. Its callback centers the map at zoom 20 on the destination
 * saved in preferences, or on the device fix when none is saved or reset was pressed, and it shows
 * the device position layer. Every finished pan or zoom makes the map center the chosen point.
 * Confirm posts that point; on success the point is written back to the same preference keys, so
 * the next visit opens there, and the screen closes.
 */
package com.wellevex.yunyi.yizhibang.baidumap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MapGuideActivity extends AutoLayoutActivity implements View.OnClickListener
{
    private final String TAG = "MapGuideActivity";
    // 地图
    private MapView mBmapView;
    // 返回
    private TextView mTvBack;
    // 确定
    private TextView mTvOk;
    // 重置
    private ImageView mReset;
    // 图层显示
    private BaiduMap mBaiduMap;

    /**
     * Chosen point, starting at -1. The location callback and each finished map move overwrite it,
     * so clickOk sends whichever of these happened last.
     */
    private double mLatitude = -1;

    private double mLongitude = -1;

    /**
     * Created in initData; clickReset restarts the request through it with the same listener.
     */
    private GPSUtils gpsUtils;

    /**
     * Only clickReset sets this and nothing clears it, so after one reset every later fix ignores
     * the saved destination.
     */
    private boolean isReset = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_guide);
        // Order matters: initData reads mBmapView found by initView, and initEvent attaches
        // listeners to mBaiduMap assigned in initData.
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        mBmapView = (MapView) findViewById(R.id.bmapView);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mReset = (ImageView) findViewById(R.id.reset);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // Saved destination as strings; null or blank when nothing has been saved, which sends the
        // callback to the device fix.
        final String latitude = PreferencesUtils.getString(getApplicationContext(), "user_destination_latitude");
        final String longitude = PreferencesUtils.getString(getApplicationContext(), "user_destination_longitude");

        listener = new MyLocationListener()
        {
            @Override
            public void onReceiveGetLocation(BDLocation location)
            {
                // Example: with saved "30.5" and "114.3" and isReset false, the map centers on
                // 30.5, 114.3; the same fix after a reset centers on the device coordinates
                // instead.
                if (latitude == null || longitude == null || TextUtils.isEmpty(latitude.trim()) || TextUtils.isEmpty(longitude.trim()) || isReset)
                {
                    mLatitude = location.getLatitude();

                    mLongitude = location.getLongitude();

                } else
                {
                    // Double.parseDouble throws NumberFormatException if a stored value is not
                    // numeric.
                    mLatitude = Double.parseDouble(latitude);
                    mLongitude = Double.parseDouble(longitude);
                }
                // The map centers on the chosen point, while the position marker built below
                // always uses the device fix, so the two can differ.
                LatLng cenpt = new LatLng(mLatitude, mLongitude);
                // 定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(cenpt)
                        .zoom(20)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                mBaiduMap.setMapStatus(mMapStatusUpdate);

                // 开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                // Called after this fix is handled; clickReset starts the request again to get a
                // new one.
                gpsUtils.baiduMapStop();
            }
        };

        // Assigned before the request starts on the next lines, so the callback finds it set.
        mBaiduMap = mBmapView.getMap();
        gpsUtils = new GPSUtils(getApplicationContext());
        gpsUtils.baiduMapStart(listener);
    }

    /**
     * Kept as a field so clickReset can restart the request with the same callback.
     */
    private MyLocationListener listener;

    /**
     * 初始化事件
     */
    private void initEvent()
    {
        mTvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mReset.setOnClickListener(this);


        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener()
        {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus)
            {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus)
            {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus)
            {
                // Only a finished change updates the point, e.g. dragging to 30.51, 114.32 makes
                // confirm send those values.
                LatLng target = mapStatus.target;
                mLatitude = target.latitude;
                mLongitude = target.longitude;

                Log.d(TAG, "onMapStatusChangeFinish: " + mLatitude);
                Log.d(TAG, "onMapStatusChangeFinish: " + mLongitude);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBmapView.onDestroy();

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mBmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mBmapView.onPause();
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_ok:
                clickOk();
                break;
            case R.id.reset:
                clickReset();
                break;
        }
    }

    /**
     * Sets isReset before restarting so the next fix centers on the device. mLatitude and
     * mLongitude take that fix too, so confirming right after saves the device position.
     */
    private void clickReset()
    {
        isReset = true;
        gpsUtils.baiduMapStart(listener);
    }

    /**
     * 点击确定
     */
    private void clickOk()
    {
        // Coordinates go as decimal strings via String.valueOf, e.g. 30.51 becomes "30.51".
        RequestParams params = new RequestParams();
        params.put("latitude", String.valueOf(mLatitude));
        params.put("longitude", String.valueOf(mLongitude));
        IRequest.post(this, ApiInterface.EBRAND_SETPOINT, params, new RequestListener()
        {
            @Override
            public void requestSuccess(String json)
            {
                try
                {
                    JSONObject jb = new JSONObject(json);
                    // getInt throws JSONException when code is missing or not a number; the catch
                    // below only prints it, so the user sees nothing.
                    int code = jb.getInt("code");
                    // Only code 1 stores the point, under the keys initData reads; codes other
                    // than 1, 0 and 99 give no feedback.
                    if (code == 1)
                    {
                        PreferencesUtils.putString(getApplicationContext(),
                                "user_destination_latitude", String.valueOf(mLatitude));
                        PreferencesUtils.putString(getApplicationContext(),
                                "user_destination_longitude", String.valueOf
                                (mLongitude));
                        Toast.makeText(MapGuideActivity.this,R.string
                                .micro_brand_map_save_success,Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code == 0)
                    {
                        Toast.makeText(MapGuideActivity.this,R.string
                                .micro_brand_map_save_error,Toast.LENGTH_SHORT).show();
                    } else if (code == 99)
                    {
                        // Code 99 calls AppUtils.jumpLogin and leaves the point unsaved.
                        AppUtils.jumpLogin(MapGuideActivity.this);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e)
            {

            }
        });
    }

    /**
     * 点击后退
     */
    private void clickBack()
    {
        // Leaves without posting or saving, so the chosen point is discarded.
        finish();
    }
}
