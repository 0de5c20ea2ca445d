/*
 * A tabbed home screen that hosts five fragments under a RadioGroup through
 * MainFragmentTabAdapter, starting at the tab index in i. onCreate registers the activity, starts
 * DaemonService, saves the screen size and builds the fragments; initView must run first because
 * addFragment uses the list and the group it creates. The first onStart runs an update check and
 * may switch to the fourth tab once, driven by an intent flag. A result of 601 for request 8
 * rebuilds the tabs on that tab, and the back key exits only when pressed twice within two
 * seconds.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectProvinceBean;
import com.wellevex.yunyi.yizhibang.db.RegionDao;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myservice.DaemonService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AutoLayoutActivity {

    private final String TAG = "MainActivity";

    //点击两次退出
    private long mExitTime;

    private List<Fragment> fragments;//fragment集合
    private MainFragmentTabAdapter adapter;//适配器
    private RadioGroup rgs;

    private RadioButton rab1;
    private RadioButton rab2;
    private RadioButton rab3;
    private RadioButton rab4;
    private RadioButton rab5;

    private People2Fragment peopleFragment;
    /**
     * The index handed to the adapter: 4 is MineFragment, matching rab5 being checked in initView,
     * and 3 is peopleFragment.
     */
    private int i = 4;
    private boolean isOpen3 = false;//是否从“我”那边选过了，选过了就不会执行
    private List<SelectProvinceBean.ProvinceData> datas;

    private RegionDao mDao;//数据库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        mDao = new RegionDao(this.getApplicationContext());
        //服务
        Intent service = new Intent(this, DaemonService.class);
        // Started on every onCreate of this activity.
        this.startService(service);

        initView();
        initData();
        addFragment();

    }

    private void initData() {
        //获取屏幕信息
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int heigh = point.y;
        // Pixel sizes are stored under "display_width" and "display_heigh" for reading elsewhere.
        SPUtils.put(getApplicationContext(), "display_width", width);
        SPUtils.put(getApplicationContext(), "display_heigh", heigh);
    }


    /**
     * True only until the first onStart, so the update check below runs once per instance rather
     * than on every return to the foreground.
     */
    private boolean isCreate = true;

    @Override
    protected void onStart() {
        super.onStart();
        //在这里判断是否更新
        if (isCreate) {
            Log.d(TAG, "onStart: isCreate");
            //设置第一次进来
            SPUtils.put(getApplicationContext(), "is_create_check_up_data", true);
            CheckUpdate updateInstance = CheckUpdate.getUpdateInstance();
            updateInstance.checkStart(false, this);
            isCreate = false;
        }

        if (!isOpen3) {

            Intent intent = getIntent();
            if (intent != null) {
                boolean isf = intent.getBooleanExtra("mine_fragment_jump_project", false);
                if (isf) {
                    //跳转到功课
                    i = 3;
                    // Checks the fourth button and passes arguments to peopleFragment, which sits
                    // at index 3 of the list.
                    rab4.setChecked(true);//设置其被选
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("people_project_is_selected", false);
                    peopleFragment.setArguments(bundle);
                    isOpen3 = true;
                }
            }

        }


        getIntent().getIntExtra("back_i", 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    //添加fragment
    private void addFragment() {
        //加入之前先clear一下
        fragments.clear();
        Fragment editFragment1 = new CollegeFragment();
        Fragment editFragment2 = new ExtendFragment();
        Fragment editFragment3 = new AddFragment();
        peopleFragment = new People2Fragment();
        Fragment editFragment5 = new MineFragment();

        fragments.add(editFragment1);
        fragments.add(editFragment2);
        fragments.add(editFragment3);
        fragments.add(peopleFragment);
        fragments.add(editFragment5);

        // A new adapter is built on each call, using the current value of i as its starting tab.
        adapter = new MainFragmentTabAdapter(this, fragments, R.id.fragment_container, rgs, i);

    }

    private void initView() {
        fragments = new ArrayList<Fragment>();
        rgs = (RadioGroup) findViewById(R.id.main_radioBtn_group);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (RadioButton) findViewById(R.id.main_rb3);
        rab4 = (RadioButton) findViewById(R.id.main_rb4);
        rab5 = (RadioButton) findViewById(R.id.main_rb5);
        rab5.setChecked(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8 with result 601 selects index 3 and rebuilds every fragment.
        if (requestCode == 8 && resultCode == 601) {
            //跳转到功课
            i = 3;
            addFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. For example, a
            // press at time t stores t, and a second press at t+1500 ms finishes and exits, but
            // one at t+2500 ms shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                MyApplication.getInstance().exit();
            }
        } else {
            // Every key other than back keeps its default handling.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
