/*
 * Privacy-level screen with three rows, each with a check image, and exactly one check shown at a
 * time. initData restores the last level from the stored "user_privacy" int. Tapping a row sends
 * that row's level (1, 2 or 3) to the server as the "privacy" parameter. The check moves only when
 * the server answers with code 1; it then follows the level the server returns in data, which is
 * also saved for the next visit. Code 99 sends the user to login, while code 0 and network errors
 * leave both the display and the stored level unchanged.
 */
package com.wellevex.yunyi.yizhibang.my.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.SettingItemView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.HashMap;

public class SettingActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String TAG = "SettingActivity";

    private TextView tv_back;
    private SettingItemView siv_setting_1;
    private SettingItemView siv_setting_2;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private boolean isSetting1 = false;
    private boolean isSetting2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(SettingActivity.this);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
        initEvent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(SettingActivity.this);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        // Default state before the stored level is read: only the first row is checked.
        iv_1.setVisibility(View.VISIBLE);
        iv_2.setVisibility(View.GONE);
        iv_3.setVisibility(View.GONE);
    }

    private void initData() {
        // 0 is grouped with 1, so it shows the first row checked; any value other than 0 to 3
        // keeps the default set in initView.
        int userPrivacy = PreferencesUtils.getInt(getApplicationContext(), "user_privacy");
        if (userPrivacy == 0 || userPrivacy == 1) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.GONE);
        } else if (userPrivacy == 2) {
            iv_1.setVisibility(View.GONE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.GONE);
        } else if (userPrivacy == 3) {
            iv_1.setVisibility(View.GONE);
            iv_2.setVisibility(View.GONE);
            iv_3.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);

        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views and dispatches on the view id; a click from any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.tv_back://返回
                clickBack();
                break;
            case R.id.rl_1:
                clickRl1();
                break;
            case R.id.rl_2:
                clickRl2();
                break;
            case R.id.rl_3:
                clickRl3();
                break;
        }
    }

    private void clickRl3() {
        ChangePrivacy(3);
    }

    private void clickRl2() {
        ChangePrivacy(2);
    }

    /**
     * Rows map to levels in order: rl_1 to 1, rl_2 to 2 and rl_3 to 3, matching the checks iv_1 to
     * iv_3.
     */
    private void clickRl1() {
        ChangePrivacy(1);
    }

    // Sends the chosen privacy level to the server and shows the one it confirms
    private void ChangePrivacy(int type) {
        HashMap<String, String> mapParams = new HashMap<>();
        // The level goes in as a decimal string. For example, tapping rl_2 puts privacy="2" in the
        // map that NetUtil.getUrl builds the request URL from.
        mapParams.put("privacy", String.valueOf(type));
        String url = NetUtil.getUrl(ApiInterface.USER_SETTING_TYPE_PRIVACY, mapParams);
        IRequest.get(this,
                url,
                NetBaseBean.class,
                "修改中...",
                new RequestJsonListener<NetBaseBean>() {
                    @Override
                    public void requestSuccess(NetBaseBean bean) {
                        // Only code 1 changes the UI. The check follows bean.data, the level the
                        // server reports, not the type just requested, so if the server keeps the
                        // old level, the old check stays.
                        if (bean.code == 1) {
                            // data must hold a plain integer string such as "3"; otherwise
                            // Integer.valueOf throws NumberFormatException.
                            int code = Integer.valueOf(bean.data);
                            if (code == 1) {
                                iv_1.setVisibility(View.VISIBLE);
                                iv_2.setVisibility(View.GONE);
                                iv_3.setVisibility(View.GONE);
                            } else if (code == 2) {
                                iv_1.setVisibility(View.GONE);
                                iv_2.setVisibility(View.VISIBLE);
                                iv_3.setVisibility(View.GONE);
                            } else if (code == 3) {
                                iv_1.setVisibility(View.GONE);
                                iv_2.setVisibility(View.GONE);
                                iv_3.setVisibility(View.VISIBLE);
                            }
                            // Saving the confirmed level lets initData restore the same check the
                            // next time the screen opens; a value outside 1 to 3 is still saved
                            // but moves no check.
                            PreferencesUtils.putInt(getApplicationContext(), "user_privacy", code);
                        } else if (bean.code == 0) {
                        } else if (bean.code == 99) {
                            // Code 99 is handed to AppUtils.jumpLogin with this activity, and no
                            // check changes.
                            AppUtils.jumpLogin(SettingActivity.this);
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                    }
                }
        );

    }

    private void clickBack() {
        finish();
    }
}
