/*
 * Fetches the brand category list from the server, shows it in a list, and hands the chosen
 * category back to the calling screen as an activity result. onCreate binds the views, then starts
 * the request, then wires the listeners, so the adapter and the datas list exist only after a
 * response with code 1 arrives. A row tap returns the category name and id under result code 104,
 * records the id-to-name pair through SPUtils, and closes the screen. The confirm button returns
 * only a title, and acts only when selectPosition is something other than -1.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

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
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleClassifyActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener {

    private TextView article_classify_back;
    private ListView article_classify_lists;
    private TextView tv_model_ok;
    private List<BrandCategoryBean.CategoryData> datas;
    private ArrayList<String> lists = new ArrayList<>();
    private BrandClassifyAdapter adapter;
    /**
     * 当前选中的位置，-1 表示未选中
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_classify);
        initView();
        initData();
        initEvent();
    }


    private void initData() {
        // The response is parsed straight into BrandCategoryBean. Any code other than 1 leaves the
        // list without an adapter, and a network error is ignored, so in both cases the screen
        // stays empty with only the back button working.
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, BrandCategoryBean.class, new RequestJsonListener<BrandCategoryBean>() {
            @Override
            public void requestSuccess(BrandCategoryBean brandCategoryBean) {
                if (brandCategoryBean.code == 1) {
                    datas = brandCategoryBean.data;
                    // The adapter gets the same datas list that onItemClick indexes, so a row
                    // position maps straight onto a category with no offset.
                    adapter = new BrandClassifyAdapter(ArticleClassifyActivity.this, datas);
                    article_classify_lists.setAdapter(adapter);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
    }

    private void initEvent() {
        article_classify_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        article_classify_lists.setOnItemClickListener(this);
        // 确定点击事件
        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectPosition != -1) {
                    String title = lists.get(selectPosition);
                    Intent intent = new Intent();
                    intent.putExtra("new_article_article_classify", title);
                    setResult(104, intent);
                    ArticleClassifyActivity.this.finish();
                }
            }
        });

    }

    private void initView() {
        article_classify_back = (TextView) findViewById(R.id.article_classify_back);
        article_classify_lists = (ListView) findViewById(R.id.article_classify_lists);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrandCategoryBean.CategoryData data = datas.get(position);
        Intent intent = new Intent();
        intent.putExtra("new_article_article_classify", data.name);
        intent.putExtra("NEW_ARTICLE_CLASSIFY_ID", data.id);
        // The preference key is the id turned into a string, so picking the same category twice
        // overwrites one entry instead of adding a second.
        SPUtils.put(getApplicationContext(), String.valueOf(data.id), data.name);
        // Both exit paths use result code 104 and the extra key "new_article_article_classify",
        // and the caller has to match both to read the choice.
        setResult(104, intent);
        ArticleClassifyActivity.this.finish();
    }
}
