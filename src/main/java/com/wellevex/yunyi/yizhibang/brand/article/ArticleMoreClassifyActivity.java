/*
 * Shows a list of category names and hands the tapped name back to the calling screen. onCreate
 * runs initView, initData and initEvent in that order. initData starts a category request and
 * binds lists through a CommonAdapter that writes each string into more_classify_name. Because
 * initEvent runs after initData and a ListView keeps only the last item listener set, the listener
 * that acts is initEvent's: it puts classifyName on the intent, sets RESULT_OK and finishes.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegeClassifyItemActivity;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 更多分类
 */

public class ArticleMoreClassifyActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private ListView college_drectory_more_lists;

    /**
     * Backs the adapter by reference, so entries added here show in the list after
     * notifyDataSetChanged.
     */
    private List<String> lists = new ArrayList<>();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_drectory_more);

        initView();
        initData();
        initEvent();

    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        college_drectory_more_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getIntent returns the intent that started this screen. The extra is added to
                // that object and the same object is passed to setResult, so the caller reads
                // classifyName from the result data.
                Intent intent = getIntent();
                intent.putExtra("classifyName", lists.get(position));
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    private void initData() {
        initspreadArticlescategory();
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_college_drectory_more, lists) {
            @Override public void convert(ViewHolder holder, String o) {
                holder.setText(R.id.more_classify_name, o);
            }
        };
        college_drectory_more_lists.setAdapter(adapter);
        college_drectory_more_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ArticleMoreClassifyActivity.this, CollegeClassifyItemActivity.class);
                intent.putExtra("college_title_name", lists.get(position));
                startActivity(intent);
            }
        });
    }

    private void initspreadArticlescategory() {
        // The response body is only written to the log under the tag abc, while the loading text
        // shows.
        IRequest.get(this, ApiInterface.SPREADARTICLES_CATEGORY, "加载中...", new RequestListener() {
            @Override public void requestSuccess(String json) {
                Log.i("abc", json);
            }

            @Override public void requestError(VolleyError e) {

            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        college_drectory_more_lists = (ListView) findViewById(R.id.college_drectory_more_lists);
    }
}
