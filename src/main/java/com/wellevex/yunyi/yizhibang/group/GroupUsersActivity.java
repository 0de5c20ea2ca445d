/*
 * Lists the members of a group page by page with pull-to-refresh. It offers three actions: open
 * the group's detail screen, request GROUP_MEMBERTOCONTACTS for the group, or open one member's
 * contact detail. The group id, ownership flag and title come from the launching intent. Pull-down
 * resets page to 1 and replaces the shared datas list, while pull-up advances page and appends to
 * it. The adapter is built on the first reply with data and afterwards only notified, so datas
 * stays the one list that both the adapter and the item-click handler read.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.GroupUsersBean;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUsersActivity extends AutoLayoutActivity {

    private final String TAG = GroupUsersActivity.class.getSimpleName();
    private ListView mLv;

    private TextView mTvBack;
    private GroupUsersAdapter mAdapter;

    /**
     * The group id from the intent, or -1 when it is absent.
     */
    private int id;
    private String groupName;
    private TextView tv_title;
    /**
     * The backing list shared with the adapter. It is assigned once and then cleared and refilled
     * in place, so the adapter always sees the same object.
     */
    private List<GroupUsersBean.UserData> datas;
    private PullToRefreshListView group_member_lists;
    /**
     * The last page requested. update's error path steps it back when an append fails.
     */
    private int page = 1;
    private ContactDao mDao;
    /**
     * A value of 1 sends the detail button to the owner's detail screen. Any other value,
     * including -1 when the extra is absent, opens the non-owner screen.
     */
    private int isMine;
    private TextView tv_detail;
    private RelativeLayout group_member_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_users_copy);

        mDao=new ContactDao(getApplicationContext());

        // initView must come first, because initData writes the title view and update's callbacks
        // use the pull-to-refresh list.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("group_id", -1);
        isMine = intent.getIntExtra("group_is_mine", -1);
        groupName = intent.getStringExtra("group_name");
        tv_title.setText(groupName);

        datas = new ArrayList<GroupUsersBean.UserData>();

        // The first load uses clear mode while the list is still empty.
        update(page, true);
    }


    private void initView() {
        group_member_lists = (PullToRefreshListView) findViewById(R.id.group_member_lists);
        AppUtils.setPullToRefreshListView(group_member_lists, this);
        mLv = group_member_lists.getRefreshableView();

        mTvBack = (TextView) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        group_member_bottom = (RelativeLayout) findViewById(R.id.group_member_bottom);
    }

    /**
     * Fetches one page of members. isClear true replaces datas and false appends to it. The
     * parameter page shadows the field, so the error path names the field explicitly.
     */
    private void update(int page,final boolean isClear) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid", String.valueOf(id));
        map.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.GROUP_MEMBERS, map);
        IRequest.get(this, url, GroupUsersBean.class, "加载中...", new RequestJsonListener<GroupUsersBean>() {
            @Override
            public void requestSuccess(GroupUsersBean result) {
                if (result.code == 1) {
                    // Clearing happens before the null check, so a refresh that returns no data
                    // still empties datas.
                    if (isClear){
                        datas.clear();
                    }
                    if (result.data != null) {
                        datas.addAll(result.data);
                        // The adapter is built once, on the first non-null page. Later pages only
                        // notify it, since it already holds datas.
                        if (mAdapter == null) {
                            mAdapter = new GroupUsersAdapter(GroupUsersActivity.this, R.layout.item_group_detail, datas);
                            mLv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(GroupUsersActivity.this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    }

                    // The refresh indicator is ended on every branch, including requestError
                    // below.
                    group_member_lists.onRefreshComplete();
                } else {
                    group_member_lists.onRefreshComplete();
                    if (result.code == 99) {
                        //登录超时，需要再次登录
                        AppUtils.jumpLogin(GroupUsersActivity.this);
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {
                group_member_lists.onRefreshComplete();
                // Undoes the page++ of a failed pull-up so the next pull asks for the same page
                // again. For example, page 2 pulls up to 3, the load fails and page returns to 2,
                // so the next pull requests 3 again.
                if (!isClear) {
                    GroupUsersActivity.this.page--;
                }
                Toast.makeText(GroupUsersActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMine == 1) {
                    Intent intent = new Intent(GroupUsersActivity.this, GroupDetailIsMineActivity.class);
                    intent.putExtra("group_id", id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GroupUsersActivity.this, GroupDetailNoMineActivity.class);
                    intent.putExtra("group_id", id);
                    startActivity(intent);
                }

            }
        });

        group_member_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("gid", String.valueOf(id));
                String url = NetUtil.getUrl(ApiInterface.GROUP_MEMBERTOCONTACTS, map);
                // A plain-string GET; the reply is parsed here by hand for its code field.
                IRequest.get(GroupUsersActivity.this, url, new RequestListener() {

                    @Override
                    public void requestSuccess(String json) {
                        Log.d(TAG, "requestSuccess: " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getInt throws JSONException when code is missing or not a number.
                            // The catch below only prints it, and no toast is shown.
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_success, Toast.LENGTH_SHORT).show();
                                //标记为需要更新联系人界面
                                SPUtils.put(getApplicationContext(), "is_load", true);
                            } else if (code == 0) {
                                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_failed, Toast.LENGTH_SHORT).show();
                            } else if (code == 99) {
                                //登录超时，需要再次登录
                                AppUtils.jumpLogin(GroupUsersActivity.this);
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
        });

        // The click position is taken as one ahead of the index in datas, so position 3 opens
        // datas.get(2). The handler's id argument shadows the group id field.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupUsersBean.UserData userData = datas.get(position - 1);
                int uid = userData.uid;
                Intent it = new Intent(GroupUsersActivity.this, ContactDetailActivity.class);
                it.putExtra("contact_id", uid);
                startActivity(it);
            }
        });


        group_member_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and replaces the list.
                page = 1;
                update(page,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before requesting; requestError steps it back if the load
                // fails.
                page++;
                update(page,false);
            }

        });
    }

    /**
     * Binds one member row: the name, the company and the avatar.
     */
    private class GroupUsersAdapter extends CommonAdapter<GroupUsersBean.UserData> {

        public GroupUsersAdapter(Context context, int layoutId, List<GroupUsersBean.UserData> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, GroupUsersBean.UserData userData) {

            TextView tvName = holder.getView(R.id.item_group_detail_name);
            TextView tvCompany = holder.getView(R.id.item_group_detail_company);

            ImageView ivPhoto = holder.getView(R.id.item_group_detail_photo);

            tvName.setText(userData.uname);
            tvCompany.setText(userData.company);

            L.d(TAG,userData.avatar);

            // An avatar that is null or blank after trimming, such as "  ", gets the default photo
            // instead of going to setAvatar.
            if (userData.avatar == null || TextUtils.isEmpty(userData.avatar.trim())) {
                L.d(TAG,"错误");
                ivPhoto.setImageResource(R.mipmap.photo);
            } else {
                Log.d(TAG, "convert: "+userData.avatar);

                InfoUtils.setAvatar(GroupUsersActivity.this,ivPhoto,userData.avatar);

            }

        }
    }
}
