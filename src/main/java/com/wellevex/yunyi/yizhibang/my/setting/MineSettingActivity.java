/*
 * Settings menu screen that opens sub-screens, logs the user out and wipes app data. onCreate sets
 * the layout, looks up the rows and then wires the click handlers, so each view exists before a
 * listener is attached to it. Logout blanks the stored "apikey" before opening the login screen.
 * Cache clearing runs the wipe on a worker thread and returns to the main thread only to restart
 * at the splash screen. The screen registers with the application instance on create and
 * unregisters on destroy.
 */
package com.wellevex.yunyi.yizhibang.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.aboutUs.AboutUsActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.DataCleanManager;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.splash.SplashActivity;

public class MineSettingActivity extends AutoLayoutActivity {

    private final String TAG = "MineSettingActivity";

    private TextView tv_back;
    private RelativeLayout ll_help_feedback_help;//帮助
    private RelativeLayout ll_help_feedback_feedback;//关于
    private RelativeLayout ll_exit;//退出
    private RelativeLayout ll_delete_cache;//清除缓存

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application instance tracks this screen
        // only between onCreate and onDestroy.
        MyApplication.getInstance().addActivity(this);
        // The layout must be set before initView, because findViewById returns null without it and
        // initEvent would then fail on the null rows.
        setContentView(R.layout.activity_mine_setting);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_help_feedback_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help row opens SettingActivity and leaves this screen underneath, so Back
                // returns here.
                Intent intent = new Intent(MineSettingActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        ll_help_feedback_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                // Unlike the help row, this one finishes the settings screen, so Back from the
                // about screen skips past it.
                finish();
            }
        });
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空apiKey
                SPUtils.put(getApplicationContext(), "apikey", "");
                // The blank key is written before any navigation, so the stored key is already
                // empty when the login screen opens.
                Intent intent = new Intent(MineSettingActivity.this, LoginActivity.class);
                startActivity(intent);
                MyApplication.getInstance().exit();
                finish();
            }
        });
        ll_delete_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDeleteCache();
            }
        });
    }

    /**
     * Asks for confirmation in a dialog; only onConfirm does any work, and the empty onCancel
     * leaves all data as it was.
     */
    private void clickDeleteCache() {
        final ProgressDialogView dialogView = new ProgressDialogView(this, "清空中...");
        final HasCancelDialog dialog = new HasCancelDialog(this, R.layout.dialog_has_canncel);
        dialog.show();
        dialog.setDialogTitle(R.string.app_tips);
        dialog.setContent(R.string.mine_setting_delete_cache_dialog_tips);
        dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
            @Override
            public void onConfirm() {
                // Cleaning works on stored data, so it runs off the main thread to keep the UI
                // responsive while it runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanApplicationData(getApplicationContext());
                        // Views and activity starts belong on the main thread, so the follow-up is
                        // posted back with runOnUiThread once cleaning has returned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogView.dismiss();
                                // After the wipe the app starts again from the splash screen
                                // instead of coming back to this one.
                                Intent intent = new Intent(MineSettingActivity.this, SplashActivity.class);
                                startActivity(intent);
                                MyApplication.getInstance().exit();
                                finish();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void initData() {
    }

    /**
     * Looks up the five rows in activity_mine_setting; each must exist in that layout, or
     * initEvent fails on a null.
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        ll_help_feedback_help = (RelativeLayout) findViewById(R.id.ll_help_feedback_help);
        ll_help_feedback_feedback = (RelativeLayout) findViewById(R.id.ll_help_feedback_feedback);
        ll_exit = (RelativeLayout) findViewById(R.id.ll_exit);
        ll_delete_cache = (RelativeLayout) findViewById(R.id.ll_delete_cache);
    }
}
