/*
 * Bridge object whose @JavascriptInterface methods can be called from page script in a WebView;
 * each call only shows a short Toast, and clickOnAndroid echoes its string argument.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyJavaScriptInterface {

    private Context context;

    /**
     * The context is kept because every method needs it to build a Toast.
     */
    public MyJavaScriptInterface(Context context) {
        this.context = context;//这里进行了context的传递，为了是让下面显示正常的显示Toast
    }

    /**
     * Also annotated, so script calling toString() receives this fixed text.
     */
    @Override
    @JavascriptInterface
    public String toString() {
        return "this is interface";
    }

    @JavascriptInterface
    public void clickOnAndroid(String str) {
        Toast.makeText(context, "js调用安卓：...." + str, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void clickOnShowBtn() {
        Toast.makeText(context, "js调用安卓：....clickOnShowBtn", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void clickOnHideBtn() {
        Toast.makeText(context, "js调用安卓：....clickOnHideBtn", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void call() {
        Toast.makeText(context, "安卓客户端再调用JavaScript接口", Toast.LENGTH_SHORT).show();
    }
}
