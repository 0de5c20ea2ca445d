/*
 * Shows a search screen prefilled from the launching intent's search_content extra, and echoes the
 * typed text into two option rows, one for college and one for article. Tapping either row, or the
 * search button, starts CollegeArticleLibrarySearchActivity with the current text and a
 * search_type of college or article, then closes this screen. A TextWatcher, attached only after
 * the views are filled, keeps both rows in step with the input, shows the clear button on edits,
 * and closes the screen once the input becomes empty.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class CollegeClassifySearch extends AutoLayoutActivity {

    private ImageView acicle_library_cencle_tbn;
    private TextView aricle_library_no_data;
    private TextView aricle_library_search_btn;
    private EditText aricle_library_search_content;
    private TextView tv_back;
    private LinearLayout college_search_college_layout;
    private LinearLayout college_search_aricle_layout;
    private TextView college_classify_college;
    private TextView college_classify_aricle;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_classify_search);
        // initView must run before initEvent, because the listeners dereference the view fields
        // that initView assigns.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        // The watcher is attached after initView has put the intent text into the input, so that
        // initial fill does not run afterTextChanged and cannot close the screen when the extra is
        // empty.
        aricle_library_search_content.addTextChangedListener(textWatcher);
        //分类搜索
        college_search_college_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollegeClassifySearch.this,CollegeArticleLibrarySearchActivity.class);
                // The row label always matches the input, because the watcher mirrors every edit
                // into it.
                intent.putExtra("search_content", college_classify_college.getText().toString());
                intent.putExtra("search_type","college");
                startActivity(intent);
                // Finishing here replaces this screen with the results screen, so pressing back
                // from the results does not return here.
                CollegeClassifySearch.this.finish();
            }
        });
        college_search_aricle_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollegeClassifySearch.this,CollegeArticleLibrarySearchActivity.class);
                intent.putExtra("search_content", college_classify_aricle.getText().toString());
                intent.putExtra("search_type","article");
                startActivity(intent);
                CollegeClassifySearch.this.finish();
            }
        });
        aricle_library_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent with search_type college, the same type the college row
                // sends.
                Intent intent = new Intent(CollegeClassifySearch.this,CollegeArticleLibrarySearchActivity.class);
                intent.putExtra("search_content",aricle_library_search_content.getText().toString());
                intent.putExtra("search_type","college");
                startActivity(intent);
                CollegeClassifySearch.this.finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollegeClassifySearch.this.finish();
            }
        });
        acicle_library_cencle_tbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the input triggers afterTextChanged with empty text, which hides this
                // button and finishes the activity; a tap on clear therefore closes the screen.
                aricle_library_search_content.setText("");
            }
        });
    }

    private void initData() {

    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        college_classify_college = (TextView) findViewById(R.id.college_classify_college);
        college_classify_aricle = (TextView) findViewById(R.id.college_classify_aricle);
        aricle_library_no_data = (TextView) findViewById(R.id.aricle_library_no_data);
        aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
        acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
        aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
        college_search_college_layout = (LinearLayout) findViewById(R.id.college_search_college_layout);
        college_search_aricle_layout = (LinearLayout) findViewById(R.id.college_search_aricle_layout);
        // The same extra fills the input and both row labels, so all three start out identical.
        aricle_library_search_content.setText(getIntent().getStringExtra("search_content"));
        college_classify_aricle.setText(getIntent().getStringExtra("search_content"));
        college_classify_college.setText(getIntent().getStringExtra("search_content"));
        // Puts the cursor at the end of the prefilled text; for example, "abc" leaves the cursor
        // at index 3.
        Selection.setSelection(aricle_library_search_content.getText(),aricle_library_search_content.getText().length());

    }

    /**
     * Shares the three view fields with the click handlers, so it must not fire before initView
     * has assigned them.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change shows the clear button; only afterTextChanged hides it again.
            if(s!=null){
                acicle_library_cencle_tbn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting the labels to the Editable itself keeps each row showing exactly what was
            // typed.
            college_classify_aricle.setText(s);
            college_classify_college.setText(s);
            String content = aricle_library_search_content.getText().toString();
            // An empty input, whether cleared by the button or deleted by hand, ends this activity
            // instead of leaving a blank search.
            if(TextUtils.isEmpty(s)){
                acicle_library_cencle_tbn.setVisibility(View.GONE);
                CollegeClassifySearch.this.finish();
            }
        }
    };
}
