/*
 * Searches projects by the typed keyword, lists the matches, and opens a detail screen for a
 * tapped match with its fields passed as extras. The search button triggers clickSearch, which
 * rejects an empty key, posts the keyword with page 1, and on success rebuilds mProjectList from
 * the response before telling ProjectAdapter to redraw. The adapter and the item click listener
 * both index mProjectList, so that list is the one piece of state linking the response, the rows
 * and the detail screen. tv_none is shown only after a successful search returns no items.
 */
package com.wellevex.yunyi.yizhibang.people.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目搜索: finds projects by keyword; a result opens ProjectDetailActivity.
 */
public class ProjectSearchActivity extends AutoLayoutActivity implements View.OnClickListener {
    private EditText et_search_key;
    private TextView tv_back;
    private TextView tv_project_search;
    private TextView tv_none;
    private ListView lv_project_search;
    /**
     * Filled only by a successful search response; each search clears it first, so results from
     * two searches never mix.
     */
    private List<ProjectBean> mProjectList = new ArrayList<>();
    private ProjectAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_search);
        initView();
        initEvent();
    }

    private void initView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_project_search = (TextView) findViewById(R.id.tv_project_search);
        tv_none = (TextView) findViewById(R.id.tv_none);
        lv_project_search = (ListView) findViewById(R.id.lv_project_search);
        adapter = new ProjectAdapter();
        lv_project_search.setAdapter(adapter);
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        tv_project_search.setOnClickListener(this);
        lv_project_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header rows here, so position indexes mProjectList directly.
                ProjectBean projectBean = mProjectList.get(position);
                Intent intent = new Intent(ProjectSearchActivity.this, ProjectDetailActivity.class);
                // area already carries the 区域： prefix added during parsing, and picture is a
                // drawable resource id, which every parsed result sets to the same default icon.
                intent.putExtra("temp_title", projectBean.projectName);
                intent.putExtra("temp_trade", projectBean.trade);
                intent.putExtra("temp_area", projectBean.area);
                intent.putExtra("temp_classify", projectBean.trade);
                intent.putExtra("temp_desc", projectBean.desc);
                intent.putExtra("temp_picture", projectBean.picture);
                intent.putExtra("temp_content", projectBean.content);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_project_search:
                clickSearch();
                break;
        }
    }

    private void clickSearch() {
        // Whitespace is trimmed first, so a key of only spaces counts as empty and shows the hint
        // toast without sending a request.
        String searchKey = et_search_key.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            Toast.makeText(getApplicationContext(), R.string.project_search_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", searchKey);
        // Only the first page is requested, and a successful response replaces the list rather
        // than extending it.
        params.put("page", String.valueOf(1));
        IRequest.post(this, ApiInterface.PROJECT_SEARCH, params, "搜索中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Code 1 carries the results under data, 99 means the user must log in, and
                    // any other value shows the server's msg; a JSONException is only logged.
                    if (code == 1) {
                        // The list is cleared only on code 1, so a login-required or error
                        // response keeps the previous results on screen.
                        mProjectList.clear();
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProjectBean bean = new ProjectBean();
                            bean.projectName = object.getString("name");
                            bean.trade = object.getString("catname");
                            // area and hot get their display prefixes here, so the adapter can set
                            // the strings exactly as stored.
                            bean.area = "区域：" + object.getString("cities");
                            bean.desc = object.getString("description");
                            bean.hot = "人气：" + object.getString("hot");
                            bean.time = object.getString("date");
                            // content and desc are both taken from description.
                            bean.content = object.getString("description");
                            bean.picture = R.mipmap.app_default_square_icon;
                            bean.icon = R.mipmap.app_default_square_icon;
                            mProjectList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty label changes only on code 1; other codes leave its visibility
                        // as it was.
                        tv_none.setVisibility(mProjectList.size() == 0 ? View.VISIBLE : View.GONE);
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ProjectSearchActivity.this);
                    } else {
                        AppUtils.showToast(ProjectSearchActivity.this, jsonObject.getString("msg"));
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

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the findViewById calls.
     */
    private class ProjectViewHolder {
        TextView tvProjectName, tvTrade, tvArea, tvDesc, tvHot, tvTime;
        ImageView ivIcon;
    }

    private class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return mProjectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectViewHolder holder;
            // convertView is null only for a new row; a recycled row already carries its holder as
            // the tag set below.
            if (convertView == null) {
                convertView = View.inflate(ProjectSearchActivity.this, R.layout.item_project_fragment_project, null);
                holder = new ProjectViewHolder();
                holder.tvProjectName = (TextView) convertView.findViewById(R.id.tv_item_project_name);
                holder.tvTrade = (TextView) convertView.findViewById(R.id.tv_item_project_trade);
                holder.tvArea = (TextView) convertView.findViewById(R.id.tv_item_project_area);
                holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_item_project_desc);
                holder.tvHot = (TextView) convertView.findViewById(R.id.tv_item_project_hot);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tV_item_project_date);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_project_icon);
                convertView.setTag(holder);
            } else {
                holder = (ProjectViewHolder) convertView.getTag();
            }
            ProjectBean bean = (ProjectBean) getItem(position);
            holder.tvProjectName.setText(bean.projectName);
            holder.tvTrade.setText(bean.trade);
            holder.tvArea.setText(bean.area);
            holder.tvDesc.setText(bean.desc);
            holder.tvHot.setText(bean.hot);
            holder.tvTime.setText(bean.time);
            // The icon is a resource id, the default square icon for every parsed result.
            holder.ivIcon.setImageResource(bean.icon);
            return convertView;
        }
    }
}
