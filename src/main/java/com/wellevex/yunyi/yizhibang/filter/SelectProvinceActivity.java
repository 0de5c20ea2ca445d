/*
 * Lets the user pick a province from the local region database, then hands off to
 * SelectCityActivity for the city and passes that answer back to its own caller. onCreate loads
 * the provinces into a CityAdapter list, and tapping a row starts SelectCityActivity with request
 * code 1, carrying the province id and name plus the two mode flags read from the launching
 * intent. When that child answers with result code 401, its intent is returned unchanged under
 * result code 402, after a confirm dialog when is_edit_user is set. A separate nationwide entry
 * finishes at once with city_id 0 and result code 1025 or 402, depending on is_project.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectProvinceBean;
import com.wellevex.yunyi.yizhibang.customView.FontsTextView;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.db.LocalRegionDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;

import java.util.List;

public class SelectProvinceActivity extends AutoLayoutActivity {
    private final String TAG = SelectProvinceActivity.class.getSimpleName();

    private CityAdapter mAdatper;
    private LocalRegionDao mDao;
    /**
     * Province rows from the DAO; the adapter is built over this list and the click handler
     * indexes it by row position.
     */
    private List<RegionBean> mProvices;
    private ListView mLvCity;
    private TextView mTvBack;
    private ProgressDialogView mDialog;
    private TextView mTips;
    private View view1;
    private FontsTextView tv_select_nationwide;
    /**
     * Read from the "is_project" extra; it picks result code 1025 and the "city" key for the
     * nationwide choice, and is passed on to SelectCityActivity.
     */
    private boolean isProject;
    /**
     * Read from the "is_edit_user" extra; it shows the tips text, hides the nationwide entry, and
     * makes a city answer wait for the user to confirm.
     */
    private boolean isEditUser;
    private List<AreaBean> mProvinceList;
    private List<SelectProvinceBean.ProvinceData> datas;
    private TipsDialog countDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_city);
        // The DAO must exist before initData, because getDataFromDB reads the provinces through
        // it.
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
        mLvCity = (ListView) findViewById(R.id.lv_select_city);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        view1 = (View) findViewById(R.id.view_1);
        mTips = (TextView) findViewById(R.id.tv_tips_1);
        tv_select_nationwide = (FontsTextView) findViewById(R.id.tv_select_nationwide);

    }

    private void initData() {
        Intent intent = getIntent();
        isEditUser = intent.getBooleanExtra("is_edit_user", false);
        isProject = intent.getBooleanExtra("is_project", false);
        // In edit-user mode the tips text is shown and the nationwide entry is hidden; view1 is
        // hidden in both branches.
        if (isEditUser) {
            view1.setVisibility(View.GONE);
            mTips.setVisibility(View.VISIBLE);
            tv_select_nationwide.setVisibility(View.GONE);
        } else {
            view1.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
            tv_select_nationwide.setVisibility(View.VISIBLE);
        }

        // The dialog is shown and dismissed around a database read that runs on this same thread.
        mDialog = new ProgressDialogView(this, "加载中...");
        mDialog.show();
        getDataFromDB();
        mDialog.dismiss();
    }

    private void getDataFromDB() {
        //获取所有省份信息并匹配数据
        mProvices = mDao.findAllProvice();
        // The first call builds the adapter over mProvices and attaches it to the list; later
        // calls only notify the existing adapter.
        if (mAdatper == null) {
            mAdatper = new CityAdapter(this, mProvices);
            mLvCity.setAdapter(mAdatper);
        } else {
            mAdatper.notifyDataSetChanged();
        }
    }

    private void initEvent() {
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to mProvices, because the adapter was built over
                // that list.
                RegionBean bean = mProvices.get(position);
                Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
                intent.putExtra("province_id", bean.pid);
                intent.putExtra("province", bean.name);
                intent.putExtra("is_edit_user", isEditUser);
                intent.putExtra("is_project", isProject);
                // Request code 1 is the value onActivityResult checks before it forwards the city.
                SelectProvinceActivity.this.startActivityForResult(intent, 1);
            }
        });

        tv_select_nationwide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Project mode answers with the key "city" and result code 1025; otherwise it uses
                // the key "province" and code 402. Both set city_id to 0 for the nationwide
                // choice.
                if (isProject) {
                    Intent intent = new Intent();
                    intent.putExtra("city", "全国");
                    intent.putExtra("city_id", 0);
                    SelectProvinceActivity.this.setResult(1025, intent);
                    SelectProvinceActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", "全国");
                    intent.putExtra("city_id", 0);
                    SelectProvinceActivity.this.setResult(402, intent);
                    SelectProvinceActivity.this.finish();
                }
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectProvinceActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result with code 401 from request 1 is handled; any other answer leaves
        // this screen open on the province list.
        if (requestCode == 1 && data != null && resultCode == 401) {
            if (isEditUser) {
                HasCancelDialog dialog = new HasCancelDialog(this);
                dialog.show();

                // Confirm forwards the city; cancel does nothing, so the user stays on the
                // province list.
                dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        setCity(data);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                dialog.setDialogTitle(R.string.app_tips);
                dialog.setContent(R.string.filter_select_tips);
            } else {
                setCity(data);
            }

        }
    }

    /**
     * Returns the child's intent as it is, relabelled with result code 402, so every extra
     * SelectCityActivity put in reaches the caller.
     */
    private void setCity(Intent data) {
        SelectProvinceActivity.this.setResult(402, data);
        SelectProvinceActivity.this.finish();
    }
}
