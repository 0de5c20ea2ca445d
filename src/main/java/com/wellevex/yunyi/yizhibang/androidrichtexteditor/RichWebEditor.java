/*
 * Drives a rich-text editor that lives in a web page by building "javascript:" URLs that call
 * named page functions and loading them into a WebView. Each editor action comes in a pair, one
 * for android.webkit.WebView and one (the QZ variants) for the Tencent X5 WebView, and both build
 * the same script text. String arguments pass through toJsString, so the page receives them as
 * quoted JavaScript string literals. loadUrl returns nothing, so getContent and saveContent only
 * trigger the page functions and hand no content back to the caller. getUrl posts an article title
 * and content to a server and, on success, opens the returned address in a preview screen.
 */
package com.wellevex.yunyi.yizhibang.androidrichtexteditor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑器：通过 javascript 调用网页中的编辑方法
 */
public class RichWebEditor {

    /**
     * 设置输入框不可编辑
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setDisabled(final WebView web_view) {
        String call = "javascript:setDisabled()";
        web_view.loadUrl(call);
    }

    /**
     * 设置文本
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setContent(final WebView web_view, String content) {
        // Before quoting, double quotes are turned into single quotes, so <a href="x"> reaches the
        // page as <a href='x'>. A null content skips this check and then throws
        // NullPointerException at toString(), so callers must pass a non-null string.
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\"", "'");
        }
        final String call = "javascript:androidSetContent(" + toJsString(content.toString()) + ")";
        try {
            // The sleep blocks the calling thread for 500 ms before the call is queued, and post
            // runs loadUrl on the view's UI thread. If the sleep is interrupted, the catch skips
            // the post, so the content is never set.
            Thread.sleep(500);
            web_view.post(new Runnable() {
                @Override
                public void run() {
                    web_view.loadUrl(call);
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置文本
     * 腾讯X5浏览器
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setContentQZ(final com.tencent.smtt.sdk.WebView web_view, String content) {
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("\"", "'");
        }
        final String call = "javascript:androidSetContent(" + toJsString(content.toString()) + ")";
        try {
            Thread.sleep(500);
            // Unlike setContent, this variant calls loadUrl directly on the calling thread after
            // the sleep, without posting it to the view.
            web_view.loadUrl(call);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字体颜色
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setforecolor(WebView web_view, String color) {
        // color must not be null, because toString() is called on it before quoting.
        String call = "javascript:androidSetforecolor(" + toJsString(color.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 设置字体颜色
     * 腾讯X5浏览器
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setforecolorQZ(com.tencent.smtt.sdk.WebView web_view, String color) {
        String call = "javascript:androidSetforecolor(" + toJsString(color.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 执行文本格式命令
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void setCommand(WebView web_view, String textType) {
        String call = "javascript:androidSetCommand(" + toJsString(textType.toString()) + ")";
        web_view.loadUrl(call);
    }
    /**
     * 执行文本格式命令
     * 腾讯X5浏览器
     * @param web_view 编辑器所在的 WebView
     */
    public static void setCommandQZ(com.tencent.smtt.sdk.WebView web_view, String textType) {
        String call = "javascript:androidSetCommand(" + toJsString(textType.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 插入图片
     *
     * @param web_view 编辑器所在的 WebView
     */
    public static void androidinsertimage(WebView web_view, String imageUrl, String width, String hight) {
        // String.valueOf turns a null argument into the text "null", so a missing width reaches
        // the page as the string 'null' and no exception is thrown.
        String call = "javascript:androidinsertimage(" + toJsString(String.valueOf(imageUrl)) + "," + toJsString(String.valueOf(width)) + "," + toJsString(String.valueOf(hight)) + ")";
        web_view.loadUrl(call);
    }
    /**
     * 插入图片
     * 腾讯X5浏览器
     * @param web_view 编辑器所在的 WebView
     */
    public static void androidinsertimageQZ(com.tencent.smtt.sdk.WebView web_view, String imageUrl, String width, String hight) {
        String call = "javascript:androidinsertimage(" + toJsString(String.valueOf(imageUrl)) + "," + toJsString(String.valueOf(width)) + "," + toJsString(String.valueOf(hight)) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 设置文本大小
     */
    public static void setforesize(WebView web_view, String textSize) {
        String call = "javascript:androidSetfontsize(" + toJsString(textSize.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 设置文本大小
     * 腾讯X5浏览器
     */
    public static void setforesizeQZ(com.tencent.smtt.sdk.WebView web_view, String textSize) {
        String call = "javascript:androidSetfontsize(" + toJsString(textSize.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 获取文本
     */
    public static void getContent(WebView web_view) {
        String call = "javascript:androidGetContent()";
        web_view.loadUrl(call);
    }
    /**
     * 获取文本
     * 腾讯X5浏览器
     */
    public static void getContentQZ(com.tencent.smtt.sdk.WebView web_view) {
        String call = "javascript:androidGetContent()";
        web_view.loadUrl(call);
    }

    /**
     * 保存文本
     */
    public static void saveContent(WebView web_view) {
        String call = "javascript:androidSaveContent()";
        web_view.loadUrl(call);
    }
    /**
     * 保存文本
     * 腾讯X5浏览器
     */
    public static void saveContentQZ(com.tencent.smtt.sdk.WebView web_view) {
        String call = "javascript:androidSaveContent()";
        web_view.loadUrl(call);
    }

    /**
     * 设置文本（不延时）
     */
    public static void setContentAD(WebView web_view, String contentAD) {
        // There is no empty or null check here, and no delay, so a null contentAD throws at
        // replaceAll.
        contentAD = contentAD.replaceAll("\"", "'");
        String call = "javascript:androidSetContent(" + toJsString(contentAD.toString()) + ")";
        web_view.loadUrl(call);
    }
    /**
     * 设置文本（不延时）
     * 腾讯X5浏览器
     */
    public static void setContentADqz(com.tencent.smtt.sdk.WebView web_view, String contentAD) {
        contentAD = contentAD.replaceAll("\"", "'");
        String call = "javascript:androidSetContent(" + toJsString(contentAD.toString()) + ")";
        web_view.loadUrl(call);
    }

    /**
     * 提交文章标题和内容，成功后打开文章预览
     */
    public static void getUrl(final Activity activity, TextView et_edit_article_title, String content2, String url) {
        Log.d("WebEditArticleActivity", "getUrl: ");
        final RequestParams params = new RequestParams();
        params.put("title", et_edit_article_title.getText().toString());
        params.put("content", content2);
        // The title is read from the TextView at the moment of the call, and content2 is sent as
        // given, with no quote replacement.
        IRequest.post(activity, url, params, "正在跳转,请稍等...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.d("WebEditArticleActivity", "requestSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 means success; any other code shows the server's "msg" as a toast. A
                    // missing "code", "msg" or "data" field throws JSONException, which is only
                    // logged, so the user sees nothing.
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        String msg = jsonObject.getString("msg");
                        AppUtils.showToast(activity, msg);
                    } else {
                        Log.d("WebEditArticleActivity", "getUrl: 文章预览");
                        Intent intent = new Intent(activity, CollegeWebAtivity.class);
                        // The "data" field holds the address that the preview screen loads.
                        intent.putExtra("college_url", jsonObject.getString("data"));
                        intent.putExtra("college_title", "文章预览");
                        activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError Volleyerror) {

            }
        });

    }

    /**
     * 转为 javascript 字符串字面量（含引号），并转义 URL 解码会处理的 %
     */
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
