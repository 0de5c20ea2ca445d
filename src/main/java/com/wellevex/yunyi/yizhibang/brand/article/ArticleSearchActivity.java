/*
 * Searches an article library by keyword and shows the results page by page in a pull-to-refresh
 * list; tapping a row opens that article in ReadingAtivity. The search button and a pull-down both
 * clear datas and ask for the first page, while a pull-up raises toPage and asks for the next
 * page. clickSearch builds a GET URL from the page number and the URL-encoded keyword. Its reply
 * appends to datas, which the adapter holds as well, steps toPage back when a later page returns
 * code 0, and shows the empty-state text only while isMore is still true. onCreate calls initView
 * before initData and initEvent because both of those use the views it looks up.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ArticleLibraryListBean;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.extend.activity.ReadingAtivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.PeopleContactsBean;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：文章库——搜索
 */
public class ArticleSearchActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final String TAG = ArticleSearchActivity.class.getSimpleName();

    private EditText et_search_key;
    private TextView tv_contact_search;
    private TextView tv_contact_none;
    private PullToRefreshListView lv_contact_list;
    private RelativeLayout rl_clean;
    private TextView tv_back;
    private ContactDao dao;
    private List<PeopleContactsBean> list;
    private ArticleLibraryListAdapter adapter;
    private static final int FIRST_PAGE = 1;
    /**
     * Result rows for every page loaded so far. The adapter is built over this same list, so
     * appending here and calling notifyDataSetChanged is enough to show a new page.
     */
    private List<ArticleLibraryListBean.LibraryData> datas;
    /**
     * Page number the next pull-up builds on. A pull-up raises it before asking, and a code-0
     * reply for a later page lowers it again, so the next pull-up asks for the same page. For
     * example, with toPage 2 a pull-up asks for page 3; if code 0 comes back, toPage returns to 2.
     */
    private int toPage = FIRST_PAGE;
    /**
     * True until a pull-up happens; the search button sets it back to true. The code-0 branch
     * shows the empty-state view only while it is true, so an empty later page leaves the rows
     * already on screen.
     */
    private boolean isMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_article_search);

        /** 获取当前用户id */
        PreferencesUtils.getInt(getApplicationContext(), "user_id");

        dao = new ContactDao(this);

        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_contact_search = (TextView) findViewById(R.id.tv_contact_search);
        tv_contact_none = (TextView) findViewById(R.id.tv_contact_none);
        lv_contact_list = (PullToRefreshListView) findViewById(R.id.lv_contact_list);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        et_search_key.setHint(R.string.micro_brand_article_search_none);
        datas = new ArrayList<>();
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        // 点击搜索
        tv_contact_search.setOnClickListener(this);

        // 点击返回
        tv_back.setOnClickListener(this);

        // 清空搜索栏
        rl_clean.setOnClickListener(this);

        // 监听EditText改变内容，显示清空按钮
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on any edit, including the setText("") inside clickClean, so that method
                // must hide the button again afterwards.
                rl_clean.setVisibility(View.VISIBLE);
            }
        });

        lv_contact_list.setOnItemClickListener(this);

        // 加载，下拉刷新
        AppUtils.setPullToRefreshListView(lv_contact_list, this);
        lv_contact_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Empties the list on screen at once, so page 1 replaces the old rows instead of
                // being added after them.
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // isMore is false only after a pull-up, which is the only step that moves toPage
                // past page 1. After a search-button reset toPage is already FIRST_PAGE.
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                clickSearch(FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request. The code-0 branch lowers it again if the server has
                // nothing for this page.
                toPage++;
                isMore = false;
                clickSearch(toPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.rl_clean:
                clickClean();
                break;
            case R.id.tv_contact_search:
                // A new search always starts from an empty list at page 1 with isMore true, so a
                // first page with no results shows the empty-state view.
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                toPage = FIRST_PAGE;
                isMore = true;
                clickSearch(FIRST_PAGE);
                break;
        }
    }

    /**
     * 描述：点击返回
     */
    private void clickBack() {
        finish();
    }

    /**
     * 描述：点击清空搜索栏按钮
     */
    private void clickClean() {
        et_search_key.setText("");
        et_search_key.requestFocus();
        // Clears the rows shown in the list.
        if (list != null && adapter != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        // Stays hidden until a successful reply sets it back to VISIBLE in clickSearch.
        lv_contact_list.setVisibility(View.GONE);
        // Must run after setText("") because that call triggers afterTextChanged, which makes the
        // button visible again.
        rl_clean.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击搜索按钮之后，发出搜索请求
     * 获取文章库
     */
    private void clickSearch(final int page) {
        // The keyword is read fresh on every call, so paging uses whatever is in the box at the
        // time of the pull.
        final String key = et_search_key.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {

            Toast.makeText(getApplicationContext(), R.string.micro_brand_article_search_none, Toast.LENGTH_SHORT).show();
            et_search_key.requestFocus();
            // Ends the pull-to-refresh animation when this call came from a pull gesture, since no
            // request will be made to end it.
            lv_contact_list.onRefreshComplete();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            try {
                // The keyword is percent-encoded as UTF-8 before it goes into the params map that
                // NetUtil.getUrl turns into the URL. UTF-8 is a charset every Java runtime must
                // support, so the catch below is not expected to run.
                String search_key = URLEncoder.encode(key, "utf-8");
                params.put("keyword", search_key);
                String url = NetUtil.getUrl(ApiInterface.EBRAND_SEARCHARTICLE, params);
                IRequest.get(this, url, ArticleLibraryListBean.class, "搜索中...", new RequestJsonListener<ArticleLibraryListBean>() {
                    @Override
                    public void requestSuccess(ArticleLibraryListBean articles) {
                        // Only codes 1 and 0 are handled. Any other code leaves the list and the
                        // refresh state as they are.
                        if (articles.code == 1) {
                            datas.addAll(articles.data);
                            // A first-page reply (or the first reply with no adapter yet) attaches an
                            // adapter to the list. Later pages append to the same datas list that the
                            // attached adapter also holds.
                            if (page == FIRST_PAGE || adapter == null) {
                                adapter = new ArticleLibraryListAdapter(ArticleSearchActivity.this, datas, key);
                                lv_contact_list.setAdapter(adapter);
                            }
                            // Needed for pages after the first, where the existing adapter sees
                            // the rows added to datas only through this notification.
                            adapter.notifyDataSetChanged();
                            lv_contact_list.onRefreshComplete();

                            tv_contact_none.setVisibility(View.GONE);
                            lv_contact_list.setVisibility(View.VISIBLE);
                        } else if (articles.code == 0) {
                            // Only a later page steps the counter back. An empty first page leaves
                            // toPage at FIRST_PAGE.
                            if (page != FIRST_PAGE) {
                                toPage--;
                            }
                            lv_contact_list.onRefreshComplete();
                            AppUtils.showToast(ArticleSearchActivity.this, getString(R.string.no_more_data));
                            // 首次进入，无数据
                            if (isMore) {
                                tv_contact_none.setVisibility(View.VISIBLE);
                                lv_contact_list.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // Ends the pull animation and keeps any rows already shown.
                        lv_contact_list.onRefreshComplete();
                        AppUtils.showToast(ArticleSearchActivity.this, "网络连接失败，请稍后重试");
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first row is not a data row, so position 1 maps to datas index 0.
        ArticleLibraryListBean.LibraryData data = datas.get(position-1);
        Intent intent = new Intent(this, ReadingAtivity.class);
        intent.putExtra("brand_article_id", String.valueOf(data.id));
        intent.putExtra("college_title", getString(R.string.app_article_preview));
        intent.putExtra("college_url", data.url);
        intent.putExtra("college_thumb", data.thumb);
        intent.putExtra("college_description", data.description);
        intent.putExtra("type", 2);
        startActivity(intent);
    }
}
