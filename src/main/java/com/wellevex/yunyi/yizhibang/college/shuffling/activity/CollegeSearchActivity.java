/*
 * Fetches hot search keywords into a grid and turns a tapped keyword, a typed query or a button
 * press into a launch of CollegeClassifySearch, with the text passed as the search_content extra.
 * The keywords live in mLists, which both the grid adapter and the grid click handler read, so
 * grid positions index straight into it. Every launch clears the input field. Clearing re-enters
 * the text watcher with empty text, which hides the clear button and ends the cycle.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentArticleLibraryGridAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院搜索：热门关键字，输入或点选关键字后进入分类搜索（搜学院或搜文章）
 */
public class CollegeSearchActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private GridView search_grid;
    private TextView aricle_library_no_data;
    private TextView aricle_library_search_btn;
    private ImageView acicle_library_cencle_tbn;
    private EditText aricle_library_search_content;
    /**
     * Filled only by the hot-keyword response, and entries are appended rather than replaced. The
     * same list object goes to the grid adapter, so item positions match indexes here.
     */
    private ArrayList<String> mLists = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_search);
        // initView must run first because initData's callback and initEvent's listeners both use
        // the view fields.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        search_grid = (GridView) findViewById(R.id.search_grid);
        aricle_library_no_data = (TextView) findViewById(R.id.aricle_library_no_data);
        aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
        acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
        aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
    }

    //热门关键字
    private void initData() {
        IRequest.get(this, ApiInterface.COLLEGE_HOTKEYWORDS, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 1 swaps the grid for the no-data text and shows the
                    // server's msg. A JSONException, such as a missing hotKeywords key, is only
                    // printed, and both views keep the visibility the layout gave them.
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each data element is an object whose hotKeywords string becomes one
                            // grid cell; data [{hotKeywords:"a"},{hotKeywords:"b"}] gives mLists
                            // ["a","b"] and a two-cell grid.
                            mLists.add(jsonArray.getJSONObject(i).getString("hotKeywords"));
                        }
                        aricle_library_no_data.setVisibility(View.GONE);
                        search_grid.setVisibility(View.VISIBLE);
                        search_grid.setAdapter(new ExtentArticleLibraryGridAdapter(CollegeSearchActivity.this, mLists));
                    } else {
                        aricle_library_no_data.setVisibility(View.VISIBLE);
                        search_grid.setVisibility(View.GONE);
                        AppUtils.showToast(CollegeSearchActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aricle_library_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = aricle_library_search_content.getText().toString();
                // Empty input, including the cleared state left after each launch, only gets a
                // toast. Non-empty text takes the same launch path as grid taps and typing.
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(CollegeSearchActivity.this, "请输入搜索内容");
                } else {
                    openClassifySearch(content);
                }
            }
        });
        acicle_library_cencle_tbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which hides this clear button
                // again.
                aricle_library_search_content.setText("");
            }
        });
        search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mLists directly because the grid adapter was built from this
                // same list.
                openClassifySearch(mLists.get(position));
            }
        });
        // typing goes on in the classify search screen, which closes again when its text is cleared
        aricle_library_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button. Any non-empty edit launches the search at
                // once with the whole current text, so typing the single character "a" opens the
                // classify search with "a".
                if (TextUtils.isEmpty(s)) {
                    acicle_library_cencle_tbn.setVisibility(View.GONE);
                } else {
                    acicle_library_cencle_tbn.setVisibility(View.VISIBLE);
                    openClassifySearch(s.toString());
                }
            }
        });
    }

    private void openClassifySearch(String content) {
        Intent intent = new Intent(this, CollegeClassifySearch.class);
        intent.putExtra("search_content", content);
        startActivity(intent);
        // This runs after startActivity, so the text is already in the intent. The emptied field
        // comes back through afterTextChanged as empty, which is why the watcher does not launch a
        // second time.
        aricle_library_search_content.setText("");
    }
}
