/*
 * Shows the user's contacts as an expandable list of groups. Groups come from the server, and the
 * code falls back to the local ContactDao database on a network error or a code of 0.
 * onViewCreated builds the views and adapter, then initGroup loads the groups. Expanding a group,
 * through expandGroup or a click, reaches GroupStateListener, which calls getContactList to fetch
 * that group's members. Server results are written to the database on a worker thread and handed
 * back to the UI thread, where mGroupList is copied into mUiGroupList (the list the adapter reads)
 * before notifyDataSetChanged. A ContentObserver on the contact provider patches or removes the
 * last-clicked contact, or reloads the open group, when the database reports a change.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ContactsListsBean;
import com.wellevex.yunyi.yizhibang.bean.GroupListsBean;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表页面
 * 数据加载规则：
 * 1.软件进来加载数据时候，先去服务器请求数据，如果出现网络错误，则取数据库内容显示；
 * 2.默认显示第一个分组里面的内容；
 **/

public class ContactsFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {


    /**
     * Tag for the Log.d calls that trace each numbered notifyDataSetChanged.
     */
    private String TAG = "ContactsFragment";

    private View mView;


    private View mContactsContainer;
    private TextView tv_contact_fragment_search;
    private TextView tv_contacts_none;
    private ExpandableListView mListView;
    /**
     * Working group list. Its indexes are the group positions used by getContactList, onChildClick
     * and ContactObserver, and each group's contactsList is filled only when that group is
     * expanded.
     */
    private List<PeopleContactsGroupBean> mGroupList;  //联系人分组数据
    /**
     * Snapshot read by ContactsAdapter. Each refresh copies mGroupList into it and then notifies,
     * so clearing mGroupList alone, as initGroup does, leaves the shown groups in place until the
     * next copy. Both lists hold the same bean objects.
     */
    private List<PeopleContactsGroupBean> mUiGroupList;


    /**
     * Host activity, captured in onCreateView; worker threads post their results back through its
     * runOnUiThread.
     */
    private Activity context;


    /**
     * Position of the group treated as open; -1 means none. onGroupClick sets it, getContactList
     * overwrites it with each position it loads, and expandGroup falls back to group 0 when it is
     * -1 or past the end.
     */
    private int mCurrentOpenedGroup = 0;    //当前打开的分组
    /**
     * Sum of the stored g_total values, recomputed and shown in the footer only by
     * initGroupFromDB.
     */
    private int total;  //所有联系人的数量
    private ContactsAdapter adapter;

    private ContactDao mDao;

    private SegmentView mSv;
    private PullToRefreshExpandableListView mPRListView;
    private ContentResolver contentResolver;
    private ContactObserver co;

    /**
     * Group and child position of the contact last opened through onChildClick. They stay -1 until
     * a child is clicked, and ContactObserver uses them to find the bean to patch or remove.
     */
    private int selectGroupPosition = -1;
    private int selectChildPosition = -1;
    private TextView contactCount;
    private int selectPosititon = 0;
    /**
     * uid of that same contact, used by ContactObserver to read its current details from the
     * database.
     */
    private int selectUid;
    private boolean isCreate = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        mView = inflater.inflate(R.layout.fragment_contacts, null);


        mDao = new ContactDao(getContext());
        // An observer left from an earlier view of this fragment is unregistered before a new one
        // replaces it, so one stays registered. contentResolver is reassigned only after that, so
        // the unregister uses the resolver from the previous call.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider");
        if (co != null) {
            contentResolver.unregisterContentObserver(co);
        }
        // The Handler is created on the main thread running onCreateView, so onChange is delivered
        // there and may change the lists and adapter directly.
        co = new ContactObserver(new Handler());
        contentResolver = getContext().getContentResolver();
        // With notifyForDescendants true, changes on URIs below this authority also reach the
        // observer, whose onChange parses the notified URI itself as an integer code.
        contentResolver.registerContentObserver(uri, true, co);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it finds mListView and adds the header and footer before
        // initData sets the adapter, since older ExpandableListView versions reject addHeaderView
        // after setAdapter. initData in turn creates the lists that initGroup clears.
        initView(view);
        initData();
        initGroup();  //实际数据是从这里加载进来的

        initEvent();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView.
        contentResolver.unregisterContentObserver(co);
        super.onDestroy();

    }

    /**
     * Finds the list inside the pull-to-refresh wrapper and adds a search header and a footer that
     * holds the contact count label.
     */
    private void initView(View view) {
        mSv = (SegmentView) view.findViewById(R.id.people_sv);
        mContactsContainer = view.findViewById(R.id.contacts_ll_container);
        tv_contacts_none = (TextView) view.findViewById(R.id.tv_contacts_none);
        mPRListView = (PullToRefreshExpandableListView) view.findViewById(R.id.elv_contact);

        // Only a pull from the top triggers a refresh, which reruns initGroup.
        AppUtils.setPullToRefreshListView(mPRListView, getActivity(), PullToRefreshBase.Mode.PULL_FROM_START);

        mListView = mPRListView.getRefreshableView();


        View headerSearch = View.inflate(getActivity(), R.layout.item_contacts_header_view, null);
        mListView.addHeaderView(headerSearch);  //向列表表头添加一个
        View footerView = View.inflate(getActivity(), R.layout.item_contact_footer, null);
        mListView.addFooterView(footerView);
        contactCount =(TextView)footerView.findViewById(R.id.tv_contact_count);


        tv_contact_fragment_search = (TextView) headerSearch.findViewById(R.id.tv_contact_fragment_search);

        //删除列表自带的ICON
        mListView.setGroupIndicator(null);


    }

    /**
     * Empty lists exist before the adapter is attached, so getGroupCount returns 0 until data
     * arrives.
     */
    private void initData() {
        mUiGroupList = new ArrayList<>();
        mGroupList = new ArrayList<>();
        adapter = new ContactsAdapter();
        mListView.setAdapter(adapter);

    }

    /**
     * Wires pull-to-refresh, the search link, child and group clicks, and expand tracking. The
     * expand listener is what turns each group expansion into a contact request.
     */
    private void initEvent() {

        mPRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                initGroup();
            }
        });

        //搜索跳转
        tv_contact_fragment_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ContactsFragment.this.getActivity(), ContactSearchActivity.class);
                startActivity(intent);
            }
        });


        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);

        // One listener handles both events; only expansion does work, calling getContactList for
        // the expanded position.
        GroupStateListener listener = new GroupStateListener();
        mListView.setOnGroupCollapseListener(listener);
        mListView.setOnGroupExpandListener(listener);
    }


    //---->请求一个分组里面的联系人，并更新到UI 上
    private void getContactList(final int groupPosition) {
        // Recorded before the bounds check, so even a position with no group becomes the current
        // one.
        mCurrentOpenedGroup = groupPosition;
        if (mGroupList != null && groupPosition >= 0 && groupPosition < mGroupList.size()) {

            final PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);
            HashMap<String, String> params = new HashMap<>();
            params.put("gid", String.valueOf(groupBean.groupID));
            // The group is requested by its server id, not by its list position.
            String url = NetUtil.getUrl(ApiInterface.CONTACTS_LISTSBYGROUP, params);



            IRequest.get(getActivity(), url, new RequestListener() {


                @Override
                public void requestSuccess(final String json) {

                    Gson gson = new Gson();
                    ContactsListsBean result = gson.fromJson(json, ContactsListsBean.class);


                    // Code 1 is success, 0 falls back to the database, and 99 sends the user to
                    // login; any other code leaves the group untouched.
                    if (result.code == 1) {

                        final List<ContactsListsBean.ContactsData> usersDatas = result.data;
                        //清空 之前的组内数据
                        if (groupBean.contactsList == null)
                            groupBean.contactsList = new ArrayList<>();
                        // mUiGroupList holds this same bean, so clearing here also empties what
                        // the adapter reads. The view learns of it only through the
                        // notifyDataSetChanged posted below, and if data is null the method
                        // returns before that.
                        groupBean.contactsList.clear();
                        Log.d(TAG, "6号notifyDataSetChanged");

                        if (usersDatas == null)
                            return;

                        // Database writes run on a new thread. Members are collected into a fresh
                        // list, so the shared bean's list is replaced only on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final ArrayList<PeopleContactsBean> loaded = new ArrayList<>();
                                //更新数据库
                                for (int i = 0; i < usersDatas.size(); i++) {
                                    ContactsListsBean.ContactsData userBean = usersDatas.get(i);
                                    // Each contact is upserted by uid: updated if it exists,
                                    // inserted otherwise, and stored under this group's id. The
                                    // beans in loaded keep server order.
                                    if (mDao.isHaveContact(userBean.uid)) {
                                        mDao.updateContact(userBean.avatar,
                                                userBean.company,
                                                userBean.remark,
                                                userBean.uid,
                                                userBean.uname,
                                                groupBean.groupID,
                                                userBean.province,
                                                userBean.city,
                                                userBean.indid,
                                                userBean.update_ebrand,
                                                userBean.update_notice);

                                        //---->更新联系人UI
                                        if (i < loaded.size()) {
                                            PeopleContactsBean contactsBean = loaded.get(i);
                                            contactsBean.avatar = userBean.avatar;
                                            contactsBean.name = userBean.uname;
                                            contactsBean.company = userBean.company;
                                            contactsBean.remark = userBean.remark;
                                            contactsBean.contact_id = userBean.uid;
                                            contactsBean.update_ebrand = userBean.update_ebrand;
                                            contactsBean.update_notice = userBean.update_notice;

                                        } else {
                                            PeopleContactsBean contactsBean = new PeopleContactsBean();
                                            contactsBean.avatar = userBean.avatar;
                                            contactsBean.name = userBean.uname;
                                            contactsBean.company = userBean.company;
                                            contactsBean.remark = userBean.remark;
                                            contactsBean.contact_id = userBean.uid;
                                            contactsBean.update_ebrand = userBean.update_ebrand;
                                            contactsBean.update_notice = userBean.update_notice;
                                            loaded.add(contactsBean);

                                        }

                                    } else {
                                        mDao.createContact(userBean.avatar,
                                                userBean.company,
                                                userBean.remark,
                                                userBean.uid,
                                                userBean.uname,
                                                groupBean.groupID,
                                                userBean.province,
                                                userBean.city,
                                                userBean.indid,
                                                userBean.update_ebrand,
                                                userBean.update_notice);


                                        PeopleContactsBean contactsBean = new PeopleContactsBean();
                                        contactsBean.avatar = userBean.avatar;
                                        contactsBean.name = userBean.uname;
                                        contactsBean.company = userBean.company;
                                        contactsBean.remark = userBean.remark;
                                        contactsBean.contact_id = userBean.uid;
                                        contactsBean.update_ebrand = userBean.update_ebrand;
                                        contactsBean.update_notice = userBean.update_notice;
                                        loaded.add(contactsBean);

                                    }


                                }


                                //数据库加载完毕，更新到UI中
                                if (context != null) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adapter != null) {
                                                // The group's list and count become the server
                                                // result, e.g. 7 returned contacts set gTotal to 7
                                                // whatever g_total the header showed before.
                                                groupBean.contactsList = loaded;
                                                groupBean.gTotal = loaded.size();
                                                mUiGroupList.clear();
                                                mUiGroupList.addAll(mGroupList);
                                                adapter.notifyDataSetChanged();
                                                Log.d(TAG, "4号notifyDataSetChanged");
                                            }

                                        }
                                    });
                                }

                            }
                        }).start();

                    } else if (result.code == 0) {
                        // Code 0 and a network error both rebuild this one group from the
                        // database.
                        initContactFromDB(groupPosition);

                    } else if (result.code == 99) {

                        AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                    }

                }

                @Override
                public void requestError(VolleyError e) {
                    initContactFromDB(groupPosition);

                }
            });
        }
    }

    /**
     * Loads all groups with their members from the server and upserts them into the database on a
     * worker thread. It then republishes mGroupList and reopens the current group, which in turn
     * fetches that group's contacts.
     */
    private void initGroup() {
        // The success callback refills this list on the UI thread, and it is emptied before
        // the request.
        mGroupList.clear();
        IRequest.get(getActivity(), ApiInterface.CONTACTS_LISTS, new RequestListener() {

            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);


                Gson gson = new Gson();
                final GroupListsBean result = gson.fromJson(json, GroupListsBean.class);

                if (result.code == 1) {
                    // The footer count takes the server's total here, while initGroupFromDB sums
                    // the group counts instead.
                    contactCount.setText("您有" + result.total + "位联系人");

                    final List<GroupListsBean.GroupList> groupDatas = result.data;

                    //数据库的数据和 UI数据都添加
                    if (groupDatas != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final List<PeopleContactsGroupBean> loadedGroups = new ArrayList<>();
                                for (int i = 0; i < groupDatas.size(); i++) {
                                    PeopleContactsGroupBean pcGroupBean = new PeopleContactsGroupBean();

                                    GroupListsBean.GroupList groupBean = groupDatas.get(i);

                                    // Group rows are upserted by server id, keeping name and
                                    // g_total current.
                                    if (mDao.isHaveGroup(groupBean.id)) {
                                        mDao.editGroup(groupBean.id, groupBean.name, groupBean.g_total);
                                    } else {
                                        mDao.addGroup(groupBean.name, groupBean.id, groupBean.g_total);
                                    }


                                    pcGroupBean.groupID = groupBean.id;
                                    pcGroupBean.groupName = groupBean.name;
                                    pcGroupBean.gTotal = groupBean.g_total;
                                    // Groups are collected in server order on this worker
                                    // thread and copied into mGroupList on the UI thread. Its
                                    // indexes are the group positions used by
                                    // getContactList and the click handlers.
                                    loadedGroups.add(pcGroupBean);

                                    // Members embedded in the group response are only written to
                                    // the database here; the beans shown in the list are filled
                                    // later, when the group expands.
                                    List<GroupListsBean.UsersList> usersDatas = groupBean.users;

                                    if (usersDatas == null)
                                        continue;
                                    //更新数据库
                                    for (int j = 0; j < usersDatas.size(); j++) {
                                        GroupListsBean.UsersList userBean = usersDatas.get(j);
                                        if (mDao.isHaveContact(userBean.uid)) {
                                            mDao.updateContact(userBean.avatar,
                                                    userBean.company,
                                                    userBean.remark,
                                                    userBean.uid,
                                                    userBean.uname,
                                                    groupBean.id,
                                                    userBean.province,
                                                    userBean.city,
                                                    userBean.indid,
                                                    userBean.update_ebrand,
                                                    userBean.update_notice);


                                        } else {
                                            mDao.createContact(userBean.avatar,
                                                    userBean.company,
                                                    userBean.remark,
                                                    userBean.uid,
                                                    userBean.uname,
                                                    groupBean.id,
                                                    userBean.province,
                                                    userBean.city,
                                                    userBean.indid,
                                                    userBean.update_ebrand,
                                                    userBean.update_notice);


                                        }


                                    }

                                }

                                //数据库加载完毕，更新到UI中
                                if (context != null) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mGroupList.clear();
                                            mGroupList.addAll(loadedGroups);
                                            mUiGroupList.clear();
                                            mUiGroupList.addAll(mGroupList);
                                            // Expanding reaches onGroupExpand, which calls
                                            // getContactList for that group.
                                            expandGroup();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }


                    // Runs right after the worker starts, so the refresh indicator closes before
                    // the database writes and the UI update finish.
                    mPRListView.onRefreshComplete();

                } else if (result.code == 0) {

                    //数据库的数据和 UI数据都添加
                    initGroupFromDB();
                    mPRListView.onRefreshComplete();

                } else if (result.code == 99) {
                    // On code 99 the refresh indicator is not closed here.
                    AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                }

            }

            @Override
            public void requestError(VolleyError e) {

                //数据库的数据和 UI数据都添加
                initGroupFromDB();
                mPRListView.onRefreshComplete();
            }
        });


    }

    /**
     * 从数据库加载分组数据
     */
    private void initGroupFromDB() {
        // Both lists are emptied and the adapter notified before reading, so no groups are shown
        // while the cursor is read.
        mGroupList.clear();
        total = 0;
        mUiGroupList.clear();
        mUiGroupList.addAll(mGroupList);
        adapter.notifyDataSetChanged();
        Log.d(TAG, "1号notifyDataSetChanged");

        // Groups take their positions from cursor order. Each starts with an empty contact list
        // for getContactList or initContactFromDB to fill.
        Cursor cursor = mDao.findAllGroup();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PeopleContactsGroupBean groupBean = new PeopleContactsGroupBean();
                int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
                int gTotal = cursor.getInt(cursor.getColumnIndex("g_total"));


                groupBean.groupID = groupId;
                groupBean.groupName = groupName;
                groupBean.gTotal = gTotal;
                groupBean.contactsList = new ArrayList<>();
                mGroupList.add(groupBean);
                // The footer total is the sum of stored g_total values, e.g. groups of 3 and 5
                // give "您有8位联系人".
                total += gTotal;
            }
            cursor.close();
        }
        contactCount.setText("您有" + total + "位联系人");

        expandGroup();

    }

    /**
     * 展开当前所选分组
     */
    private void expandGroup() {
        // Falls back to group 0 when nothing is open or the remembered position is past the end,
        // e.g. 3 groups with mCurrentOpenedGroup 5 expand group 0.
        if (mUiGroupList != null && (mCurrentOpenedGroup == -1 || mCurrentOpenedGroup >= mUiGroupList.size())) {
            mListView.expandGroup(0);
        } else {
            mListView.expandGroup(mCurrentOpenedGroup);
        }
    }


    //---->从数据库拿取一个分组里面的数据数据
    private void initContactFromDB(final int groupPosition) {
        // Reading and list changes are posted to the UI thread, so the request callbacks and
        // worker code can call this from any thread.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mGroupList != null && mDao != null && adapter != null) {
                        // A position that no longer exists, e.g. after the groups were cleared, is
                        // ignored.
                        if (groupPosition >= mGroupList.size())
                            return;

                        PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);


                        if (groupBean.contactsList == null)
                            groupBean.contactsList = new ArrayList<>();
                        groupBean.contactsList.clear();

                        // Only uid, uname, remark, company and avatar are copied from this cursor;
                        // the update_ebrand and update_notice badge flags are not read here.
                        Cursor childCursor = mDao.findContactToPeopleList(groupBean.groupID);

                        if (childCursor != null) {
                            while (childCursor.moveToNext()) {
                                PeopleContactsBean contactsBean = new PeopleContactsBean();
                                contactsBean.contact_id = childCursor.getInt(childCursor.getColumnIndex("uid"));
                                contactsBean.name = childCursor.getString(childCursor.getColumnIndex("uname"));
                                contactsBean.remark = childCursor.getString(childCursor.getColumnIndex("remark"));
                                contactsBean.company = childCursor.getString(childCursor.getColumnIndex("company"));
                                contactsBean.avatar = childCursor.getString(childCursor.getColumnIndex("avatar"));
                                groupBean.contactsList.add(contactsBean);
                            }
                            childCursor.close();
                        }

                        mUiGroupList.clear();
                        mUiGroupList.addAll(mGroupList);
                        adapter.notifyDataSetChanged();
                        Log.d(TAG, "5号notifyDataSetChanged");


                    }

                }
            });
        }

    }


    //--->展开分组事件监听

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        // Returning true stops the list's own toggle, so this method decides expansion. A click on
        // the open group closes it, and a click elsewhere closes the tracked one and opens the new
        // one. Each expansion goes through onGroupExpand and so reloads that group from the
        // server.
        final PeopleContactsGroupBean bean = mUiGroupList.get(groupPosition);
        //初始化没有分组打开
        if (mCurrentOpenedGroup == -1) {
            mListView.expandGroup(groupPosition);
            mListView.setSelectedGroup(groupPosition);
            mCurrentOpenedGroup = groupPosition;
        }
        //点击自己分组，自己关闭
        else if (mCurrentOpenedGroup == groupPosition) {
            mListView.collapseGroup(groupPosition);
            mCurrentOpenedGroup = -1;

        } else {
            mListView.collapseGroup(mCurrentOpenedGroup);
            mListView.expandGroup(groupPosition);
            mListView.setSelectedGroup(groupPosition);
            mCurrentOpenedGroup = groupPosition;

        }
        return true;
    }


    /**
     * 点击联系人列表中的chiled，把跳转到联系人详情页
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition,
                                long id) {
        // Nothing opens until groups and their contacts are loaded; each path returns false,
        // leaving the click unconsumed.
        if (mGroupList == null || mGroupList.size() == 0)
            return false;
        PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);
        if (groupBean == null || groupBean.contactsList == null)
            return false;

        // Kept so ContactObserver can find this bean when the detail screen changes the database.
        selectGroupPosition = groupPosition;
        selectChildPosition = childPosition;

        final PeopleContactsBean contactsBean = groupBean.contactsList.get(childPosition);

        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("contact_id", contactsBean.contact_id);
        selectUid = contactsBean.contact_id;
        // Started through the parent fragment, so the result for request code 31 is delivered to
        // the parent's onActivityResult.
        getParentFragment().startActivityForResult(intent, 31);


        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 506 for request 32 resets to the first group and rebuilds everything from
        // the database.
        if (requestCode == 32 && resultCode == 506) {
            mCurrentOpenedGroup = 0;
            initGroupFromDB();
        }
    }


    /**
     * Reads only mUiGroupList, so changes reach the screen after a copy from mGroupList and a
     * notifyDataSetChanged.
     */
    private class ContactsAdapter extends BaseExpandableListAdapter {



        @Override
        public int getGroupCount() {
            return mUiGroupList != null ? mUiGroupList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A position of -1 or an empty group list gives 0 children.
            if (groupPosition == -1 || mUiGroupList == null || mUiGroupList.size() == 0)
                return 0;

            PeopleContactsGroupBean groupBean = mUiGroupList.get(groupPosition);
            List<PeopleContactsBean> contactsList = groupBean.contactsList;
            return contactsList != null ? contactsList.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return (groupPosition == -1 || mUiGroupList == null || mUiGroupList.size() == 0) ? null : mUiGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A group with no contacts yields null, which getChildView skips.
            if (mUiGroupList == null || mUiGroupList.size() <= 0)
                return null;

            PeopleContactsGroupBean groupBean = mUiGroupList.get(groupPosition);
            List<PeopleContactsBean> contactsList = groupBean.contactsList;
            if (contactsList != null && contactsList.size() > 0) {
                return contactsList.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so rows are rebound by position after
            // every notify.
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
            GroupViewHolder groupHolder = null;
            // View-holder reuse: the lookups run once per inflated row and are cached in the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_contacts_group, null);
                groupHolder = new GroupViewHolder();
                groupHolder.ivArrow = (ImageView) convertView.findViewById(R.id.contacts_group_icon);
                groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.contacts_group_name);
                groupHolder.tvCount = (TextView) convertView.findViewById(R.id.contacts_group_count);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }

            PeopleContactsGroupBean groupBean = (PeopleContactsGroupBean) getGroup(groupPosition);
            if (groupBean != null && groupHolder != null) {

                groupHolder.tvGroupName.setText(groupBean.groupName);
                // The header shows gTotal, which holds the server or database count until
                // getContactList replaces it with the loaded size.
                groupHolder.tvCount.setText(String.valueOf(groupBean.gTotal));
                groupHolder.ivArrow.setImageResource(isExpanded ? R.mipmap.arrow_down : R.mipmap.arrow_right);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ContactsViewHolder contactsHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_people_contacts, null);
                contactsHolder = new ContactsViewHolder();
                contactsHolder.tvName = (TextView) convertView.findViewById(R.id.tv_people_contacts_name); //联系件人姓名
                contactsHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_people_contacts_comment); //备注
                contactsHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_people_contacts_company); //公司名称
                contactsHolder.ivMicroBrand = (ImageView) convertView.findViewById(R.id.iv_contact_update);

                contactsHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.item_people_contact_photo);
                contactsHolder.line = (View) convertView.findViewById(R.id.line);

                contactsHolder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
                contactsHolder.ivBrandUpdate = (ImageView) convertView.findViewById(R.id.iv_contact_update);
                contactsHolder.ivNoticeUpdate = (ImageView) convertView.findViewById(R.id.iv_contact_msg);
                contactsHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_contact_count);


                convertView.setTag(contactsHolder);
            } else {
                contactsHolder = (ContactsViewHolder) convertView.getTag();
            }

            PeopleContactsBean contactsBean = (PeopleContactsBean) getChild(groupPosition, childPosition);
            if (contactsBean != null) {
                //---->设置联系人昵称显示（昵称，未完善）
                if (contactsBean.name == null || TextUtils.isEmpty(contactsBean.name.trim()))
                    contactsHolder.tvName.setText("未完善");
                else {
                    // A null, empty or whitespace-only name shows the placeholder; any other name
                    // is set through InfoUtils.
                    InfoUtils.setInfo(contactsHolder.tvName, contactsBean.name);
                }

                // The remark and its divider are shown or hidden together. Both branches set
                // visibility, so a reused row never keeps the previous contact's state.
                if (!TextUtils.isEmpty(contactsBean.remark)) {
                    contactsHolder.tvComment.setText(contactsBean.remark);
                    contactsHolder.tvComment.setVisibility(View.VISIBLE);
                    contactsHolder.line.setVisibility(View.VISIBLE);
                } else {
                    contactsHolder.tvComment.setVisibility(View.GONE);
                    contactsHolder.line.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(contactsBean.company))
                    contactsHolder.tvCompany.setText(contactsBean.company);
                else
                    contactsHolder.tvCompany.setText("未填写公司名");


                InfoUtils.setAvatar(getActivity().getApplicationContext(), contactsHolder.ivPhoto, contactsBean.avatar);


                //更新我的微品牌和消息图标
                contactsHolder.ivBrandUpdate.setVisibility(contactsBean.update_ebrand == 0 ? View.GONE : View.VISIBLE);
                // Each badge is visible for any nonzero flag and gone for 0.
                contactsHolder.ivNoticeUpdate.setVisibility(contactsBean.update_notice == 0 ? View.GONE : View.VISIBLE);

            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        private class GroupViewHolder {
            ImageView ivArrow;
            TextView tvGroupName;
            TextView tvCount;
        }

        private class ContactsViewHolder {
            TextView tvName;
            TextView tvComment;
            TextView tvCompany;
            ImageView ivBrandUpdate;
            ImageView ivNoticeUpdate;
            RelativeLayout rl2;
            View line;
            ImageView ivPhoto;
            ImageView ivMicroBrand;
            TextView tvCount;
        }

    }


    /**
     * 群组改变的处理分类
     */
    private class GroupStateListener implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
        /**
         * Collapse needs no work; the group's contacts stay in memory.
         */
        @Override
        public void onGroupCollapse(int groupPosition) {
        }

        @Override
        public void onGroupExpand(int groupPosition) {
            getContactList(groupPosition);

        }
    }


    /**
     * Watches the contact provider and applies changes to the clicked contact without a full
     * reload.
     */
    private class ContactObserver extends ContentObserver {


        public ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String match = uri.toString();

            // The notified URI string must be a plain integer; any other form makes parseInt throw
            // NumberFormatException.
            int code = Integer.parseInt(match);

            //查看数据库，获取当前选择人数据
            final ContactDetailBean selectDetail = mDao.findContactDetail(selectUid);

            // Code 3 copies the database's current details for selectUid into the clicked bean.
            // The detail is read for every code, before this branch is chosen.
            if (code == 3) {
                if (mGroupList == null || selectGroupPosition <= -1)
                    return;

                PeopleContactsGroupBean groupBean = mGroupList.get(selectGroupPosition);
                if (groupBean != null && groupBean.contactsList != null) {

                    PeopleContactsBean contactsBean = groupBean.contactsList.get(selectChildPosition);

                    if (contactsBean != null) {
                        contactsBean.update_ebrand = selectDetail.update_ebrand;
                        contactsBean.update_notice = selectDetail.update_notice;
                        Log.d(TAG, "onChange: update_ebrand " + selectDetail.update_ebrand);
                        Log.d(TAG, "onChange: update_notice" + selectDetail.update_notice);
                        contactsBean.remark = selectDetail.remark;
                        contactsBean.name = selectDetail.name;
                        contactsBean.company = selectDetail.company;
                        contactsBean.avatar = selectDetail.avatar;

                    }

                    mUiGroupList.clear();
                    mUiGroupList.addAll(mGroupList);
                    adapter.notifyDataSetChanged();
                    Log.d(TAG, "2号notifyDataSetChanged");
                }
                //删除
            } else if (code == 6 || code == 2) {


                // Code 6 or 2 removes the clicked bean and sets gTotal to what remains, e.g. 4
                // contacts leave 3 in the header. The copy and notify below run even when nothing
                // was removed.
                if (mGroupList != null && selectGroupPosition > -1) {
                    PeopleContactsGroupBean groupBean = mGroupList.get(selectGroupPosition);
                    if (groupBean != null && groupBean.contactsList != null) {
                        PeopleContactsBean contactsBean = groupBean.contactsList.get(selectChildPosition);
                        Log.d(TAG, "onChange: 删除");
                        groupBean.contactsList.remove(contactsBean);
                        groupBean.gTotal = groupBean.contactsList.size();
                    }
                }
                mUiGroupList.clear();
                mUiGroupList.addAll(mGroupList);
                adapter.notifyDataSetChanged();
                Log.d(TAG, "3号notifyDataSetChanged");

            } else if (code == 1) {
                // Code 1 re-requests the open group from the server, which also replaces its
                // contacts and count.
                getContactList(mCurrentOpenedGroup);
            }
        }

    }


}
