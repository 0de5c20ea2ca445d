/*
 * First step of writing a brand article: the user types text or a link into an editor, and
 * Continue passes it on to the next editing screen. The trimmed editor text goes out as
 * article_link, together with h5_sortId copied from this activity's own intent. A version value of
 * 19 or more from MyApplication selects WebNewArticleActivity, and anything lower selects
 * BrandNewAricleAddActivity. Both are started for result with request code 11, and
 * onActivityResult closes this screen on result 113 for that code. A message sent to the handler
 * instead opens NewAricleAddActivity with the message object as the link.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;

/**
 * 新建文章
 */
public class BrandNewArticleActivity extends AutoLayoutActivity {
    private TextView back_btn;
    private Button btn_extend_new_article_cancel, btn_extend_new_article_ok;
    private EditText new_aricle_editor;
    private RelativeLayout edit_article_classify_btn;
    private TextView tv_edit_article_classify;

    /**
     * msg.obj must be non-null, since its toString() becomes the article_link extra.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(BrandNewArticleActivity.this, NewAricleAddActivity.class);
            intent.putExtra("article_link", msg.obj.toString());
            startActivity(intent);
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_new_article);
        // Exceptions from the view lookups are printed, and onCreate carries on to setListener.
        try {
            findViewById();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = "";

        new_aricle_editor.setText(content);
        setListener();
    }

    private void setListener() {
        // 返回按钮
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 取消按钮
        btn_extend_new_article_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the draft and restores the hint instead of leaving the screen.
                new_aricle_editor.setText("");
                new_aricle_editor.setHint(R.string.extent_article_new_article_hint);
            }
        });
        // 继续按钮
        btn_extend_new_article_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleContent();
                // Values of 19 and above take this branch; e.g. 18 goes to
                // BrandNewAricleAddActivity instead.
                if (MyApplication.getInstance().getVersion() >= 19) {
                    //图文混排
                    Intent intent1 = new Intent(BrandNewArticleActivity.this, WebNewArticleActivity.class);
                    //内容,链接
                    intent1.putExtra("article_link", new_aricle_editor.getText().toString().trim());
                    // Falls back to 0 when the launching intent has no h5_sortId.
                    intent1.putExtra("h5_sortId", getIntent().getIntExtra("h5_sortId", 0));
                    // Request code 11 is the one onActivityResult checks.
                    startActivityForResult(intent1, 11);
                    finish();
                } else {
                    //图文混杂
                    Intent intent = new Intent(BrandNewArticleActivity.this, BrandNewAricleAddActivity.class);
                    intent.putExtra("article_link", new_aricle_editor.getText().toString().trim());
                    intent.putExtra("h5_sortId", getIntent().getIntExtra("h5_sortId", 0));
                    startActivityForResult(intent, 11);
                    finish();
                }
            }

        });
    }

    private void getArticleContent() {
    }

    private void findViewById() throws Exception {
        back_btn = (TextView) findViewById(R.id.back_btn);
        btn_extend_new_article_cancel = (Button) findViewById(R.id.btn_extend_new_article_cancel);
        btn_extend_new_article_ok = (Button) findViewById(R.id.btn_extend_new_article_ok);
        new_aricle_editor = (EditText) findViewById(R.id.new_aricle_editor);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves this activity open.
        if (requestCode == 11 && resultCode == 113) {
            finish();
        }
    }


}
