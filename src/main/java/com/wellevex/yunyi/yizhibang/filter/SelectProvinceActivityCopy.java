/*
 * Shows two linked wheel pickers, provinces and then the cities of the chosen province, both read
 * from LocalRegionDao. initData fills the province wheel, then updateCities fills the city wheel
 * for the current province, and updateAreas records that city's id and name. The wheel listeners
 * repeat these steps each time a wheel changes. The ok button returns the recorded city name and
 * id with result code 402; back finishes without setting a result.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.widget.OnWheelChangedListener;
import com.wellevex.yunyi.yizhibang.widget.WheelView;
import com.wellevex.yunyi.yizhibang.widget.adapters.ArrayWheelAdapter;

import java.util.List;

public class SelectProvinceActivityCopy extends AutoLayoutActivity implements
        View.OnClickListener, OnWheelChangedListener {
    private LocalRegionDao mDao;
    private TextView mTvOk;
    private TextView mTvBack;
    private List<RegionBean> mProvices;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private List<RegionBean> mCities;

    /**
     * Set only by updateAreas; setCity sends it back under the key "city".
     */
    protected String mCurrentCityName;

    protected int mCurrentProviceId;
    /**
     * Set only by updateAreas; setCity sends it back under the key "city_id".
     */
    private int mCurrentCityId;

    /**
     * Province names in the same order as mProvices, so wheel index i maps to mProvices.get(i).
     */
    protected String[] mProvinceDatas;

    /**
     * City names in the same order as mCities, so the city wheel's index also indexes mCities.
     */
    protected String[] cities;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_multi_select_city_copy);
        mDao = new LocalRegionDao(this);
        // 绑定视图
        initView();
        // 初始化东西
        initData();
        // 点击监听
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
    }

    private void initData() {
        // getDataFromDB must run before updateCities, because updateCities indexes mProvices by
        // the province wheel's current item.
        getDataFromDB();
        mViewProvince.setVisibleItems(10);
        mViewCity.setVisibleItems(10);
        updateCities();
    }

    private void getDataFromDB() {
        //获取所有省份信息并匹配数据
        mProvices = mDao.findAllProvice();
        // The array is sized to the list so that every province has exactly one wheel slot.
        mProvinceDatas = new String[mProvices.size()];
        for (int i = 0; i < mProvices.size(); i++) {
            mProvinceDatas[i] = mProvices.get(i).name;
            Log.i("getDataFromDB", "----省份:" + mProvices.get(i).name + "---上级cid:" + mProvices.get(i).cid + "---pid:" + mProvices.get(i).pid);
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,mProvinceDatas));
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
    }

    private void setCity() {
        Intent data = new Intent();
        data.putExtra("city", mCurrentCityName);
        data.putExtra("city_id",mCurrentCityId);
        SelectProvinceActivityCopy.this.setResult(402,data);
        SelectProvinceActivityCopy.this.finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_ok:
                setCity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the whole city wheel; a city change only records the newly
        // chosen city.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }

    /**
     * 根据当前的市，记录城市id和名称
     */
    private void updateAreas() {
        // The wheel position indexes mCities, which updateCities rebuilt in the same order as the
        // cities array shown on the wheel.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityId = mCities.get(pCurrent).cid;
        mCurrentCityName = mCities.get(pCurrent).name;
        Log.i("getDataFromDB", "----省份id:" + mCurrentProviceId + "---城市id:" + mCurrentCityId+"---城市名称:" + mCurrentCityName);
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The selected province's pid serves both as the stored current id and as the key for the
        // city query.
        mCurrentProviceId = mProvices.get(pCurrent).pid;
        mCities = mDao.findCityFromProvinceID(mProvices.get(pCurrent).pid);
        cities = new String[mCities.size()];
        for (int i = 0; i < mCities.size(); i++) {
            cities[i] = mCities.get(i).name;
            Log.i("getDataFromDB", "----城市:" +mCities.get(i).name+"---cid:" + mCities.get(i).cid + "---上级pid:" + mCities.get(i).pid);
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // The city wheel goes back to its first item, so the index stays inside the new list. For
        // example, moving from a province with 12 cities at index 9 to one with 3 cities leaves
        // index 0, and updateAreas then records that first city.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }


}
