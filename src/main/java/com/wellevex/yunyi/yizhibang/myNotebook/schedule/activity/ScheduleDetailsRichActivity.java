/*
 * Shows one schedule read from the server. The title, remind time, date and repeat go into
 * TextViews, and the HTML content is written into a WebView that loads a local browse page with
 * JavaScript enabled. The detail request and the page load run in parallel, so the page counter
 * and the content field decide which of the two callbacks passes the content to the page through
 * writeHtmlLater. The edit button forwards the loaded fields to ScheduleAllModifyRichAcitity and
 * closes this screen. A long press on an image in the WebView downloads that image to external
 * storage through the SaveImage task.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailsRichActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private WebView web_view;
    private TextView save_btn;
    private TextView schedule_title;
    private TextView schedule_weekday;
    private TextView schedule_time;
    private TextView schedule_date;
    private TextView schedule_repeat;
    private ImageView shcedule_images;
    /**
     * Counts onPageFinished calls so far; 0 means the browse page has not finished loading yet.
     */
    private int page;
    private JsInteration mJsInteration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details_rich);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleDetailsRichActivity.this, ScheduleAllModifyRichAcitity.class);
                // The modify screen gets the id from this screen's own intent and the other fields
                // from the last detail load. Content already has its img tags rewritten by
                // getImageSrc, and if the button is pressed before the load, title, content and
                // repeat are still null.
                intent.putExtra("schedule_id_d",ScheduleDetailsRichActivity.this.getIntent().getStringExtra("schedule_id"));//modify  id
                intent.putExtra("scheduleTitle", title);//modify  title
                intent.putExtra("scheduleContent",content);//modify  content
                intent.putExtra("scheduleRepeat",repeat);//modify  repeat
                intent.putExtra("scheduleTime", ScheduleDetailsRichActivity.this.getIntent().getStringExtra("newDate"));
                // The remind value is passed as the formatted text shown on screen, not as the raw
                // seconds from the server.
                intent.putExtra("scheduleRemind", schedule_time.getText().toString());//modify  remind
                startActivity(intent);
                // Closing here keeps this screen off the back stack once editing starts.
                finish();
            }
        });
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                // Only image hits are saved. The address from getExtra goes into the imgurl field,
                // which SaveImage reads on its background thread.
                if (type == WebView.HitTestResult.IMAGE_TYPE ||
                        type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = result.getExtra();
                    new SaveImage().execute();
                }
                // Returns false in every case, which leaves the long press to the WebView's
                // default handling.
                return false;
            }
        });
    }

    private void initData() {
        initScheduleDetailes();
    }

    /**
     * Filled by the detail load. content is stored with its img tags rewritten and is read both by
     * onPageFinished and by the edit button.
     */
    private String title, content, date, remind;

    private String repeat;


    private void initScheduleDetailes() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("id", getIntent().getStringExtra("schedule_id"));
        String url = NetUtil.getUrl(ApiInterface.SCHEDULE_DETAIL, hashMap);
        IRequest.get(this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {

                        JSONObject jsData = new JSONObject(jsonObject.getString("data"));
                        title = jsData.getString("title");
                        content = jsData.getString("content");
                        content = getImageSrc(content);

                        date = jsData.getString("date");
                        remind = jsData.getString("remind");
                        repeat = jsData.getString("repeat");
                        // remind is in seconds and Date takes milliseconds, hence the * 1000; for
                        // example, "90" becomes 90000 ms. A non-numeric remind throws
                        // NumberFormatException, which is caught below before any TextView is
                        // filled.
                        Date date1 = new java.util.Date(Long.parseLong(remind) * 1000);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        schedule_title.setText(title);
                        schedule_time.setText(sdf.format(date1));
                        schedule_date.setText(date);
                        schedule_repeat.setText(jsData.getString("repeat"));

                        // If the page has already finished loading, the content is written now.
                        if (page >= 1) {
                            // Example: the page finishes first while content is still null, so
                            // onPageFinished writes nothing and page becomes 1. When this response
                            // arrives, page is >= 1 and the write happens here.
                            writeHtmlLater(getImageSrc(content));
                        }

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /**
     * 解析html图片
     */
    public String getImageSrc(String htmlCode) {
        // Matches img tags whose src ends in one of the listed image extensions, ignoring case.
        // Group 1 is the optional quote and group 2 is the address; tags with other extensions are
        // left unchanged.
        Pattern p = Pattern.compile(
                "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote = null;
        String src = null;
        while (m.find()) {
            quote = m.group(1);
            // Without a quote, the address can run on into the following attributes, so only the
            // part before the first whitespace is kept.
            src = (quote == null || quote.trim().length() == 0) ? m.group(2)
                    .split("\\s+")[0] : m.group(2);
            // Each match is replaced by a uniform full-width tag; for example, <IMG SRC='pic.jpg'
            // border=0> becomes <img  src="pic.jpg" width="100%" />. String.replace swaps every
            // identical copy of the tag at once.
            htmlCode = htmlCode.replace(m.group(0), "<img " + " src=\"" + src + "\" width=\"100%\" />");
        }

        return htmlCode;
    }

    private void writeHtmlLater(String content) {
        // Single quotes become й before double quotes become single quotes, so the two kinds stay
        // distinguishable; for example, a"b'c becomes a'bйc.
        String newContent = content.replaceAll("'", "й");
        newContent = newContent.replaceAll("\"", "'");
        // The page's writeHtmlLater function receives the content as one JavaScript string literal
        // inside a javascript: URL.
        String call = "javascript:writeHtmlLater(" + toJsStringLiteral(newContent) + ")";
        web_view.loadUrl(call);
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }


    private void initView() {
        web_view = (WebView) findViewById(R.id.schedule_content);
        web_view.setBackgroundColor(Color.TRANSPARENT); // 将WebView 背景颜色设置为透明
        tv_back = (TextView) findViewById(R.id.tv_back);
        save_btn = (TextView) findViewById(R.id.save_btn);
        schedule_title = (TextView) findViewById(R.id.schedule_title);
        schedule_weekday = (TextView) findViewById(R.id.schedule_weekday);
        schedule_time = (TextView) findViewById(R.id.schedule_time);
        schedule_date = (TextView) findViewById(R.id.schedule_date);
        schedule_repeat = (TextView) findViewById(R.id.schedule_repeat);
        shcedule_images = (ImageView) findViewById(R.id.shcedule_images);

        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the first page finish writes the content, if it has arrived. Later
                // finishes are ignored, so the HTML is not written twice.
                page++;
                // Example: the response arrives first while page is 0, so requestSuccess skips the
                // write. The first finish then makes page 1 and writes the content here.
                if (page == 1 && content != null) {
                    writeHtmlLater(getImageSrc(content));
                }
            }
        });
        web_view.loadUrl("file:///android_asset/utf8-php/browse.html");//将  browse.html  放在 assets/ 里面
        WebSettings settings = web_view.getSettings();
        // JavaScript must be enabled for the javascript: calls in writeHtmlLater to run.
        settings.setJavaScriptEnabled(true);//支持js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应大小
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");//设置字符编码
        mJsInteration = new JsInteration();
        // Exposes the JsInteration instance to the page as the global object control.
        web_view.addJavascriptInterface(mJsInteration, "control");
        RichWebEditor.setDisabled(web_view);

    }

    /**
     * Bridge methods the page can call through control. Each one returns without doing anything.
     */
    public class JsInteration {
        @JavascriptInterface
        public void onSetContent(final String content) {

        }

        @JavascriptInterface
        public void onGetContent(final String content) {
        }

        @JavascriptInterface
        public void onSaveContent(final String content) {
        }

        @JavascriptInterface
        public void call(final String phone) {
        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }

    /**
     * Image address set by the long-press handler and read by SaveImage. The task ignores its
     * execute params.
     */
    private String imgurl = "";

    /**
     * Downloads the image off the UI thread. It returns either the saved path or a failure message
     * as text, which onPostExecute shows as a toast on the UI thread.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                // 获取SD卡根目录
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/MyDownload");
                if (!file.exists()) {
                    // 按照指定的路径创建文件夹
                    file.mkdirs();
                }
                // 获得后缀名
                int idx = imgurl.lastIndexOf(".");
                // The extension is taken from the last '.' in the address, with the dot included,
                // so an address ending in x.png yields .png.
                String ext = imgurl.substring(idx);
                // The file name is the current time in milliseconds plus the extension, so
                // repeated saves of one image go to different files unless made in the same
                // millisecond.
                File pictrueFile = new File(sdcard + "/MyDownload/" + new Date().getTime() + ext);
                URL pictureUrl = new URL(imgurl);
                // 打开连接
                HttpURLConnection urlConn = (HttpURLConnection) pictureUrl.openConnection();
                InputStream is = null;
                urlConn.setRequestMethod("GET");
                urlConn.setConnectTimeout(20000);

                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = urlConn.getInputStream();
                }

                // 读取信息并写到目标路径
                byte[] buffer = new byte[4096];
                int len;

                FileOutputStream fos = new FileOutputStream(pictrueFile);

                // Copies the stream in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.close();

                // 返回结果
                result = "图片已保存至：" + pictrueFile.getAbsolutePath();

                // 扫描SD卡，更新图库
                CameraUtils.refreshAlbum(ScheduleDetailsRichActivity.this, pictrueFile);
                return result;
            } catch (Exception e) {
                // Any exception along the way, whether from storage, the address, the network or
                // the file write, becomes the failure text instead of ending the task.
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            AppUtils.showToast(ScheduleDetailsRichActivity.this, result);
        }
    }
}
