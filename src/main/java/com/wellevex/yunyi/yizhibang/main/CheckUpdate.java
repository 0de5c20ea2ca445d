/*
 * Runs the app's update check. checkStart records whether the check was started by the user and
 * starts a location fix, and that fix triggers a POST of the platform and coordinates. A code-1
 * reply leads to a forced update dialog, an optional one, or a "latest" toast, and then the API
 * URL table is loaded from a cached JSON copy or from the network before OnSaveUrlListener is told
 * to finish. Accepting an update downloads the APK on a worker thread, compares its package name
 * and signatures with the installed app, and opens the installer. Download failures come back
 * through the Handler as retry dialogs.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.baidumap.GPSUtils;
import com.wellevex.yunyi.yizhibang.baidumap.MyLocationListener;
import com.wellevex.yunyi.yizhibang.bean.RealTimeBean;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.UrlPrefences;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;

public class CheckUpdate {
    /**
     * True for a user-started check, which shows the progress dialog and the "latest" toast. False
     * keeps the check silent unless an update prompt applies.
     */
    private boolean isCheck;// 布尔值，区别手动和自动

    /**
     * The download URL from the last code-1 reply. DownloadApkTask reads it, so a download works
     * only after checkUpdate has set it.
     */
    private String mApk;

    private Activity mActivity;

    private GPSUtils mGps;

    private ProgressDialogView mDialogView;

    /**
     * These two codes are both the Handler message types and the argument to updateApk, so a
     * failed download retries with the same kind of dialog it started from.
     */
    private static final int TYPE_ERROR_UN_IMPOSED_UPDATE = 1;

    private static final int TYPE_ERROR_IMPOSED_UPDATE = 2;

    private static CheckUpdate updateInstance = null;

    private CheckUpdate(){
    }

    /**
     * Every call builds a new instance and replaces the static one, so no state such as mApk or a
     * listener carries over from an earlier check.
     */
    public static CheckUpdate getUpdateInstance(){
        updateInstance = new CheckUpdate();
        return updateInstance;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs CheckUpdate, so
     * getUpdateInstance must run on a looper thread such as the main thread. DownloadApkTask posts
     * its failures here so that the dialogs are built on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case TYPE_ERROR_UN_IMPOSED_UPDATE:
                    showUnImposedUpdateFiledDialog((Activity) msg.obj);
                    break;

                case TYPE_ERROR_IMPOSED_UPDATE:
                    showImposedUpdateFiledDialog((Activity) msg.obj);
                    break;
            }
        }
    };

    /**
     * Retry dialog for a forced update. Confirm starts another download, and cancel exits the
     * whole app through MyApplication.
     */
    private void showImposedUpdateFiledDialog(Activity activity) {
        HasCancelDialog dialog = new HasCancelDialog(activity, R.layout.dialog_un_imposed_update_no);

        dialog.show();
        dialog.setDialogTitle("更新失败");
        dialog.setContent("是否要重新更新？此更新为重要更新，取消跟新将退出APP");

        dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
            @Override
            public void onConfirm() {
                updateApk(TYPE_ERROR_IMPOSED_UPDATE);
            }

            @Override
            public void onCancel() {
                MyApplication.getInstance().exit();
            }
        });
    }

    /**
     * Retry dialog for an optional update. Cancel only closes it and the app carries on.
     */
    private void showUnImposedUpdateFiledDialog(Activity activity) {
        HasCancelDialog dialog = new HasCancelDialog(activity, R.layout.dialog_un_imposed_update_no);

        dialog.show();
        dialog.setDialogTitle("更新失败");
        dialog.setContent("是否要重新更新？");

        dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
            @Override
            public void onConfirm() {
                updateApk(TYPE_ERROR_UN_IMPOSED_UPDATE);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Must be called first, because it sets mActivity and mGps, which every later step uses.
     */
    public void checkStart(boolean isCheck, Activity activity){
        this.mActivity = activity;
        this.isCheck = isCheck;
        mGps = new GPSUtils(mActivity);
        startGps();
    }

    private String TAG = "CheckUpdate";
    /**
     * The check itself runs only from this location callback. The timeout and server-error retry
     * buttons call startGps again, which reruns the whole check from a fresh fix.
     */
    private void startGps() {
        mGps.baiduMapStart(new MyLocationListener(){
            @Override
            public void onReceiveGetLocation(BDLocation location) {
                Log.d(TAG, "onReceiveGetLocation: " + location.getLatitude());
                Log.d(TAG, "onReceiveGetLocation: " + location.getLongitude());
                checkUpdate(location);
            }
        });
    }

    private void checkUpdate(BDLocation location) {

        // The progress dialog exists only for user-started checks. dissmissDialog allows for it
        // being null.
        if(isCheck){
            mDialogView = new ProgressDialogView(mActivity,"检查更新中");
            mDialogView.show();
        }

        RequestParams params = new RequestParams();
        params.put("machine","android");

        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));

        AppRequest.post(mActivity, ApiInterface.APP_REALTIME, params, new AppRequest.PostRequestListener() {
            @Override
            public void requestSuccess(String json) {

                Log.d(TAG, "requestSuccess: " + json);

                Gson gson = new Gson();
                RealTimeBean result = gson.fromJson(json, RealTimeBean.class);
                // Code 1 is success, 0 shows an error toast, and 99 jumps to login. Any other code
                // only stops location.
                if (result.code == 1) {
                    boolean is_imposed_update = (boolean) SPUtils.get(mActivity,"is_imposed_update",false);
                    int versionCode = AppUtils.getVersionCode(mActivity.getApplicationContext());
                    int new_info = result.data.new_info;
                    RealTimeBean.VersionData version = result.data.version;
                    mApk = result.data.version.apk;

                    // Example: installed versionCode 12 and server version 13 take this branch.
                    // Update value 0 means forced, 1 means optional, and any other value shows no
                    // prompt.
                    if (versionCode  < version.version){
                        if (version.update == 0) {
                            dissmissDialog();
                            // 强制更新
                            imposedUpdate(version.description);
                        } else if (version.update == 1) {
                            // 非强制更新
                            boolean isCreate = (boolean) SPUtils.get(mActivity,"is_create_check_up_data",false);
                            // The optional prompt shows on user-started checks, or on automatic
                            // ones only while is_create_check_up_data is true. The flag is then
                            // reset to false, so automatic checks prompt once until it is set
                            // again.
                            if(isCreate || isCheck){
                                dissmissDialog();
                                unImposedUpdate(version.description);
                                SPUtils.put(mActivity,"is_create_check_up_data",false);
                            }
                        }
                    } else {
                        // Clears the forced-update flag once the installed version has caught up
                        // with the server's.
                        SPUtils.put(mActivity,"is_imposed_update",false);

                        if(isCheck){
                            Toast.makeText(mActivity.getApplicationContext(), R.string.app_is_last, Toast.LENGTH_SHORT).show();
                        }
                        dissmissDialog();
                    }

                    // The version name is stored and the URL table is loaded whichever update
                    // branch ran.
                    SPUtils.put(mActivity,"version_name",version.name);

                    getUrlFromNetwork(result.data.api_url_update);

                }else if(result.code==0){
                    Toast.makeText(mActivity.getApplicationContext(), R.string.app_check_update_error, Toast.LENGTH_SHORT).show();
                    dissmissDialog();
                }else if(result.code == 99){
                    AppUtils.jumpLogin((AutoLayoutActivity) mActivity);
                }
                // Location is stopped after any handled reply so that the listener does not start
                // another check.
                mGps.baiduMapStop();
            }


            @Override
            public void requestTimeOut() {
                // Each failure callback dismisses the progress dialog and stops location before
                // showing its dialog, so a retry through startGps starts clean.
                dissmissDialog();
                mGps.baiduMapStop();

                AppUtils.showNetDialog(mActivity,R.string.app_error,R.string.VOLLEY_TIME_OUT,R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        startGps();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void requestNoNetWorkConnected() {
                dissmissDialog();
                mGps.baiduMapStop();

                AppUtils.showNetDialog(mActivity,R.string.app_error,R.string.VOLLEY_NO_CONNECT,R.string.VOLLEY_NO_CONNECT_BUTTON, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Only opens the Wi-Fi settings screen; it does not retry the check.
                        mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void requestServiceError() {
                dissmissDialog();
                mGps.baiduMapStop();

                AppUtils.showNetDialog(mActivity,R.string.app_error,R.string.VOLLEY_SERVICE_ERROR,R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        startGps();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * If the server's api_url_update differs from the one in UrlPrefences, the table is fetched
     * again and the cache overwritten. If it is the same, the cached JSON is used unless it is
     * empty. The listener's finish runs after saving and also after a failed fetch, so the caller
     * continues either way.
     */
    private void getUrlFromNetwork(String api_url_update) {
        // 获取json文件
        // if 本地url != 网络url -> 从网络获取json文件
        // else -> 本地有json文件则从本地获取，否则从网络获取
        String apiUrlUpdate = UrlPrefences.getString(mActivity,"api_url_update");
        // equals is called on the server value, so result.data.api_url_update must not be null.
        if(!api_url_update.equals(apiUrlUpdate)){
            RequestParams params = new RequestParams();
            IRequest.post(mActivity, "http://api.vendor.example/app/apis", params, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    // The raw JSON is cached before parsing, so later checks with an unchanged URL
                    // skip the network.
                    SPUtils.put(mActivity,"app_api_url.json",json);
                    resolveAppApiJson(json);
                }

                @Override
                public void requestError(VolleyError e) {
                    if(mOnSaveUrlListener!=null){
                        mOnSaveUrlListener.finish();
                    }
                }
            });
        }else{
            // The empty default stands for "no cached copy" and sends the method to the network.
            String json = (String) SPUtils.get(mActivity,"app_api_url.json","");
            if(TextUtils.isEmpty(json)){
                RequestParams params = new RequestParams();
                IRequest.post(mActivity, "http://api.vendor.example/app/apis", params, new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        SPUtils.put(mActivity,"app_api_url.json",json);
                        resolveAppApiJson(json);
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        if(mOnSaveUrlListener!=null){
                            mOnSaveUrlListener.finish();
                        }
                    }
                });
            }else{
                resolveAppApiJson(json);
            }
        }
    }

    private void resolveAppApiJson(String json) {
        L.showLog(TAG,json);
        // Gson maps the JSON onto AppApis, and saveUrl takes it from there.
        Gson gson = new Gson();
        AppApis result = gson.fromJson(json,AppApis.class);
        saveUrl(result);
    }

    private void unImposedUpdate(String description) {
        final HasCancelDialog dialog = new HasCancelDialog(mActivity, R.layout.dialog_un_imposed_update_no);

        dialog.show();
        // The server sends a backslash followed by n as two characters. Each such pair becomes a
        // real line break, so a description "a\nb" shows as two lines.
        String temp = description.replace("\\n","\n");
        dialog.setContent(temp);
        dialog.setDialogTitle("有新的更新");

        dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
            @Override
            public void onConfirm() {
                updateApk(TYPE_ERROR_UN_IMPOSED_UPDATE);
            }

            @Override
            public void onCancel() {

            }

        });
    }




    private void imposedUpdate(String description) {
        // The flag is written before the dialog appears, so it is set as soon as a forced update
        // has been offered.
        SPUtils.put(mActivity,"is_imposed_update",true);
        TipsDialog dialog = new TipsDialog(mActivity, R.layout.dialog_imposed_update, new TipsDialog.MyListener() {
            @Override
            public void refreshActivity() {
                updateApk(TYPE_ERROR_IMPOSED_UPDATE);
            }
        });

        dialog.show();
        dialog.setDialogTitle("重要更新");
        String temp = description.replace("\\n","\n");
        dialog.setContent(temp);
        // Not cancelable, so the only way out is TipsDialog's listener, which starts the download.
        dialog.setCancelable(false);
    }

    /**
     * The non-cancelable horizontal dialog goes to the worker, which fills it in and dismisses it.
     * errorCode picks which retry dialog follows a failure.
     */
    private void updateApk(int errorCode) {
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.show();
        new Thread(new DownloadApkTask(pd,errorCode)).start();
    }

    private class DownloadApkTask implements Runnable {
        private ProgressDialog pd;
        private int errorCode;

        public DownloadApkTask(ProgressDialog pd, int errorCode){
            this.pd = pd;
            this.errorCode = errorCode;
        }
        @Override
        public void run() {
            AndroidHttpClient ahc = AndroidHttpClient.newInstance("EZhiBang");
            //创建一个网络请求对象
            Log.d(TAG, "run: " + mApk);
            HttpGet get = new HttpGet(mApk);
            // 30000 ms means 30 seconds, both for connecting and for each socket read.
            HttpConnectionParams.setConnectionTimeout(ahc.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(ahc.getParams(), 30000);
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                //执行请求
                HttpResponse response = ahc.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 posts the failure message and skips the download.
                if (200 != statusCode) {
                    Message msg = handler.obtainMessage();
                    msg.what = errorCode;
                    msg.obj = mActivity;
                    handler.sendMessage(msg);
                } else {
                    long length = response.getEntity().getContentLength();
                    float all = length / 1024f / 1024f;
                    // Progress is counted in bytes, so the maximum is the Content-Length.
                    pd.setMax((int) length);
                    is = response.getEntity().getContent();
                    //创建流
                    File apkFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".apk");
                    // The file is written to the external storage root under the current
                    // millisecond time, so each download gets a new file.
                    fos = new FileOutputStream(apkFile);
                    int len = -1;
                    //当前已经下了大小
                    int current = 0;
                    byte[] buf = new byte[1024];
                    // read returns -1 at end of stream. Example: length 5242880 gives all = 5.00,
                    // and after 1048576 bytes the label reads "1.00MB/5.00MB".
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        float currentf = current / 1024f / 1024f;
                        pd.setProgressNumberFormat(String.format("%.2fMB/%.2fMB", currentf, all));
                        pd.setProgress(current);
                        fos.write(buf, 0, len);
                        fos.flush();
                    }
                    fos.close();
                    // Set to null after closing so that the finally block does not close it a
                    // second time.
                    fos = null;
                    //下载完成安装
                    if (matchesAppSignature(mActivity, apkFile)) {
                        // The installer opens only if the signatures match. Otherwise the file is
                        // deleted and the same failure message is posted.
                        installApk(mActivity, apkFile);
                    } else {
                        apkFile.delete();
                        Message msg = handler.obtainMessage();
                        msg.what = errorCode;
                        msg.obj = mActivity;
                        handler.sendMessage(msg);
                    }
                }

            } catch (IOException e) {
                // An IOException from the request, the read or the write leads to the retry dialog
                // chosen by errorCode.
                Message msg = handler.obtainMessage();
                msg.what = errorCode;
                msg.obj = mActivity;
                handler.sendMessage(msg);
            } finally {
                // Streams are closed in finally so that an error partway through the copy still
                // releases them. The HTTP client is closed last.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = errorCode;
                        msg.obj = mActivity;
                        handler.sendMessage(msg);
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = errorCode;
                        msg.obj = mActivity;
                        handler.sendMessage(msg);
                    }
                }
                ahc.close();
            }
            // Reached on every path that does not throw, including the handled failures, so the
            // retry dialog appears once the progress dialog has closed.
            pd.dismiss();
        }
    }

    private boolean matchesAppSignature(Activity activity, File apkFile) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Returns false if the archive can't be parsed, carries no signatures, or has a package
        // name other than the running app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the archive must hold the
            // same signatures in the same order as the installed package.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     *
     */
    private void installApk(Activity activity, File apkFile) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the system installer on a file URI with the APK MIME type. The new-task flag lets
        // it start from the given activity.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, 10000);

    }

    private void dissmissDialog() {
        // mDialogView is created only for user-started checks, hence the null check.
        if(mDialogView != null) {
            mDialogView.dismiss();
        }
    }

    public interface OnSaveUrlListener{
        void finish();
    }

    /**
     * Optional. Every path through getUrlFromNetwork ends in finish, either after saving or after
     * a failed fetch.
     */
    private OnSaveUrlListener mOnSaveUrlListener;

    public void setOnSaveUrlListener(OnSaveUrlListener onSaveUrlListener){
        mOnSaveUrlListener = onSaveUrlListener;
    }

    /**
     * 保存URL
     */
    private void saveUrl(AppApis data) {
        // The SaveAppApis object is built from the parsed table and not kept, and finish is called
        // right after.
        SaveAppApis saveAppApis = new SaveAppApis(mActivity.getApplicationContext(), data);
        if(mOnSaveUrlListener!=null){
            mOnSaveUrlListener.finish();
        }
    }

}
