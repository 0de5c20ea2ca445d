/*
 * Shows the activity_precise_scan layout with a back label that closes the screen. onCreate
 * inflates the layout, then finds views, loads data and wires events, in that order.
 */
package com.wellevex.yunyi.yizhibang.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class PreciseScanActivity extends AutoLayoutActivity {

    private TextView mTvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precise_scan);
        // initView must run before initEvent, because initEvent attaches the click listener to
        // mTvBack, which is null until it is looked up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
    }

    private void initData() {
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
