/*
 * Hosts two tabs, a contacts list and a project list, and swaps the title-bar controls to match
 * the selected one: contacts shows a people search and a "more" popup, projects shows a city label
 * and a project search. onViewCreated builds the views, then the two child fragments and a
 * FragmentTabAdapter over the radio group, then the listeners, each step reading what the previous
 * one set. On first start a worker thread resolves the user's region to a city id and name,
 * broadcasts them under com.people.cityid and shows the name. Results from the city picker, filter
 * and group screens return through onActivityResult and are rebroadcast or forwarded to a child
 * fragment.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.filter.RegionBean;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupMangerActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactSearchActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactsParentFragment;
import com.wellevex.yunyi.yizhibang.people.contact.FilterActivity;
import com.wellevex.yunyi.yizhibang.people.project.ProjectFragment;
import com.wellevex.yunyi.yizhibang.people.project.ProjectSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class People2Fragment extends BaseFragment implements SegmentView.OnLeftSelectedChangeListener,
        View.OnClickListener {


    /**
     * Most recent popup built by clickMore; the popup row handlers dismiss it, so they rely on
     * clickMore having run first.
     */
    private PopupWindow mPopupWindow;
    private TextView mTvCity;
    private ImageView mIvPeopleSearch;
    private android.widget.ImageView mIvSearch;
    private android.widget.ImageView mIvPeopleMore;
    private RelativeLayout mRlTitle;
    private SegmentView mPeopleSv;
    private RadioButton mRb1;
    private RadioButton mRb2;
    private FragmentTabAdapter adapter;
    private ContactsParentFragment contactsParentFragment;
    private ProjectFragment projectFragment;
    private RelativeLayout mPopBtn1;
    private RelativeLayout mPopBtn2;
    private RelativeLayout mPopBtn3;
    private View view;
    private FragmentManager mManager;
    private FragmentTransaction mTf;
    /**
     * Current city id and name; written from the worker thread in isInstall and from
     * onActivityResult on the UI thread, and read whenever the project tab shows the city label.
     */
    private int cityId;
    private String cityIdName;
    private final String TAG = "PeopleFragment";
    private boolean isInstall;
    /**
     * Cleared inside read's thread, so onStart launches the region lookup once per fragment
     * instance.
     */
    private boolean isFirst = true;
    private boolean isAchieve = false;


    private ArrayList<Fragment> fragments;
    private SetCityId mSetCityId;
    private LocalRegionDao mDao;
    private List<RegionBean> mProvices;
    /**
     * Starting tab index handed to FragmentTabAdapter: 0 for contacts, 1 for projects, chosen from
     * the arguments in initView.
     */
    private int i = 0;
    private RadioGroup mRg;
    /**
     * Sort flag flipped by each clickSort call; it starts true, so the first call sends false.
     */
    private boolean rbCheck = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_people2, null);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (isFirst) {
            read();
        }
    }

    /**
     * 用于首次进入获取城市名字
     */
    private void read() {
        // The application context is captured on the calling thread before the worker starts, so
        // stored preferences can be read without touching the fragment from the worker.
        final Context appContext = getActivity().getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                // The stored flag defaults to true, so a first run takes the lookup path;
                // isInstall then saves false, so later runs read the saved city name instead.
                isInstall = (Boolean) SPUtils.get(appContext, "isInstall", true);
                isFirst = false;
                if (isInstall) {
                    isInstall();
                } else {
                    isAchieve = true;
                    cityIdName = (String) SPUtils.get(appContext, "cityName", "深圳市");
                }
            }
        }.start();

    }

    /**
     * 用于首次进入选择城市
     */
    private void isInstall() {
        isAchieve = true;
        // Runs on read's worker thread; returns early when the fragment is no longer attached and
        // getActivity yields null.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String area = PreferencesUtils.getString(activity.getApplicationContext(), "user_region");
        if(area == null){
            area = "广东省/深圳市";
        }

        // The area is split at the first slash: "广东省/深圳市" gives index 3, province "广东省" and city
        // "深圳市"; a missing stored region falls back to that same pair.
        int index = area.indexOf("/");
        String provinceName = area.substring(0, index);
        String cityName = area.substring(index + 1, area.length());

        //找到第一级的id
        mDao = new LocalRegionDao(activity);
        int firstid = 0;

        // Provinces are matched by exact name; when none matches, firstid stays 0 and the city
        // lookup runs with province id 0.
        mProvices = mDao.findAllProvice();
        for (int i = 0; i < mProvices.size(); i++) {
            RegionBean proviceBean = mProvices.get(i);
            if (proviceBean.name.equals(provinceName)) {
                firstid = proviceBean.pid;
                break;
            }
        }

        //找到二级的id
        List<RegionBean> mDetailCity = mDao.findCityFromProvinceID(firstid);
        // When no city name matches, cityId and cityIdName keep their earlier values, and those
        // are what gets broadcast.
        for (int j = 0; j < mDetailCity.size(); j++) {
            RegionBean beanD = mDetailCity.get(j);
            if (beanD.name.equals(cityName)) {
                cityId = beanD.cid;
                cityIdName = beanD.name;
                break;
            }
        }
        //靠广播接收
        Intent it = new Intent("com.people.cityid");

        it.putExtra("cityId", cityId);
        it.putExtra("cityName", cityIdName);

        // The broadcast goes out before the flag is saved; the label update is posted with
        // runOnUiThread because views may only be touched on the UI thread, and the null check
        // covers a label not yet found.
        activity.sendBroadcast(it);
        SPUtils.put(activity.getApplicationContext(), "isInstall", false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        // Order matters: initView creates the list, finds mRg and sets i; addFragment needs all
        // three to build the adapter; initEvent registers a listener on that adapter.
        initView();
        addFragment();
        initEvent();
    }


    private void initView() {
        fragments = new ArrayList<>();
        mRg = view.findViewById(R.id.gb_1);
        mRb1 = view.findViewById(R.id.rb_1);
        mRb2 = view.findViewById(R.id.rb_2);
        mTvCity = view.findViewById(R.id.tv_fragment_people_project_city);
        mIvPeopleSearch = view.findViewById(R.id.tv_fragment_people_search);
        mIvSearch = view.findViewById(R.id.iv_fragment_people_project_search);
        mIvPeopleMore = view.findViewById(R.id.iv_contact_people_more);
        mRlTitle = view.findViewById(R.id.rl_contact_detail);

        // Arguments whose people_project_is_selected is false open the project tab with the stored
        // city name; when it is true, i keeps its current value, and with no arguments it is reset
        // to 0.
        Bundle mBundle = getArguments();
        if(mBundle != null){
            boolean isLeft = mBundle.getBoolean("people_project_is_selected");
            if(!isLeft){
                i = 1;
                mTvCity.setVisibility(View.VISIBLE);
                cityIdName = (String) SPUtils.get(getActivity().getApplicationContext(), "cityName", "深圳市");
                if(cityIdName == null){
                    cityIdName = "深圳市";
                }
                mTvCity.setText(cityIdName);
                mIvSearch.setVisibility(View.VISIBLE);
                mIvPeopleSearch.setVisibility(View.GONE);
                mIvPeopleMore.setVisibility(View.GONE);

            }
        }else{
            i = 0;
        }


    }

    private void initEvent() {
        // Keeps the title bar in step with the tab the adapter switches to; rb_1 is contacts, rb_2
        // projects, which falls back to the default city name when none is known yet.
        adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                switch (checkedId) {
                    case R.id.rb_1:
                        mTvCity.setVisibility(View.GONE);
                        mIvSearch.setVisibility(View.GONE);
                        mIvPeopleSearch.setVisibility(View.VISIBLE);
                        mIvPeopleMore.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_2:
                        mTvCity.setVisibility(View.VISIBLE);
                        if(cityIdName == null){
                            cityIdName = "深圳市";
                        }
                        mTvCity.setText(cityIdName);
                        mIvSearch.setVisibility(View.VISIBLE);
                        mIvPeopleSearch.setVisibility(View.GONE);
                        mIvPeopleMore.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mTvCity.setOnClickListener(this);
        mIvPeopleSearch.setOnClickListener(this);
        mIvPeopleMore.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    private void addFragment() {
        // Clearing first keeps the list at exactly two entries if this runs again; position 0 is
        // contacts and 1 projects, matching the index i passed to the adapter.
        fragments.clear();
        contactsParentFragment = new ContactsParentFragment();
        projectFragment = new ProjectFragment();

        fragments.add(contactsParentFragment);
        fragments.add(projectFragment);
        adapter = new FragmentTabAdapter(People2Fragment.this, fragments, R.id.people_frg_container, mRg, i);


    }

    @Override
    public void onLeftSelectedChange(boolean isLeft) {
        // SegmentView callback: left puts the contacts fragment back, right builds a new
        // ProjectFragment each time, so projectFragment refers to the one last shown and is the
        // one later results are forwarded to.
        if(cityIdName == null){
            cityIdName = "深圳";
        }
        if (isLeft) {
            mTvCity.setVisibility(View.GONE);
            mIvSearch.setVisibility(View.GONE);
            mIvPeopleSearch.setVisibility(View.VISIBLE);
            mIvPeopleMore.setVisibility(View.VISIBLE);
            mTf = mManager.beginTransaction();
            mTf.replace(R.id.people_frg_container, contactsParentFragment);
            mTf.commit();
        } else {
            mTvCity.setVisibility(View.VISIBLE);
            mTvCity.setText(cityIdName);
            mIvSearch.setVisibility(View.VISIBLE);
            mIvPeopleSearch.setVisibility(View.GONE);
            mIvPeopleMore.setVisibility(View.GONE);
            mTf = mManager.beginTransaction();
            projectFragment = new ProjectFragment();
            mTf.replace(R.id.people_frg_container, projectFragment);
            mTf.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Serves both the title-bar views and the three popup rows, which clickMore registers with
        // this same listener.
        switch (v.getId()) {
            case R.id.tv_fragment_people_project_city:
                clickArea();
                break;
            case R.id.iv_fragment_people_project_search:
                clickSearch();
                break;
            case R.id.tv_fragment_people_search:
                clickPeopleSearch();
                break;
            case R.id.iv_contact_people_more:
                clickMore();
                break;
            case R.id.pop_btn_1:
                clickSort();
                break;
            case R.id.pop_btn_2:
                clickFilter();
                break;
            case R.id.pop_btn_3:
                clickGroupManger();
                break;
        }
    }

    private void clickPeopleSearch() {
        Intent intent = new Intent(getActivity(),ContactSearchActivity.class);
        startActivity(intent);

    }

    private void clickSort() {
        mPopupWindow.dismiss();
        if(rbCheck){
            rbCheck = false;
        }else {
            rbCheck = true;
        }
        // The new flag is handed straight to the child's onActivityResult with fixed codes rather
        // than through any launched activity.
        Intent data = new Intent();
        data.putExtra("contact_fragment_radio_button_check",rbCheck);
        //是通过fragment的请求码 传回父fragment中的请求码
        contactsParentFragment.onActivityResult(0x21, 0x01FB, data);
    }

    private void clickMore() {
        View contentView = View.inflate(getActivity(), R.layout.popup_people_more, null);
        mPopBtn1 = (RelativeLayout) contentView.findViewById(R.id.pop_btn_1);
        mPopBtn2 = (RelativeLayout) contentView.findViewById(R.id.pop_btn_2);
        mPopBtn3 = (RelativeLayout) contentView.findViewById(R.id.pop_btn_3);
        mPopBtn1.setOnClickListener(this);
        mPopBtn2.setOnClickListener(this);
        mPopBtn3.setOnClickListener(this);
        // Measuring with zero specs (unspecified) yields the content's natural size, which becomes
        // the popup's size.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Places the popup's right edge 10px from the screen's right edge; a 1080px screen and a
        // 300px popup give offsetX 770.
        int offsetX = (width) - popupWidth - 10;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置时在titile的顶部，主要是offsetX,和offsetY才有大有小
        mPopupWindow.showAsDropDown(mRlTitle, offsetX, 4);
    }

    private void clickArea() {
        Intent intent = new Intent(getActivity(), SelectProvinceActivity.class);
        // The picker's answer comes back to onActivityResult under request code 0x01F5.
        intent.putExtra("is_project",true);
        startActivityForResult(intent, 0x01F5);
    }

    private void clickGroupManger() {
        mPopupWindow.dismiss();
        Intent intent = new Intent(getActivity(), ContactGroupMangerActivity.class);
        // The group screen's result is forwarded to the contacts fragment whatever its result
        // code.
        intent.putExtra("jump_group", 0);
        startActivityForResult(intent, 0x0020);
    }

    //跳转到筛选
    private void clickFilter() {
        mPopupWindow.dismiss();
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        // Only result code 0x001B from this screen is passed on to the contacts fragment.
        startActivityForResult(intent, 902);
    }

    private void clickSearch() {
        Intent intent = new Intent(getActivity(), ProjectSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        //获取区域回调
        if (requestCode == 0x01F5) {
            // provinceName is shown only when no city name is known. Result 0x0192 carries
            // province, city and id; 0x0401 carries only city and id; city_id falls back to -1
            // when absent. Any other result code with non-null data leaves the values unchanged
            // yet still sets the label and rebroadcasts them; null data skips all of it.
            String provinceName = "全国";
            if (data != null) {
                if (resultCode == 0x0192) {
                    provinceName = data.getStringExtra("province");
                    cityIdName = data.getStringExtra("city");
                    cityId = data.getIntExtra("city_id", -1);
                } else if (resultCode == 0x0401) {
                    cityIdName = data.getStringExtra("city");
                    cityId = data.getIntExtra("city_id", -1);

                }
                if(cityIdName != null){
                    mTvCity.setText(cityIdName);
                }else {
                    mTvCity.setText(provinceName);
                }
                Intent it = new Intent("com.people.cityid");
                //发广播
                it.putExtra("cityId", cityId);
                it.putExtra("cityName", cityIdName);
                getActivity().sendBroadcast(it);
            }
        }

        if (requestCode == 902) {
            if (resultCode == 0x001B) {
                contactsParentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Forwarded to whichever projectFragment is current, and only when the result code is also
        // 1023.
        if (requestCode == 1023) {
            if (resultCode == 1023) {
                projectFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 0x0020) {
            contactsParentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Callback type passing a city id to refreshFragment; it is the declared type of mSetCityId.
     */
    public interface SetCityId {
        void refreshFragment(int cityId);
    }

}
