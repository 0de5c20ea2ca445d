/*
 * A form for editing an article's title, order, description and category. It is filled in
 * beforehand from temp_* intent extras. The category row opens ArticleClassifyActivity for a
 * result and writes the returned name into the category text. The edit button checks that title,
 * order and description are not blank and then starts EditEditorArticleActivity with a list of
 * five strings in a fixed order: title, category, order, description, content. The content can't
 * be edited on this screen; it is passed on unchanged from the incoming temp_content extra.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

import java.util.ArrayList;

public class EditArticleActivity extends AutoLayoutActivity {

    private TextView edit_article_back;
    private RelativeLayout edit_article_classify_btn;
    private Button edit_article_editor_btn;
    private TextView tv_edit_article_classify;
    private EditText et_edit_article_sort;
    private EditText et_edit_article_title;
    private EditText et_edit_article_desc;
    /**
     * Holds the temp_content extra from the intent. It stays null when that extra is missing, and
     * it is passed on as the last list item.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_article);

        // initView must run first because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }

    private void initEvent() {

        /** 点击返回 */
        edit_article_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** 点击文章分类 */
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleActivity.this, ArticleClassifyActivity.class);
                // Request code 4 is the value onActivityResult checks for before reading the
                // category name.
                startActivityForResult(intent, 4);
            }
        });

        /** 点击编辑 */
        edit_article_editor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标题
                String article_title = et_edit_article_title.getText().toString().trim();
                // The checks run in the order title, order, description, and the first blank field
                // stops with its own toast. Text that is only spaces counts as blank because it is
                // trimmed first.
                if (TextUtils.isEmpty(article_title)){
                    Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 次序
                String sort = et_edit_article_sort.getText().toString().trim();
                if (TextUtils.isEmpty(sort)){
                    Toast.makeText(getApplicationContext(), "次序不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 描述
                String desc = et_edit_article_desc.getText().toString().trim();
                if (TextUtils.isEmpty(desc)){
                    Toast.makeText(getApplicationContext(), "描述不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 栏目名称
                String group = tv_edit_article_classify.getText().toString().trim();

                Intent intent = new Intent(EditArticleActivity.this, EditEditorArticleActivity.class);
                // The receiving screen gets these values by position, so their order matters.
                // Index 0 is the title, 1 the category, 2 the order, 3 the description and 4 the
                // content, which may be null.
                ArrayList<String> list = new ArrayList<>();
                list.add(article_title);
                list.add(group);
                list.add(sort);
                list.add(desc);
                list.add(content);

                intent.putStringArrayListExtra("article_detail_list", list);
                startActivity(intent);
            }
        });
    }


    private void initView() {

        edit_article_back = (TextView) findViewById(R.id.edit_article_back);

        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);

        edit_article_editor_btn = (Button) findViewById(R.id.edit_article_editor_btn);

        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);

        et_edit_article_title = (EditText) findViewById(R.id.et_edit_article_title);

        et_edit_article_sort = (EditText) findViewById(R.id.et_edit_article_sort);

        et_edit_article_desc = (EditText) findViewById(R.id.et_edit_article_desc);


        /** 上一个界面传递过来数据 */
        Intent intent = getIntent();
        String temp_title = intent.getStringExtra("temp_title");
        if (temp_title != null) {
            et_edit_article_title.setText(temp_title);
            // Puts the cursor at the end of the text that was filled in.
            et_edit_article_title.setSelection(temp_title.length());
        }

        String temp_group = intent.getStringExtra("temp_group");
        if (temp_group != null) {
            tv_edit_article_classify.setText(temp_group);
        }

        // -1 means the extra was not given. For example, temp_sort 3 shows "3" and a missing extra
        // leaves the field empty; a real order of -1 is also left empty.
        int temp_sort = intent.getIntExtra("temp_sort", -1);
        if (temp_sort != -1) {
            et_edit_article_sort.setText(temp_sort + "");
        }

        String temp_desc = intent.getStringExtra("temp_desc");
        if (temp_desc != null) {
            et_edit_article_desc.setText(temp_desc);
        }

        // Not shown on this screen; it is only passed on when the edit button is tapped.
        content = intent.getStringExtra("temp_content");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With booleans, & evaluates both sides but gives the same result as &&. data is read only
        // when request code 4 comes back with result code 104.
        if (requestCode == 4&resultCode == 104){
            String stringExtra = data.getStringExtra("new_article_article_classify");
            tv_edit_article_classify.setText(stringExtra);
        }
    }
}
