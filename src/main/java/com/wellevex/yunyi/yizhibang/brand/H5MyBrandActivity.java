/*
 * Hosts a web page in a WebView and links it to native features: sharing the brand page to social
 * channels or by SMS, opening the dialer, and launching directions in the map app. onCreate finds
 * the views, then reads the page URL and brand id from the launching Intent. It configures the
 * WebView, registers the JavaScript bridge and attaches click handlers. Page scripts call
 * clickOnAndroid with a destination, which starts a one-shot location fix. The fix and the parsed
 * destination are kept in fields that the route dialog and the three direction launchers read
 * later, so those launchers work only after both are set.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.baidumap.GPSUtils;
import com.wellevex.yunyi.yizhibang.baidumap.MyLocationListener;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的微品牌 H5网页版
 */
public class H5MyBrandActivity extends AutoLayoutActivity implements View.OnClickListener{

    private WebView mWebView;
    private TextView mTvBack;
    private ImageView mIvShare;
    /**
     * IDs of the share dialog's buttons: CustomBottomDialog receives this list, and clickShare's
     * listener switches on the same IDs, so the two must stay in step.
     */
    private ArrayList<Integer> button_id;
    /**
     * Button IDs for the route-mode dialog shown by naviMap, matched one-to-one by the cases in
     * its listener.
     */
    private List<Integer> naviMapButtomIds;
    private CustomBottomDialog naviDialog;
    private String mUrl;
    private String TAG = H5MyBrandActivity.class.getSimpleName();
    private String mAvatar;
    private String mName;
    /**
     * Brand id passed to every share call; it is -1 when the launching Intent carries no id.
     */
    private int mUid;
    /**
     * Device position from the latest fix started in clickOnAndroid; it is null until the first
     * fix arrives and is read as the route origin.
     */
    private BDLocation location;
    private MyLocationListener myLocationListener;
    private GPSUtils utils;
    /**
     * Destination split from the page's text as [longitude, latitude]; the launchers read index 1
     * as latitude and index 0 as longitude.
     */
    private String[] latlng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again, so the two
        // calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_micro_brand_h5);

        // initView must run first, because initData and initEvent use the views it looks up.
        initView();

        initData();

        initEvent();
    }

    @Override
    protected void onPause() {
        mWebView.reload();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_micro_brand_share);
    }

    private void initData() {
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);

        naviMapButtomIds = new ArrayList<>();
        naviMapButtomIds.add(R.id.dialog_btn_1);
        naviMapButtomIds.add(R.id.dialog_btn_2);
        naviMapButtomIds.add(R.id.dialog_btn_3);
        naviMapButtomIds.add(R.id.dialog_btn_4);

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("jump_micro_brand_url");
        mAvatar = intent.getStringExtra("jump_micro_brand_avatar");
        mName = intent.getStringExtra("jump_micro_brand_name");
        mUid = intent.getIntExtra("jump_micro_brand_id", -1);
        //在UA中加入应用标识
        String useragent = mWebView.getSettings().getUserAgentString();
        // Marks the user agent so the page can tell it runs inside this app: "Linux; Android 8.0"
        // becomes "Linux; YZB Android 8.0", and every occurrence of "Android" is replaced.
        String newUA = useragent.replace("Android","YZB Android");
        mWebView.getSettings().setUserAgentString(newUA);
        // Exposes MyJavaScriptInterface to page scripts as window.javaInterface; only its
        // @JavascriptInterface methods can be called from scripts.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "javaInterface");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new HelloWebView());
        mWebView.loadUrl(mUrl);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates the named directory under the app's data if it
        // is absent, and returns it.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // 返回
                clickBack();
                break;
            case R.id.iv_micro_brand_share:
                // 分享
                clickShare();
                break;
        }
    }

    private void clickShare() {
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_mine_brand_share, button_id);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                PreferencesUtils.getString(getApplication(), "user_company");
                switch (v.getId()) {
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;

                    case R.id.share_friends_btn:
                        //朋友圈
                        shareFriends();
                        dialog.dismiss();
                        break;

                    case R.id.share_wechat_btn:
                        //微信好友
                        shareWechat();
                        dialog.dismiss();
                        break;

                    case R.id.share_qq_btn:
                        //QQ好友
                        shareQQ();
                        dialog.dismiss();
                        break;

                    case R.id.share_qq_space_btn:
                        //QQ空间
                        shareQQZone();
                        dialog.dismiss();
                        break;

                    case R.id.share_message_btn:
                        //发送短信
                        shareSms();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void clickBack() {
        mWebView.reload();
        finish();
    }

    private void shareSms() {
        Intent intent=new Intent();
        intent.setAction("android.intent.action.PICK");
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        // Opens the contact picker. Request code 28 is matched in onActivityResult, which sends
        // the SMS share to the picked contact.
        startActivityForResult(intent,28);
    }

    private void shareQQZone() {
        // Channel codes 1 to 4 go with the moments, friend, QQ and QQ-zone buttons; "ebrand" and
        // mUid tell the helper what is being shared.
        AppUtils.startShare(4,"ebrand",mUid,this);
    }

    private void shareQQ() {
        AppUtils.startShare(3,"ebrand",mUid,this);
    }

    private void shareWechat() {
        AppUtils.startShare(2,"ebrand",mUid,this);
    }

    //分享业务逻辑写在工具类中来写
    private void shareFriends() {
        AppUtils.startShare(1,"ebrand",mUid,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick from shareSms is handled. A cancelled pick returns another result
        // code and is ignored; data carries the chosen contact.
        if (requestCode == 28 && resultCode == RESULT_OK)
        {
            String action="sms_ebrand";
            ShareUtils.smsShare(this,data,action,mUid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's history; only when there is none does the key fall
        // through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class MyJavaScriptInterface {

        private Context context;

        public MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Also exposed to scripts, so page code that calls toString on the bridge gets this
            // fixed text.
            return "this is interface";
        }

        //js调用，传入目的地坐标后发起导航
        @JavascriptInterface
        public void clickOnAndroid(String latlngText) {
            // Returns before parsing if the map app package is not installed, since all three
            // direction launchers target that package.
            boolean exist = AppUtils.checkApkExist(getApplicationContext(), "com.baidu.BaiduMap");
            if(!exist){
                Toast.makeText(getApplicationContext(),"还未安装百度地图，请先安装百度地图",Toast.LENGTH_SHORT).show();
                return ;
            }
            // Expects "longitude,latitude": "114.05,22.54" gives ["114.05", "22.54"]. Text without
            // a comma, including an empty string, yields one element, and the user is told no
            // location is set.
            latlng = latlngText.split(",");
            if(latlng.length == 1){
                Toast.makeText(getApplicationContext(),"该用户未设置地理位置",Toast.LENGTH_SHORT).show();
                return;
            }
            // The location helper and its listener are built on the first call and reused; later
            // calls only restart location.
            if(utils == null){
                utils = new GPSUtils(getApplicationContext());
                myLocationListener = new MyLocationListener() {
                    @Override
                    public void onReceiveGetLocation(BDLocation dbLocation) {
                        // Stops updates on the first fix, so one tap leads to one route dialog,
                        // and stores the fix before naviMap's launchers read it.
                        utils.baiduMapStop();
                        location = dbLocation;
                        //选择路线弹窗
                        naviMap();
                    }

                };
            }
            utils.baiduMapStart(myLocationListener);

        }

        @JavascriptInterface
        public void clickOnShowBtn(){

        }

        @JavascriptInterface
        public void clickOnHideBtn(){

        }

        @JavascriptInterface
        public void call(){

        }

        //js调用的拨打电话的方法
        @JavascriptInterface
        public void clickOnCall(String tel)
        {
            Log.i("abc", tel);
            // Skips null, blank, or masked numbers containing '*'. ACTION_DIAL opens the dialer
            // with the number filled in and does not place the call.
            if(tel!=null && !TextUtils.isEmpty(tel.trim()) && !tel.contains("*")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
            }
        }
    }

    private void naviMap() {
        // A new dialog is built for each fix; it is kept in a field so the listener can dismiss
        // it.
        naviDialog = new CustomBottomDialog(this, R.layout.dialog_navi_map, naviMapButtomIds);
        naviDialog.show();
        naviDialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()){
                    case R.id.dialog_btn_1:
                        //步行
                        naviDialog.dismiss();
                        clickWalking();
                        break;
                    case R.id.dialog_btn_2:
                        //驾车
                        naviDialog.dismiss();
                        clickDriving();
                        break;
                    case R.id.dialog_btn_3:
                        //公交
                        naviDialog.dismiss();
                        clickBus();
                        break;
                    case R.id.dialog_btn_4:
                        //取消
                        naviDialog.dismiss();
                        break;
                }
            }
        });


    }

    private void clickBus() {
        try {
            // Builds an intent: URI for the map app's direction screen. The origin comes from the
            // device fix, and the destination comes from latlng as latitude,longitude with
            // mode=transit. For example, ["114.05","22.54"] gives destination=latlng:22.54,114.05.
            // location must be non-null.
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() +","+ location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] +","+ latlng[0] + "|name:终点&mode=transit&region=深圳&src=示例企业|易直帮#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    private void clickDriving() {
        try {
            // Same URI as clickBus except mode=driving.
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() +","+ location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] +","+ latlng[0] + "|name:终点&mode=driving&region=深圳&src=示例企业|易直帮#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void clickWalking() {
        try {
            // Same URI as clickBus except mode=walking.
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() +","+ location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] +","+ latlng[0] + "|name:终点&mode=walking&region=深圳&src=示例企业|易直帮#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
