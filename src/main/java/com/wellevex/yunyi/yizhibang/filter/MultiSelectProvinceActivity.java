/*
 * Lets the user tick any number of cities grouped under their provinces and returns the picked
 * ids. onCreate loads the region list from LocalRegionDao into mRegions, which MultiCityAdapter
 * renders and the listeners change in place. The header row toggles all checks and a child tap
 * toggles one city. Each change is followed by notifyDataSetChanged so the list redraws from the
 * shared beans. Tapping OK collects the checked ids into two int arrays and finishes with result
 * code 304, or shows a tip dialog when no city is checked.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectProvinceBean;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectProvinceActivity extends AutoLayoutActivity{
    private final String TAG = "SelectProvinceActivity";
    private TextView mTvBack;
    private ExpandableListView mLvCity;
    private LocalRegionDao mDao;
    private List<MultiProvinceBean> mRegions;
    private ProgressDialogView mDialog;
    private MultiCityAdapter adapter;
    private ImageView ivGroupIcon;
    /**
     * Remembers whether the last header tap checked everything, and the next tap reads it to
     * choose between clearing and checking all; it is not derived from the beans, so a manual city
     * toggle leaves it unchanged.
     */
    private boolean isCheckAll = false;
    /**
     * Filled only when OK is tapped: intList gets the checked city ids, intListp one id per
     * checked province plus the pid of each checked city, so a province can appear several times.
     */
    private List<Integer> intList = new ArrayList<>();
    private List<Integer> intListp = new ArrayList<>();
    private CheckBox cbSelectCity;
    private List<SelectProvinceBean.ProvinceData> datas;
    /**
     * Group position of the most recently expanded province, or -1 before any group has been
     * expanded.
     */
    private int isSelectPosition = -1;
    private TextView mTvOK;
    private View header;
    private RelativeLayout rlCity;
    private HashSet<String> hashSet;
    private TipsDialog countDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_city);
        mDao = new LocalRegionDao(getApplicationContext());
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mLvCity = (ExpandableListView) findViewById(R.id.lv_select_city);
        mTvBack = (TextView)findViewById(R.id.tv_back);
        mTvOK = (TextView)findViewById(R.id.tv_ok);
        // The header row is the select-all control; it is added before setAdapter because older
        // ListView versions reject headers added afterwards.
        header = View.inflate(this,R.layout.item_multi_select_city,null);
        mLvCity.addHeaderView(header);
        ivGroupIcon = (ImageView)header.findViewById(R.id.contacts_group_icon);
        cbSelectCity = (CheckBox) header.findViewById(R.id.tv_select_city);
        rlCity = (RelativeLayout) header.findViewById(R.id.rl_city);
        // The checkbox only mirrors state, so it takes no clicks or focus and taps reach rlCity
        // instead.
        cbSelectCity.setClickable(false);
        cbSelectCity.setFocusable(false);
        // Hidden because the header row has no children to expand.
        ivGroupIcon.setVisibility(View.GONE);

    }

    private void initData() {
        // The query in getDataFromDB runs synchronously on this thread, so the dialog is dismissed
        // as soon as the adapter is set.
        mDialog = new ProgressDialogView(this, "加载中...");
        mDialog.show();
        getDataFromDB();
        // initData is called once from onCreate, so the adapter is created here; the else branch
        // only refreshes an existing adapter.
        if (adapter == null) {
            adapter = new MultiCityAdapter(this, mRegions);
            mLvCity.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mDialog.dismiss();
    }

    private void getDataFromDB() {
        mRegions = mDao.findAllRegion();
    }

    private void initEvent() {
       rlCity.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Sets every province and all of its cities to one value: unchecked when everything
               // was checked, checked otherwise. The header checkbox is set inside the loop, so
               // with an empty mRegions it keeps its old state while isCheckAll still flips.
               if (isCheckAll){
                   for (int i = 0; i < mRegions.size(); i++) {
                       MultiProvinceBean provinceData = mRegions.get(i);
                       provinceData.isChecked = false;
                       for (int j = 0; j < provinceData.cityList.size(); j++) {
                           MultiCityBean cityData = provinceData.cityList.get(j);
                           cityData.isChecked = provinceData.isChecked;
                       }
                       cbSelectCity.setChecked(provinceData.isChecked);
                   }
                   isCheckAll = false;
               }else {
                   for (int i = 0; i < mRegions.size(); i++) {
                       MultiProvinceBean provinceData = mRegions.get(i);
                       provinceData.isChecked = true;
                       for (int j = 0; j < provinceData.cityList.size(); j++) {
                           MultiCityBean cityData = provinceData.cityList.get(j);
                           cityData.isChecked = provinceData.isChecked;
                       }
                       cbSelectCity.setChecked(provinceData.isChecked);
                   }
                   isCheckAll = true;
               }
               adapter.notifyDataSetChanged();
           }
       });
        mLvCity.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                isSelectPosition = groupPosition;
            }
        });
        mLvCity.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Toggles only the city and leaves the province's own isChecked flag as is, so a
                // checked province still adds its id on OK after all its cities are unticked.
                MultiCityBean data = mRegions.get(groupPosition).cityList.get(childPosition);
                data.isChecked = !data.isChecked;
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intList and intListp are rebuilt from the current checks on every OK tap.
                intList.clear();
                intListp.clear();
                for (int i = 0; i < mRegions.size(); i++) {
                    MultiProvinceBean provinceData = mRegions.get(i);
                    // Example: a checked province with id 5 whose three cities are all checked
                    // puts 5 into intListp four times and the three city ids into intList.
                    if (provinceData.isChecked) {
                        intListp.add(provinceData.id);
                    }
                    List<MultiCityBean> cityList = provinceData.cityList;
                    for (int j = 0; j < cityList.size(); j++) {
                        MultiCityBean cityData = cityList.get(j);
                        if (cityData.isChecked) {
                            intList.add(cityData.id);
                            intListp.add(cityData.pid);
                        }

                    }
                }
                // Province checks alone are not enough: with no checked city the tip dialog opens,
                // its listener does nothing, and the screen stays open.
                if (intList.size() == 0) {
                    TipsDialog dialog = new TipsDialog(MultiSelectProvinceActivity.this, R.layout.dialog_city_count, new TipsDialog.MyListener() {
                        @Override
                        public void refreshActivity() {
                        }
                    });
                    dialog.show();
                } else {
                    // Intent extras take primitive int arrays, so both lists are unboxed element
                    // by element in the order they were collected.
                    int[] citys = new int[intList.size()];
                    for (int i = 0; i < intList.size(); i++) {
                        citys[i] = (int) intList.get(i);
                    }
                    int[] provicceid = new int[intListp.size()];
                    for (int h = 0; h < intListp.size(); h++) {
                        provicceid[h] = (int) intListp.get(h);
                    }
                    Intent intent = new Intent();

                    intent.putExtra("city", citys);
                    intent.putExtra("province_id", provicceid);
                    setResult(304, intent);
                    finish();
                }

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For result 401 on request code 1, the returned positions are looked up in datas, the
        // province and city ids are added to the same intent, and it is passed on with code 402.
        if (requestCode == 1) {
            if (resultCode == 401) {
                int provincePosition = data.getIntExtra("province_position", -1);
                int cityPosition = data.getIntExtra("city_position", -1);

                SelectProvinceBean.ProvinceData provinceData = datas.get(provincePosition);
                SelectProvinceBean.CityData cityData = provinceData.child.get(cityPosition);
                data.putExtra("province_id", provinceData.id);
                data.putExtra("city_id", cityData.id);
                setResult(402, data);
                finish();
            }
        }

    }
}
