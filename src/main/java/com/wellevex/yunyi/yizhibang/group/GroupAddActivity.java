/*
 * Shows the current user's groups and links to creating, searching and opening a group. loadGroup
 * runs in every onStart, so the list is fetched again each time the screen comes back, for example
 * after CreateGroupActivity finishes. Each load empties datas, appends the server's rows and
 * switches between the list and the none text. The adapter is created on the first non-empty load
 * with datas and is only notified on later loads.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.AddGroupListsBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：群添加
 */
public class GroupAddActivity extends AutoLayoutActivity {
    private final String TAG = "GroupAddActivity";
    private TextView mTvBack;
    private int[] icon = {R.mipmap.app_default_square_icon, R.mipmap.app_default_square_icon, R.mipmap.app_default_square_icon, R.mipmap.app_default_square_icon, R.mipmap.app_default_square_icon};
    private ListView group_lists;
    private GroupAddAdapter adapter;
    /**
     * Rows shown by GroupAddAdapter, which is built with this list; after changing it the code
     * calls notifyDataSetChanged.
     */
    private List<AddGroupListsBean.ListData> datas;
    private TextView tv_group_add_search;
    private TextView mTvNone;
    private boolean isCreate;
    private TextView mTvAddGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_group_add);
        isCreate = true;
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        // onStart follows onCreate and every return to the foreground, so coming back from
        // creating a group shows the new group without extra code.
        loadGroup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain startActivity is enough here, since the onStart reload picks up a group
                // created there.
                Intent intent =new Intent(GroupAddActivity.this,CreateGroupActivity.class);
                startActivity(intent);
            }
        });
        tv_group_add_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupAddActivity.this, AddGroupSearchActivity.class);
                startActivityForResult(intent, 22);
            }
        });
        group_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position indexes datas directly; GroupUsersActivity
                // gets the row's id, name and is_mine flag.
                AddGroupListsBean.ListData data = datas.get(position);
                Intent intent = new Intent(GroupAddActivity.this, GroupUsersActivity.class);
                intent.putExtra("group_id", data.id);
                intent.putExtra("group_name", data.name);
                intent.putExtra("group_is_mine", data.is_mine);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        datas = new ArrayList<>();
    }

    private void loadGroup() {
        // Clearing first makes each load replace the old entries instead of appending to them.
        // The adapter is told at once, so the list never shows rows that are gone.
        datas.clear();
        // On the first load no adapter exists yet, so there is nothing to notify.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        IRequest.get(this, ApiInterface.GROUP_LISTS, AddGroupListsBean.class, "加载中...", new RequestJsonListener<AddGroupListsBean>() {
            @Override
            public void requestSuccess(AddGroupListsBean result) {
                // Code 1 fills and shows the list, 0 only logs and 99 goes to login; any other
                // code changes nothing.
                if (result.code == 1) {
                    Log.d(TAG, "requestSuccess: " + result.msg);
                    // A null data field adds nothing and falls into the empty case below.
                    if (result.data != null) {
                        datas.addAll(result.data);
                    }
                    // With zero rows the list is hidden and the none text shown; with rows it is
                    // the other way round.
                    if (datas == null || datas.size() <= 0) {
                        mTvNone.setVisibility(View.VISIBLE);
                        group_lists.setVisibility(View.GONE);
                    } else {
                        mTvNone.setVisibility(View.GONE);
                        group_lists.setVisibility(View.VISIBLE);
                        // The adapter is built once with datas; later loads refill the same list
                        // and only notify it.
                        if (adapter == null) {
                            adapter = new GroupAddAdapter(GroupAddActivity.this, datas);

                            group_lists.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    isCreate = false;
                } else if (result.code == 0) {
                    Log.d(TAG, "requestSuccess: " + result.msg);
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(GroupAddActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initView() {
        tv_group_add_search = ((TextView) findViewById(R.id.tv_group_add_search));
        group_lists = ((ListView) findViewById(R.id.gtoup_lists));
        mTvBack = ((TextView) findViewById(R.id.btn_back));
        mTvAddGroup = ((TextView) findViewById(R.id.btn_add_group));
        mTvNone = ((TextView) findViewById(R.id.tv_none));
    }
}
