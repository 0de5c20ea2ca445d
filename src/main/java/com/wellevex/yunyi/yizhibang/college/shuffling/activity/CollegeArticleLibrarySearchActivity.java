/*
 * Runs a paged keyword search over either colleges or articles in a single pull-to-refresh list,
 * with the mode chosen by the "search_type" intent extra ("college" or "article"). initView
 * prefills the query from the "search_content" extra, initData creates both result lists and
 * requests page 1, and initEvent wires the search button, clear icon, item taps and pull gestures.
 * Each mode keeps its own result list, adapter, page counter and flag, so college state and
 * article state never mix. Each successful response appends beans to the list, and a page-1
 * response attaches a fresh adapter. Tapping a row opens a college detail screen or an article web
 * page.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.CollegeArticleLibraryListAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.CollegeArticleListAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeArticleBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.HotCollegeBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollegeArticleLibrarySearchActivity extends AutoLayoutActivity {
    /**
     * College results live in mLists and article results in articleLists. Both are created in
     * initData, so every click and refresh handler depends on initData having run first.
     */
    private ArrayList<HotCollegeBean> mLists;
    private ArrayList<CollegeArticleBean> articleLists;
    private CollegeArticleLibraryListAdapter mAdapter;
    private CollegeArticleListAdapter mArticleAdapter;
    private TextView tv_back;
    private ArrayList<Integer> lists = new ArrayList<>();
    private PullToRefreshListView search_lists;
    private TextView aricle_library_no_data;
    private TextView aricle_library_search_btn;
    private ImageView acicle_library_cencle_tbn;
    private EditText aricle_library_search_content;
    /**
     * Refreshed by the text watcher to the field's content just before each edit.
     */
    private String userInput = "";
    /**
     * toPage is the college page most recently requested and toPage1 the article page; both start
     * at 1 and go up by one on each pull-up.
     */
    private int toPage = 1;
    private int toPage1 = 1;
    private static final int FIRST_PAGE = 1;
    /**
     * isMore and isMore1 start true and become false on the first pull-up in their mode. While a
     * flag is true, a failed response also shows the server's message, and a pull-down resets the
     * page counter only once the flag is false.
     */
    private boolean isMore = true;
    private boolean isMore1 = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run before initData, because the first search reads its keyword from the
        // edit text that initView fills.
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
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so the new results are not covered.
                inputManager.hideSoftInputFromWindow(aricle_library_search_content.getWindowToken(), 0);
                // Both lists are emptied and the adapters notified, so old rows disappear before
                // the new request returns. Both counters go back to 1, so the next pull-up asks
                // for page 2.
                mLists.clear();
                articleLists.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mArticleAdapter != null) {
                    mArticleAdapter.notifyDataSetChanged();
                }
                toPage = 1;
                toPage1 = 1;
                // If the "search_type" extra is missing, getStringExtra returns null and equals
                // throws. Any value other than the two known strings does nothing.
                if (getIntent().getStringExtra("search_type").equals("college")) {
                    searchCollege(FIRST_PAGE);
                } else if (getIntent().getStringExtra("search_type").equals("article")) {
                    searchArticle(FIRST_PAGE);
                }
            }
        });
        acicle_library_cencle_tbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aricle_library_search_content.setText("");
            }
        });

        aricle_library_search_content.addTextChangedListener(textWatcher);

        //点击某条进入相应页面
        search_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIntent().getStringExtra("search_type").equals("college")) {
                    Intent intent = new Intent(CollegeArticleLibrarySearchActivity.this, CollegeDetailsActivity.class);
                    // The list's pull-to-refresh header takes position 0, so tapped position 1
                    // maps to index 0 of the result list.
                    intent.putExtra("college_name", mLists.get(position - 1).name);
                    intent.putExtra("college_id", mLists.get(position - 1).id);
                    startActivity(intent);
                } else if (getIntent().getStringExtra("search_type").equals("article")) {
                    Intent intent = new Intent(CollegeArticleLibrarySearchActivity.this, CollegeWebAtivity.class);
                    intent.putExtra("college_url", articleLists.get(position - 1).url);
                    intent.putExtra("college_title", articleLists.get(position - 1).title);
                    startActivity(intent);
                }
            }
        });

        AppUtils.setPullToRefreshListView(search_lists, this);
        search_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down empties the current mode's list and reloads page 1. The counter is
                // reset only after a pull-up has cleared the flag. Example: after two pull-ups
                // toPage is 3, the reset sets it to 1, and the next pull-up asks for page 2.
                if (getIntent().getStringExtra("search_type").equals("college")) {
                    mLists.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!isMore) {
                        toPage = 1;
                    }
                    searchCollege(FIRST_PAGE);
                } else if (getIntent().getStringExtra("search_type").equals("article")) {
                    articleLists.clear();
                    if (mArticleAdapter != null) {
                        mArticleAdapter.notifyDataSetChanged();
                    }
                    if (!isMore1) {
                        toPage1 = 1;
                    }
                    searchArticle(FIRST_PAGE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (getIntent().getStringExtra("search_type").equals("college")) {
                    // The counter is raised before the request. If the server answers with a code
                    // other than 1, requestSuccess lowers it again. Example: toPage goes from 2 to
                    // 3, the server reports no data, and toPage returns to 2, so the next pull-up
                    // retries page 3.
                    toPage++;
                    isMore = false;
                    searchCollege(toPage);
                } else if (getIntent().getStringExtra("search_type").equals("article")) {
                    toPage1++;
                    isMore1 = false;
                    searchArticle(toPage1);
                }
            }
        });
    }

    //搜索课院
    private void searchCollege(final int page) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // The keyword is the trimmed text at the moment of the request, which is not necessarily
        // the text of the last search-button tap.
        params.put("keyword", aricle_library_search_content.getText().toString().trim());
        IRequest.post(CollegeArticleLibrarySearchActivity.this, ApiInterface.COLLEGE_SEARCH, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                JSONObject Jo = null;
                try {
                    Jo = new JSONObject(json);
                    int code = Jo.getInt("code");
                    // Any code other than 1 is handled as "no more data". Page 1 was never reached
                    // by an increment, so only later pages roll the counter back.
                    if (code != 1) {
                        if (page != FIRST_PAGE) {
                            toPage--;
                        }
                        search_lists.onRefreshComplete();
                        AppUtils.showToast(CollegeArticleLibrarySearchActivity.this, getString(R.string.no_more_data));
                        // The server's own message is added only while no pull-up has happened yet
                        // in this mode.
                        if (isMore) {
                            Toast.makeText(getApplicationContext(), Jo.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        JSONArray college = Jo.getJSONArray("data");
                        // Each element of "data" is parsed into a HotCollegeBean, marked
                        // unchecked, and appended after the rows already loaded.
                        for (int i = 0; i < college.length(); i++) {
                            JSONObject jo = college.getJSONObject(i);
                            HotCollegeBean bean = new HotCollegeBean();
                            bean.fromJson(jo);
                            bean.setChecked(false);
                            mLists.add(bean);
                        }
                        // A page-1 response builds a new adapter over the whole list and attaches
                        // it. Later pages append to mLists and keep the
                        // adapter already on the list.
                        if (page == 1 || mAdapter == null) {
                            mAdapter = new CollegeArticleLibraryListAdapter(CollegeArticleLibrarySearchActivity.this, mLists, aricle_library_search_content.getText().toString().trim());
                            search_lists.setAdapter(mAdapter);
                        }
                        // For later pages the attached adapter already holds the same list object,
                        // so this notify is what makes the appended rows appear.
                        mAdapter.notifyDataSetChanged();
                        search_lists.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A transport error only ends the refresh indicator, so the list can be pulled
                // again; the page counter keeps its raised value.
                search_lists.onRefreshComplete();
            }
        });
    }

    //搜索文章
    private void searchArticle(final int page) {
        // Follows the same steps as searchCollege, but uses the article endpoint, toPage1 and
        // isMore1, and builds CollegeArticleBean rows without a checked flag.
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("keyword", aricle_library_search_content.getText().toString().trim());
        IRequest.post(CollegeArticleLibrarySearchActivity.this, ApiInterface.COLLEGE_SEARCHARTICLE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                JSONObject Jo = null;
                try {
                    Jo = new JSONObject(json);
                    int code = Jo.getInt("code");
                    if (code != 1) {
                        if (page != FIRST_PAGE) {
                            toPage1--;
                        }
                        search_lists.onRefreshComplete();
                        AppUtils.showToast(CollegeArticleLibrarySearchActivity.this, getString(R.string.no_more_data));
                        if (isMore1) {
                            Toast.makeText(getApplicationContext(), Jo.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        JSONArray college = Jo.getJSONArray("data");
                        for (int i = 0; i < college.length(); i++) {
                            JSONObject jo = college.getJSONObject(i);
                            CollegeArticleBean bean = new CollegeArticleBean();
                            bean.fromJson(jo);
                            articleLists.add(bean);
                        }
                        // A page-1 response, or the first success while no article adapter exists
                        // yet, attaches a new adapter built over articleLists and the current
                        // keyword.
                        if (page == 1 || mArticleAdapter == null) {
                            mArticleAdapter = new CollegeArticleListAdapter(CollegeArticleLibrarySearchActivity.this, articleLists, aricle_library_search_content.getText().toString().trim());
                            search_lists.setAdapter(mArticleAdapter);
                        }
                        mArticleAdapter.notifyDataSetChanged();
                        search_lists.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                search_lists.onRefreshComplete();
            }
        });
    }


    private int checkNum = 0;


    private void initData() {
        mLists = new ArrayList<>();
        articleLists = new ArrayList<>();
        // The opening search uses the same type switch as the other handlers, so a missing or
        // unknown "search_type" fails or does nothing here as well.
        if (getIntent().getStringExtra("search_type").equals("college")) {
            searchCollege(FIRST_PAGE);
        } else if (getIntent().getStringExtra("search_type").equals("article")) {
            searchArticle(FIRST_PAGE);
        }
    }

    /**
     * The clear icon is shown on every change and hidden again in afterTextChanged when the field
     * is empty, so it stays visible only while the field holds text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            userInput = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                acicle_library_cencle_tbn.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = aricle_library_search_content.getText().toString();
            if (TextUtils.isEmpty(s)) {
                acicle_library_cencle_tbn.setVisibility(View.GONE);
            }
        }
    };

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        search_lists = (PullToRefreshListView) findViewById(R.id.search_lists);
        aricle_library_no_data = (TextView) findViewById(R.id.aricle_library_no_data);
        aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
        acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
        aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
        // The field is prefilled with the caller's query. Setting the selection to the text length
        // puts the cursor after the prefilled text rather than at the start.
        aricle_library_search_content.setText(getIntent().getStringExtra("search_content"));
        Selection.setSelection(aricle_library_search_content.getText(), aricle_library_search_content.getText().length());
    }
}
