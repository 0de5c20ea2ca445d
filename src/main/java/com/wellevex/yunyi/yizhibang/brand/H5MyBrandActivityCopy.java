/*
 * Shows the signed-in user's brand site in a WebView and lets the page trigger native actions. On
 * create it fetches the brand profile with a GET request, caches its fields in preferences and
 * takes the site URL from the response. Only after that request returns, on success or error, does
 * it configure and load the WebView and attach click handlers. The page calls back through the
 * "javaInterface" bridge to show or hide a floating two-item article menu, open an action sheet
 * for a long-pressed article, start Baidu Map navigation, or dial a number. A title-bar popup
 * leads to other brand screens and to a share sheet, and links to other hosts open outside the
 * WebView.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.baidumap.GPSUtils;
import com.wellevex.yunyi.yizhibang.baidumap.MyLocationListener;
import com.wellevex.yunyi.yizhibang.bean.EBrandBasicBean;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandNewArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.EditArticleRichActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.WebEditArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleLibraryActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.circularmenu.FloatingActionButton;
import com.wellevex.yunyi.yizhibang.circularmenu.FloatingActionMenu;
import com.wellevex.yunyi.yizhibang.circularmenu.SubActionButton;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class H5MyBrandActivityCopy extends AutoLayoutActivity implements View.OnClickListener {
    private WebView mWebView;
    private String TAG = "H5MyBrandActivity";
    private PopupWindow mPopupWindow;
    private RelativeLayout pop_add_ari_btn;
    private RelativeLayout pop_ari_group_btn;
    private RelativeLayout pop_ari_screening_btn;
    private RelativeLayout pop_ari_library_btn;
    private RelativeLayout pop_ari_library_btn1;
    private TextView mTvBack;
    private ImageView mIvShare;
    private RelativeLayout mRlTitle;
    private int mEbid;
    private String mName;
    private String description;
    private String logo;
    private String mAvatar;
    private String mSite_url;
    /**
     * Held in a field so that deleteArticle's success callback can dismiss the confirm dialog
     * opened from the long-press sheet; it is replaced on every delete tap.
     */
    private ArticleSubmitDialog deleteDialognew;
    private ImageView fabIconNew;
    private FloatingActionButton rightLowerButton;
    private FloatingActionMenu rightLowerMenu;
    private ImageView rlIcon1, rlIcon2;
    private ArrayList<Integer> button_id;
    private List<Integer> dialogEditId;
    private List<Integer> dialogNewId;
    /**
     * Site address taken from site_url in the profile response; initData loads it and isSiteUrl
     * compares every navigation's host against it.
     */
    private String mUrl;
    private int uid;
    /**
     * Filled from the long-press payload "id,status" and read later by the action sheet's handlers
     * and the confirm dialogs.
     */
    private String aricleId;
    private String aricleStatu;
    /**
     * Id lists handed to CustomBottomDialog instances; the switch cases in the matching button
     * listeners use the same ids.
     */
    private List<Integer> naviMapButtomIds;
    private GPSUtils utils;
    /**
     * Current position from the location callback in clickOnAndroid; the three route builders read
     * it, and they are reached only through naviMap, which that callback opens.
     */
    private BDLocation location;
    /**
     * Page-supplied coordinates split on a comma; the route builders write element 1 then element
     * 0 as the destination, the same latitude,longitude order used for the origin.
     */
    private String[] latlng;
    private MyLocationListener myLocationListener;
    /**
     * Set by the page through clickOnShowBtn and parsed as an int when a floating menu item is
     * tapped.
     */
    private String sortId;
    /**
     * Created with the activity on the main thread, so the visibility changes posted by
     * clickOnShowBtn and clickOnHideBtn run there; what 1 hides the floating button and both
     * icons, what 2 shows them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                rightLowerButton.setVisibility(View.GONE);
                rlIcon1.setVisibility(View.GONE);
                rlIcon2.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                rightLowerButton.setVisibility(View.VISIBLE);
                rlIcon1.setVisibility(View.VISIBLE);
                rlIcon2.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Tracks the floating menu state and is set by the state listener in initView.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // initView must run before loadBrandBasic, because the request callbacks use the WebView
        // and the menu views it creates.
        setContentView(R.layout.activity_micro_brand_h5copy);
        initView();
        loadBrandBasic();

    }

    @Override
    protected void onPause() {
        // Reloads the page every time the activity leaves the foreground.
        mWebView.reload();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on every start lets the page pick up changes made in the article screens
        // opened from here; a menu left open is closed without waiting for the user.
        mWebView.reload();
        if (rightLowerMenu.isOpen()) {
            rightLowerMenu.close(true);
        }

    }

    /**
     * 使用get方式访问 网络
     * 参数：上下文，网络地址，要显示的消息，接口回调实例
     */
    private void loadBrandBasic() {
        IRequest.get(this, ApiInterface.EBRAND_BASIC, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Gson gson = new Gson();
                EBrandBasicBean bean = gson.fromJson(json, EBrandBasicBean.class);
                // Code 1 means success, 99 sends the user to login, and any other code shows the
                // server message.
                if (bean.code == 1) {
                    Log.d(TAG, "requestSuccess: ");
                    // Profile fields are cached under fixed preference keys; this screen later
                    // reads back "user_company" in the share paths.
                    PreferencesUtils.putInt(H5MyBrandActivityCopy.this, "brand_id", bean.data.id);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_name", bean.data.name);
                    PreferencesUtils.putInt(H5MyBrandActivityCopy.this, "brand_indid", bean.data.indid);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_industry", bean.data.industry);
                    PreferencesUtils.putInt(H5MyBrandActivityCopy.this, "brand_tplid", bean.data.tplid);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_read_num", bean.data.read_num);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_company", bean.data.company);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_position", bean.data.position);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_telephone", bean.data.telephone);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_logo_path", bean.data.logo);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_qr_code_path", bean.data.qr_code);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_address", bean.data.address);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_map", bean.data.map);
                    PreferencesUtils.putString(H5MyBrandActivityCopy.this, "brand_site_url", bean.data.site_url);
                    String  point = bean.data.point;
                    // The point is split on a comma, with the first part stored as longitude and
                    // the second as latitude; for example "114.05,22.54" stores "114.05" and
                    // "22.54". Blank or null points are skipped.
                    if (point != null && !TextUtils.isEmpty(point.trim())) {
                        String[] location = point.split(",");
                        PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_destination_longitude", location[0]);
                        PreferencesUtils.putString(H5MyBrandActivityCopy.this, "user_destination_latitude", location[1]);
                    }
                    // mUrl is assigned only here, so the page address depends on this response.
                    mUrl = bean.data.site_url;
                    mName = bean.data.name;
                    description = bean.data.address;
                    logo = bean.data.logo;
                    mAvatar = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
                } else if (bean.code == 99) {
                    AppUtils.jumpLogin(H5MyBrandActivityCopy.this);
                } else {
                    Toast.makeText(H5MyBrandActivityCopy.this, bean.msg, Toast.LENGTH_SHORT).show();
                }
                // Set-up runs after the response whatever its code, so the WebView is configured
                // and loaded only once the request has finished; the error path does the same.
                initData();
                initEvent();
            }

            @Override
            public void requestError(VolleyError e) {
                initData();
                initEvent();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        // User id used as the last argument of every share call.
        uid = PreferencesUtils.getInt(getApplicationContext(), "user_id");
        mWebView = (WebView) findViewById(R.id.web_view);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_micro_brand_share);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_brand_title);
        fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.mipmap.cir_add_hide));
        // The floating button starts hidden; it appears only when the page calls clickOnShowBtn.
        rightLowerButton = new FloatingActionButton.Builder(this).setContentView(fabIconNew).build();

        rightLowerButton.setVisibility(View.GONE);
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);

        rlIcon1 = new ImageView(this);
        rlIcon2 = new ImageView(this);
        rlIcon1.setImageDrawable(getResources().getDrawable(R.mipmap.cir_choose_aricle));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.mipmap.cir_add_aricle));


        // Build the menu with two SubActionButtons
        rightLowerMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build()).attachTo(rightLowerButton).build();

        // Listen menu open and close events to animate the button content view
        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {

            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                rlIcon1.setVisibility(View.VISIBLE);
                rlIcon2.setVisibility(View.VISIBLE);
                // Rotates the plus icon 45 degrees while the menu is open and back to 0 when it
                // closes.
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
                isOpen = true;
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
                isOpen = false;
            }
        });

    }

    private void initData() {
        // The lists are rebuilt on each call; they hold the button ids that each bottom dialog
        // listens to.
        naviMapButtomIds = new ArrayList<>();
        naviMapButtomIds.add(R.id.dialog_btn_1);
        naviMapButtomIds.add(R.id.dialog_btn_2);
        naviMapButtomIds.add(R.id.dialog_btn_3);
        naviMapButtomIds.add(R.id.dialog_btn_4);
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);

        dialogEditId = new ArrayList<>();
        dialogEditId.add(R.id.dialog_edit);
        dialogEditId.add(R.id.dialog_edit_delete);
        dialogEditId.add(R.id.dialog_edit_to_top);
        dialogEditId.add(R.id.tv_dialog_edit_photo_cancel);
        dialogEditId.add(R.id.dialog_edit_put_on);

        dialogNewId = new ArrayList<>();
        dialogNewId.add(R.id.dialog_edit_new);
        dialogNewId.add(R.id.dialog_edit_);
        dialogNewId.add(R.id.tv_dialog_edit_photo_cancel);

        String ua = mWebView.getSettings().getUserAgentString();
        // Appends " YZB/MINE" to the default user agent, so requests from this screen carry that
        // marker to the server and to page scripts.
        mWebView.getSettings().setUserAgentString(ua + " YZB/MINE");
        // Exposes MyJavaScriptInterface to page script under the name "javaInterface"; only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "javaInterface");
        mWebView.setWebChromeClient(new WebChromeClient());

        // The anonymous client set just below replaces this one, so that client handles the page's
        // link navigations.
        mWebView.setWebViewClient(new HelloWebView());
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links to other hosts go to an external activity, and returning true stops the
                // WebView from loading them; same-host links are loaded explicitly.
                if (!isSiteUrl(url)) {
                    openExternally(url);
                    return true;
                }

                view.loadUrl(url);

                return false;

            }
        });
        // JavaScript and DOM storage are enabled because the page drives the bridge methods;
        // cache, database and geolocation stores use app-private directories created by getDir
        // with mode 0.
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
        // Long.MAX_VALUE sets no practical size limit on the app cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

    }

    private boolean isSiteUrl(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        String siteHost = Uri.parse(mUrl).getHost();
        return siteHost != null && siteHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Hands the URL to any app that can view it; if none can, the exception is printed and the
     * link is dropped.
     */
    private void openExternally(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the id as a query parameter built by NetUtil.getUrl. A non-1 code shows the server
     * message, success reloads the page so the new order appears, and network errors are ignored.
     */
    private void topArticle(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        String url = NetUtil.getUrl(ApiInterface.EBRAND_TOPARTICLE, params);
        IRequest.get(H5MyBrandActivityCopy.this, url, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                    } else {
                        mWebView.reload();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * On success it dismisses the confirm dialog held in deleteDialognew and reloads the page. On
     * a failing code the dialog stays open with a toast, so the user can confirm again.
     */
    private void deleteArticle(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        String url = NetUtil.getUrl(ApiInterface.EBRAND_DELETEARTICLE, params);
        IRequest.get(H5MyBrandActivityCopy.this, url, "删除中", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                    } else {
                        deleteDialognew.dismiss();
                        mWebView.reload();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * Asks for confirmation, then POSTs the id. Both outcomes show the server message and close
     * the dialog, but only code 1 reloads the page.
     */
    private void putOnthe(final String id) {
        final ArticleSubmitDialog deleteDialog = new ArticleSubmitDialog(H5MyBrandActivityCopy.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String text) {

            }
        });
        deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                params.put("id", id);
                IRequest.post(H5MyBrandActivityCopy.this, ApiInterface.EBRAND_PUTONARTICLE, params, "投放中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") != 1) {
                                AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                                deleteDialog.dismiss();
                            } else {
                                AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                                mWebView.reload();
                                deleteDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void requestError(VolleyError e) {

                    }
                });
            }
        });

        // Title and content are set after show(), the order used for every ArticleSubmitDialog in
        // this screen.
        deleteDialog.show();
        deleteDialog.setTitleText(getString(R.string.micro_brand_mine_article_ok_submit_title));
        deleteDialog.setContentText(getString(R.string.micro_brand_mine_article__ok_submit_content));
    }

    /**
     * Mirrors putOnthe but posts to the cancel endpoint; the page is reloaded only when the code
     * is 1.
     */
    private void canclePutOnthe(final String id) {
        final ArticleSubmitDialog cancleDialog = new ArticleSubmitDialog(H5MyBrandActivityCopy.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String text) {

            }
        });
        cancleDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                params.put("id", id);
                IRequest.post(H5MyBrandActivityCopy.this, ApiInterface.EBRAND_PUTONCANCEL, params, "正在取消...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") != 1) {
                                AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                                cancleDialog.dismiss();
                            } else {
                                AppUtils.showToast(H5MyBrandActivityCopy.this, jsonObject.getString("msg"));
                                cancleDialog.dismiss();
                                mWebView.reload();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void requestError(VolleyError e) {

                    }
                });
            }
        });

        cancleDialog.show();
        cancleDialog.setTitleText(getString(R.string.micro_brand_mine_article_cancle_submit_title));
        cancleDialog.setContentText(getString(R.string.micro_brand_mine_article_cancle_submit_content));
    }





    /**
     * Opened from the location callback once a position is known. The first three buttons start
     * walking, driving or transit routes, and the fourth only closes the sheet.
     */
    private void naviMap() {
        final CustomBottomDialog dialog = new CustomBottomDialog(H5MyBrandActivityCopy.this, R.layout.dialog_navi_map, naviMapButtomIds);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_btn_1:
                        dialog.dismiss();
                        clickWalking();
                        break;
                    case R.id.dialog_btn_2:
                        dialog.dismiss();
                        clickDriving();
                        break;
                    case R.id.dialog_btn_3:
                        dialog.dismiss();
                        clickBus();
                        break;
                    case R.id.dialog_btn_4:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Builds an intent: URI for the Baidu Map app with the current position as origin and the
     * page's coordinates as destination. For example, page input "114.05,22.54" becomes
     * destination "latlng:22.54,114.05". Parse failures are printed and nothing starts.
     */
    private void clickBus() {
        try {
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() + "," + location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] + "," + latlng[0] + "|name:终点&mode=transit&region=深圳&src=Example Co|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same route intent as clickBus with driving mode.
     */
    private void clickDriving() {
        try {
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() + "," + location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] + "," + latlng[0] + "|name:终点&mode=driving&region=深圳&src=Example Co|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same route intent as clickBus with walking mode.
     */
    private void clickWalking() {
        try {
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" + location.getLatitude() + "," + location.getLongitude() + "|name:起点&destination=latlng:" + latlng[1] + "," + latlng[0] + "|name:终点&mode=walking&region=深圳&src=Example Co|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back and share taps go through onClick. The menu items can be tapped only after the page has
     * called clickOnShowBtn, which sets sortId before the button is made visible.
     */
    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        rlIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5MyBrandActivityCopy.this, ArticleLibraryActivity.class);
                // sortId is parsed here, at tap time, and passed on as the int extra "h5_sortId".
                intent.putExtra("h5_sortId", Integer.parseInt(sortId));
                startActivity(intent);
            }
        });
        rlIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5MyBrandActivityCopy.this, BrandNewArticleActivity.class);
                intent.putExtra("h5_sortId", Integer.parseInt(sortId));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back text and the share icon are registered with this listener.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_micro_brand_share:
                clickShare();
                break;
            default:
                break;
        }
    }

    private void clickShare() {
        // The popup is inflated anew on every tap, so the five row fields always refer to the
        // latest popup.
        View contentView = View.inflate(this, R.layout.popup_extend_article_copy, null);
        pop_add_ari_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_ari_btn);
        pop_ari_group_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_group_btn);
        pop_ari_screening_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_screening_btn);
        pop_ari_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_library_btn);
        pop_ari_library_btn1 = (RelativeLayout) contentView.findViewById(R.id.pop_ari_library_btn1);
        // Measuring with unspecified specs gives the content's natural size, which the popup uses.
        // The x offset right-aligns it with a 10-pixel margin: a 1080-pixel screen and a 400-pixel
        // popup give an offset of 670, shown 4 pixels below the title bar.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, width, height);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int diffX = screenWidth - width - 10;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background drawable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);

        pop_add_ari_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5MyBrandActivityCopy.this, SelectModelActivity.class);
                // Request code 20 is not handled in onActivityResult, which reacts only to 28.
                startActivityForResult(intent, 20);
                mPopupWindow.dismiss();

            }
        });
        pop_ari_screening_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5MyBrandActivityCopy.this, BrandBaseInfoActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
        pop_ari_library_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(H5MyBrandActivityCopy.this, BrandModeActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
        pop_ari_library_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share sheet: each channel button runs its helper and then closes the sheet, and
                // cancel only closes it.
                final CustomBottomDialog dialog = new CustomBottomDialog(H5MyBrandActivityCopy.this, R.layout.popup_mine_brand_share, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View v) {
                        String brandName = PreferencesUtils.getString(getApplication(), "user_company");
                        switch (v.getId()) {
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                            case R.id.share_friends_btn:
                                shareWecahtFriends();
                                dialog.dismiss();
                                break;
                            case R.id.share_wechat_btn:
                                shareWecaht();
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_btn:
                                shareQQ();
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_space_btn:
                                shareQZone();
                                dialog.dismiss();
                                break;
                            case R.id.share_message_btn:
                                shareSms();
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * The four share helpers differ only in the first argument passed to AppUtils.startShare; each
     * sends the "ebrand" kind and the user id read in initView.
     */
    private void shareQZone() {
        AppUtils.startShare(4, "ebrand", uid, H5MyBrandActivityCopy.this);

    }

    private void shareQQ() {
        AppUtils.startShare(3, "ebrand", uid, H5MyBrandActivityCopy.this);
    }

    private void shareWecaht() {

        AppUtils.startShare(2, "ebrand", uid, H5MyBrandActivityCopy.this);

    }

    private void shareWecahtFriends() {

        AppUtils.startShare(1, "ebrand", uid, H5MyBrandActivityCopy.this);

    }

    private void shareSms() {
        // Lets the user pick a contact; the result returns to onActivityResult under request code
        // 28.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 28);

    }

    private void clickBack() {
        // Reloads the page before closing the screen.
        mWebView.reload();
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful contact pick, passing the returned intent to
        // ShareUtils.smsShare with the "sms_ebrand" kind and the user id.
        if (requestCode == 28 && resultCode == RESULT_OK) {
            String brandName = PreferencesUtils.getString(getApplication(), "user_company");
            String s = brandName + " \n" + description + "\n " + mSite_url;
            ShareUtils.smsShare(H5MyBrandActivityCopy.this, data, "sms_ebrand", uid);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same host rule as the anonymous client in initData, but it returns true after loading
     * same-host links itself; initData replaces it right after calling loadUrl.
     */
    private class HelloWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isSiteUrl(url)) {
                openExternally(url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView history and closes the floating menu
        // if it is open. With no history left, default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            if (rightLowerMenu.isOpen()) {
                rightLowerMenu.close(true);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Bridge object that page script reaches as "javaInterface"; its fields and the activity's
     * fields carry the page's input to the native dialogs.
     */
    public class MyJavaScriptInterface {
        /**
         * The activity passed in initData; it is used as the context of the long-press action
         * sheet.
         */
        private Context context;

        public MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        @Override
        @JavascriptInterface
        public String toString() {
            // Exposed to script and returns a fixed text.
            return "this is interface";
        }

        @JavascriptInterface
        public void clickOnAndroid(String p) {
            // Requires the Baidu Map app. The page sends "a,b"; input with no comma gives one
            // element and shows the no-location toast, while "114.05,22.54" gives two elements and
            // starts locating.
            if (AppUtils.checkApkExist(getApplicationContext(), "com.baidu.BaiduMap")) {
                latlng = p.split(",");
                if (latlng.length == 1) {
                    Toast.makeText(getApplicationContext(), "您未设置地理位置", Toast.LENGTH_SHORT).show();
                } else {
                    // The location helper and its listener are created once and reused; every call
                    // starts locating again.
                    if (utils == null) {
                        utils = new GPSUtils(getApplicationContext());
                        myLocationListener = new MyLocationListener() {
                            @Override
                            public void onReceiveGetLocation(BDLocation location) {
                                // Stops updates after the first fix, stores it for the route
                                // builders and opens the navigation sheet.
                                utils.baiduMapStop();
                                H5MyBrandActivityCopy.this.location = location;
                                naviMap();
                            }
                        };
                    }
                    utils.baiduMapStart(myLocationListener);
                }

            } else {
                Toast.makeText(getApplicationContext(), "还未安装百度地图，请先安装百度地图", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void clickOnShowBtn(String msortId) {
            // Stores the category before posting what 2, so sortId is set by the time the menu can
            // be tapped.
            sortId = msortId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }).start();

        }

        @JavascriptInterface
        public void clickOnHideBtn() {
            // Posts what 1 to hide the floating button and its icons.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }).start();


        }

        @JavascriptInterface
        public void call() {

        }

        @JavascriptInterface
        public void clickOnCellLongPressed(String ID) {
            // The payload is "articleId,status"; for example, "57,0" gives id "57" and status 0.
            // Status 0 labels the put-on button for putting on, 1 labels it for cancelling, and
            // other statuses keep the layout's text.
            String[] contents = ID.split(",");
            aricleId = contents[0];
            aricleStatu = contents[1];
            final CustomBottomDialog dialog = new CustomBottomDialog(context, R.layout.dialog_my_brand_aricle_edit, dialogEditId);
            dialog.show();
            if (Integer.parseInt(aricleStatu) == 0) {
                dialog.setText("投放");
            } else if (Integer.parseInt(aricleStatu) == 1) {
                dialog.setText("取消投放");
            }
            dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                @Override
                public void buttonOnClick(View view) {
                    switch (view.getId()) {
                        case R.id.dialog_edit://编辑

                            // Edits go to WebEditArticleActivity when MyApplication.getVersion()
                            // is 19 or more, and otherwise to EditArticleRichActivity; both
                            // receive the article id.
                            if (MyApplication.getInstance().getVersion() >= 19) {
                                Intent intent = new Intent(H5MyBrandActivityCopy.this, WebEditArticleActivity.class);
                                intent.putExtra("brand_article_id", aricleId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(H5MyBrandActivityCopy.this, EditArticleRichActivity.class);
                                intent.putExtra("brand_article_id", aricleId);
                                startActivity(intent);

                            }
                            dialog.dismiss();
                            break;
                        case R.id.dialog_edit_delete://删除
                            // Closes the sheet first, then opens the confirm dialog; it is stored
                            // in deleteDialognew so that deleteArticle can close it on success.
                            dialog.dismiss();
                            deleteDialognew = new ArticleSubmitDialog(H5MyBrandActivityCopy.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                                @Override
                                public void refreshActivity(String text) {

                                }
                            });
                            deleteDialognew.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    deleteArticle(aricleId);
                                }
                            });
                            deleteDialognew.show();
                            deleteDialognew.setTitleText(getString(R.string.app_delete_dialog_title));
                            deleteDialognew.setContentText(getString(R.string.app_delete_dialog_content));
                            break;
                        case R.id.dialog_edit_to_top://置顶
                            topArticle(aricleId);
                            dialog.dismiss();
                            break;
                        case R.id.tv_dialog_edit_photo_cancel://取消
                            dialog.dismiss();
                            break;
                        case R.id.dialog_edit_put_on://投放
                            // Status 0 asks to put the article on and status 1 asks to cancel; any
                            // other status only closes the sheet.
                            if (Integer.parseInt(aricleStatu) == 0) {
                                putOnthe(aricleId);
                            } else if (Integer.parseInt(aricleStatu) == 1) {
                                canclePutOnthe(aricleId);
                            }
                            dialog.dismiss();
                            break;
                    }
                }
            });

        }

        @JavascriptInterface
        public void clickOnCall(String tel) {
            // Null or blank numbers and numbers containing '*' are ignored. ACTION_CALL dials
            // directly and needs the CALL_PHONE permission.
            if (tel != null && !TextUtils.isEmpty(tel.trim())) {
                if (!tel.contains("*")) {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + tel);
                    intent.setData(data);
                    startActivity(intent);
                }
            }

        }
    }
}
