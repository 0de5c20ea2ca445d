/*
 * Reads the phone's contacts on a background task, sends their numbers to the server as one
 * comma-joined list, and shows the returned entries in an always-expanded list grouped by sort
 * key, with a letter sidebar that jumps to a group. Each server entry takes its name and sort key
 * from the local contact at the same index, so the server must answer in the order the numbers
 * were sent. Each row shows one of three states: not registered, registered but not added, or
 * already added. Tapping "not registered" fetches invitation text and opens the SMS app with it.
 * Tapping "not added" opens AddContactActivity with request 1201, and a 502 result marks that
 * entry as added.
 */
package com.wellevex.yunyi.yizhibang.inviteFriend;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.add.ContactsBean;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.bean.InviteFriendsBean;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.SideBar;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteContactActivity extends AutoLayoutActivity {


    private final String  TAG =InviteContactActivity.class.getSimpleName();
    private PullToRefreshExpandableListView mListView;
    private ExpandableListView ev;
    private TextView mTvBack;
    private SideBar sidebar;
    private TextView mTvLetter;
    /**
     * Local contacts in cursor order; index i here must match entry i of the server answer,
     * because names and sort keys are copied across by position.
     */
    private List<ContactsBean> mList;
    /**
     * Groups in the order they were built; each group holds consecutive server entries that share
     * a sort key. The adapter, the sidebar and the click handlers all index into this list.
     */
    private List<GroupContactBean> mDatas;
    private ContactAdapter mAdapter;
    /**
     * The contact numbers joined by commas, for example contacts 111 and 222 give "111,222". It is
     * set once in onPostExecute and reused by every loadData call, including timeout retries.
     */
    private String substring;
    /**
     * The entry whose add screen was opened last; onActivityResult marks this one as added when
     * the add screen reports 502.
     */
    private InviteFriendsBean.FriendsData mSelectData;

    private ProgressDialogView dialogView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitephone_contact);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Returning true consumes the click, so tapping a header never collapses its group;
        // together with expandGroup every group stays open.
        ev.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;

            }
        });
        // Scans every group and selects each one whose key equals the touched letter. If two
        // non-adjacent groups share a key, the later one ends up selected. The two scrollBy calls
        // move the list by two pixels and back, for a net offset of zero.
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mDatas != null){
                    for (int i = 0; i < mDatas.size(); i++) {
                        GroupContactBean bean = mDatas.get(i);
                        if (s.equals(bean.sortKey)){
                            ev.setSelectedGroup(i);
                            ev.scrollBy(0,2);
                            ev.scrollBy(0,-2);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshExpandableListView) findViewById(R.id.phone_contact_list);
        AppUtils.setPullToRefreshListView(mListView,this);
        ev = mListView.getRefreshableView();
        mTvBack = (TextView) findViewById(R.id.btn_back);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        mTvLetter = (TextView) findViewById(R.id.tv_letter);
        // Hands the letter TextView to the sidebar, which receives the touched letter.
        sidebar.setTextView(mTvLetter);
    }

    private void initData() {

        // Both lists exist before the task starts, so the adapter's null checks on mDatas do not
        // fire on this screen.
        mList = new ArrayList<>();
        mDatas = new ArrayList<>();

        // Shown before the contacts are read. A server answer with code 1 or 0, a network or
        // server error, or cancelling the timeout retry dismisses it.
        dialogView = new ProgressDialogView(this, "加载中");
        dialogView.show();

        // Only the cursor query runs off the UI thread. The rows are read, the cursor is closed
        // and the request is sent from onPostExecute, on the UI thread.
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Cursor doInBackground(Void... voids) {
                Cursor c = InfoUtils.getContactsCursor(getApplicationContext());
                return c;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);
                // A null cursor leaves mList empty. The array below then has length zero, Gson
                // gives "[]", and the stripped value sent as phones is an empty string.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ContactsBean bean = InfoUtils.getContactsBean(cursor);
                        mList.add(bean);
                    }
                    cursor.close();
                }
                // The numbers are copied into a primitive long array so that Gson writes them as a
                // plain JSON array of numbers, for example [111,222].
                long[] longs = new long[mList.size()];
                for (int i = 0; i < longs.length; i++) {
                    ContactsBean bean = mList.get(i);
                    long number = bean.number;
                    longs[i] = number;
                }
                Gson gson = new Gson();
                String json = gson.toJson(longs);
                //获取到json为一个数组[xxxxx,xxxx,xxxx]   我们需要去掉[]
                substring = json.substring(1, json.length() - 1);
                Log.d(TAG,"onPostExecute: "+substring);

                // The request has to wait until substring is filled, which is why it is started
                // here and not in initData.
                loadData();
            }
        };

        task.execute();


    }

    /**
     * Posts the joined numbers. A code 1 answer is turned into groups, code 0 only closes the
     * progress dialog, and code 99 sends the user to login. A timeout offers a retry, and the
     * no-network and server-error callbacks close the dialog.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("phones", substring);
        AppRequest.post(this, ApiInterface.CONTACTS_CONTRAST, params, new AppRequest.PostRequestListener() {
            @Override
            public void requestSuccess(String response) {
                Log.d(TAG, "requestSuccess: " + response);
                Gson gson = new Gson();
                InviteFriendsBean result = gson.fromJson(response, InviteFriendsBean.class);
                if (result.code == 1) {
                    //数据请求成功
                    GroupContactBean groupBean = null;
                    if (result.data != null) {
                        for (int i = 0; i < result.data.size(); i++) {
                            InviteFriendsBean.FriendsData contactBean = result.data.get(i);
                            // Pairs the server entry with the local contact at the same position.
                            // This assumes the server returns its entries in the order the numbers
                            // were sent, with no more entries than there are contacts.
                            ContactsBean bean = mList.get(i);
                            contactBean.name = bean.name;
                            contactBean.sortKey = bean.sort_key;
                            // A new group starts whenever the key differs from the previous
                            // entry's key. For example, keys A, A, B, A give three groups: A with
                            // two entries, B with one, and A again with one.
                            if (groupBean == null || !groupBean.sortKey.equals(contactBean.sortKey)) {
                                groupBean = new GroupContactBean();
                                groupBean.sortKey = contactBean.sortKey;
                                groupBean.datas = new ArrayList<>();
                                mDatas.add(groupBean);
                            }
                            groupBean.datas.add(contactBean);
                        }
                    }

                    // The adapter is created and attached only on the first successful answer;
                    // later answers just notify it.
                    if (mAdapter == null) {
                        mAdapter = new ContactAdapter();
                        ev.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Expands every group after the data is attached, since group clicks are
                    // consumed and cannot open them.
                    expandGroup();
                    dialogView.dismiss();

                } else if (result.code == 0) {
                    //请求失败
                    dialogView.dismiss();

                } else if (result.code == 99) {
                    //需要登陆
                    AppUtils.jumpLogin(InviteContactActivity.this);
                }
            }

            @Override
            public void requestTimeOut() {
                // Confirming the retry dialog calls loadData again with the same substring, and
                // cancelling it closes the progress dialog.
                AppUtils.showNetDialog(InviteContactActivity.this, R.string.app_error, R.string.VOLLEY_TIME_OUT, R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                    @Override
                    public void onConfirm() {
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        dialogView.dismiss();
                    }
                });
            }

            @Override
            public void requestNoNetWorkConnected() {
                dialogView.dismiss();
            }

            @Override
            public void requestServiceError() {
                dialogView.dismiss();
            }
        });
    }

    /**
     * Cached header view, stored as the tag of a recycled group view.
     */
    private class GroupHolder {
        TextView letter;
    }

    /**
     * Cached child row views, stored as the tag of a recycled row and filled again on every bind.
     */
    private class ContactsHodler {
        TextView holderTvUnRegister;
        TextView holderTvIsMine;
        TextView holderTvUnMine;
        ImageView holderIvPhoto;
        TextView holderTvName;
        TextView holderTvPhone;

    }

    /**
     * Exposes mDatas as groups and each group's datas list as children. Ids are plain positions
     * and are not stable, so every change goes through notifyDataSetChanged.
     */
    private class ContactAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {

            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (mDatas != null) {
                GroupContactBean groupContactBean = mDatas.get(groupPosition);
                if (groupContactBean != null) {
                    List<InviteFriendsBean.FriendsData> datas = groupContactBean.datas;
                    if (datas != null) {
                        return datas.size();
                    }
                }
            }
            return 0;

        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDatas != null ? mDatas.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (mDatas != null) {
                GroupContactBean groupContactBean = mDatas.get(groupPosition);
                if (groupContactBean != null) {
                    List<InviteFriendsBean.FriendsData> datas = groupContactBean.datas;
                    if (datas != null) {
                        return datas.get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                convertView = View.inflate(InviteContactActivity.this, R.layout.item_select_model_list_group, null);
                holder = new GroupHolder();
                holder.letter = (TextView) convertView.findViewById(R.id.tv_item_select_model_letter);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // getGroup returns null only when mDatas is null, which cannot happen once initData
            // has run.
            GroupContactBean bean = (GroupContactBean) getGroup(groupPosition);
            holder.letter.setText(bean.sortKey);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ContactsHodler hodler;
            if (convertView == null) {
                convertView = View.inflate(InviteContactActivity.this, R.layout.invite_phone_contact_item, null);
                hodler = new ContactsHodler();
                hodler.holderIvPhoto = (ImageView) convertView.findViewById(R.id.iv_invite_contacts_photo);
                hodler.holderTvPhone = (TextView) convertView.findViewById(R.id.tv_invite_contacts_e_name);
                hodler.holderTvName = (TextView) convertView.findViewById(R.id.tv_invite_contacts_name);
                hodler.holderTvUnRegister = (TextView) convertView.findViewById(R.id.tv_un_register);
                hodler.holderTvIsMine = (TextView) convertView.findViewById(R.id.tv_is_mine);
                hodler.holderTvUnMine = (TextView) convertView.findViewById(R.id.tv_un_mine);
                convertView.setTag(hodler);
                AutoUtils.autoSize(convertView);
            } else {
                hodler = (ContactsHodler) convertView.getTag();
            }
            InviteFriendsBean.FriendsData bean = (InviteFriendsBean.FriendsData) getChild(groupPosition, childPosition);
            // A phone value of 0 is shown as the "未知号码" text instead of the digit.
            if (bean.phone == 0) {
                hodler.holderTvPhone.setText("未知号码");
            } else {
                hodler.holderTvPhone.setText(String.valueOf(bean.phone));

            }
            hodler.holderTvName.setText(bean.name);
            //数据的展示
            /*
            联系人分三种类型
            1 联系人没有注册
            2 注册没有添加我的列表
            3 注册添加到了我的列表
             */

            if (bean.is_register == 0) {
                // Exactly one of the three status views is made visible. If is_register or is_mine
                // holds a value other than 0 or 1, the views keep whatever visibility the recycled
                // row had before.
                hodler.holderTvUnRegister.setVisibility(View.VISIBLE);
                hodler.holderTvIsMine.setVisibility(View.GONE);
                hodler.holderTvUnMine.setVisibility(View.GONE);
            } else if (bean.is_register == 1) {
                hodler.holderTvUnRegister.setVisibility(View.GONE);
                if (bean.is_mine == 1) {
                    hodler.holderTvIsMine.setVisibility(View.VISIBLE);
                    hodler.holderTvUnMine.setVisibility(View.GONE);
                } else if (bean.is_mine == 0) {
                    hodler.holderTvIsMine.setVisibility(View.GONE);
                    hodler.holderTvUnMine.setVisibility(View.VISIBLE);
                }

            }

            InfoUtils.setAvatar(InviteContactActivity.this, hodler.holderIvPhoto, bean.avatar);
            AutoUtils.autoSize(convertView);

            // The listeners are set again on every bind so that a recycled row captures its
            // current group and child positions, not those of the row it showed earlier.
            hodler.holderTvUnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickUnRegister(groupPosition, childPosition);

                }
            });
            hodler.holderTvUnMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickUnMine(groupPosition, childPosition);
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Stores the tapped entry in mSelectData and opens the add screen with its name, uid and a
     * jump_group of 2. The 1201 request code is matched in onActivityResult.
     */
    private void clickUnMine(int groupPosition, int childPosition) {
        GroupContactBean bean = mDatas.get(groupPosition);
        if (bean != null) {
            List<InviteFriendsBean.FriendsData> datas = bean.datas;
            if (datas != null) {
                InviteFriendsBean.FriendsData data = datas.get(childPosition);
                mSelectData = data;
                Intent intent = new Intent(this, AddContactActivity.class);
                intent.putExtra("contact_name", data.name);
                intent.putExtra("contact_id", data.uid);
                intent.putExtra("jump_group", 2);//control the select jump
                startActivityForResult(intent, 1201);

            }


        }

    }

    /**
     * Fetches share text of type sms_register. On code 1, and only if the number passes
     * PhoneNumberUtils.isGlobalPhoneNumber, it opens a smsto: intent to that number with the
     * returned text as sms_body. Code 99 sends the user to login.
     */
    private void clickUnRegister(int groupPosition, int childPosition) {
        GroupContactBean groupBean = mDatas.get(groupPosition);

        if (groupBean != null) {
            List<InviteFriendsBean.FriendsData> datas = groupBean.datas;
            if (datas != null) {
                final InviteFriendsBean.FriendsData bean = datas.get(childPosition);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "sms_register");
                String url = NetUtil.getUrl(ApiInterface.SHARE_GET, params);
                IRequest.get(this, url, new RequestListener() {
                    @Override
                    public void requestSuccess(String response) {
                        Log.d(TAG, "requestSuccess: " + response);
                        Gson gson = new Gson();
                        NetBaseBean result = gson.fromJson(response, NetBaseBean.class);
                        if (result.code == 1) {
                            if (PhoneNumberUtils.isGlobalPhoneNumber(String.valueOf(bean.phone))) {
                                Log.d(TAG, "requestSuccess: " + String.valueOf(bean.phone));
                                String data = result.data;
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + String.valueOf(bean.phone)));
                                intent.putExtra("sms_body", data);
                                startActivity(intent);
                            }
                        } else if (result.code == 0) {
                            //请求失败

                        } else if (result.code == 99) {
                            //需要登陆

                            AppUtils.jumpLogin(InviteContactActivity.this);

                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {

                    }


                });
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1201 && resultCode == 502) {
            // mSelectData is only set by clickUnMine, which also starts the 1201 request, so it
            // refers to the row that launched the add screen.
            final InviteFriendsBean.FriendsData bean = mSelectData;
            // Setting is_mine to 1 makes getChildView show the "added" view and hide the "not
            // added" one on the next bind.
            bean.is_mine = 1;//告诉adapter刷新状态
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Expands each group by index. It runs after the adapter is attached, so every index is valid.
     */
    private void expandGroup() {
        if (mDatas != null) {
            if (mListView != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    ev.expandGroup(i);
                }
            }
        }
    }
}
