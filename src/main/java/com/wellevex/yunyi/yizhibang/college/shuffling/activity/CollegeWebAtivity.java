/*
 * Shows a web page in a WebView, taking the address from the college_url extra and the title text
 * from college_title. The two back controls leave the screen in different ways.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;

/**
 * 网页界面：加载 college_url，标题为 college_title
 */
public class CollegeWebAtivity extends AutoLayoutActivity {

    private WebView college_web_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_web);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        college_web_view = (WebView) findViewById(R.id.college_web_view);

        tv_title.setText(getIntent().getStringExtra("college_title"));
        // If the intent has no college_url extra, getStringExtra returns null and that null is
        // what AppUtils.loadUrl receives.
        AppUtils.loadUrl(college_web_view, getIntent().getStringExtra("college_url"));

        // The top-bar back button finishes the screen at once and skips the web view's history.
        // The system back in onBackPressed steps through that history first.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back goes through the pages opened inside the web view first
        if (college_web_view.canGoBack()) {
            college_web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
