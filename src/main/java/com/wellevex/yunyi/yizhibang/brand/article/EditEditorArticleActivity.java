/*
 * Screen for editing an article's content. The preview button forwards the "article_detail_list"
 * strings from the launching intent to ArticleDetailActivity, the back label closes the screen,
 * and the submit button opens an ArticleSubmitDialog built with myListener. The ResizeLayout
 * reports keyboard state changes to this activity, which shows or hides the editor bar. onCreate
 * must run initView before initEvent, because the click listeners are attached to the views that
 * initView looks up.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;

import java.util.ArrayList;

/**
 * 编辑文章内容
 */
public class EditEditorArticleActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener {

    private TextView editor_article_back;
    private Button editor_article_submit_btn;
    private Button btn_editor_article_preview;
    /**
     * Handed to every ArticleSubmitDialog this screen opens; it is created in initView, so it is
     * set before any submit click can happen, and its refreshActivity does nothing.
     */
    public ArticleSubmitDialog.MyListener myListener;
    private ResizeLayout myRelativeLayout;
    private RelativeLayout editor_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_article2);
        // Order matters: initEvent calls setOnClickListener on the fields filled here, so swapping
        // the two calls would throw a NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        btn_editor_article_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the launching intent on each click rather than cached; if the extra is
                // absent the list is null and that null is forwarded unchanged.
                ArrayList<String> list = getIntent().getStringArrayListExtra("article_detail_list");
                Intent intent = new Intent(EditEditorArticleActivity.this,ArticleDetailActivity.class);
                // The value 1 marks this launch; NewEditorArticleActivity opens the same screen
                // with 2 and a bundle instead of this list.
                intent.putExtra("jump_article_detail",1);
                intent.putStringArrayListExtra("article_detail_list",list);
                startActivity(intent);
            }
        });

        editor_article_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editor_article_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built per click and no confirm listener is attached here,
                // unlike in NewEditorArticleActivity.
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(
                        EditEditorArticleActivity.this, R.layout.dialog_article_submit, myListener);
                dialog.show();
            }
        });
    }

    private void initView() {
        editor_article_back = (TextView) findViewById(R.id.editor_article_back);
        editor_article_submit_btn = (Button) findViewById(R.id.editor_article_submit_btn);
        btn_editor_article_preview = (Button)findViewById(R.id.editor_article_preview_btn);
        myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);
        editor_layout = (RelativeLayout) findViewById(R.id.editor_layout);

         //监听事件
               myListener = new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String str) {
                    }
               };

        // After this call, ResizeLayout delivers its state codes to onKeyboardStateChanged below.
        myRelativeLayout.setOnKeyboardStateChangedListener(this);
    }

    //根据软键盘状态显示或隐藏编辑栏
    @Override
    public void onKeyboardStateChanged(int state) {
        // Only -3 and -2 change visibility; any other code leaves the bar as it was.
        switch (state) {
            case -3:
                editor_layout.setVisibility(View.VISIBLE);
                break;

            case -2:
                editor_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
