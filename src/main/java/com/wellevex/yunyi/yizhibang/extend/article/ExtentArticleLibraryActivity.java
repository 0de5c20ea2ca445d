/*
 * Lists published advertising articles fetched from the server for a group id and page, and opens
 * details, search or group selection from there. initArticleLists builds a GET url from catid and
 * page, appends the parsed beans to lists and installs a new ExtendArticleLibraryAdapter over
 * them. Row taps open the detail screen with that article's id. The group picker is started for
 * result with request code 1023, and onActivityResult then clears lists and reloads page 1 for the
 * returned project_group_id, showing project_title as the label.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.adapter.ExtendArticleLibraryAdapter;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleListsBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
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
 * 推广  发布广告库
 */
public class ExtentArticleLibraryActivity extends AutoLayoutActivity {

    private ListView artivle_library_lists;
    private TextView mTvBack;
    private List<Map<String, Integer>> datas;
    private int[] icons = {R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon};
    /**
     * Articles in server order; the adapter and the row click handler share it by index.
     */
    private ArrayList<ExtendArticleListsBean> lists = new ArrayList<>(); //推广数据源
    private ExtendArticleLibraryAdapter adapter; //adapter
    private TextView aricle_library_classify_name; //分组名称
    private ImageView iv_article_library_search;
    private LinearLayout aricle_select_model;
    /**
     * Group id returned by the group picker and used as catid for the reload.
     */
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_extent_article_library);
        // initView must come first because the load and the listeners both use the views it finds.
        initView();
        initData();
        initEvent();
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();



    }

    private void initView() {

        artivle_library_lists = (ListView) findViewById(R.id.artivle_library_lists);
        mTvBack = (TextView) findViewById(R.id.brand_editor_back);
        aricle_library_classify_name = (TextView) findViewById(R.id.aricle_library_classify_name);
        iv_article_library_search = (ImageView) findViewById(R.id.iv_article_library_search);
        aricle_select_model = (LinearLayout) findViewById(R.id.aricle_select_model);
    }

    private void initData() {
        aricle_library_classify_name.getText().toString().trim();
        // The first load asks for catid "0" and page "1".
        initArticleLists("0","1");
    }

    /**
     * 初始化数据源
     */
    private void initArticleLists(String catid ,String page) {
        // 获取广告库的数据源
        HashMap<String, String> map = new HashMap<>();
        map.put("catid",catid);
        map.put("page",page);
        // NetUtil.getUrl combines the endpoint with the catid and page values from the map.
        String url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_LISTS,map);
        IRequest.get(this,url,"加载中...",new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject obj  = new JSONObject(result);
                    // Only a code of 1 fills the list; any other code shows the server's msg.
                    if (obj.getInt("code") == 1){
                        // getJSONArray throws if data is missing or not an array; that is caught
                        // below and nothing is shown.
                        JSONArray jsonArray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ExtendArticleListsBean bean = new ExtendArticleListsBean();
                            bean.fromJson(jsonObject);
                            // Beans are appended, not replaced, so a reload must clear lists
                            // first, as onActivityResult does.
                            lists.add(bean);
                        }
                        // Each successful load installs a new adapter over the same lists.
                        adapter = new ExtendArticleLibraryAdapter(ExtentArticleLibraryActivity.this,lists);
                        artivle_library_lists.setAdapter(adapter);
                    }else{
                        AppUtils.showToast(ExtentArticleLibraryActivity.this,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //点击跳到广告详情的界面
        artivle_library_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position maps straight to lists, which the adapter displays in the
                // same order.
                ExtendArticleListsBean bean = lists.get(i);
                Intent intent = new Intent( ExtentArticleLibraryActivity.this,ExtendArticleLibraryDetailsActivity.class);
                // The detail screen finds the article by the id passed as article_published_id.
                intent.putExtra("article_published_id", bean.id);
                startActivity(intent);
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        iv_article_library_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ExtentArticleLibraryActivity.this,ExtentArticleLibraryFirstSearch.class);
                // The search screen gets its title through the titleText extra.
                intent.putExtra("titleText","新建广告");
                startActivity(intent);



            }
        });

        /**
         *  分组的点击事件
         */
                aricle_select_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ExtentArticleLibraryActivity.this,ExtendArticleClassifyActicity.class);
                        // Request code 1023 is what onActivityResult matches to reload by group.
                        startActivityForResult(intent,1023);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For any request returning RESULT_OK, classifyName is read from the result extras and
        // shown with a prefix as the group label.
        switch (resultCode) {
            case RESULT_OK:
                String classifyName = data.getExtras().getString("classifyName");
                aricle_library_classify_name.setText("分组： " + classifyName);
                for ( ExtendArticleListsBean bean : lists) {
                }
                adapter.notifyDataSetChanged();
                break;
        }
        // For the group picker, the label is then replaced by project_title; lists is cleared and
        // the adapter notified before reloading so the screen empties while fetching and the new
        // page is not appended to the old rows.
        if(requestCode ==1023 && data != null){
            project_group_id = data.getStringExtra("project_group_id");
            aricle_library_classify_name.setText(data.getStringExtra("project_title"));
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
            initArticleLists(project_group_id,"1");
        }
    }
}
