/*
 * Shows the about screen: onCreate inflates the layout, writes the app's version into the version
 * line through a format string, and closes the activity when the back text is tapped.
 */
package com.wellevex.yunyi.yizhibang.aboutUs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;

/**
 * 关于我们: the app's version and what the app is.
 */
public class AboutUsActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView tv_about_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        // getString puts the version name that AppUtils.getVersionName reads for this context into
        // the about_us_version format string.
        tv_about_version.setText(getString(R.string.about_us_version, AppUtils.getVersionName(this)));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this activity, so the user returns to the screen below it.
                finish();
            }
        });
    }
}
