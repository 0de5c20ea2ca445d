/*
 * Lets the user pick a notebook group. The group list is fetched from the diary category API and
 * shown with one text row per group. Tapping a row returns that group's name and id to the caller
 * and closes the screen. The back button closes without setting a result, so the caller gets the
 * default cancelled result.
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.extend.article.ManageGroupBean;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 选择分组
 */
public class ChooseGroupActivity extends AutoLayoutActivity {

    private TextView tv_classify_group_back;
    private MyListView extend_group_lists; // listview 分组列表
    /**
     * Holds one map per group, in server order, with "text" as the group name and "groupId" as the
     * id in string form. The adapter and the click handler share this list, so list positions
     * match rows.
     */
    private List<Map<String, String>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);
        // initView runs first because initEvent and the response callback use the view fields it
        // sets.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_classify_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 分组列表点击
        extend_group_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The result uses the custom code 3 rather than RESULT_OK, so the caller must test
                // for 3. "groupId" is a String extra, and "ischeckGroup" is always 1.
                Intent intent = new Intent(); // 将分组名和分组id 存储
                intent.putExtra("groupName", list.get(position).get("text"));  // 分组名
                intent.putExtra("groupId", list.get(position).get("groupId"));  // 分组id
                intent.putExtra("ischeckGroup", 1);
                setResult(3, intent);   // 第一个参数为返回码
                finish();
            }
        });
    }

    private void initData(){
        list = new ArrayList<>();
        // The URL constant is used as it stands, with no query parameters.
        IRequest.get(this, ApiInterface.DIARY_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 1) {
                        JSONArray jsonArray =  (JSONArray) object.optJSONArray("data");
                        // optJSONArray yields null when "data" is absent or not an array.
                        // Substituting an empty array then gives an empty list instead of an
                        // exception.
                        if (jsonArray == null) jsonArray = new JSONArray();
                        for (int i =0;i<jsonArray.length();i++){
                            JSONObject o = jsonArray.getJSONObject(i);
                            ManageGroupBean bean = new ManageGroupBean();
                            bean.fromJson(o);
                            Map<String, String> maps = new HashMap<>();
                            maps.put("text",bean.groupName);
                            // The id is stored as text through String.valueOf, so 12 becomes "12",
                            // because the map holds only strings.
                            maps.put("groupId",String.valueOf(bean.id));
                            list.add(maps);
                        }
                        // Only the "text" key is shown, bound to the R.id.item view in each
                        // item_choose_group_list row.
                        SimpleAdapter simpleAdapter = new SimpleAdapter(ChooseGroupActivity.this, list, R.layout.item_choose_group_list, new String[]{"text"}, new int[]{R.id.item});
                        extend_group_lists.setAdapter(simpleAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored and leave the list empty.
            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    private void initView() {
        tv_classify_group_back = (TextView) findViewById(R.id.tv_classify_group_back);
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
    }
}
