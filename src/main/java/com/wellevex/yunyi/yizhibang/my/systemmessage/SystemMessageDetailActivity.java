/*
 * Shows one system message. The message id from the launching intent is sent to the detail API.
 * When the response code is 1, the returned title and date fill two text views and the content is
 * rendered as HTML in a WebView. onCreate finds the views, starts the request, then wires the back
 * button, which only finishes the activity. Any other code, or a network error, leaves the views
 * blank.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.my.bean.ShowSysMessagesBean;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 系统消息详情
 */
public class SystemMessageDetailActivity extends AutoLayoutActivity {


    private TextView tv_back, tv_system_message_detail_date, tv_system_message_detail_title;
    private ShowSysMessagesBean bean;
    private WebView tv_temp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detail);
        // initView must run first, because the response callback and initEvent both use the view
        // fields it assigns.
        initView();
        initData();
        initEvent();
    }

    /**
     * 获取后台数据
     */
    private void initData() {
        HashMap<String,String> map = new HashMap<>();
        // The id comes from the "messages_id" extra and is sent as the "id" query parameter in the
        // URL built by NetUtil.getUrl.
        map.put("id", getIntent().getStringExtra("messages_id"));
        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DETAIL, map);
        // This overload of IRequest.get also passes "加载中" as a loading text.
        IRequest.get(this, url, "加载中", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                L.i("abc", result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Only code 1 is handled. The "data" object must then exist, or getJSONObject
                    // throws and the catch below only prints the trace.
                    if (code == 1) {
                        JSONObject data_ob = object.getJSONObject("data");
                        bean = new ShowSysMessagesBean();
                        // fromJson fills the title, date and content from the "data" object, and
                        // those three are all the screen uses.
                        bean.fromJson(data_ob);
                        tv_system_message_detail_title.setText(bean.title);
                        tv_system_message_detail_date.setText(bean.date);
                        // A transparent background lets the layout behind the WebView show through
                        // around the HTML.
                        tv_temp.setBackgroundColor(Color.TRANSPARENT);
                        String html_data = bean.content;
                        // The content is loaded as-is with a null base URL, and the "utf-8"
                        // encoding makes the WebView decode it as UTF-8.
                        tv_temp.loadDataWithBaseURL(null, html_data, "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failed requests are ignored, so the screen stays empty.
            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_system_message_detail_title = (TextView) findViewById(R.id.tv_system_message_detail_title);
        tv_system_message_detail_date = (TextView) findViewById(R.id.tv_system_message_detail_date);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_temp = (WebView) findViewById(R.id.tv_content);
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
