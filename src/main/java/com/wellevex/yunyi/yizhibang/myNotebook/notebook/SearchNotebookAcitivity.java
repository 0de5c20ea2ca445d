/*
 * Searches notebook entries on the server by keyword through DIARY_SEARCH and lists them in a
 * pull-to-refresh list, one page per request. The search button clears the results, resets paging
 * and requests page 1 for the trimmed text. Pulling down clears the list and reloads page 1, and
 * pulling up asks for the next page; both reuse the keyword saved at the last search. Every page's
 * rows are appended to mNotebookBeanArrayList, which the adapter reads directly. toPage and isMore
 * are shared by the refresh listeners and the response callbacks, and tapping a row opens the
 * entry and closes this screen.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity.ShowNotebookWebActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.NoteDiaryBean;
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

public class SearchNotebookAcitivity extends AutoLayoutActivity implements View.OnClickListener {

    private static final int FIRST_PAGE = 1;
    private TextView tv_back;


    private TextView no_data;

    private PullToRefreshListView search_lists;
    private SearchNotebookAdapter adapter;
    /**
     * Holds rows from all loaded pages. The adapter is given this same list, so clearing or
     * appending here changes what it shows after notifyDataSetChanged.
     */
    private ArrayList<NoteDiaryBean> mNotebookBeanArrayList;
    /**
     * Keyword fixed when the search button runs initData; paging reuses it even if the text box
     * changes afterwards.
     */
    private String content;

    /**
     * Last page requested by a pull-up; each new search sets it back to 1.
     */
    private int toPage = 1;
    /**
     * True after a new search and false from the first pull-up on. It decides whether an
     * unsuccessful response shows the no-data text or a no-more-data toast.
     */
    private boolean isMore = true;
    private TextView aricle_library_search_btn;

    private EditText aricle_library_search_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initView();
        initEvent();
        mNotebookBeanArrayList = new ArrayList<>();
    }

    /**
     * 初始化数据
     */
    private void initData() {


        content = aricle_library_search_content.getText().toString().trim();

        // An empty trimmed keyword sends no request. onClick has already cleared the list, so the
        // list stays empty.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
        } else {
            searchNotebook(FIRST_PAGE);
        }
    }

    /**
     * 搜索手记
     */
    private void searchNotebook(final int page) {

        // Posts the saved keyword and the page number. A code 1 response appends that page's rows;
        // any other code rolls the page counter back.
        RequestParams params = new RequestParams();
        params.put("keyword", content);
        params.put("page", String.valueOf(page));

        IRequest.post(this, ApiInterface.DIARY_SEARCH, params, "搜索中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        // toPage drops by one whatever page was requested. A failed pull-up for
                        // page 2 leaves it at 1, so the next pull-up asks for 2 again; a failed
                        // first page after a new search takes it from 1 to 0.
                        toPage--;
                        search_lists.onRefreshComplete();
                        // Example: a new search whose page 1 fails shows no_data, while after any
                        // pull-up a failure shows the no-more-data toast instead.
                        if (isMore) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.showToast(SearchNotebookAcitivity.this, getString(R.string.no_more_data));
                        }
                    } else {
                        JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                        // optJSONArray gives null when lists is missing, and the loop's null check
                        // then adds no rows.
                        JSONArray array = jsonData.optJSONArray("lists");


                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            NoteDiaryBean notebookBean = new NoteDiaryBean();
                            notebookBean.fromJson(object);
                            mNotebookBeanArrayList.add(notebookBean);
                        }

                        // The no-data text follows the total row count across all pages, not the
                        // count on this page.
                        if (mNotebookBeanArrayList.size() > 0) {
                            no_data.setVisibility(View.GONE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                        // The adapter wraps the same shared list, so rows appended for later pages
                        // land in the list the first-page adapter holds.

                        // Only the first page builds and attaches an adapter; later pages append to
                        // the existing rows.
                        if (page == FIRST_PAGE || adapter == null) {
                            adapter = new SearchNotebookAdapter(SearchNotebookAcitivity.this, mNotebookBeanArrayList, content);
                            search_lists.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        search_lists.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A failed first page leaves toPage as it is; a failed later page rolls it back,
                // so the same page is requested next time.
                if (page != FIRST_PAGE) {
                    toPage--;
                }
                // Stops the refresh indicator on error, as the success path does.
                search_lists.onRefreshComplete();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        no_data = (TextView) findViewById(R.id.aricle_library_no_data);
        search_lists = (PullToRefreshListView) findViewById(R.id.search_lists);
        aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
        aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        tv_back.setOnClickListener(this);
        aricle_library_search_btn.setOnClickListener(this);

        //listView的点击
        search_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The clicked position is one higher than the result index, e.g. position 1 opens
            // element 0 of mNotebookBeanArrayList. Both viewers get the entry's id as diary_id and
            // the string 0 as groupId, and this screen then closes.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //带默认标题样式笔记界面,中间标题样式的即WebView 打开4.4(含)以上;4.4以下打开自带样式;

                if (MyApplication.getInstance().getVersion() >= 19) {
                    Intent intent = new Intent(SearchNotebookAcitivity.this, ShowNotebookWebActivity.class);
                    intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 1).id);
                    intent.putExtra("groupId", "0");
                    startActivity(intent);
                    SearchNotebookAcitivity.this.finish();
                } else {
                    Intent intent = new Intent(SearchNotebookAcitivity.this, ShowNotebookActivity.class);
                    intent.putExtra("diary_id", mNotebookBeanArrayList.get(position - 1).id);
                    intent.putExtra("groupId", "0");

                    startActivity(intent);
                    SearchNotebookAcitivity.this.finish();
                }

            }
        });


        // 设置下拉加载更多
        AppUtils.setPullToRefreshListView(search_lists, this);

        search_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-down drops every loaded row and reloads page 1; toPage resets only when a
                // pull-up has happened since the last search.
                mNotebookBeanArrayList.clear();
                if (!isMore) {
                    toPage = 1;
                }
                searchNotebook(FIRST_PAGE);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up advances toPage before requesting it and sets isMore to false, so an
                // unsuccessful answer is reported as no more data.
                toPage++;
                isMore = false;
                searchNotebook(toPage);
            }

        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;

            case R.id.aricle_library_search_btn:

                // Clears the old results and refreshes the adapter, if there is one, before the
                // keyword is read. The old rows therefore disappear even when the new keyword is
                // empty.
                mNotebookBeanArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                toPage = 1;
                isMore = true;
                initData();

                //搜索文章后收起键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(aricle_library_search_content.getWindowToken(), 0);
                break;

        }
    }

    private void clickBack() {
        finish();
    }

    private SQLiteDatabase getDb() {
        return ((MyApplication) getApplicationContext()).getDb();
    }
}
