/*
 * A search screen with a back link and a search button. The search button only makes the "none"
 * text view visible and sends no request. The back link finishes the activity.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class BrandArticleLibrarySearchActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView tv_article_library_search;
    private TextView tv_article_library_none;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_library_search);

        // initView must come first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_article_library_search = (TextView) findViewById(R.id.tv_article_library_search);
        tv_article_library_none = (TextView) findViewById(R.id.tv_article_library_none);
    }

    private void initEvent() {
        /** 点击返回 */
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** 点击搜索 */
        tv_article_library_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing hides this view again, so it stays visible after the first tap until the
                // screen is closed.
                tv_article_library_none.setVisibility(View.VISIBLE);
            }
        });

    }
}
