/*
 * Shows a search box and a grid of hot keywords fetched from the college hot-keyword endpoint.
 * Pressing the search button with text typed, or tapping a keyword, opens
 * ExtentArticleLibrarySearchActivity with the query in the "search_content" extra. onCreate finds
 * the views first, then starts the keyword request, then attaches the listeners, because the
 * request callback and all listeners use those views. The keyword strings live in mLists, which is
 * both the grid adapter's data and the lookup for grid taps, so its order must match the grid
 * positions.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广学院—搜索界面
 *
 */

public class ExtentArticleLibraryFirstSearch extends AutoLayoutActivity {

    private TextView tv_back;
    private GridView search_grid;
    /**
     * Filled only by the hot-keyword reply, in server order, so a grid position indexes straight
     * into it.
     */
    private ArrayList<String> mLists = new ArrayList<>();
    private TextView aricle_library_no_data;
    private String[] contents = {"营销", "VR", "工程", "科研", "旅游","互联网"};
    private TextView aricle_library_search_btn;
    private ImageView acicle_library_cencle_tbn;
    private EditText aricle_library_search_content;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_search);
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
        aricle_library_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty does not trim, so a query of only spaces passes this check;
                // the search screen trims the text before sending it.
                String content = aricle_library_search_content.getText().toString();
                if (!TextUtils.isEmpty(content)){
                    Intent intent = new Intent(ExtentArticleLibraryFirstSearch.this, ExtentArticleLibrarySearchActivity.class);
                    intent.putExtra("search_content",content);
                    startActivity(intent);
                    // Clearing after launch means returning to this screen shows an empty box. The
                    // change also fires the text watcher, which hides the clear icon.
                    aricle_library_search_content.setText("");
                }else {
                    Toast.makeText(getApplicationContext(),"请输入搜索内容",Toast.LENGTH_LONG).show();
                }
            }
        });
        acicle_library_cencle_tbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the text watcher, whose afterTextChanged hides this icon
                // again.
                aricle_library_search_content.setText("");
            }
        });
        aricle_library_search_content.addTextChangedListener(textWatcher);
        search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ExtentArticleLibraryFirstSearch.this, ExtentArticleLibrarySearchActivity.class);
                // The search screen reads this same extra key to prefill its box and run its first
                // search.
                intent.putExtra("search_content", mLists.get(position));
                startActivity(intent);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs for every edit, deletions included, so the icon is shown first.
            // afterTextChanged runs after this for the same edit and hides the icon if the box
            // ended up empty.
            if (s != null) {
                acicle_library_cencle_tbn.setVisibility(View.VISIBLE);
            }

        }
        @Override
        public void afterTextChanged(Editable s) {
            String result = aricle_library_search_content.getText().toString();
            // Checks the edited text itself. An empty box hides the clear icon, and it reappears
            // on the next keystroke.
            if (TextUtils.isEmpty(s)){
                acicle_library_cencle_tbn.setVisibility(View.GONE);
            }
        }
    };
    private void initData() {
        // The reply arrives later through the callback, after initEvent has attached the
        // listeners. Until then mLists is empty and the grid has no adapter.
        IRequest.get(this, ApiInterface.COLLEGE_HOTKEYWORDS, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Code 1 marks success. Any other value switches to the no-data text and shows
                    // the server's msg.
                    if (jsonObject.getInt("code") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A missing hotKeywords key throws JSONException. That ends the loop
                            // and skips the visibility change and the adapter set below.
                            mLists.add(object.getString("hotKeywords"));
                        }
                        aricle_library_no_data.setVisibility(View.GONE);
                        search_grid.setVisibility(View.VISIBLE);
                        // The fresh adapter wraps mLists itself, so a tap at grid position n opens
                        // the n-th keyword received.
                        ExtentArticleLibraryGridAdapter  adpter = new ExtentArticleLibraryGridAdapter(ExtentArticleLibraryFirstSearch.this, mLists);
                        search_grid.setAdapter(adpter);
                    }else {
                        aricle_library_no_data.setVisibility(View.VISIBLE);
                        search_grid.setVisibility(View.GONE);
                        AppUtils.showToast(ExtentArticleLibraryFirstSearch.this, jsonObject.getString("msg"));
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

    private void initView() {
        // Must run before initData and initEvent, which use these fields.
        tv_back = (TextView) findViewById(R.id.tv_back);
        search_grid = (GridView) findViewById(R.id.search_grid);
        aricle_library_no_data = (TextView) findViewById(R.id.aricle_library_no_data);
        aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
        acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
        aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
    }
}
