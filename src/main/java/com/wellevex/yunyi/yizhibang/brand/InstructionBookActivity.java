/*
 * Shows one of the app's help or policy pages in a WebView. The page and its title are chosen from
 * an integer code in the launching Intent, and the back label simply finishes the activity.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;

public class InstructionBookActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView tv_instruction_title;
    private TextView tv_instruction_content;
    private String content;
    private WebView mWebView;
    private WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_book);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_instruction_title = (TextView) findViewById(R.id.tv_instruction_title);
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    private void initData() {
        // Codes 201 to 205 each pick a title and a help URL. Any other value, including the -1
        // default when the extra is missing, leaves the title as laid out and loads nothing.
        int instruction_code = getIntent().getIntExtra("brand_instructions", -1);
        if(instruction_code == 201){
            tv_instruction_title.setText("微网说明书");
            AppUtils.loadUrl(mWebView, ApiInterface.HELP_EBRANINS_HTML);
        }else if(instruction_code == 202){
            tv_instruction_title.setText("易直帮用户服务协议");
            AppUtils.loadUrl(mWebView, ApiInterface.HELP_SERVICE_HTML);
        }else if(instruction_code == 203){
            tv_instruction_title.setText("易币管理条例");
            AppUtils.loadUrl(mWebView, ApiInterface.HELP_EMG_HTML);
        }else if(instruction_code == 204){
            tv_instruction_title.setText("服务条款");
            AppUtils.loadUrl(mWebView, ApiInterface.HELP_PRIVACY_HTML);
        }else if(instruction_code == 205){
            tv_instruction_title.setText("功能介绍");
            AppUtils.loadUrl(mWebView, ApiInterface.HELP_DESCRIPTION_HTML);
        }

    }
}
