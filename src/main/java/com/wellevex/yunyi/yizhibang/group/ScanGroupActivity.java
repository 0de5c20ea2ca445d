/*
 * A screen whose button opens the group member list and whose back control closes it. The member
 * list is started without any extras.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class ScanGroupActivity extends AutoLayoutActivity {
private Button to_group_btn;
    private TextView mTvBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_group);
        findViewById();
        setListener();
    }

    private void setListener() {
        to_group_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No group_id, group_is_mine or group_name is attached, so GroupUsersActivity
                // reads -1, -1 and null for them.
                Intent intent=new Intent(ScanGroupActivity.this,GroupUsersActivity.class);
                startActivity(intent);
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
    }

    /**
     * Must run before setListener, which attaches listeners to the two views found here.
     */
    private void findViewById() {
        to_group_btn=(Button)findViewById(R.id.to_group_btn);
        mTvBack = (TextView) findViewById(R.id.btn_back);
    }
}
