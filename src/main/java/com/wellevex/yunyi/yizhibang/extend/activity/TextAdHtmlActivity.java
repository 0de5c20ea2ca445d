/*
 * Lists ads fetched from the server and returns the chosen ad's HTML to the caller. initData
 * fetches JSON from getListUrl and shows each item's getLabelKey field as a row. It keeps each
 * item's html field in htmls at the same index, so a tapped row position picks its HTML.
 * getTitleName, getListUrl and getLabelKey are hooks a subclass overrides to list another kind of
 * ad on the same screen.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择要插入文章的文字广告：选中广告的HTML内容以 html_url、结果码 1025 返回
 */
public class TextAdHtmlActivity extends AutoLayoutActivity {

    private ListView ad_html_list;
    /**
     * Parallel to the adapter's labels: index i in both comes from the same data item.
     */
    private ArrayList<String> htmls = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_html_list);
        ad_html_list = (ListView) findViewById(R.id.ad_html_list);
        ((TextView) findViewById(R.id.title_name)).setText(getTitleName());
        findViewById(R.id.tv_back_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ad_html_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes htmls directly, which relies on the list having no header rows.
                intent.putExtra("html_url", htmls.get(position));
                // The result code is 1025 rather than RESULT_OK, so the caller has to test for
                // that exact value.
                setResult(1025, intent);
                finish();
            }
        });
        initData();
    }

    protected String getTitleName() {
        return "文字广告";
    }

    protected String getListUrl() {
        return ApiInterface.TEXTAD_HTML;
    }

    /**
     * 列表中显示的字段
     */
    protected String getLabelKey() {
        return "content";
    }

    private void initData() {
        IRequest.get(this, getListUrl(), "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 1 shows the server msg and leaves the list without an
                    // adapter.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(TextAdHtmlActivity.this, jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<String> labels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Both fields are required. If either is missing, getString throws: items
                        // already read stay in htmls, but no adapter is set and no rows appear.
                        labels.add(obj.getString(getLabelKey()));
                        htmls.add(obj.getString("html"));
                    }
                    // The adapter is built only after the whole array has been read.
                    ad_html_list.setAdapter(new ArrayAdapter<>(TextAdHtmlActivity.this, android.R.layout.simple_list_item_1, labels));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }
}
