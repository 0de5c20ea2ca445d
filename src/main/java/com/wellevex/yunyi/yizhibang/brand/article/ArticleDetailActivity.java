/*
 * Shows one article's title, group, order, description and body, read from the launching intent,
 * and offers a button that opens EditArticleActivity prefilled with those values. initData fills
 * the fields and the text views once, from onCreate. The edit click reads the same fields later,
 * so initData must run before initEvent makes the button live.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

import java.util.ArrayList;

public class ArticleDetailActivity extends AutoLayoutActivity {
    private TextView tv_article_detail_content;
    private TextView tv_article_detail_title;
    private TextView tv_article_detail_group;
    private TextView tv_article_detail_sort;
    private TextView tv_article_detail_desc;
    private TextView tv_article_detail_edit;
    private ArrayList<String> list;
    private ImageView iv_article_detail_picture;
    private int icon;
    private String title;
    private String group;
    private String desc;
    private int sort;
    private boolean isPublish;
    private int picture;
    private String content;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_article_detail_content = (TextView) findViewById(R.id.tv_article_detail_content);
        tv_article_detail_title = (TextView) findViewById(R.id.tv_article_detail_title);
        tv_article_detail_group = (TextView) findViewById(R.id.tv_article_detail_group);
        tv_article_detail_sort = (TextView) findViewById(R.id.tv_article_detail_sort);
        tv_article_detail_desc = (TextView) findViewById(R.id.tv_article_detail_desc);
        tv_article_detail_edit = (TextView) findViewById(R.id.tv_article_detail_edit);
        iv_article_detail_picture = (ImageView) findViewById(R.id.iv_article_detail_picture);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    private void initData() {
        setContentText();

        // Mode 1 sends article_detail_list (title, group, sort, desc, content); mode 2 sends
        // new_article_bundle. The fields keep them for the edit button.
        Intent intent = getIntent();
        // A missing extra gives -1, and any value other than 1 or 2 skips both branches as well.
        // The strings then stay null and sort stays 0, so a label reads, for example, "分组：null".
        int from = intent.getIntExtra("jump_article_detail", -1);
        if (from == 1) {
            // Indexes 0 to 4 are read in a fixed order, so a list with fewer than five items
            // throws IndexOutOfBoundsException while the screen is created.
            list = intent.getStringArrayListExtra("article_detail_list");
            title = list.get(0);
            group = list.get(1);
            // The third item must be a decimal integer string such as "3". Anything else makes
            // Integer.parseInt throw NumberFormatException inside onCreate.
            sort = Integer.parseInt(list.get(2));
            desc = list.get(3);
            content = list.get(4);
        } else if (from == 2) {
            Bundle bundle = intent.getBundleExtra("new_article_bundle");
            title = bundle.getString("new_article_title");
            group = bundle.getString("new_article_classify");
            // Bundle.getInt gives 0 when the key is absent. This branch never sets content, so
            // content stays null and the body view shows no text.
            sort = bundle.getInt("new_article_sort");
            desc = bundle.getString("new_article_desc");
        }
        tv_article_detail_title.setText(title);
        tv_article_detail_group.setText("分组：" + group);
        tv_article_detail_sort.setText("次序：" + sort);
        tv_article_detail_desc.setText("描述：" + desc);
        tv_article_detail_content.setText(content);
    }

    private void initEvent() {
        tv_article_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open beneath the editor. Its text views are filled only in
                // onCreate, so coming back shows the values from before the edit.
                Intent intent = new Intent(ArticleDetailActivity.this, EditArticleActivity.class);
                intent.putExtra("temp_title", title);
                intent.putExtra("temp_icon", icon);
                intent.putExtra("temp_group", group);
                intent.putExtra("temp_sort", sort);
                intent.putExtra("temp_desc", desc);
                intent.putExtra("temp_publish", isPublish);
                intent.putExtra("temp_content", content);
                intent.putExtra("temp_picture", picture);
                startActivity(intent);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setContentText() {
    }
}
