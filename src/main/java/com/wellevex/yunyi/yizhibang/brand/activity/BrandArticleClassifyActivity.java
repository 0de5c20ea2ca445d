/*
 * Lets the user pick a brand article category from a server-provided list and hands the choice
 * back to the caller with result code 104. onCreate binds the views, starts the asynchronous
 * category request and then attaches listeners; the list gets an adapter only when the response
 * arrives with code 1. Tapping a row returns the category name and id, records the id-to-name pair
 * through SPUtils and closes the screen. The confirm button returns the entry of lists at
 * selectPosition, and does nothing while selectPosition is -1.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.brand.article.BrandClassifyAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:品牌
 */

public class BrandArticleClassifyActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener{

    private TextView article_classify_back;
    private ListView article_classify_lists;
    /**
     * Null until a successful response arrives; rows exist only after the adapter built from this
     * same list is set, so a tapped position always indexes this list.
     */
    private List<BrandCategoryBean.CategoryData> datas;
    private ArrayList<String> lists = new ArrayList<>();
    private BrandClassifyAdapter adapter;
    /**
     * -1 means nothing is selected; the confirm button checks for it before reading lists.
     */
    private int selectPosition = -1;
    private TextView tv_model_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_classify);
        initView();
        // Order matters: initView fills the view fields that initData's callback and initEvent
        // both use.
        initData();
        initEvent();
    }

    private void initData(){
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, BrandCategoryBean.class, new RequestJsonListener<BrandCategoryBean>() {
            @Override
            public void requestSuccess(BrandCategoryBean result) {
                // Any other code, and any network error, leaves the list empty with no message
                // shown.
                if (result.code == 1){
                    datas = result.data;
                    adapter = new BrandClassifyAdapter( BrandArticleClassifyActivity.this,datas);
                    article_classify_lists.setAdapter(adapter);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
    }


    private void initEvent(){
        article_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        article_classify_lists.setOnItemClickListener(this);
        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectPosition != -1) {
                    String modelName = lists.get(selectPosition);
                    Intent intent = new Intent();
                    intent.putExtra("new_article_article_classify", modelName);
                    BrandArticleClassifyActivity.this.setResult(104, intent);
                    finish();
                }
            }
        });
    }


    private void initView(){
        article_classify_back = (TextView) findViewById(R.id.article_classify_back);
        article_classify_lists = (ListView) findViewById(R.id.article_classify_lists);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions match the indexes of datas because the adapter was built from this list.
        BrandCategoryBean.CategoryData data = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("new_article_article_classify", data.name);
        intent.putExtra("NEW_ARTICLE_CLASSIFY_ID", data.id);
        // Saves the name under the id as a string key, e.g. id 7 named "News" is stored under key
        // "7".
        SPUtils.put(getApplicationContext(), String.valueOf(data.id), data.name);
        // Same result code as the confirm button, so the caller handles both exits alike.
        setResult(104, intent);
        finish();
    }
}
