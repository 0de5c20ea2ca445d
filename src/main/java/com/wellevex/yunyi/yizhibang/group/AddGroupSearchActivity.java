/*
 * Lets the user search for a group by typed keyword and opens the matching group's detail screen.
 * onCreate must run initView, initData and initEvent in that order, since the latter two attach
 * listeners and the adapter to views found in initView. A search trims the input and sends it as
 * the "keyword" query to the group search API. On code 1 it chooses one of three detail screens by
 * the have_join flag and by comparing the owner uid with the stored user_id. The clear button
 * follows the text watcher, and GroupSearchAdapter draws AddGroupBean rows from the list field.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.GroupSearchBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：群搜索界面
 */
public class AddGroupSearchActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "AddGroupSearchActivity";
    private EditText et_search_key;
    private TextView tv_back, tv_group_search;
    private ListView lv_group_list;
    /**
     * Backing rows for GroupSearchAdapter, which reads this field directly; it is created in
     * initData just before the adapter is attached.
     */
    private List<AddGroupBean> list;
    private GroupSearchAdapter adapter;
    private TextView tv_group_none;
    private RelativeLayout rl_clean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);

        // initView must come first: initData and initEvent call methods on the view fields it
        // fills, and those fields are null before it runs.
        initView();

        initData();

        initEvent();
    }

    private void initView() {
        tv_back = ((TextView) findViewById(R.id.tv_back));
        et_search_key = ((EditText) findViewById(R.id.et_search_key));
        tv_group_search = ((TextView) findViewById(R.id.tv_group_search));
        lv_group_list = ((ListView) findViewById(R.id.lv_group_list));
        tv_group_none = ((TextView) findViewById(R.id.tv_group_none));
        rl_clean = ((RelativeLayout) findViewById(R.id.rl_clean));

        // The header is added here, before initData calls setAdapter, because older Android
        // versions reject addHeaderView once an adapter is set; the header also takes list
        // position 0 ahead of the adapter rows.
        View header = View.inflate(this, R.layout.item_header_group_search, null);
        lv_group_list.addHeaderView(header);
    }

    private void initData() {
        list = new ArrayList<>();
        // The search button routes to this activity's onClick, which switches on the view id.
        tv_group_search.setOnClickListener(this);

        adapter = new GroupSearchAdapter();
        lv_group_list.setAdapter(adapter);
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击清空按钮
        rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which then hides this same clear
                // button.
                et_search_key.setText("");
            }
        });
        //监听搜索框内容
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 监听前的文本
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听中的文本
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听后的文本
                // s为文本框的内容
                if (TextUtils.isEmpty(s)) {
                    rl_clean.setVisibility(View.GONE);
                } else {
                    rl_clean.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button id is handled; any other view passed here does nothing.
        switch (v.getId()) {
            case R.id.tv_group_search:
                clickSearch();
                break;
        }
    }

    private void clickSearch() {
        // Trimming makes input of only spaces count as empty, so it shows the prompt toast and
        // sends no request.
        String key = et_search_key.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "请输入群号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", key);
        String url = NetUtil.getUrl(ApiInterface.GROUP_SEARCH, params);
        IRequest.get(this, url, GroupSearchBean.class, "加载中...", new RequestJsonListener<GroupSearchBean>() {
            @Override
            public void requestSuccess(GroupSearchBean result) {
                // Code 1 opens a detail screen, 0 shows the no-result text and 99 sends the user
                // to login; any other code leaves the screen as it is.
                if (result.code == 1) {
                    // 进入群详情界面
                    int id = PreferencesUtils.getInt(getApplicationContext(), "user_id", -1);
                    // The not-joined screen gets all group fields as extras, while the two joined
                    // screens get only group_id; a have_join value other than 0 or 1 opens
                    // nothing.
                    if (result.data.have_join == 0) {// 未加入
                        Intent intent = new Intent(AddGroupSearchActivity.this, GroupDetailNoAddActivity.class);
                        intent.putExtra("group_id", result.data.id);
                        intent.putExtra("group_name", result.data.name);
                        intent.putExtra("group_number", result.data.members);
                        intent.putExtra("group_icon_path", result.data.icon);
                        intent.putExtra("group_die_time", result.data.die_time);
                        intent.putExtra("group_qr_code", result.data.qrcode);
                        // Hides a no-result message left from an earlier search before leaving
                        // this screen.
                        tv_group_none.setVisibility(View.GONE);
                        AddGroupSearchActivity.this.startActivity(intent);
                    } else if (result.data.have_join == 1 && result.data.uid == id) {
                        // 已加入  自己的
                        Intent intent = new Intent(AddGroupSearchActivity.this, GroupDetailIsMineActivity.class);
                        intent.putExtra("group_id", result.data.id);
                        tv_group_none.setVisibility(View.GONE);
                        AddGroupSearchActivity.this.startActivity(intent);
                    } else if (result.data.have_join == 1 && result.data.uid != id) {
                        // 已加入  别人的
                        Intent intent = new Intent(AddGroupSearchActivity.this, GroupDetailNoMineActivity.class);
                        intent.putExtra("group_id", result.data.id);
                        tv_group_none.setVisibility(View.GONE);
                        AddGroupSearchActivity.this.startActivity(intent);
                    }
                } else if (result.code == 0) {//未获取到数据
                    tv_group_none.setVisibility(View.VISIBLE);
                } else if (result.code == 99) {//未登录,登录
                    AppUtils.jumpLogin(AddGroupSearchActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });

    }

    /**
     * Reads the outer list field on each call, so rows change only after list is modified and
     * notifyDataSetChanged is called.
     */
    private class GroupSearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list reports zero rows instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row layout is inflated only when no recycled view is offered; its child views
            // are cached in a ViewHolder on the tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(AddGroupSearchActivity.this, R.layout.item_group_search, null);
                holder.tv_group_search_name = (TextView) convertView.findViewById(R.id.tv_group_search_name);
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_group_add_icon);
                holder.tv_group_search_number = (TextView) convertView.findViewById(R.id.tv_group_search_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AddGroupBean bean = (AddGroupBean) getItem(position);
            // Each label is prefixed, so a bean with number 123 shows 群号：123, and the icon value
            // is used as a drawable resource id.
            holder.tv_group_search_name.setText("群名 :" + bean.getNamae());
            holder.ivIcon.setImageResource(bean.getIcon());
            holder.tv_group_search_number.setText("群号：" + bean.getNumber());
            return convertView;
        }

        private class ViewHolder {
            TextView tv_group_search_name;
            ImageView ivIcon;
            TextView tv_group_search_number;
        }
    }
}
