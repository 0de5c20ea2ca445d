/*
 * Loads the project category list once when the screen opens and lets the user pick a category to
 * hand back to the caller. onCreate builds the views, fires the category request and then wires
 * the listeners. The request's success callback fills two parallel lists and refreshes the list
 * view, and a row tap reads the same index from both lists into the result intent. Back closes the
 * screen without setting a result.
 */
package com.wellevex.yunyi.yizhibang.people.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多分类: all project categories. A tap returns its id as "project_group_id" and its name as
 * "project_title" with result code 1023.
 */
public class ProjectMoreActivity extends AutoLayoutActivity {
    private TextView tv_back;
    private ListView college_drectory_more_lists;
    /**
     * Category ids, kept index-aligned with names because both get one entry per JSON element in
     * the same loop, so a row position picks the matching id.
     */
    private List<String> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_drectory_more);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        college_drectory_more_lists = (ListView) findViewById(R.id.college_drectory_more_lists);
        // The adapter is handed the names list itself, which the request appends to before
        // notifyDataSetChanged runs.
        adapter = new CommonAdapter<String>(this, R.layout.item_college_drectory_more, names) {
            @Override
            public void convert(ViewHolder holder, String name) {
                holder.setText(R.id.more_classify_name, name);
            }
        };
        college_drectory_more_lists.setAdapter(adapter);
    }

    private void initData() {
        // The response's code decides the branch: 1 carries the categories under data, 99 sends
        // the user to login, and any other value shows the server's msg as a toast. A JSON parse
        // error is only logged.
        IRequest.get(this, ApiInterface.PROJECT_CATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Items are appended rather than replacing earlier ones; this request runs
                        // once per onCreate, so both lists start empty.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ids.add(object.getString("id"));
                            names.add(object.getString("name"));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ProjectMoreActivity.this);
                    } else {
                        AppUtils.showToast(ProjectMoreActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        college_drectory_more_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("project_group_id", ids.get(position));
                intent.putExtra("project_title", names.get(position));
                // The caller must check for result code 1023 in onActivityResult to read the two
                // extras.
                setResult(1023, intent);
                finish();
            }
        });
    }
}
