/*
 * Static helpers shared across the app's screens: phone-number and URL checks, one reused toast,
 * version lookup, pull-to-refresh label setup, MD5 hex hashing, saving a view as an image, WebView
 * setup, a share flow, multi-image upload and a login-recovery flow. State lives in static fields
 * that later calls read back. The share flow caches one ShareBean with the type it was fetched
 * for. The upload callbacks use the context and progress dialog stored by the last insertImageMore
 * call. The login flow reuses one TipsDialog. loadUserInfo is the startup path: on success it
 * saves the user data and may open MainActivity; on failure it shows a retry dialog, and
 * cancelling that dialog falls back to the stored session or to jumpLogin.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ShareInfoBean;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MainActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.main.SaveUserInfo;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.ILoadingLayout;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshRecyclerView;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Log tag for the share and user-info request traces below.
     */
    private static final String TAG = "AppUtils";
    // 分享时传递的参数
    private static String type = "type";
    /**
     * Compared with the shareID argument in startShare; together with the cached type it decides
     * whether mShareBean can be reused. Starts at -1.
     */
    private static int mShareID = -1;
    // 获取分享信息封装类
    private static ShareBean mShareBean;
    // 分享按钮的ID号
    public static final int SHARE_WECHAT_FRIENDS = 1;
    public static final int SHARE_WECHAT = 2;
    public static final int SHARE_QQ = 3;
    public static final int SHARE_QZONE = 4;

    // 验证手机号
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a leading 1, then a digit from 3 to 9, then 8 more digits;
        // matches() requires the whole string to fit. For example, 13812345678 passes while
        // 12812345678 fails on its second digit. A null argument throws NullPointerException from
        // matcher().
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    // 网站验证
    public static boolean isWebAddress(String path) {
        // Needs a run of letters, then "://", then any non-whitespace, and matches() applies it to
        // the whole string, so a bare host with no scheme, or any text containing a space, is
        // rejected.
        Pattern p = Pattern.compile("[a-zA-z]+://[^\\s]*");
        Matcher m = p.matcher(path);
        return m.matches();
    }

    // 封装一个toast管理类，实现吐司的重复使用和更新
    private static Toast mToast = null;

    /**
     * The first call builds the toast from the application context, so the static field holds no
     * Activity. Later calls only replace the text and show it again, so rapid messages update one
     * toast instead of queueing several.
     */
    public static void showToast(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    // 获取app版本名字
    public static String getVersionName(Context context) {
        // Stays null if the package lookup throws, so callers may receive null.
        String versionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取app版本号
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 设置ListView的普通模式
     *
     * @param view    ListView
     * @param context context
     */
    public static void setPullToRefreshListView(PullToRefreshBase view, Context context) {
        // The two-argument form always uses BOTH, so the view refreshes on pull-down and loads
        // more on pull-up.
        setPullToRefreshListView(view, context, PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 设置ListView的模式
     *
     * @param view    view
     * @param context context
     * @param mode    BOTH : 上下拉刷新
     *                PULL_FROM_START： 下拉刷新
     *                PULL_FROM_END：上拉刷新
     *                MANUAL_REFRESH_ONLY：瞬拉刷新
     *                DISABLE
     */
    public static void setPullToRefreshListView(PullToRefreshBase view, Context context, PullToRefreshBase.Mode mode) {

        //设置上下拉刷新
        view.setMode(mode);

        // set pull label
        //下拉Label
        ILoadingLayout startLabels = view.getLoadingLayoutProxy(true, false);
        // getLoadingLayoutProxy(true, false) addresses only the header (pull-down) layout, so
        // these three labels leave the footer untouched.
        startLabels.setPullLabel(context.getString(R.string.set_pull_label_down));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(context.getString(R.string.set_refreshing_label));// 刷新时
        startLabels.setReleaseLabel(context.getString(R.string.set_release_label));// 下来达到一定距离时，显示的提
        //上拉刷新
        ILoadingLayout endLabels = view.getLoadingLayoutProxy(false, true);
        // The (false, true) proxy addresses only the footer; its refreshing text is the load-more
        // string, while the release text is shared with the header.
        endLabels.setPullLabel(context.getString(R.string.set_pull_label_up));
        endLabels.setRefreshingLabel(context.getString(R.string.set_load_more));
        endLabels.setReleaseLabel(context.getString(R.string.set_release_label));
    }

    //设置 PullToRefreshRecyclerView
    public static void setPullToRefreshRecyclerView(PullToRefreshRecyclerView view, Context context) {

        //设置上下拉刷新
        view.setMode(PullToRefreshBase.Mode.BOTH);

        // set pull label
        //下拉Label
        ILoadingLayout startLabels = view.getLoadingLayoutProxy(true, false);
        // Sets the same labels as setPullToRefreshListView, but the mode is fixed to BOTH with no
        // override.
        startLabels.setPullLabel(context.getString(R.string.set_pull_label_down));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(context.getString(R.string.set_refreshing_label));// 刷新时
        startLabels.setReleaseLabel(context.getString(R.string.set_release_label));// 下来达到一定距离时，显示的提
        //上拉刷新
        ILoadingLayout endLabels = view.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(context.getString(R.string.set_pull_label_up));
        endLabels.setRefreshingLabel(context.getString(R.string.set_load_more));
        endLabels.setReleaseLabel(context.getString(R.string.set_release_label));
    }

    /*
    *   获取字符串的MD5值
     */
    public static String getMD5(String val) {
        // getBytes() uses the platform default charset, so non-ASCII input hashes differently
        // across charsets. The result is null if MD5 is unavailable, and a null val throws
        // NullPointerException.
        String md5 = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(val.getBytes());
            md5 = getHashString(md5Digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        // Writes two lowercase hex digits per byte, high nibble first. Masking with 0xf drops sign
        // extension, so byte -1 (0xff) yields "f" then "f". A 16-byte MD5 digest gives 32
        // characters.
        for (byte b : digest.digest()) {
            builder.append(Integer.toHexString((b
                    >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));

        }
        return builder.toString();
    }

    public static void saveQrCode(Context context, View view, String userName) {
        // Renders the view to a bitmap and writes it to DCIM/Camera/EZhiBang_<userName>.jpg on
        // external storage. It then asks CameraUtils to refresh the album so the gallery lists the
        // new file. The toast follows these calls without checking any result.
        Bitmap qrCodeBitmap = CameraUtils.convertViewToBitmap(view);
        File step1file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File step2file = new File(step1file.getAbsolutePath(), "EZhiBang_" + userName + ".jpg");
        CameraUtils.saveImage(context, step2file, qrCodeBitmap);
        CameraUtils.refreshAlbum(context, step2file);
        Toast.makeText(context, R.string.app_save_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载url
     *
     * @param webView
     * @param url
     */
    public static void loadUrl(WebView webView, String url) {
        // The URL is loaded before the client is set. The client loads each navigated URL into the
        // same view and returns true, so links stay inside this WebView instead of opening another
        // app. JavaScript is enabled last.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
    }

    //启动分享
    public static void startShare(final int shareTo, String type,
                                  int shareID, final AutoLayoutActivity activity) {

        // The user id is read only for the log line below.
        int uid = PreferencesUtils.getInt(activity, "user_id");
        Log.d(TAG, "startShare: " + uid);

        // Reuses the cached ShareBean, with no request, when one exists and both the type and the
        // shareID match those stored. Otherwise the share info is fetched first.
        if (mShareBean != null &&
                AppUtils.type.equals(type) && shareID == mShareID) {

            if (shareTo == AppUtils.SHARE_WECHAT_FRIENDS) {
                ShareUtils.wechatMomentsShare(activity, mShareBean);
            } else if (shareTo == AppUtils.SHARE_WECHAT) {
                ShareUtils.wechatsShare(activity, mShareBean);
            } else if (shareTo == AppUtils.SHARE_QQ) {
                ShareUtils.QQShare(activity, mShareBean);
            } else if (shareTo == AppUtils.SHARE_QZONE) {
                ShareUtils.QZoneShare(activity, mShareBean);
            }

        } else {
            //请求分享信息
            HashMap<String, String> hashMap = new HashMap<>();
            // The type is stored before the response arrives, so the next call compares against it
            // even if this request fails. For "card" and "ebrand" the shareID is sent as uid; any
            // other type sends only type.
            hashMap.put("type", type);
            AppUtils.type = type;
            if (type.equals("card")) {
                hashMap.put("uid", String.valueOf(shareID));
            } else if (type.equals("ebrand")) {
                hashMap.put("uid", String.valueOf(shareID));
            }
            Log.d(TAG, "startShare: " + shareID);
            String shareUrl = NetUtil.getUrl(ApiInterface.SHARE_GET, hashMap);
            IRequest.get(activity, shareUrl, "生成中...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {
                    Log.d(TAG, "requestSuccess: " + result);
                    Gson gson = new Gson();
                    ShareInfoBean infoBean = gson.fromJson(result, ShareInfoBean.class);
                    // Code 1 builds and caches a new ShareBean from the response and then shares
                    // it. Code 99 sends the user to the login prompt. Any other code, and any
                    // network error, does nothing visible.
                    if (infoBean.code == 1) {
                        ShareInfoBean.ShareData data = infoBean.data;
                        mShareBean = new ShareBean();
                        mShareBean.title = data.title;
                        mShareBean.imageUrl = data.image;
                        mShareBean.shareUrl = data.url;
                        mShareBean.content = data.description;
                        Log.d(TAG, "requestSuccess: " + mShareBean.content);

                        // Same dispatch as the cached branch. A shareTo value outside 1 to 4
                        // matches nothing, so the bean is cached but nothing is shared.
                        if (shareTo == AppUtils.SHARE_WECHAT_FRIENDS) {
                            ShareUtils.wechatMomentsShare(activity, mShareBean);
                        } else if (shareTo == AppUtils.SHARE_WECHAT) {
                            ShareUtils.wechatsShare(activity, mShareBean);
                        } else if (shareTo == AppUtils.SHARE_QQ) {
                            ShareUtils.QQShare(activity, mShareBean);
                        } else if (shareTo == AppUtils.SHARE_QZONE) {
                            ShareUtils.QZoneShare(activity, mShareBean);
                        }

                    } else if (infoBean.code == 99) {
                        jumpLogin(activity);
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                }
            });
        }
    }

    /**
     * 网络错误弹窗
     */
    public static void showNetDialog(Context context, @StringRes int titleId,
                                     @StringRes int contentId, @StringRes int confirmId,
                                     HasCancelDialog.OnButtonListener listener) {

        // The dialog is shown before its listener and texts are set; all texts come from string
        // resource ids.
        HasCancelDialog sureDialog = new HasCancelDialog(context);
        sureDialog.show();
        sureDialog.setOnButtonListener(listener);
        sureDialog.setDialogTitle(titleId);
        sureDialog.setContent(contentId);
        sureDialog.setBtnQuerenText(confirmId);
    }

    public static void insertImageMore(Context context, List<PhotoInfo> data) {
        // Context and dialog go into static fields because the static listener classes below read
        // them. Each call builds a new Volley queue and one File per PhotoInfo path, then sends
        // them in a single multipart request to the upload endpoint. The stored apikey goes in a
        // header, defaulting to "" when none is saved.
        mContext = context;
        mpDialog = new ProgressDialogView(mContext, "上传中...");
        RequestQueue mSingleQueue = Volley.newRequestQueue(context.getApplicationContext());
        List<File> mFiles = new ArrayList<File>();
        for (int i = 0; i < data.size(); i++) {
            File f = new File(data.get(i).getPhotoPath());
            mFiles.add(f);
        }
        mpDialog.show();
        String apikey = (String) SPUtils.get(context.getApplicationContext(), "apikey", "");
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", mFiles);
        mr.addHeader("apikey", apikey);
        mSingleQueue.add(mr);
    }

    /**
     * On any Volley error the progress dialog is only dismissed; the user sees no message.
     */
    private static class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
        }
    }

    /**
     * On success the raw response is only logged, not parsed, before the dialog is dismissed and
     * the success toast is shown.
     */
    private static class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            Log.i("abc", s);
            mpDialog.dismiss();
            showToast(mContext, "上传成功");
        }
    }

    /**
     * Package-private; set by insertImageMore and read by ResponseLintener for its toast.
     */
    static Context mContext;
    /**
     * Progress dialog created per upload; both listeners dismiss whichever dialog the latest call
     * stored.
     */
    private static ProgressDialogView mpDialog;

    // dialog 点击后跳转登录页面
    private static TipsDialog countDialog;

    /**
     * A TipsDialog is reused while it shows, so repeated session failures show one dialog rather
     * than a stack of them.
     */
    public static void jumpLogin(final AutoLayoutActivity activity) {

        // The confirm handler clears the stored apikey, opens LoginActivity, dismisses the dialog,
        // calls MyApplication exit and finishes this activity. The cleared key matters because the
        // cancel paths in loadUserInfo read the session to decide between MainActivity and login.
        if (countDialog == null || !countDialog.isShowing()) {
            countDialog = new TipsDialog(activity, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    SPUtils.put(activity, "apikey", "");
                    Intent intty = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intty);
                    countDialog.dismiss();
                    MyApplication.getInstance().exit();
                    activity.finish();
                }
            });
        }
        // show and setContent run on every call, including when an already showing dialog is
        // reused.
        countDialog.show();
        countDialog.setContent(R.string.app_un_login);
    }

    // 请求用户信息
    public static void loadUserInfo(final AutoLayoutActivity activity, final boolean isToMain) {
        // A GET to the user index endpoint has four outcomes: timeout, no network, server error
        // and success. The two failure dialogs with a retry button re-run this method with the
        // same isToMain flag on confirm.
        AppRequest.get(activity, ApiInterface.USER_INDEX, new AppRequest.GetRequestListener() {
            @Override
            public void requestTimeOut() { //请求超时
                // Confirm retries this method recursively. Cancel keeps the user signed in only if
                // a stored session exists.
                showNetDialog(activity, R.string.app_error,
                        R.string.VOLLEY_TIME_OUT, R.string.VOLLEY_RECONNECT
                        , new HasCancelDialog.OnButtonListener() {
                            @Override
                            public void onConfirm() {
                                loadUserInfo(activity, isToMain);
                            }

                            @Override
                            public void onCancel() {
                                String apikey = MyApplication.getSession();
                                // A session that is null, empty or whitespace only counts as
                                // missing; for example " " trims to empty and leads to jumpLogin.
                                if (apikey != null && !TextUtils.isEmpty(apikey.trim())) {
                                    toMain(activity, isToMain);
                                } else {
                                    jumpLogin(activity);
                                }
                            }
                        });
            }

            @Override
            public void requestNoNetWorkConnected() {
                showNetDialog(activity, R.string.app_error,
                        R.string.VOLLEY_NO_CONNECT, R.string.VOLLEY_NO_CONNECT_BUTTON
                        , new HasCancelDialog.OnButtonListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm opens the system Wi-Fi settings without retrying; the
                                // user must start the request again.
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }

                            @Override
                            public void onCancel() {
                                //如果从本地获取的登录标识，不为空，直接跳过登录页面，进入到首页
                                String apikey = MyApplication.getSession();
                                if (apikey != null && !TextUtils.isEmpty(apikey.trim())) {
                                    toMain(activity, isToMain);
                                } else {
                                    jumpLogin(activity);
                                }
                            }
                        });
            }

            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "requestSuccess: " + result);
                Gson gson = new Gson();
                // Code 99 and code 102 both lead to jumpLogin. Code 1 saves the user data before
                // navigating. Any other code leaves the screen as it is.
                UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                int code = userInfoBean.code;
                if (code == 99) {
                    jumpLogin(activity);
                } else if (code == 1) {
                    if (userInfoBean != null) {
                        //保存用户的基本信息
                        SaveUserInfo saveUserInfo = new SaveUserInfo();
                        saveUserInfo.save(activity, userInfoBean.data);
                        toMain(activity, isToMain);
                    }
                } else if (code == 102) {
                    jumpLogin(activity);
                }
            }

            @Override
            public void requestServiceError() {
                // A server error gets the same retry-or-fall-back choice as a timeout, with
                // different message text.
                showNetDialog(activity, R.string.app_error,
                        R.string.VOLLEY_SERVICE_ERROR, R.string.VOLLEY_RECONNECT
                        , new HasCancelDialog.OnButtonListener() {
                            @Override
                            public void onConfirm() {
                                loadUserInfo(activity, isToMain);
                            }

                            @Override
                            public void onCancel() {
                                String apikey = MyApplication.getSession();
                                if (apikey != null && !TextUtils.isEmpty(apikey.trim())) {
                                    toMain(activity, isToMain);
                                } else {
                                    jumpLogin(activity);
                                }
                            }
                        });
            }
        });
    }

    /**
     * When isToMain is false nothing happens and the caller stays on screen. When it is true, the
     * current activity is finished after MainActivity starts, so Back does not return to it.
     */
    private static void toMain(Activity activity, boolean isToMain) {
        if (isToMain) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    // 判断服务是否开启
    public static boolean isServiceWorked(Context context, String serviceName) {
        boolean isWork = false;
        // Integer.MAX_VALUE asks for every running service. The name must equal the full class
        // name exactly, and the loop returns at the first match.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                return isWork;
            }
        }
        return isWork;
    }

    //查看是否有此软件的包名是否存在
    public static boolean checkApkExist(Context context, String packageName) {
        // A null, empty or whitespace-only name returns false without querying. Otherwise the
        // method returns true if getApplicationInfo finds the package, and false on
        // NameNotFoundException.
        if (packageName == null || "".equals(packageName.trim()))
            return false;
        else {
            try {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
