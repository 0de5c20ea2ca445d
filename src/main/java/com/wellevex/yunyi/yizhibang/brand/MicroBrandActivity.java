/*
 * Shows one contact's ID, name, job and company, read from the "contact_bundle" bundle in the
 * starting intent, each with a Chinese label prefix. The back view finishes the screen.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class MicroBrandActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView mTvBack;
    private TextView mTvId;
    private TextView mTvTrade;
    private TextView mTvCompany;
    private TextView mTvName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_brand);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvId = (TextView) findViewById(R.id.tv_micro_brand_id);
        mTvName = (TextView) findViewById(R.id.tv_micro_brand_name);
        // mTvTrade is bound to the job view and shows the contact's trade under the 职务 label.
        mTvTrade = (TextView) findViewById(R.id.tv_micro_brand_job);
        mTvCompany = (TextView) findViewById(R.id.tv_micro_brand_company);

        // Without the bundle the views keep their layout text. With it, a missing key gives ID 0
        // (getInt's default) or the literal text "null" after the label, because a null string is
        // concatenated.
        Bundle bundle = getIntent().getBundleExtra("contact_bundle");
        if (bundle != null) {
            int id = bundle.getInt("contact_id");
            String name = bundle.getString("contact_name");
            String trade = bundle.getString("contact_trade");
            String company = bundle.getString("contact_company");

            mTvId.setText("ID号：" + id);
            mTvName.setText("姓名：" + name);
            mTvTrade.setText("职务：" + trade);
            mTvCompany.setText("公司：" + company);
        }

    }

    private void initData() {
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            default:
                break;
        }
    }

    private void clickBack() {
        finish();
    }
}
