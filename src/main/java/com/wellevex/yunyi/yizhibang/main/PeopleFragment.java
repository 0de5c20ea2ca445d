/*
 * Shows one of two child fragments, contacts and projects, in a single container, and switches the
 * header controls to match the selected tab. On view creation it reads the starting tab from the
 * arguments and builds both children. It hands them and the radio group to FragmentTabAdapter,
 * whose checked-change callback shows or hides the city label, search icon, filter label and group
 * label. On the first start a worker thread turns the stored region into a city id and name,
 * broadcasts them with action com.people.cityid and writes the city onto the header. Clicks open
 * the region, filter, group and search screens. Their results either update the city and broadcast
 * it again, or are passed on to the matching child fragment.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupMangerActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactsFragment;
import com.wellevex.yunyi.yizhibang.people.contact.FilterActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectFragment;
import com.wellevex.yunyi.yizhibang.people.project.ProjectSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class PeopleFragment extends BaseFragment implements SegmentView.OnLeftSelectedChangeListener, View.OnClickListener {
    private final String TAG = "PeopleFragment";
    private FragmentTabAdapter adapter;
    private ArrayList<Fragment> fragments;
    private RadioGroup mRg;
    private TextView mTvCity;
    private TextView mTvFilter;
    private ImageView mIvSearch;
    private TextView mTvAddGroup;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private FragmentManager mManager;
    private ProjectFragment projectFragment;
    private ContactsFragment contactsFragment;
    private LocalRegionDao mDao;
    private List<RegionBean> mProvices;
    /**
     * City id found in the region tables or returned by the region picker. It stays 0 until one is
     * found, and becomes -1 when a picker result has no city_id extra.
     */
    private int cityId;
    /**
     * City name shown on the city label and broadcast with cityId. While it is null, the tab
     * handlers substitute a default city string before displaying it.
     */
    private String cityIdName;
    private FragmentTransaction mTf;
    private View view;
    /**
     * Limits read() to the first onStart of this instance. It is cleared inside the worker thread.
     */
    private boolean isFirst = true;
    private boolean isAchieve = false;
    /**
     * Index into fragments (0 contacts, 1 project) that the adapter uses as the first selected
     * tab. initView must set it before addFragment reads it.
     */
    private int tabIndex = 0;
    private SetCityId mSetCityId;

    public interface SetCityId {
        void refreshFragment(int cityId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not applied. The view is kept
        // because initView looks up its children through it.
        view = inflater.inflate(R.layout.fragment_people, null);
        return view;
    }

    /**
     * Stored flag that defaults to true when absent, so a fresh install takes the path that
     * resolves the region.
     */
    private boolean isInstall;

    @Override
    public void onStart() {
        super.onStart();
        if (isFirst) {
            read();
        }
    }

    /**
     * Reads the install flag off the main thread. When the flag is set it resolves and broadcasts
     * the city through isInstall(). Otherwise it only loads the saved city name into cityIdName.
     */
    private void read() {
        new Thread() {
            @Override
            public void run() {
                isInstall = (boolean) SPUtils.get(getActivity().getApplicationContext(), "isInstall", true);
                isFirst = false;
                if (isInstall) {
                    isInstall();
                } else {
                    isAchieve = true;
                    cityIdName = (String) SPUtils.get(getActivity().getApplicationContext(), "cityName", "深圳市");
                }
            }
        }.start();

    }

    /**
     * Turns the stored "province/city" region into an id and a name. For example, a stored value
     * P/C is split at the first slash into P and C. P's pid is then looked up among all provinces,
     * and C's cid among that province's cities. If no province matches, pid stays 0. If no city
     * matches, cityId and cityIdName keep their earlier values.
     */
    private void isInstall() {
        isAchieve = true;
        String cityString = PreferencesUtils.getString(getActivity().getApplicationContext(), "user_region");
        // When no region is stored, a default province and city pair in the same slash format is
        // used.
        if (cityString == null) {
            cityString = "广东省/深圳市";
        }
        int cityStatus = cityString.indexOf("/");
        String province = cityString.substring(0, cityStatus);
        String city = cityString.substring(cityStatus + 1, cityString.length());
        mDao = new LocalRegionDao(getActivity());
        mProvices = mDao.findAllProvice();
        int proviceId = 0;
        for (int i = 0; i < mProvices.size(); i++) {
            RegionBean regionBean = mProvices.get(i);
            if (regionBean.name.equals(province)) {
                proviceId = regionBean.pid;
                break;
            }
        }
        List<RegionBean> cityList = mDao.findCityFromProvinceID(proviceId);
        for (int i = 0; i < cityList.size(); i++) {
            RegionBean regionBean = cityList.get(i);
            if (regionBean.name.equals(city)) {
                cityId = regionBean.cid;
                cityIdName = regionBean.name;
                break;
            }
        }
        Intent it = new Intent("com.people.cityid");
        it.putExtra("cityId", cityId);
        it.putExtra("cityName", cityIdName);
        getActivity().sendBroadcast(it);
        // Clearing the flag makes every later read() take the branch that only loads the saved
        // name.
        SPUtils.put(getActivity().getApplicationContext(), "isInstall", false);
        // This method runs on the worker thread, so the label has to be set on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label may not exist yet when the thread finishes. In that case the tab
                // handlers show cityIdName later.
                if (mTvCity != null) {
                    mTvCity.setText(cityIdName);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initView sets tabIndex and finds mRg, which addFragment passes to the
        // adapter, and initEvent then attaches its listener to that adapter.
        initView();
        addFragment();
        initEvent();

    }

    private void initEvent() {
        // Runs after the adapter's own tab switching (the super call) and only decides which
        // header controls are visible.
        adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                switch (checkedId) {
                    // rb_1 shows filter and group management. rb_2 shows the city label and
                    // search.
                    case R.id.rb_1:
                        mTvCity.setVisibility(View.GONE);
                        mIvSearch.setVisibility(View.GONE);
                        mTvFilter.setVisibility(View.VISIBLE);
                        mTvAddGroup.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_2:
                        mTvCity.setVisibility(View.VISIBLE);
                        //地址为空时,采用默认城市
                        if (cityIdName == null) {
                            cityIdName = "深圳市";
                        }
                        mTvCity.setText(cityIdName);
                        mIvSearch.setVisibility(View.VISIBLE);
                        mTvFilter.setVisibility(View.GONE);
                        mTvAddGroup.setVisibility(View.GONE);
                        break;
                }
            }
        });

        mTvCity.setOnClickListener(this);
        mTvFilter.setOnClickListener(this);
        mTvAddGroup.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    private void initView() {
        fragments = new ArrayList<>();
        mRg = view.findViewById(R.id.gb_1);
        mRb1 = view.findViewById(R.id.rb_1);
        mRb2 = view.findViewById(R.id.rb_2);

        mTvCity = view.findViewById(R.id.tv_fragment_people_project_city);
        mTvFilter = view.findViewById(R.id.tv_fragment_people_filter);
        mIvSearch = view.findViewById(R.id.iv_fragment_people_project_search);
        mTvAddGroup = view.findViewById(R.id.tv_fragment_people_add_group);
        //选择默认Fragment
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isLeft = bundle.getBoolean("people_project_is_selected");
            if (!isLeft) {
                tabIndex = 1;
                mTvCity.setVisibility(View.VISIBLE);
                //获取存储的城市
                cityIdName = (String) SPUtils.get(getActivity().getApplicationContext(), "cityName", "深圳市");
                if (cityIdName == null) {
                    cityIdName = "深圳市";
                }

                mTvCity.setText(cityIdName);
                //查询
                mIvSearch.setVisibility(View.VISIBLE);
                //筛选和添加团队
                mTvFilter.setVisibility(View.GONE);
                mTvAddGroup.setVisibility(View.GONE);
            }
        } else {
            tabIndex = 0;
        }

    }

    private void addFragment() {
        // Cleared so a recreated view does not append duplicates. The add order makes contacts
        // index 0 and projects index 1 in the adapter.
        fragments.clear();
        contactsFragment = new ContactsFragment();
        projectFragment = new ProjectFragment();

        fragments.add(contactsFragment);
        fragments.add(projectFragment);
        adapter = new FragmentTabAdapter(this, fragments, R.id.people_frg_container, mRg, tabIndex);
    }


    @Override
    public void onLeftSelectedChange(boolean isLeft) {
        if (cityIdName == null) {
            cityIdName = "深圳";
        }
        if (isLeft) {//联系人按钮被点击
            mTvCity.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mTvFilter.setVisibility(View.VISIBLE);
            mTvAddGroup.setVisibility(View.VISIBLE);
            mTf = mManager.beginTransaction();
            mTf.replace(R.id.people_frg_container, contactsFragment);
            mTf.commit();
        } else {//项目按钮被点击
            mTvCity.setVisibility(View.VISIBLE);
            mTvCity.setText(cityIdName);
            mIvSearch.setVisibility(View.VISIBLE);
            mTvFilter.setVisibility(View.GONE);
            mTvAddGroup.setVisibility(View.GONE);
            mTf = mManager.beginTransaction();
            projectFragment = new ProjectFragment();
            mTf.replace(R.id.people_frg_container, projectFragment);
            mTf.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity against the four header controls registered in initEvent.
        if (v == mTvCity) {
            clickArea();
        } else if (v == mTvFilter) {
            clickFilter();
        } else if (v == mIvSearch) {
            clickSearch();
        } else if (v == mTvAddGroup) {
            clickGroupManger();
        }
    }

    private void clickArea() {//点击相应地区跳转到地区筛选页面
        Intent intent = new Intent(getActivity(), SelectProvinceActivity.class);
        intent.putExtra("is_project", true);
        // Request code 501 is matched in onActivityResult to update the city.
        startActivityForResult(intent, 501);//项目页面 地区返回
    }

    private void clickGroupManger() {
        Intent intent = new Intent(getActivity(), ContactGroupMangerActivity.class);
        intent.putExtra("jump_group", 0);
        // Every result for request 32 is passed to the contacts fragment.
        startActivityForResult(intent, 32);
    }

    private void clickFilter() {//点击筛选按钮 跳转到筛选页面
        final Intent intent = new Intent(getActivity(), FilterActivity.class);
        // Only result code 27 for request 902 reaches the contacts fragment.
        startActivityForResult(intent, 902);
    }

    private void clickSearch() {//点击内部search跳转到search页面
        Intent intent = new Intent(getActivity(), ProjectSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        if (requestCode == 501) {
            if (data != null) {
                String province = "全国";
                if (resultCode == 402) {
                    province = data.getStringExtra("province");
                    cityIdName = data.getStringExtra("city");
                    cityId = data.getIntExtra("city_id", -1);
                } else if (resultCode == 1025) {
                    cityIdName = data.getStringExtra("city");
                    cityId = data.getIntExtra("city_id", -1);
                }

                if (cityIdName != null) {
                    mTvCity.setText(cityIdName);
                } else {
                    mTvCity.setText(province);
                }
                //发送广播
                Intent it = new Intent("com.people.cityid");
                it.putExtra("cityId", cityId);
                it.putExtra("cityName", cityIdName);
                getActivity().sendBroadcast(it);
            }

        }
        if (requestCode == 902 && resultCode == 27) {
            contactsFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Results whose request and result codes are both 1023 go to the current project fragment.
        if (requestCode == 1023 && resultCode == 1023) {
            projectFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 32) {
            contactsFragment.onActivityResult(requestCode, resultCode, data);
        }

    }


}
