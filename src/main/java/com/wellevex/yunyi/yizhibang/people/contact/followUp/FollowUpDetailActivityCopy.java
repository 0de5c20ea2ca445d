/*
 * Shows a follow-up record inside a WebView rather than a native editor. The WebView first loads a
 * bundled asset page with JavaScript enabled and a JsInteration bridge registered. The record
 * fetched by the intent's id is passed through EditFollowUpActivityRichCopy.getImageSrc and then
 * replaces that page through loadDataWithBaseURL. A page counter shared by the WebChromeClient and
 * WebViewClient callbacks decides whether RichWebEditor.setContent also pushes the content into
 * the loaded page. Long-pressing an image downloads it in an AsyncTask to external storage and
 * reports the outcome in a toast, and edit opens one of two editor activities chosen by API level.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.FollowUpDetailBean;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

/*
* 随访记录详情
* */
@SuppressLint("SimpleDateFormat")
public class FollowUpDetailActivityCopy extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = FollowUpDetailActivity.class.getSimpleName();
    private ResizeLayout line_rootView;
    private WebView web_view;
    private TextView tv_back;
    private TextView tv_edit;
    private TextView mTvTitle;
    private TextView mTvDate;
    private int id;
    private String title;
    private String date;
    private String content;
    private JsInteration mJsInteration;
    private String webContent;
    /**
     * Counts load-completion events from both onProgressChanged at 100 percent and onPageFinished.
     * It is never reset, so the loads started by later onResume calls keep raising it.
     */
    private int page;
    private ImageView iv_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_follow_up_detail_copy);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_back = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_follow_up_detail_title);
        mTvDate = (TextView) findViewById(R.id.tv_follow_up_detail_date);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
    }

    private void initData() {
        // initData runs on every onResume, so the asset page is reloaded and the bridge added
        // again each time the activity comes to the foreground.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings web_setting = web_view.getSettings();
        web_setting.setJavaScriptEnabled(true);
        web_setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        web_view.addJavascriptInterface(mJsInteration, "control");

        Intent intent = getIntent();
        id = intent.getIntExtra("follow_up_id", -1);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        String url = NetUtil.getUrl(ApiInterface.FOLLOWUP_DETAIL, params);
        IRequest.get(this, url, FollowUpDetailBean.class, "加载中...", new RequestJsonListener<FollowUpDetailBean>() {

            @Override
            public void requestSuccess(FollowUpDetailBean result) {
                if (result.code == 1) {
                    title = result.data.title;
                    mTvTitle.setText(title);

                    date = result.data.date;
                    mTvDate.setText(date);

                    content = result.data.content;
                    // The content field holds the result of getImageSrc, so both the WebView load
                    // below and the content that clickEdit forwards use the processed HTML.
                    content = EditFollowUpActivityRichCopy.getImageSrc(content);
                    // With a null base URL the content loads as data, replacing the asset page
                    // whose load began at the start of initData.
                    web_view.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } else if (result.code == 0) {
                    return;
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(FollowUpDetailActivityCopy.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        setWebView();
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
                if (hr != null) {
                    int type = hr.getType();
                    // Only image hits start a download. The URL from getExtra is stored in imgurl
                    // for the task to read, and returning false leaves the long-press unconsumed
                    // so the WebView's own handling still runs.
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        imgurl = hr.getExtra();// 拿到url
                        new SaveImage().execute();
                    }
                }
                return false;
            }
        });
    }
    /**
     * Written on the UI thread by the long-press listener and read by SaveImage on its background
     * thread, so a task downloads whichever URL the most recent long-press stored.
     */
    private String imgurl = "";
    /**
     * doInBackground downloads imgurl into external storage and returns a message, which
     * onPostExecute shows as a toast on the UI thread. Any exception along the way becomes the
     * failure message instead.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                String sdCard = Environment.getExternalStorageDirectory().toString();
                File saveDir = new File(sdCard + "/MyDownload");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                // 获得文件名
                int idx = imgurl.lastIndexOf(".");
                // The extension runs from the last '.' in the URL to its end, and the file name is
                // the current time in milliseconds: ".../b.jpg" saved at 1000 ms becomes
                // MyDownload/1000.jpg. A URL with no '.' makes substring(-1) throw, and the catch
                // reports that as a failed save.
                String ext = imgurl.substring(idx);
                File file = new File(sdCard + "/MyDownload/" + new Date().getTime() + ext);
                InputStream inputStream = null;
                URL url = new URL(imgurl);
                Log.i("abc", imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // The connect timeout is in milliseconds, so this waits up to 20 seconds for a
                // connection.
                conn.setConnectTimeout(20 * 1000);
                if (conn.getResponseCode() == 200)

                    inputStream = conn.getInputStream();
                // Copies the stream in chunks of up to 4096 bytes until read returns -1 at end of
                // stream.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();
                CameraUtils.refreshAlbum(FollowUpDetailActivityCopy.this, file);
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
                L.i("abc", result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            AppUtils.showToast(FollowUpDetailActivityCopy.this,result);
        }

    }

    private void setWebView() {
        // loadurl的监听回调
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) { //加载完成
                    page++;
                    // Content is pushed into the asset page only when this 100-percent event is
                    // the first completion counted, the parsed API level is above 19, and the
                    // record has already arrived. If onPageFinished counts first, or the response
                    // arrives later, this branch does not run.
                    if (page == 1
                            && (Integer.parseInt(android.os.Build.VERSION.SDK) > 19) && (content != null)) {
                        RichWebEditor.setContent(web_view, content);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }


        });

        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // 网页加载完成的回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shares the counter with onProgressChanged, so the order of the two callbacks
                // decides which one sees page == 1.
                page++;
                if (page != 1 || !TextUtils.isEmpty(content)) {
                    super.onPageFinished(view, url);
                }

            }

            // 网页开始加载时的回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_edit:
                clickEdit();
                break;
        }
    }

    private void clickEdit() {
        Intent intent;
        if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 19) {  //android版本不小于4.4
            intent = new Intent(this, EditFollowUpActivityRichCopy.class);
        } else {
            intent = new Intent(this, EditFollowUpActivityRich.class);
        }
        // The id, title and content passed on come from the last successful response, with content
        // already processed by getImageSrc. Finishing then leaves the editor in place of this
        // screen.
        intent.putExtra("follow_up_id", id);
        intent.putExtra("follow_up_title", title);
        intent.putExtra("follow_up_content", content);
        startActivity(intent);
        finish();
    }

    private void clickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    public class JsInteration {

        @JavascriptInterface
        public void onSetContent(String result) {
        }
        @JavascriptInterface
        public void onGetContent(String result) {

        }
        @JavascriptInterface
        public void onSaveContent(String result) {
        }

        @JavascriptInterface
        public void call(String phone) {
        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }
}
