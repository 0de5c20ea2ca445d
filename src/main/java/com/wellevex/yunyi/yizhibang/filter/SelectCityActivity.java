/*
 * Lists the cities of one province and returns the user's pick to the caller with result code 401.
 * initData reads province_id and province from the launching intent, queries LocalRegionDao for
 * that province's cities and hands them to CityAdapter. Tapping a row returns that city's ids and
 * names. The separate whole-province row returns the province itself. Intent flags decide which
 * rows and tips are visible and which key carries the whole-province name.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.FontsTextView;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;

import java.util.List;

/**
 * set选择城市filter的页面
 */
public class SelectCityActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener {
    private final String TAG = "SelectCityActivity";
    private LocalRegionDao mDao;
    private ListView mLvCity;
    private TextView mTvBack;

    private List<RegionBean> mCities;
    private String provice;
    private FontsTextView tv_select_province;
    private String mName;
    private int provincePosition;
    private int mPid;
    private TextView tips;
    private View view_1;
    /**
     * Set from the is_project extra; it only changes the key under which the whole-province choice
     * sends its name.
     */
    private boolean isProject;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        mDao = new LocalRegionDao(getApplicationContext());
        initView();
        initData();
        initEvent();
    }

    /**
     * 得到控件
     */
    private void initView() {
        mLvCity = (ListView) findViewById(R.id.lv_select_city);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        view_1 = findViewById(R.id.view_1);
        tips = (TextView) findViewById(R.id.tv_tips_1);
        tv_select_province = (FontsTextView) findViewById(R.id.tv_select_nationwide);
    }
    private void initData() {
        tv_select_province.setText("全省");
        Intent intent = getIntent();
        boolean isEditUser = intent.getBooleanExtra("is_edit_user", false);
        isProject = intent.getBooleanExtra("is_project", false);
        // In edit-user mode the tip is shown and the whole-province row is hidden, so only a
        // single city can be picked; view_1 stays hidden in both modes.
        if (isEditUser){
            view_1.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            tv_select_province.setVisibility(View.GONE);
        }else {
            view_1.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            tv_select_province.setVisibility(View.VISIBLE);
        }
        // Falls back to -1 when the extra is missing, and is passed unchanged to the city query.
        mPid = intent.getIntExtra("province_id",-1);
        mName = intent.getStringExtra("province");
        // A province id of 1 named 直辖市 also hides the whole-province row, in addition to the
        // edit-user rule above.
        if (mPid==1&&mName.equals("直辖市")){
            tv_select_province.setVisibility(View.GONE);
        }
        // 根据省id找该省内地市区数据
        mCities = mDao.findCityFromProvinceID(mPid);
        // Only logs the second entry; the size check keeps a list of zero or one city from going
        // out of range.
        if (mCities.size() > 1) {
            RegionBean bean = mCities.get(1);
            Log.d(TAG, "initData: "+bean.name);
        }
        // 匹配适配器
        CityAdapter adapter = new CityAdapter(this,mCities);
        mLvCity.setAdapter(adapter);
    }
    /**
     * 绑定监听
     */
    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLvCity.setOnItemClickListener(this);
        // 选择全省
        tv_select_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send the province id under city_id with code 401 and differ only
                // in the name key: city for projects, province otherwise. For example, pid 3 comes
                // back as city_id 3 either way.
                if (isProject){
                    Intent intent = new Intent();
                    intent.putExtra("city",mName);
                    intent.putExtra("city_id",mPid);
                    setResult(401,intent);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("province",mName);
                    intent.putExtra("city_id",mPid);
                    setResult(401,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mCities directly because this list has no header row; the province name
        // is read again from the launching intent, which is the same extra mName came from.
        RegionBean bean = mCities.get(position);
        String provinceName = getIntent().getStringExtra("province");//省
        Intent intent = new Intent();
        intent.putExtra("province_id",bean.pid);
        intent.putExtra("city_id",bean.cid);
        intent.putExtra("province",provinceName);
        intent.putExtra("city",bean.name);//市
        setResult(401,intent);
        finish();
    }
}
