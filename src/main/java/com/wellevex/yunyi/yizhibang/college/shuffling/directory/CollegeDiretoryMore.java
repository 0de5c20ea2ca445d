/*
 * Fetches all college categories and shows their names in a list. Tapping a row returns that
 * category's id and name to the caller as a RESULT_OK result, then closes the screen. The bean
 * list and the name list for the ArrayAdapter are filled in the same loop, so a row's position
 * indexes both. The top-bar back finishes without setting a result.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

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
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeCategoryBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院目录—更多分类：选中的分类以 college_id、college_title_name 返回
 */
public class CollegeDiretoryMore extends AutoLayoutActivity {

    private TextView tv_back;
    private ListView college_drectory_more_lists;
    /**
     * Parallel to the adapter's names: element i holds the id for row i.
     */
    private ArrayList<CollegeCategoryBean> categories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_drectory_more);
        tv_back = (TextView) findViewById(R.id.tv_back);
        college_drectory_more_lists = (ListView) findViewById(R.id.college_drectory_more_lists);
        initData();
        initEvent();
    }

    private void initData() {
        IRequest.get(this, ApiInterface.COLLEGE_CATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // On a code other than 1, only the server's msg is shown, and the list never
                    // gets an adapter.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(CollegeDiretoryMore.this, jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CollegeCategoryBean bean = new CollegeCategoryBean();
                        bean.fromJson(jsonArray.getJSONObject(i));
                        // Added in the same order as names so the positions agree. If fromJson
                        // throws partway, the rows parsed so far stay in categories, but no
                        // adapter is set.
                        categories.add(bean);
                        names.add(bean.name);
                    }
                    // Each row inflates item_college_drectory_more and writes the name into its
                    // more_classify_name TextView.
                    college_drectory_more_lists.setAdapter(new ArrayAdapter<>(CollegeDiretoryMore.this,
                            R.layout.item_college_drectory_more, R.id.more_classify_name, names));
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
                intent.putExtra("college_id", categories.get(position).id);
                // The result uses the same college_title_name key that CollegeClassifyItemActivity
                // reads for its category name. Tapping the second row of
                // [{id:"3",name:"A"},{id:"5",name:"B"}] returns college_id "5" and
                // college_title_name "B".
                intent.putExtra("college_title_name", categories.get(position).name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
