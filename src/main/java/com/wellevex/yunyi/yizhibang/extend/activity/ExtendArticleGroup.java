/*
 * Lets the user pick one existing article group to reprint an article into. Each time the screen
 * resumes, initGroupLists downloads the groups into lists, resets selectPosition and attaches a
 * new ManageGroupAdapter, which draws each group's name and its isChecked flag. onItemClick keeps
 * at most one group checked and tracks it by index in selectPosition. Once a group is chosen, it
 * sends a reprint request that carries the launching intent's extend_id and that group's id. A
 * reply with code 1 closes the screen.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.extend.article.ManageGroupBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采用到已有分组
 */

public class ExtendArticleGroup extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shows the groups held in lists through ManageGroupAdapter; its row clicks go to onItemClick.
     */
    private MyListView extend_group_lists;

    private TextView tv_classify_group_back;
    private ManageGroupAdapter adapter;
    /**
     * Rows the adapter draws; cleared and refilled on every successful load, so a stored index is
     * only meaningful until the next load.
     */
    private ArrayList<ManageGroupBean> lists = new ArrayList<>();
    private TextView manage_group_alter_btn;
    private TextView manage_group_delete_btn;
    private EditInfoDialog dialog1;
    private EditInfoDialog dialog;
    private TextView manage_add_btn;
    /**
     * Index into lists of the single checked group, or -1 when none is checked; initGroupLists
     * sets it back to -1 whenever it replaces the list.
     */
    private int selectPosition = -1;
    private TextView group_manager_title;
    private RelativeLayout manage_group_alter_delete_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_group);
        initView();
        initEvent();
    }

    /**
     * Groups are reloaded on every resume rather than only on create, so returning from another
     * screen fetches the list again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {

        initGroupLists();
    }

    private void initEvent() {
        tv_classify_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        extend_group_lists.setOnItemClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_add_btn.setOnClickListener(this);
    }

    private void initView() {
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
        tv_classify_group_back = (TextView) findViewById(R.id.tv_classify_group_back);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
        group_manager_title = (TextView) findViewById(R.id.group_manager_title);
        // The shared group layout is reused with its own title, and its add button is hidden
        // because this screen only picks a group.
        group_manager_title.setText("采用到");
        manage_add_btn.setVisibility(View.GONE);
    }

    /**
     * Three cases keep at most one group checked. Example: with nothing selected, tapping row 2
     * stores 2 and flips its flag; tapping row 2 again flips it back, stores -1 and returns before
     * any request; tapping row 4 while row 2 is selected clears row 2, checks row 4, stores 4 and
     * sends the request for row 4.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectPosition == -1) {
            selectPosition = position;
            ManageGroupBean bean = lists.get(position);
            bean.isChecked = bean.isChecked ? false : true;
        } else if (selectPosition == position) {
            ManageGroupBean bean = lists.get(position);
            bean.isChecked = bean.isChecked ? false : true;
            selectPosition = -1;
        } else {
            ManageGroupBean bean = lists.get(selectPosition);
            bean.isChecked = false;

            ManageGroupBean groupBean = lists.get(position);
            groupBean.isChecked = true;
            selectPosition = position;
        }

        if (selectPosition == -1) {
            manage_group_alter_delete_layout.setVisibility(View.GONE);
        } else {
            manage_group_alter_delete_layout.setVisibility(View.GONE);
        }
        // Nothing selected any more, so there is no group to reprint into
        if (selectPosition == -1) {
            return;
        }
        // The article id comes from the launching intent's extend_id extra and catid from the
        // chosen group's id; NetUtil.getUrl builds the GET address from the base address and this
        // map.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("extend_id"));
        map.put("catid", String.valueOf(lists.get(selectPosition).id));
        String url = NetUtil.getUrl("http://api.host.example/spreadArticles/reprint", map);

        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any code other than 1 only shows the server message and keeps the screen
                    // open so another group can be tried; code 1 shows the message and closes the
                    // screen.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ExtendArticleGroup.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(ExtendArticleGroup.this, jsonObject.getString("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 初始化分组列表
     */
    private void initGroupLists() {
        IRequest.get(this, ApiInterface.SPREADARTICLE_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONArray array = jsonObject.optJSONArray("data");
                        lists.clear();
                        // selectPosition is cleared together with the list, so it cannot point at
                        // a row that no longer exists or now holds a different group.
                        selectPosition = -1;
                        // optJSONArray returns null when data is missing or not an array, and the
                        // null check then leaves the list empty instead of throwing.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject jo = array.getJSONObject(i);
                            ManageGroupBean bean = new ManageGroupBean();
                            bean.fromJson(jo);
                            lists.add(bean);
                        }
                        // A new adapter is attached on each load; it reads lists from the activity
                        // directly, so it needs no copy of the data.
                        adapter = new ManageGroupAdapter();
                        extend_group_lists.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    /**
     * Reads lists from the enclosing activity, so its count and rows follow whatever the list
     * holds at draw time.
     */
    private class ManageGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists != null ? lists.get(position) : null;
        }

        /**
         * The row position serves as the id; onItemClick reads the group's real id from the bean
         * instead.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated and its child views cached in a ViewHolder tag only when no
            // recycled view is passed in; recycled rows reuse the cached views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ExtendArticleGroup.this).inflate(R.layout.item_extend_manage_group, null);

                viewHolder.manage_group_classify_btn = (LinearLayout) convertView.findViewById(R.id.manage_group_classify_btn);
                viewHolder.manage_group_classify_check = (CheckBox) convertView.findViewById(R.id.manage_group_classify_check);
                viewHolder.manage_group_classify_name = (TextView) convertView.findViewById(R.id.manage_group_classify_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ManageGroupBean bean = (ManageGroupBean) getItem(position);
            // The checkbox is set on every bind because a recycled row still shows the state of
            // the group it displayed before.
            viewHolder.manage_group_classify_check.setChecked(bean.isChecked);
            viewHolder.manage_group_classify_name.setText(lists.get(position).groupName);
            return convertView;
        }

        private class ViewHolder {
            LinearLayout manage_group_classify_btn;
            CheckBox manage_group_classify_check;
            TextView manage_group_classify_name;
        }
    }
}
