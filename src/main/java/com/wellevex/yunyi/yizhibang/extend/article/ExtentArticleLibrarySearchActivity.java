/*
 * Runs a paged article search for the keyword in the box and lists the results in a
 * pull-to-refresh list; tapping a result opens ReadingAtivity with that article's id, description
 * and url. The first request comes from onCreate, using the text passed in the "search_content"
 * extra. Later requests come from the search button and from pulling down, which ask for page 1,
 * and from pulling up, which asks for the next page. Every reply appends to the single mLists that
 * the adapter reads, so each path that restarts at page 1 empties mLists first.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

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
import com.wellevex.yunyi.yizhibang.extend.activity.ReadingAtivity;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleDataBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广学院--首页搜索功能
 * 
 */
public class ExtentArticleLibrarySearchActivity extends AutoLayoutActivity {

	private TextView tv_back;

	private PullToRefreshListView search_lists;
	private ArrayList<Integer> lists = new ArrayList<>();

	private String userInput = "";
	/**
	 * Created in initData before the first request. A new search clears it rather than replacing
	 * it, so the attached adapter keeps reading the same list.
	 */
	private ArrayList<ExtendArticleDataBean> mLists;
	private ExtentArticleLibraryListAdapter mAdapter;

	private static final int FIRST_PAGE = 1;
	/**
	 * Page most recently requested by a pull-up; the next pull-up asks for toPage + 1.
	 */
	private int toPage = FIRST_PAGE;
	/**
	 * Starts true and is set false by the first pull-up; no code here sets it back to true. While
	 * it is true, a failed reply also shows the server's msg.
	 */
	private boolean isMore = true;
	private TextView aricle_library_no_data;

	private TextView aricle_library_search_btn;
	private ImageView acicle_library_cencle_tbn;
	private EditText aricle_library_search_content;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extent_article_search);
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
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(aricle_library_search_content.getWindowToken(), 0);
				// Clearing and notifying before the request empties the list at once, so the old
				// results are not shown while the new search loads.
				mLists.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// Resetting the page makes the next pull-up ask for page 2 of the new query.
				toPage = FIRST_PAGE;
				searchArticle(FIRST_PAGE);
			}
		});
		acicle_library_cencle_tbn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aricle_library_search_content.setText("");
			}
		});
		aricle_library_search_content.addTextChangedListener(textWatcher);
		search_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item position is offset by one from mLists, so subtracting one maps the
				// first article row to index 0.
				ExtendArticleDataBean bean = mLists.get(position - 1);
				Intent intent = new Intent(ExtentArticleLibrarySearchActivity.this, ReadingAtivity.class);
				intent.putExtra("article_published_id", bean.id);
				intent.putExtra("description", bean.description);
				intent.putExtra("college_url", bean.url);
				intent.putExtra("college_title", getString(R.string.app_article_preview));
				intent.putExtra("type", 4);
				startActivity(intent);
			}
		});

		AppUtils.setPullToRefreshListView(search_lists, ExtentArticleLibrarySearchActivity.this);
		search_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mLists.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				// Without an earlier pull-up, toPage is still 1, because only a pull-up raises it.
				// Either way toPage ends at the first page.
				if (!isMore) {
					toPage = FIRST_PAGE;
				}
				searchArticle(FIRST_PAGE);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Example: after page 1, toPage is 1, so this asks for page 2. If that reply has a
				// code other than 1, toPage drops back to 1, and the next pull-up asks for page 2
				// again.
				++toPage;
				isMore = false;
				searchArticle(toPage);
			}
		});
	}

	/* 搜索文章 */
	private void searchArticle(final int page) {
		String keyword = null;// 搜索关键字
		try {
			// The trimmed text is URL-encoded as UTF-8. Every Java runtime must support UTF-8, so
			// the catch is not expected to run and keyword stays non-null.
			keyword = URLEncoder.encode(aricle_library_search_content.getText().toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("keyword", keyword);
		String url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_SEARCH, params);
		IRequest.get(this, url, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// On success, items are appended in reply order after whatever mLists already
					// holds.
					if (code == 1) {
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ExtendArticleDataBean bean = new ExtendArticleDataBean();
							bean.fromJson(object);
							mLists.add(bean);
						}
						// A new adapter is built for page 1 (or when none exists yet) using the box's
						// current text. Highlighting therefore follows what is typed when that reply
						// arrives, not the keyword that was sent.
						// The adapter is attached only then. Later pages append to the same
						// mLists that the attached adapter already reads.
						if (page == 1 || mAdapter == null) {
							mAdapter = new ExtentArticleLibraryListAdapter(ExtentArticleLibrarySearchActivity.this, mLists, aricle_library_search_content.getText().toString().trim());
							search_lists.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						search_lists.onRefreshComplete();
					} else {
						// Stepping back undoes the pull-up's increment so that page can be
						// requested again. A failed page 1 leaves toPage at FIRST_PAGE.
						if (page != FIRST_PAGE) {
							--toPage;
						}
						search_lists.onRefreshComplete();
						// The no-more-data toast is shown for any reply whose code is not 1, page
						// 1 included.
						AppUtils.showToast(ExtentArticleLibrarySearchActivity.this, getString(R.string.no_more_data));
						// Before the first pull-up, the server's own msg is shown as well.
						if (isMore) {
							Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						}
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

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			userInput = String.valueOf(s);

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs for every edit. afterTextChanged runs after this for the same edit and hides
			// the icon again if the box is empty.
			if (s != null) {
				acicle_library_cencle_tbn.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			String result = aricle_library_search_content.getText().toString();
			if (TextUtils.isEmpty(s)) {
				acicle_library_cencle_tbn.setVisibility(View.GONE);
			}
		}
	};

	private void initData() {
		// mLists must exist before searchArticle runs, because its reply appends to it and the
		// listeners clear it.
		mLists = new ArrayList<>();
		// Reads the box that initView filled from the extra, so initView must run first. If the
		// extra is absent, setText(null) leaves the box empty and the search is sent with an empty
		// keyword.
		searchArticle(FIRST_PAGE);
		aricle_library_search_content.setHint("请输入文章标题");

	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		search_lists = (PullToRefreshListView) findViewById(R.id.search_lists);
		aricle_library_no_data = (TextView) findViewById(R.id.aricle_library_no_data);
		aricle_library_search_btn = (TextView) findViewById(R.id.aricle_library_search_btn);
		acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
		aricle_library_search_content = (EditText) findViewById(R.id.aricle_library_search_content);
		// Prefills the box with the query sent by the previous screen.
		aricle_library_search_content.setText(getIntent().getStringExtra("search_content"));
		// Puts the cursor at the end of the prefilled text so new typing continues after it.
		Selection.setSelection(aricle_library_search_content.getText(), aricle_library_search_content.getText().length());
	}
}
