/*
 * Lists the colleges of one category that arrives by name only. It first fetches every category
 * and finds the one whose name equals the college_title_name extra. The second request, started
 * from the first one's success callback, asks for that category's colleges by id. If either
 * request ends with no usable data, the screen switches to the no-data text. A tapped row opens
 * CollegeDetailsActivity with that college's name and id.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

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
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeCategoryBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.HotCollegeBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某一分类下的学院：分类由名称 college_title_name 给出
 */
public class CollegeClassifyItemActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView tv_title;
    private ListView college_classify_item_lists;
    private TextView no_data_text;
    /**
     * Filled by loadColleges and shared with the adapter, so list click positions index it
     * directly.
     */
    private ArrayList<HotCollegeBean> colleges = new ArrayList<>();
    /**
     * The name from the intent serves both as the title and as the key for finding the category. A
     * null name matches no category and ends in the no-data state.
     */
    private String classifyName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_classify_item);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        college_classify_item_lists = (ListView) findViewById(R.id.college_classify_item_lists);
        no_data_text = (TextView) findViewById(R.id.no_data_text);

        classifyName = getIntent().getStringExtra("college_title_name");
        tv_title.setText(classifyName);
        findCategory();
        initEvent();
    }

    /**
     * 按名称在全部分类中找到分类 id，再取该分类的学院
     */
    private void findCategory() {
        IRequest.get(this, ApiInterface.COLLEGE_CATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CollegeCategoryBean bean = new CollegeCategoryBean();
                            bean.fromJson(jsonArray.getJSONObject(i));
                            // Exact, case-sensitive name match, and the first match wins. With
                            // categories [{id:"3",name:"A"},{id:"5",name:"B"}] and classifyName
                            // "B", colleges are loaded for catid "5".
                            if (bean.name.equals(classifyName)) {
                                loadColleges(bean.id);
                                // Returning here skips showNoData below. That call runs whenever
                                // the code is not 1 or no name matched.
                                return;
                            }
                        }
                    }
                    showNoData();
                } catch (JSONException e) {
                    // A parse error, such as a category without a name, is only printed, and
                    // showNoData does not run.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    private void loadColleges(String catid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("catid", catid);
        // Only the first page is requested; nothing here asks for later pages.
        params.put("page", "1");
        IRequest.get(this, NetUtil.getUrl(ApiInterface.COLLEGE_LISTS, params), new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A code other than 1 shows the no-data state. A code of 1 with an empty data
                    // array still sets an empty adapter and does not show the no-data state.
                    if (jsonObject.getInt("code") != 1) {
                        showNoData();
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HotCollegeBean bean = new HotCollegeBean();
                        bean.fromJson(jsonArray.getJSONObject(i));
                        // Every row's follow checkbox starts unchecked, whatever is_follow says.
                        bean.setChecked(false);
                        colleges.add(bean);
                    }
                    college_classify_item_lists.setAdapter(new HotCollegAdapter(CollegeClassifyItemActivity.this, colleges));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    /**
     * Shared empty state for both requests.
     */
    private void showNoData() {
        college_classify_item_lists.setVisibility(View.GONE);
        no_data_text.setVisibility(View.VISIBLE);
        AppUtils.showToast(this, getString(R.string.no_more_data));
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        college_classify_item_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollegeClassifyItemActivity.this, CollegeDetailsActivity.class);
                // The clicked college is read from colleges at the row position, and the detail
                // screen gets it under college_name and college_id.
                intent.putExtra("college_name", colleges.get(position).name);
                intent.putExtra("college_id", colleges.get(position).id);
                startActivity(intent);
            }
        });
    }
}
