/*
 * Lets the user pick an article-library category. initData fetches the category list, parses each
 * item into a ManageGroupBean kept in lists, and shows its groupName as a row. initEvent returns
 * the tapped category to the caller with RESULT_OK. lists and the adapter's names are filled in
 * the same loop, so a row position indexes lists directly.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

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
 * 文章库—选择分类：选中的分类以 classifyName、project_group_id、project_title 返回
 */
public class ExtendArticleClassifyActicity extends AutoLayoutActivity {

    private TextView back_btn;
    private ListView extend_classify_lists;
    /**
     * Aligned row for row with the adapter. It stays empty until the request succeeds, and until
     * then the list has no rows to tap.
     */
    private ArrayList<ManageGroupBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_article_classify_select);
        back_btn = (TextView) findViewById(R.id.back_btn);
        extend_classify_lists = (ListView) findViewById(R.id.extend_classify_lists);
        initData();
        // The item listener can be attached before the data arrives, because rows exist only once
        // the adapter is set.
        initEvent();
    }

    //广场文章分类
    private void initData() {
        IRequest.get(this, ApiInterface.SPREADARTICLES_CATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 1 shows the server msg and leaves the list without an
                    // adapter.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ExtendArticleClassifyActicity.this, jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ManageGroupBean bean = new ManageGroupBean();
                        bean.fromJson(jsonArray.getJSONObject(i));
                        lists.add(bean);
                        names.add(bean.groupName);
                    }
                    // Set after the loop. If any item fails to parse, lists keeps the beans read
                    // so far, but no rows appear.
                    extend_classify_lists.setAdapter(new ArrayAdapter<>(ExtendArticleClassifyActicity.this,
                            android.R.layout.simple_list_item_1, names));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    private void initEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        extend_classify_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from lists by position, which matches the row order of names.
                ManageGroupBean bean = lists.get(position);
                Intent intent = new Intent();
                intent.putExtra("classifyName", bean.groupName);
                // The id is returned as a String via String.valueOf, whereas
                // ArticleLibraryClassifyActivity returns bean.id unconverted under classifyID.
                intent.putExtra("project_group_id", String.valueOf(bean.id));
                // The group name is returned twice, under classifyName and project_title, so
                // callers can read either key.
                intent.putExtra("project_title", bean.groupName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
