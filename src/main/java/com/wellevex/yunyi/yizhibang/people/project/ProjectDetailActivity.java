/*
 * Shows a project's details from Intent extras alone. onCreate inflates the layout, initView finds
 * the views and wires the back button, and initData copies each temp_* string extra into its
 * TextView and sets the picture when an id is given. Nothing is loaded from the network or
 * storage, so the screen shows only what the caller put in the Intent. initView must run before
 * initData, because initData writes to the views that initView finds.
 */
package com.wellevex.yunyi.yizhibang.people.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

/**
 * 项目详情: shows the project handed over in the "temp_*" extras.
 */
public class ProjectDetailActivity extends AutoLayoutActivity {
    private TextView tv_back;
    private TextView tv_project_detail_title;
    private TextView tv_project_detail_trade;
    private TextView tv_project_detail_area;
    private TextView tv_project_detail_classify;
    private TextView tv_project_detail_desc;
    private TextView tv_project_detail_content;
    private ImageView iv_project_detail_picture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initView looks up; a missing one leaves a null
        // field, and initData then throws NullPointerException.
        setContentView(R.layout.activity_project_detail);
        initView();
        initData();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_project_detail_title = (TextView) findViewById(R.id.tv_project_detail_title);
        tv_project_detail_trade = (TextView) findViewById(R.id.tv_project_detail_trade);
        tv_project_detail_area = (TextView) findViewById(R.id.tv_project_detail_area);
        tv_project_detail_classify = (TextView) findViewById(R.id.tv_project_detail_classify);
        tv_project_detail_desc = (TextView) findViewById(R.id.tv_project_detail_desc);
        tv_project_detail_content = (TextView) findViewById(R.id.tv_project_detail_content);
        iv_project_detail_picture = (ImageView) findViewById(R.id.iv_project_detail_picture);
        // Tapping the back text finishes the activity and returns to the screen that started it.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives null, which TextView shows as empty text.
        tv_project_detail_title.setText(intent.getStringExtra("temp_title"));
        tv_project_detail_trade.setText(intent.getStringExtra("temp_trade"));
        tv_project_detail_area.setText(intent.getStringExtra("temp_area"));
        tv_project_detail_classify.setText(intent.getStringExtra("temp_classify"));
        tv_project_detail_desc.setText(intent.getStringExtra("temp_desc"));
        tv_project_detail_content.setText(intent.getStringExtra("temp_content"));
        // A picture id of 0 or a missing extra leaves the default icon of the layout.
        int picture = intent.getIntExtra("temp_picture", 0);
        if (picture != 0) {
            iv_project_detail_picture.setImageResource(picture);
        }
    }
}
