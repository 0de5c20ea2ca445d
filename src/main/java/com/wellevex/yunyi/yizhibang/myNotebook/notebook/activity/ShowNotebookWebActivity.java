/*
 * Shows one saved note in a WebView running a bundled HTML page, and lets a long press on an image
 * save it to external storage. initView loads the page and installs a client that counts finished
 * loads in page. initData fetches the note, rewrites its img tags and pushes the HTML into the
 * page through a javascript: URL, either at once if the page has already finished or from a
 * replacement client when it does. The long-press handler stores the image address in imgurl, and
 * the SaveImage task downloads it on a background thread and reports the result in a toast.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity;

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
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记本展示页面
 */
public class ShowNotebookWebActivity extends AutoLayoutActivity {

    private TextView modify_btn;
    private TextView tv_back;
    private TextView new_notebook_group_name;
    private TextView notebook_time;
    private TextView title_name;
    private WebView web_view;
    private String title;
    private String content;
    private String date;
    private String groupName;
    private ImageView show_imageview;
    /**
     * Written on the UI thread by the long-press handler just before SaveImage starts, and read by
     * that task's background thread.
     */
    private String imgurl = "";
    private JsInteration mJsInteration;
    /**
     * Counts page-load completions, so that initData can tell whether the bundled page is ready to
     * receive note HTML.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notebook_web);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //笔记本修改
        modify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowNotebookWebActivity.this, NoteModifyRichActivity.class);
                intent.putExtra("notebookId", getIntent().getStringExtra("diary_id"));
                intent.putExtra("noteTitle", title);
                intent.putExtra("noteContent", content);
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                intent.putExtra("groupName", groupName);
                startActivity(intent);
                finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 长按网页上的图片
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (result != null
                        && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    // getExtra holds the image address for both hit types, and the background task
                    // reads it through this field.
                    imgurl = result.getExtra();
                    new SaveImage().execute();
                }
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs after the download starts.
                return false;
            }
        });
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("diary_id"));
        String url = NetUtil.getUrl(ApiInterface.DIARY_DETAIL, params);
        IRequest.get(this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject backData = new JSONObject(result);
                    int code = backData.getInt("code");
                    if (code != 1) {
                        Toast.makeText(ShowNotebookWebActivity.this.getApplicationContext(), backData.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject data = new JSONObject(backData.getString("data"));
                        title = data.getString("title");
                        // Stored already rewritten by getImageSrc, so the edit button forwards
                        // HTML whose matched images carry width="100%".
                        content = getImageSrc(data.getString("content"));
                        date = data.getString("date");
                        groupName = data.getString("catname");

                        // This client replaces the counting one from initView; it writes the note
                        // only on the first completion it sees, that is, when the page was still
                        // loading at this point.
                        web_view.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onPageFinished(WebView view, String url) {

                                super.onPageFinished(view, url);

                                page++;

                                if (page == 1)
                                    writeHtmlLater(getImageSrc(content));
                            }
                        });

                        // If the page finished before the response arrived, page is already at
                        // least 1, so the note is written at once instead of waiting. Running
                        // getImageSrc again leaves rewritten tags unchanged, because they match
                        // again and produce the same text.
                        if (page >= 1)
                            writeHtmlLater(getImageSrc(content));

                        web_view.setBackgroundColor(Color.TRANSPARENT);
                        title_name.setText(title);
                        notebook_time.setText(date);
                        new_notebook_group_name.setText("分组：" + groupName);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }


    /**
     * 通过正则表达式来匹配图像链接
     */
    public String getImageSrc(String htmlCode) {
        // Matches an img tag whose src value, quoted or not, ends in one of the listed image
        // extensions, ignoring case. Group 1 is the optional quote and group 2 is the address; img
        // tags with any other src are left as they are.
        Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
        String imgHtml = htmlCode;
        Matcher m = p.matcher(htmlCode);
        while (m.find()) {
            String imgSrc = null;
            String quote = m.group(1);
            // Without a quote, the address run can reach past the attribute: for src=a.jpg b.png
            // the captured text is "a.jpg b.png", and splitting on whitespace keeps "a.jpg".
            if (quote == null || quote.trim().length() == 0) {
                // 说明 img 标签的 src 属性没有用引号（",'）括起来
                imgSrc = m.group(2).split("\\s+")[0];
            } else {
                imgSrc = m.group(2);
            }
            // Every occurrence of the whole matched tag is replaced. For example, <img class=x
            // src="p.png"> becomes <img  src="p.png" width="100%" /> and all other attributes are
            // dropped.
            imgHtml = imgHtml.replace(m.group(0),
                    "<img  src=\"" + imgSrc + "\" width=\"100%\" />");
        }
        return imgHtml;
    }


    private void writeHtmlLater(String value) {

        // Single quotes become й and double quotes become single quotes, so the page's script
        // receives that altered HTML; for example, src="a.png" arrives as src='a.png'.
        value = value.replaceAll("'", "й");
        value = value.replaceAll("\"", "'");
        value = value.toString();
        String literal = JSONObject.quote(value).replace("%", "\\u0025");
        String formula = "javascript:writeHtmlLater(" + literal + ")";
        web_view.loadUrl(formula);
    }

    private void initView() {
        web_view = (WebView) findViewById(R.id.notebook_content);
        modify_btn = (TextView) findViewById(R.id.modify_btn);
        tv_back = (TextView) findViewById(R.id.tv_back);
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
        notebook_time = (TextView) findViewById(R.id.notebook_time);
        title_name = (TextView) findViewById(R.id.title_name);

        // The counting client must be installed before loadUrl, so that the first completion of
        // the bundled page is counted even if it happens before the note arrives.
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                page++;
            }
        });
        web_view.loadUrl("file:///android_asset/utf8-php/browse.html");
        // 设置WebView的一些属性
        WebSettings settings = web_view.getSettings();
        //设置启用javascript脚本执行
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        // Exposes the JsInteration object to the page's script under the name "control".
        web_view.addJavascriptInterface(mJsInteration, "control");

        RichWebEditor.setDisabled(web_view);

    }

    /**
     * 定义JavascriptInterface接口,用于JS调用供Html5调用,必须添加@JavascriptInterface
     */
    public class JsInteration {
        @JavascriptInterface
        public void call(String phone) {

        }

        @JavascriptInterface
        public void onSetContent(String phone) {

        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }

        @JavascriptInterface
        public void onGetContent(String phone) {

        }

        @JavascriptInterface
        public void onSaveContent(String mcontent) {

        }
    }


    /**
     * 异步保存图片
     */
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {
                // 获取SD卡路径
                String path = Environment.getExternalStorageDirectory()
                        .toString() + "/MyDownload";
                // 创建文件夹
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // 保存文件的名字
                int x = imgurl.lastIndexOf(".");
                String fileEnd = imgurl.substring(x);
                File file = new File(path + "/" + new Date().getTime() + fileEnd);

                InputStream is = null;
                FileOutputStream fos = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // The connection attempt gives up after 20000 ms; a timeout or any other exception
                // ends in the failure message.
                conn.setConnectTimeout(20000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                }
                // Copies the body in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[1024 * 4];// 每次读取的字节数
                int len = 0;
                fos = new FileOutputStream(file);
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();

                result = "图片已保存至：" + file.getAbsolutePath();
                // 更新相册
                CameraUtils.refreshAlbum(ShowNotebookWebActivity.this, file);
            } catch (Exception e) {
                // Any exception, including I/O and URL errors, turns into the message "保存失败！"
                // followed by the exception's localized text.
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the saved path or the failure message can be shown as a
            // toast here.
            AppUtils.showToast(ShowNotebookWebActivity.this, result);
        }


    }
}
