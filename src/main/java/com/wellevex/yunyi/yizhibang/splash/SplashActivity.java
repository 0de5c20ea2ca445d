/*
 * Shows a splash screen on each start. It unpacks a bundled region database on a background thread
 * if it is missing, sets is_load, and plays a 600 ms scale-and-fade on the root layout. When the
 * animation ends it posts a request for the API address list, stores the raw response and the
 * parsed result along with the current version code, and then routes to the guide, login, the
 * important-info screen or user-info loading, based on saved preferences. Network failures show
 * dialogs that offer a retry, the Wi-Fi settings or exiting the app.
 */
package com.wellevex.yunyi.yizhibang.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.ImportantInfoActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.GZipUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends AutoLayoutActivity {

    private final String TAG = "SplashActivity";

    private RelativeLayout mRlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with MyApplication before super.onCreate; this is paired with removeActivity
        // in onDestroy.
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These calls run in onStart rather than onCreate, so the copy check, the animation and
        // the request that follows it repeat each time the activity becomes visible again, for
        // example after returning from Wi-Fi settings.
        initData();
        initAniation();
    }


    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        mRlRoot = (RelativeLayout) findViewById(R.id.splash_rl_root);
    }

    private void initData() {
        // copy db
        copyRegionDB();
        // is from splash
        SPUtils.put(this, "is_load", true);
    }

    private void initAniation() {
        // scale & alpha
        onAnimationSet();
    }

    private void onAnimationSet() {
        // Scales from 0 to 1 on both axes, pivoting at half the parent's width and height.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // duration
        animationSet.setDuration(600);
        // loadUrl is started only from onAnimationEnd, so the request begins after the 600 ms
        // animation has finished.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 加载Url
                loadUrl();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlRoot.startAnimation(animationSet);
    }

    /**
     * 去登陆
     */
    private void toLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }

    /**
     * 去主界面
     */
    private void toMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 复制数据库
     */
    private void copyRegionDB() {
        // The unzip target is region.db, and the copy runs only when that file does not exist.
        final File zipFile = new File(getFilesDir(), "region.db");
        if (!zipFile.exists()) {
            // new thread to copy
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream is = getAssets().open("region.zip");
                        OutputStream os = new FileOutputStream(zipFile);
                        try {
                            GZipUtils.unZip(is, os);
                        } finally {
                            // The output stream is closed in finally, so it is released even when
                            // unZip fails.
                            GZipUtils.closeIO(os);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deleting the partial file after an IOException means the existence check
                        // fails next time, so a later start retries the copy.
                        zipFile.delete();
                    }
                }
            }).start();
        }
    }

    /**
     * 获取接口地址并保存
     */
    private void loadUrl() {
        final boolean is_init = UrlPrefences.getBoolean(getApplicationContext(), "is_init", true);
        final int version_code_in_sp = (int) SPUtils.get(getApplicationContext(), "version_code", 0);
        final int version_code = AppUtils.getVersionCode(getApplicationContext());

        RequestParams params = new RequestParams();
        AppRequest.post(this, "https://api.app.example/app/apis", params, new AppRequest.PostRequestListener() {
            @Override
            public void requestSuccess(String result) {
                L.showLog(TAG, result);
                // The raw response is stored before parsing. If Gson throws on malformed JSON,
                // saveUrl, the version update and the navigation in this method do not run.
                SPUtils.put(getApplicationContext(), "app_api_url.json", result);
                Gson gson = new Gson();
                AppApis appApis = gson.fromJson(result, AppApis.class);
                saveUrl(appApis);
                // The current version code is recorded only after the API list has been saved
                // successfully.
                SPUtils.put(getApplicationContext(), "version_code", AppUtils.getVersionCode(getApplicationContext()));
                toStart();
            }

            @Override
            public void requestTimeOut() {
                // On a timeout, confirm sends a fresh request by calling loadUrl again, and cancel
                // exits through MyApplication.exit.
                AppUtils.showNetDialog(SplashActivity.this, R.string.app_error, R.string.VOLLEY_TIME_OUT, R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        loadUrl();
                    }

                    @Override
                    public void onCancel() {
                        MyApplication.getInstance().exit();
                    }
                });
            }

            @Override
            public void requestNoNetWorkConnected() {
                AppUtils.showNetDialog(SplashActivity.this, R.string.app_error, R.string.VOLLEY_NO_CONNECT, R.string.VOLLEY_NO_CONNECT_BUTTON, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        // This opens the Wi-Fi settings without retrying; when the user comes
                        // back, onStart replays the animation, which triggers loadUrl again.
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                        MyApplication.getInstance().exit();
                    }
                });
            }

            @Override
            public void requestServiceError() {
                // On a server error, confirm retries the request, and cancel takes no action here.
                AppUtils.showNetDialog(SplashActivity.this, R.string.app_error, R.string.VOLLEY_SERVICE_ERROR, R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        loadUrl();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * 去初始界面(guide, login, important)
     */
    private void toStart() {
        // first_run defaults to true, so the guide is shown until GuideActivity stores false.
        boolean firstRun = (boolean) SPUtils.get(getApplicationContext(), "first_run", true);
        if (firstRun) {
            // guide
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // get apikey
            String apikey = (String) SPUtils.get(getApplicationContext(), "apikey", "");
            // Logs only whether an apikey is present, never its value.
            Log.d(TAG, "onAnimationEnd: has apikey " + !TextUtils.isEmpty(apikey));
            // login check
            if (apikey == null || TextUtils.isEmpty(apikey.trim())) {
                // login
                toLogin();
            } else {
                // must_fill
                int mustFill = (int) SPUtils.get(getApplicationContext(), "must_fill", 1);
                // must_fill defaults to 1 when it is unset. UN_MUST_FILLED leads to
                // ImportantInfoActivity, MUST_FILLED loads the user info, and any other value
                // navigates nowhere from here.
                if (mustFill == ApiInterface.UN_MUST_FILLED) {
                    Intent intent = new Intent(SplashActivity.this, ImportantInfoActivity.class);
                    startActivity(intent);
                    finish();
                } else if (mustFill == ApiInterface.MUST_FILLED) {
                    // Unlike the other branches, this one does not call finish here.
                    AppUtils.loadUserInfo(SplashActivity.this, true);
                }
            }
        }
    }

    /**
     * 保存返回的AppApis对象
     *
     * @param appApis
     */
    private void saveUrl(AppApis appApis) {
        // Any saving happens in the SaveAppApis constructor, since the created object is not kept.
        new SaveAppApis(getApplicationContext(), appApis);
    }
}
