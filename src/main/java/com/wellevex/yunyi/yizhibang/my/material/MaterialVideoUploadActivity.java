/*
 * Collects a video title and a web address from two text fields and returns them to the starting
 * screen. onCreate inflates the layout, then initView finds the views and initEvent attaches this
 * activity as their click listener; this order is needed because the listeners are set on the
 * views just found. Back finishes with no result set, which the caller sees as RESULT_CANCELED;
 * upload returns RESULT_OK only after both checks pass.
 */
package com.wellevex.yunyi.yizhibang.my.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;

/**
 * Adds a video to the material: its title and the web address it plays at. The checked values go
 * back to the caller as "video_title" and "video_url" with RESULT_OK.
 */
public class MaterialVideoUploadActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_upload;
    private EditText et_video_title;
    private EditText et_video_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_video_upload);
        initView();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        et_video_title = (EditText) findViewById(R.id.et_video_title);
        et_video_url = (EditText) findViewById(R.id.et_video_url);
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_upload:
                clickUpload();
                break;
        }
    }

    private void clickUpload() {
        // Both values are trimmed, so a title of only spaces counts as empty and the url is
        // checked and returned without surrounding blanks.
        String title = et_video_title.getText().toString().trim();
        String url = et_video_url.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AppUtils.showToast(this, getString(R.string.app_no_edit_title));
            return;
        }
        // The title is checked first, so when both fields are wrong only the title message shows.
        if (!AppUtils.isWebAddress(url)) {
            AppUtils.showToast(this, getString(R.string.material_video_url_wrong));
            return;
        }
        Intent data = new Intent();
        data.putExtra("video_title", title);
        data.putExtra("video_url", url);
        // The result must be set before finish for the caller to receive it.
        setResult(RESULT_OK, data);
        finish();
    }
}
