/*
 * Searches templates by keyword in a paged pull-to-refresh list, and switches the user's brand
 * template to the row that is tapped. The page field and mList are shared by the refresh listener,
 * the search button and the network callbacks. getData with isClear true starts over at page 1 and
 * replaces the list; with false it appends the next page. After a successful switch, the brand
 * profile is reloaded into preferences in the background. The screen then opens the brand page and
 * finishes with result 112.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.EBrandBasicBean;
import com.wellevex.yunyi.yizhibang.bean.SelectModelBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.BaseRequestListener;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索模板
 */
public class SearchModelActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String TAG = "SearchModelActivity";
    private TextView mTvBack, mTvSearch, mTvNone;
    private ListView mLv;
    private PullToRefreshListView mLvRefresh;
    private SearchAdapter mAdapter;
    private EditText mEtKey;
    /**
     * Results accumulated across pages; the adapter reads it directly and the click handler
     * indexes it by position minus 2.
     */
    private List<SelectModelBean.ModelDataInfo> mList;
    /**
     * Trimmed keyword of the latest getData call; the adapter uses it to highlight matches in
     * names.
     */
    private String mKey;
    private RelativeLayout mRvDelete;
    /**
     * One-based page counter: pull-down resets it to 1, pull-up increments it before requesting,
     * and a failed append rolls it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_search_model);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvSearch = (TextView) findViewById(R.id.tv_contact_search);
        mEtKey = (EditText) findViewById(R.id.et_search_key);
        mLvRefresh = (PullToRefreshListView) findViewById(R.id.lv_contact_list);
        mLv = mLvRefresh.getRefreshableView();
        AppUtils.setPullToRefreshListView(mLvRefresh, this);
        //添加头部view
        View headerView = View.inflate(this, R.layout.item_select_model_list_group, null);
        // The header is added in initView, before the adapter is first set in getData's response.
        mLv.addHeaderView(headerView);
        // 没有数据
        mTvNone = (TextView) findViewById(R.id.tv_contact_none);
        mRvDelete = (RelativeLayout) findViewById(R.id.rl_clean);
    }

    private void initData() {
        // Created before any request so the callbacks can clear and append without null checks.
        mList = new ArrayList<>();
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mLvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                page = 1;
                getData(page, true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Incremented before the request; requestError decrements it again so the next
                // pull-up asks for the same page.
                page++;
                getData(page, false);
            }
        });
        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text; clearing it through
                // clickDelete hides it again via this watcher.
                if (TextUtils.isEmpty(s)) {
                    mRvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mRvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mRvDelete.setOnClickListener(this);
        //条目点击事件
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: " + position);
                //搜索到的模板数据
                if (position >= 2) {
                    SelectModelBean.ModelDataInfo modelData = mList.get(position - 2);
                    int infoId = modelData.id;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("tplid", String.valueOf(infoId));
                    // The template id travels as the tplid query parameter appended by
                    // NetUtil.getUrl.
                    String url = NetUtil.getUrl(ApiInterface.EBRAND_CHANGE, params);
                    IRequest.get(SearchModelActivity.this, url, "模版替换中...", new BaseRequestListener(SearchModelActivity.this) {
                        @Override
                        public void requestSuccess(String json) {
                            Log.d(TAG, "requestSuccess: " + json);
                            try {
                                JSONObject jsonO = new JSONObject(json);
                                int code = jsonO.getInt("code");
                                // Code 1 means the template was switched: brand info is refreshed,
                                // and the brand page is opened with the site URL, user id, avatar
                                // and name read from preferences.
                                if (code == 1) {
                                    loadBrandBasic();
                                    Toast.makeText(getApplicationContext(), R.string.micro_brand_select_mode_success, Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(SearchModelActivity.this, H5MyBrandActivity.class);
                                    String url = PreferencesUtils.getString(getApplicationContext(), "brand_site_url");
                                    intent.putExtra("jump_micro_brand_url", url);
                                    int id = PreferencesUtils.getInt(getApplicationContext(), "user_id");
                                    intent.putExtra("jump_micro_brand_id", id);
                                    String avatar = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
                                    intent.putExtra("jump_micro_brand_avatar", avatar);
                                    String name = PreferencesUtils.getString(getApplicationContext(), "user_name");
                                    intent.putExtra("jump_micro_brand_name", name);
                                    startActivity(intent);
                                    // The caller receives 112 after this activity has already
                                    // started the brand page.
                                    setResult(112);
                                    finish();
                                } else if (code == 0) {
                                    Toast.makeText(getApplicationContext(), R.string.micro_brand_select_mode_error, Toast.LENGTH_SHORT).show();
                                } else if (code == 99) {
                                    AppUtils.jumpLogin(SearchModelActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            // Error handling is left entirely to BaseRequestListener.
                            super.requestError(e);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initEvent route here; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;

            case R.id.rl_clean:
                clickDelete();
                break;
            case R.id.tv_contact_search:
                clickSearch();
                break;
        }
    }

    /**
     * 清除输入框点击事件
     */
    private void clickDelete() {
        // The text is emptied and the list hidden, but mList and page keep their old values until
        // the next search.
        mEtKey.setText("");
        mLvRefresh.setVisibility(View.GONE);
    }

    /**
     * 搜索按钮点击事件
     */
    private void clickSearch() {
        // A new search always starts at page 1 and replaces the old results.
        page = 1;
        getData(page, true);
    }

    /**
     * 返回按钮点击事件
     */
    private void clickBack() {
        finish();
    }

    /**
     * The page parameter shadows the field; the error callback changes the field, not this
     * argument.
     */
    private void getData(int page, final boolean isClear) {
        // The keyword is trimmed, so a box holding only spaces counts as empty.
        mKey = mEtKey.getText().toString().trim();

        if (mKey == null || TextUtils.isEmpty(mKey)) {
            // onRefreshComplete is still called, so the pull indicator stops even though no
            // request is sent.
            Toast.makeText(getApplicationContext(), R.string.micro_brand_search_model_hint, Toast.LENGTH_SHORT).show();
            mLvRefresh.onRefreshComplete();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // URLEncoder.encode turns spaces into '+' and escapes other reserved characters; for
        // example "red shoes" becomes "red+shoes".
        params.put("keyword", URLEncoder.encode(mKey));
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.EBRAND_SEARCHTPL, params);
        IRequest.get(this, url, new RequestListener() {


            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);
                Gson gson = new Gson();
                SelectModelBean result = gson.fromJson(json, SelectModelBean.class);
                // Only code 1 changes mList and the empty-state views; other codes leave both as
                // they were, though the adapter is still refreshed below.
                if (result.code == 1) {
                    if (isClear) {
                        mList.clear();
                    }
                    // 保存最新获取的一页数据
                    List<SelectModelBean.ModelData> datas = result.data;

                    if (datas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            SelectModelBean.ModelData data = datas.get(i);
                            if (data.info != null) {
                                mList.addAll(data.info);
                            }
                        }
                    }

                    // Shows the "no results" text when nothing has accumulated; otherwise it shows
                    // the list.
                    if (mList != null && mList.size() > 0) {
                        mTvNone.setVisibility(View.GONE);
                        mLvRefresh.setVisibility(View.VISIBLE);
                    } else {
                        mTvNone.setVisibility(View.VISIBLE);
                        mLvRefresh.setVisibility(View.GONE);
                    }
                }

                // The adapter is created on the first response and only notified afterwards,
                // because it reads mList in place.
                if (mAdapter == null) {
                    mAdapter = new SearchAdapter();
                    mLv.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // Completing the refresh on every success path also ends the pull gesture started
                // by the search button.
                mLvRefresh.onRefreshComplete();
            }

            @Override
            public void requestError(VolleyError e) {
                Log.e(TAG, "requestError: " + e);
                // Only an append rolls the page back; a failed first-page request leaves page at
                // 1.
                if (!isClear) {
                    SearchModelActivity.this.page--;
                }
                mLvRefresh.onRefreshComplete();
            }

        });
    }

    /**
     * Fetches the brand profile and copies each field into preferences, where the brand page and
     * other screens read it.
     */
    private void loadBrandBasic() {
        IRequest.get(this, ApiInterface.EBRAND_BASIC, new RequestListener() {

            @Override
            public void requestSuccess(String json) {
                L.d(TAG, "requestSuccess: " + json);

                Gson gson = new Gson();
                EBrandBasicBean bean = gson.fromJson(json, EBrandBasicBean.class);
                if (bean.code == 1) {
                    Log.d(TAG, "requestSuccess: " + bean.data.name);
                    //保存个人数据
                    PreferencesUtils.putInt(getApplicationContext(), "brand_id", bean.data.id);
                    PreferencesUtils.putString(getApplicationContext(), "brand_name", bean.data.name);
                    PreferencesUtils.putInt(getApplicationContext(), "brand_indid", bean.data.indid);
                    PreferencesUtils.putString(getApplicationContext(), "brand_industry", bean.data.industry);
                    PreferencesUtils.putInt(getApplicationContext(), "brand_tplid", bean.data.tplid);
                    PreferencesUtils.putString(getApplicationContext(), "brand_read_num", bean.data.read_num);
                    PreferencesUtils.putString(getApplicationContext(), "user_company", bean.data.company);
                    PreferencesUtils.putString(getApplicationContext(), "user_position", bean.data.position);
                    PreferencesUtils.putString(getApplicationContext(), "user_telephone", bean.data.telephone);
                    PreferencesUtils.putString(getApplicationContext(), "brand_logo_path", bean.data.logo);
                    PreferencesUtils.putString(getApplicationContext(), "brand_qr_code_path", bean.data.qr_code);
                    PreferencesUtils.putString(getApplicationContext(), "user_address", bean.data.address);
                    PreferencesUtils.putString(getApplicationContext(), "brand_map", bean.data.map);
                    PreferencesUtils.putString(getApplicationContext(), "brand_site_url", bean.data.site_url);

                    //位置经纬度处理
                    String point = bean.data.point;
                    if (point != null && !TextUtils.isEmpty(point.trim())) {
                        String[] location = point.split(",");
                        PreferencesUtils.putString(getApplicationContext(), "user_destination_longitude", location[0]);
                        PreferencesUtils.putString(getApplicationContext(), "user_destination_latitude", location[1]);
                    }
                } else if (bean.code == 99) {
                    AppUtils.jumpLogin(SearchModelActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are ignored here, so the preferences keep their previous values.
            @Override
            public void requestError(VolleyError e) {
            }

        });
    }

    /**
     * 适配器
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts only result rows; ListView places the headers ahead of them on its own.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                convertView = View.inflate(SearchModelActivity.this, R.layout.item_search_model, null);
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.line = convertView.findViewById(R.id.view_line);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The position here counts results only, so header rows do not shift it.
            SelectModelBean.ModelDataInfo info = (SelectModelBean.ModelDataInfo) getItem(position);
                InfoUtils.setPicture(SearchModelActivity.this, holder.ivIcon, info.thumb,
                        R.mipmap.app_default_square_icon);

                // Only the first case-sensitive match is highlighted. With name "Spring Sale" and
                // key "Sale", index is 7 and len is 4, so "Sale" is wrapped in the orange font
                // tag.
                int index = info.name.indexOf(mKey);
                int len = mKey.length();

                if (index < 0) {
                    // 名称中不含关键字时不做高亮
                    holder.tvName.setText(info.name);
                } else {
                    // The whole name passes through Html.fromHtml, so any markup characters in a
                    // template name are interpreted as HTML.
                    Spanned temp = Html.fromHtml(info.name.substring(0, index) + "<font color=#FF5B06>"
                            + info.name.substring(index, index + len) + "</font>"
                            + info.name.substring(index + len, info.name.length()));

                    holder.tvName.setText(temp);
                }

                // The divider is hidden on the last result row only.
                if (position >= getCount() - 1) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }

            return convertView;
        }
    }

    /**
     * Holds one row's views so getView can fill them without looking them up again.
     */
    private class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        View line;
    }


}
