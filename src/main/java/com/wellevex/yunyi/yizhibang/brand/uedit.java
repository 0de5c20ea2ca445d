/*
 * Hosts a rich text editor page loaded from the app's assets into a WebView and drives it from
 * Java. Java calls into the page by loading "javascript:" URLs that invoke page functions such as
 * androidSetContent, androidSetCommand and androidinsertimage; the content helpers first rewrite
 * quotes so the text fits inside a double-quoted JavaScript string. The page calls back through
 * MyJavaScriptInterface, registered as "javaInterface", whose methods show toasts. The confirm
 * button pushes a fixed two-image HTML snippet into the editor, APIset offers editor commands from
 * a dialog, and getUrl posts content to a preview endpoint and opens the returned URL. The back
 * key first steps back through the WebView's history.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class uedit extends AutoLayoutActivity{
    /**
     * Counts finished page loads; onPageFinished raises it once per load, so it is 1 after the
     * first page.
     */
    int page;
    private WebView myWebView;
    /**
     * Read from the "content" extra in both initData and onCreate; null when the caller sends
     * none.
     */
    private String content;  //传进来的文章的内容
    private TextView tv_instruction_title;
    /**
     * Looked up with the same id as myWebView, so both fields refer to the one editor WebView.
     */
    private WebView mWebView;
    private TextView tv_instruction_content;
    private TextView tv_model_ok;
    private TextView tv_back;
    private String previewUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uedit);

        // initView must come before initEvent, which attaches listeners to the views it finds.
        initView();

        initData();

        initEvent();


        content = getIntent().getStringExtra("content");
        myWebView = (WebView) findViewById(R.id.web_view);

        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are visible to the page, under the name
        // javaInterface.
        myWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "javaInterface");
        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new HelloWebView());
        myWebView.loadUrl("file:///android_asset/test.html");
        String userAgent = myWebView.getSettings().getUserAgentString();
        // Inserts "YZB " before each "Android" in the user agent, e.g. "Linux; Android 8.0"
        // becomes "Linux; YZB Android 8.0".
        myWebView.getSettings().setUserAgentString(userAgent.replace("Android", "YZB Android"));
        // A WebView keeps only the last client set, so this one replaces HelloWebView and link
        // clicks get the default handling.
        myWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                page++;
                if (page == 1)
                {
                }

            }
        });

    }

    private void setContent2(String content) {
        // Each ' becomes й first, then each " becomes ', so the text can sit inside the
        // double-quoted call below; e.g. <p class="a"> becomes <p class='a'>. Converting
        // apostrophes first keeps them apart from the quotes converted afterwards.
        String p = content.replaceAll("\'", "й").replaceAll("\"", "\'").toString();
        String call = "javascript:androidSetContent(\"" + p + "\")";
        myWebView.loadUrl(call);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 将网页中所有图片的img标签替换为只含src且宽度100%的img标签
     * @param html_text
     * @return
     */
    public String getImageSrc(String html_text) {
        Pattern p_image;
        Matcher m_image;
        //1.创建正则表达式的规则对象
        String regEx_img = "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>";
        // Matches an img tag whose src ends in one of the listed image extensions; group 1 is the
        // optional quote and group 2 the URL. CASE_INSENSITIVE lets .JPG match as well.
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        //2.获取正则表达式的匹配器对象
        m_image = p_image.matcher(html_text);
        //3.获取正则表达式匹配到的值
        while (m_image.find()) {
            String quote = m_image.group(1);
            String publishUrl;
            if (quote != null && quote.trim().length() != 0) {
                publishUrl = m_image.group(2);
            } else { // 此时正则中的分组前的 ' 号无效
                // Unquoted, group 2 can run across spaces up to the last extension: src=a.png
                // alt=b.png gives "a.png alt=b.png", and splitting on whitespace keeps "a.png".
                publishUrl = m_image.group(2).split("\\s+")[0]; // 故采用空格分割取第一个
            }
            // The matcher still scans the original string, so reassigning html_text does not
            // disturb the search; replace swaps every identical copy of the tag at once, e.g. <img
            // src="a.jpg" alt="x"> becomes <img  src="a.jpg" width="100%" />.
            html_text = html_text.replace(m_image.group(0), "<img  src=\"" + publishUrl + "\" width=\"100%\" />");
        }
        return html_text;
    }

    /**
     * 将json中content转换成html模式显示在web中
     *
     * @param content
     */
    private void writeHtmlLater(String content) {
        // Same quote rewriting as setContent, but calls the page's writeHtmlLater.
        String p = content.replaceAll("\'", "й").replaceAll("\"", "\'").toString();
        String call = "javascript:writeHtmlLater(\"" + p + "\")";
        myWebView.loadUrl(call);
    }

    /**
     * @param p 数据方式有json转化为html写到编辑框中
     */
    private void setContent(String p) {
        String ps = p.replaceAll("\'", "й").replaceAll("\"", "\'").toString();
        String call = "javascript:androidSetContent(" + "\"" + ps + "\"" + ")";
        myWebView.loadUrl(call);
    }

    /**
     * @param command 设置热词
     */

    private void setCommand(String command) {
        // The command goes in unescaped; the names APIset passes contain no quotes.
        String call = "javascript:androidSetCommand(" + "\"" + command.toString() + "\"" + ")";
        myWebView.loadUrl(call);
    }

    /**
     * @param url 设置插入图片 url地址 网络图片
     */

    private void androidinsertimage(String url, String width, String height) {
        // Width and height travel as strings; APIset sends "340" and "0".
        String call = "javascript:androidinsertimage(\"" + url + "\"" + "," + "\"" + width + "\"" + "," + "\"" + height + "\"" + ")";
        myWebView.loadUrl(call);
    }

    /**
     * @param color 设置字体颜色
     */

    private void setforecolor(String color) {
        String call = "javascript:androidSetforecolor(" + "\"" + color.toString() + "\"" + ")";
        myWebView.loadUrl(call);
    }

    //获取编辑器中的内容
   private void  getContent(WebView myWebView){
       // loadUrl returns nothing, so any content the page produces can only come back through a
       // call on the JavaScript interface.
       String  call = "javascript:androidGetContent()";
       myWebView.loadUrl(call);
   }

    /**
     * 获取链接
     *
     * @param articleContent
     */
    private void getUrl(final String type, final String articleContent) {
        Log.i("abc", articleContent);
        RequestParams params = new RequestParams();
        params.put("title", "测试");
        // The title is fixed; only the content varies between calls.
        params.put("content", articleContent);
        IRequest.post(this, ApiInterface.PREVIEW_SPREADARTICLE, params, "正在跳转,请稍等...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A code other than 1 shows the server's msg; a missing field throws
                            // JSONException, which is caught and printed below.
                            if (jsonObject.getInt("code") != 1) {
                                AppUtils.showToast(uedit.this, jsonObject.getString("msg"));
                            } else {
                                // Stored in the field before branching, so it holds the latest
                                // preview link whatever the type.
                                previewUrl = jsonObject.getString("data");
                                // Type "1" opens the preview screen with the returned URL.
                                if ("1".equals(type)) {
                                    Intent intent = new Intent(uedit.this, CollegeWebAtivity.class);
                                    intent.putExtra("college_url", previewUrl);
                                    intent.putExtra("college_title", "文章预览");
                                    startActivity(intent);
                                } else if ("2".equals(type)) {
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {

                    }
                });
    }

    /**
     * 热词
     */
    private void APIset() {
        //热词对应的web中command名称
        final String[] commands = new String[]{"插入图片", "undo", "redo", "date", "time", "selectall", "autotypeset", "bold", "italic", "underline", "subscript", "superscript", "blockquote",
                "cleardoc", "strikethrough", "fontborder", "horizontal", "indent", "selectall", "source"};
        //热词对应的中文
        final String[] Bwebbar = {"插入图片", "undo 撤销", "redo 重做", "date 插入日期", "time 插入时间", "selectall 选中所有内容",
                "autotypeset 自动排版",
                "bold 字体加粗 ", "italic 字体倾斜 ", "underline 字体下划线", "subscript 下标文本",
                "superscript 上标文本", "blockquote 添加引用", "cleardoc 清空文档",
                "strikethrough 字体删除线", "fontborder字体边框",
                "horizontal插入分割线 ",
                "indent缩进 ", "selectall选中所有内容",
                "source 切换源码模式"};
        // The dialog lists Bwebbar, and the tapped index picks the entry at the same position in
        // commands; both arrays hold 20 entries in matching order.
        new AlertDialog.Builder(this).setTitle("请选择").setItems(Bwebbar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogs, int which) {
                // Indexes 0 and 1 take the else branch and insert two fixed images at width 340;
                // from index 2 on, e.g. 7, the matching command ("bold") is sent.
                if (which > 1) {
                    setCommand(commands[which]);
                } else {
                    androidinsertimage("http://img.firefoxchina.cn/2016/04/1/201604261431060.jpg", "340", "0");
                    androidinsertimage("http://img.firefoxchina.cn/2016/09/5/201609210901220.jpg", "340", "0");
                }
                Log.d("TAG", "which:" + which);
                dialogs.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }


    private void initEvent() {

        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String html = "<br><img src=\"http://img.firefoxchina.cn/2016/09/5/201609210901220.jpg\" width=\"100%\" ><br>" +
                        "<img src=\"http://cms-bucket.nosdn.127.net/47dc25fba1114748a17e6c256d2c3a5820160921072232.png?imageView&thumbnail=550x0\" width=\"100%\" >";
                // Sent through setContent, so the double quotes in the snippet reach the page as
                // single quotes.
                setContent(html);

            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();

            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);

        tv_instruction_title = (TextView) findViewById(R.id.tv_instruction_title);

        mWebView = (WebView) findViewById(R.id.web_view);

    }

    private void initData() {
        content = getIntent().getStringExtra("content");
    }

    public class JsInteration{
        @JavascriptInterface
        public void onGetContent(String txt){
            txt.replaceAll("amp;","");
        }
        @JavascriptInterface
        public void  call(String phone){
            // Without the CALL_PHONE permission the method does nothing.
            if (ActivityCompat.checkSelfPermission(uedit.this, Manifest.permission.CALL_PHONE)==
                    PackageManager.PERMISSION_GRANTED) {
                //已有拨号权限
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                startActivity(intent);
                // After starting the call, feeds text, line breaks and an image into the editor
                // one setContent call at a time.
                setContent("AAAAAAAAAAAAA");
                setContent("<br>");
                setContent("AAAAAAAAAAAAA");
                setContent("<br>");
                setContent("<br><img src=\"http://img.firefoxchina.cn/2016/04/1/201604261431060.jpg\" >");

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history and only leaves the activity once there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyJavaScriptInterface {

        /**
         * The activity passed in at registration, used only to show toasts.
         */
        private Context ctx;

        public MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Annotated so the page can call it too; returns a fixed string.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "this is interface";
        }

        /**
         * 与js交互时用到的方法，在js里直接调用的
         */
        @JavascriptInterface
        public void clickOnAndroid(final String point) {
            Toast.makeText(ctx, "百度地图--->" + point, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void clickOnCellLongPressed(String id) {
            Toast.makeText(ctx, "长按" + id, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void clickOnCall(String phone) {
            Toast.makeText(ctx, "打电话" + phone, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void clickOnShowBtn() {
            Toast.makeText(ctx, "clickOnShowBtn", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void clickOnHideBtn() {
            Toast.makeText(ctx, "clickOnHideBtn", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void call() {
            Toast.makeText(ctx, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
        }
    }

    private class HelloWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every link inside this WebView; returning true means the loadUrl call above
            // handles it.
            view.loadUrl(url);
            return true;
        }

    }

}
