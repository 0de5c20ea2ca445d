/*
 * Shows the user's contacts by group in an expandable, pull-to-refresh list. The group list is
 * fetched from the server and mirrored into a local database through ContactDao; when the server
 * returns code 0 or the request fails, groups and contacts are read back from that database
 * instead. Expanding a group, by tap or by expandGroup, fires the expand listener, which loads
 * that group's contacts the same way. mGroupList is the working model and mUiGroupList the copy
 * the adapter reads; the two share the same bean objects, and the UI thread copies one into the
 * other before notifying the adapter. A content observer on the contact provider patches or
 * removes the contact last opened, or reloads the open group, when the database changes.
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
 * 联系人页面，按组展示联系人列表
 * 初始化时，去网络获取联系人信息
 * 无网络，去本地读取联系人信息
 */
public class Contacts3Fragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private View mContactsContainer;
    private TextView tv_contacts_none;
    private PullToRefreshExpandableListView mPRListView;
    private ExpandableListView mListView;
    private ContactsAdapter adapter;
    private TextView contactCount;


    /**
     * Working model of groups, in server or database order; its positions are the group positions
     * used by the list, the click handlers and selectGroupPosition.
     */
    private List<PeopleContactsGroupBean> mGroupList;
    /**
     * Snapshot the adapter reads. It holds the same bean objects as mGroupList, so edits inside a
     * bean show on the next redraw, while groups added or removed only show after mGroupList is
     * copied in again.
     */
    private List<PeopleContactsGroupBean> mUiGroupList;
    private String TAG = "ContactsFragment";
    /**
     * Position of the one expanded group, or -1 when all are collapsed. It starts at 0 so the
     * first group opens after the first load, and getContactList overwrites it with each position
     * it is asked to load.
     */
    private int mCurrentOpenedGroup = 0;
    private Activity context;
    private SegmentView mSv;
    private ContactDao mDao;
    /**
     * Sum of g_total over the groups read from the database, shown in the footer; only the
     * database path uses it.
     */
    private int total;
    /**
     * Group and child position of the contact last opened through onChildClick, or -1 before any;
     * the observer uses them to find the bean to patch or remove.
     */
    private int selectGroupPosition = -1;
    private int selectChildPosition = -1;
    private int selectPosititon = 0;

    /**
     * 数据库观察者
     */
    private ContactObserver co;

    private View mView;
    private ContentResolver contentResolver;
    /**
     * Server uid of that same contact, used by the observer to reread its detail row.
     */
    private int selectUid;

    /**
     * Registers the observer here and unregisters it in onDestroy, so it lives as long as the
     * fragment. The Handler is created on the main thread, so onChange is delivered there and may
     * touch the adapter directly. With notifyForDescendants true, changes to any URI under the
     * provider's authority also reach it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for runOnUiThread in the worker threads; their null checks skip the UI update when
        // it is null.
        context = getActivity();

        mView = inflater.inflate(R.layout.fragment_contacts, null);
        mDao = new ContactDao(getContext());
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider");//访问provider的Uri
        co = new ContactObserver(new Handler());
        contentResolver = getContext().getContentResolver();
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

    private boolean isCreate = true;

    /**
     * Order matters: initView sets mListView, which initData needs to attach the adapter, and
     * initData creates the lists that initGroup clears and its callbacks fill.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initGroup();
        initEvent();
    }


    @Override
    public void onDestroy() {
        contentResolver.unregisterContentObserver(co);
        super.onDestroy();
    }

    /**
     * The footer is added before initData sets the adapter; its count view is where both load
     * paths write the contact total. Passing null to setGroupIndicator removes the default
     * indicator, since getGroupView draws its own arrow.
     */
    private void initView(View view) {
        mSv = (SegmentView) view.findViewById(R.id.people_sv);
        mContactsContainer = view.findViewById(R.id.contacts_ll_container);
        tv_contacts_none = (TextView) view.findViewById(R.id.tv_contacts_none);
        mPRListView = (PullToRefreshExpandableListView) view.findViewById(R.id.elv_contact);
        AppUtils.setPullToRefreshListView(mPRListView, getActivity(), PullToRefreshBase.Mode.PULL_FROM_START);

        mListView = mPRListView.getRefreshableView();
        View footerView = View.inflate(getActivity(), R.layout.item_contact_footer, null);
        mListView.addFooterView(footerView);
        contactCount = (TextView) footerView.findViewById(R.id.tv_contact_count);


        mListView.setGroupIndicator(null);
    }

    private void initData() {
        mUiGroupList = new ArrayList<>();
        mGroupList = new ArrayList<>();
        adapter = new ContactsAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh reruns the whole group load. One listener object handles both expand and
     * collapse; only expand does work, starting a contact load for that group.
     */
    private void initEvent() {
        mPRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                initGroup();
            }
        });
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(this);
        GroupStateListener listener = new GroupStateListener();
        mListView.setOnGroupCollapseListener(listener);
        mListView.setOnGroupExpandListener(listener);

    }


    /**
     * Loads one group's contacts from the server and writes them into the database and into that
     * group's bean. A position outside mGroupList only updates mCurrentOpenedGroup. On code 1 a
     * worker thread upserts each contact keyed by uid, builds beans in response order and sets
     * gTotal to their count, then the UI thread swaps in the list and refreshes the adapter. Code
     * 0 and network errors fall back to initContactFromDB for the same position; code 99 sends the
     * user to login.
     */
    private void getContactList(final int groupPosition) {
        mCurrentOpenedGroup = groupPosition;
        if (mGroupList != null && groupPosition >= 0 && groupPosition < mGroupList.size()) {
            // The bean itself is captured, not the position, so later writes go to this object
            // even if mGroupList is rebuilt while the request or thread runs.
            final PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("gid", String.valueOf(groupBean.groupID));
            String url = NetUtil.getUrl(ApiInterface.CONTACTS_LISTSBYGROUP, params);
            IRequest.get(getActivity(), url, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    Gson gson = new Gson();
                    ContactsListsBean result = gson.fromJson(json, ContactsListsBean.class);
                    // Any code other than 1, 0 or 99 leaves the group untouched.
                    if (result.code == 1) {
                        final List<ContactsListsBean.ContactsData> usersDatas = result.data;
                        if (groupBean.contactsList == null) {
                            groupBean.contactsList = new ArrayList<PeopleContactsBean>();
                        }
                        // The shared bean's list is emptied at once, before the worker thread
                        // starts; until the loaded list replaces it, a redraw shows the group with
                        // no children.
                        groupBean.contactsList.clear();
                        // Filled on the worker thread and only handed to the bean on the UI
                        // thread, so the adapter never reads this list while it grows.
                        final List<PeopleContactsBean> loadedList = new ArrayList<PeopleContactsBean>();
                        Log.d(TAG, "6号notifyDataSetChanged");
                        if (usersDatas != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < usersDatas.size(); i++) {
                                        ContactsListsBean.ContactsData userBean = usersDatas.get(i);
                                        // Existing uid rows are updated and new ones inserted,
                                        // both written with this group's id.
                                        if (mDao.isHaveContact(userBean.uid)) {
                                            mDao.updateContact(userBean.avatar, userBean.company, userBean.remark, userBean.uid, userBean.uname, groupBean.groupID, userBean.province, userBean.city, userBean.indid, userBean.update_ebrand, userBean.update_notice);
                                            if (i < loadedList.size()) {
                                                PeopleContactsBean contactsBean = loadedList.get(i);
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
                                                loadedList.add(contactsBean);
                                            }
                                        } else {
                                            mDao.createContact(userBean.avatar, userBean.company, userBean.remark, userBean.uid, userBean.uname, groupBean.groupID, userBean.province, userBean.city, userBean.indid, userBean.update_ebrand, userBean.update_notice);
                                            PeopleContactsBean contactsBean = new PeopleContactsBean();
                                            contactsBean.avatar = userBean.avatar;
                                            contactsBean.name = userBean.uname;
                                            contactsBean.company = userBean.company;
                                            contactsBean.remark = userBean.remark;

                                            contactsBean.contact_id = userBean.uid;
                                            contactsBean.update_ebrand = userBean.update_ebrand;
                                            contactsBean.update_notice = userBean.update_notice;
                                            loadedList.add(contactsBean);
                                        }
                                    }
                                    // gTotal follows the number of users actually returned,
                                    // replacing the count from the group list; a group listed with
                                    // g_total 5 that returns 4 users shows 4.
                                    groupBean.gTotal = loadedList.size();
                                    if (context != null)
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                groupBean.contactsList = loadedList;
                                                if (adapter != null) {
                                                    // The adapter reads only mUiGroupList, so mGroupList
                                                    // is copied into it here, on the UI thread, right
                                                    // before notifyDataSetChanged.
                                                    mUiGroupList.clear();
                                                    mUiGroupList.addAll(mGroupList);
                                                    adapter.notifyDataSetChanged();
                                                    Log.d(TAG, "4号notifyDataSetChanged");
                                                }
                                            }
                                        });

                                }
                            }).start();

                        }
                    } else if (result.code == 0) {
                        initContactFromDB(groupPosition);
                    }else if(result.code == 99){
                        AppUtils.jumpLogin((AutoLayoutActivity)getActivity());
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
     * Fetches all groups with their members, mirrors them into the database and rebuilds
     * mGroupList. On code 1 the footer shows result.total and a worker thread does the database
     * writes; the UI thread then replaces both lists and calls expandGroup, which leads through
     * the expand listener to getContactList for the open group. Code 0 and network errors use
     * initGroupFromDB; code 99 sends the user to login.
     */
    private void initGroup() {
        // Cleared before the request. The worker thread below collects one bean per server group in
        // server order, so positions in the list follow the order of the response.
        mGroupList.clear();
        IRequest.get(getActivity(), ApiInterface.CONTACTS_LISTS, new RequestListener() {
            @Override
            public void requestSuccess(String json) {

                Log.d(TAG, "requestSuccess: " + json);
                Gson gson = new Gson();
                final GroupListsBean result = gson.fromJson(json, GroupListsBean.class);
                if (result.code == 1) {
                    // The footer shows the server's overall total, not a sum of the per-group
                    // counts.
                    contactCount.setText("您有"+result.total+"位联系人");
                    final List<GroupListsBean.GroupList> groupDatas = result.data;
                    if (groupDatas != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final List<PeopleContactsGroupBean> loadedGroups = new ArrayList<>();
                                for (int i = 0; i < groupDatas.size(); i++) {
                                    PeopleContactsGroupBean pcGroupBean = new PeopleContactsGroupBean();
                                    final GroupListsBean.GroupList groupBean = groupDatas.get(i);
                                    // Upsert by group id: known ids get their name and count
                                    // updated, unknown ones are added.
                                    if (mDao.isHaveGroup(groupBean.id)) {
                                        mDao.editGroup(groupBean.id, groupBean.name, groupBean.g_total);
                                    } else {
                                        mDao.addGroup(groupBean.name, groupBean.id, groupBean.g_total);
                                    }

                                    // 删除本地存在但服务器已不存在的组
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any local group whose id is absent from this
                                            // response is deleted; local ids 1, 2 and 5 with a
                                            // response of 1 and 2 deletes 5. One such thread is
                                            // started for each group in the response, each
                                            // checking the whole response list.
                                            List<ContactGroupBean> list = mDao.findAllGroupList();
                                            for (int i = 0; i < list.size(); i++) {
                                                ContactGroupBean contactGroupBean = list.get(i);
                                                boolean found = false;
                                                for (int j = 0; j < groupDatas.size(); j++) {
                                                    GroupListsBean.GroupList groupList = groupDatas.get(j);
                                                    if (groupList.id == contactGroupBean.groupID) {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (!found) {
                                                    Log.d(TAG, "run: ");
                                                    Log.d(TAG, "run: " + contactGroupBean.groupID);
                                                    boolean b = mDao.deleteGroup(contactGroupBean.groupID);
                                                    Log.d(TAG, "run: " + b);
                                                }
                                            }
                                        }
                                    }).start();


                                    // These beans carry no contactsList yet; the adapter counts
                                    // them as having no children until getContactList fills one.
                                    pcGroupBean.groupID = groupBean.id;
                                    pcGroupBean.groupName = groupBean.name;
                                    pcGroupBean.gTotal = groupBean.g_total;
                                    // gStatus 1 makes getGroupView show the tips icon.
                                    pcGroupBean.gStatus = groupBean.g_status;
                                    loadedGroups.add(pcGroupBean);


                                    // Members embedded in the group response are only written to
                                    // the database here; the beans get their contacts later from
                                    // getContactList.
                                    List<GroupListsBean.UsersList> usersDatas = groupBean.users;
                                    if (usersDatas != null) {
                                        for (int j = 0; j < usersDatas.size(); j++) {
                                            GroupListsBean.UsersList userBean = usersDatas.get(j);
                                            if (mDao.isHaveContact(userBean.uid)) {
                                                mDao.updateContact(userBean.avatar, userBean.company, userBean.remark, userBean.uid, userBean.uname, groupBean.id, userBean.province, userBean.city, userBean.indid, userBean.update_ebrand, userBean.update_notice);
                                            } else {
                                                mDao.createContact(userBean.avatar, userBean.company, userBean.remark, userBean.uid, userBean.uname, groupBean.id, userBean.province, userBean.city, userBean.indid, userBean.update_ebrand, userBean.update_notice);
                                            }

                                        }
                                    }


                                }
                                if (context != null) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both lists are replaced together on the UI thread,
                                            // so the adapter never sees a half-built group list.
                                            mGroupList.clear();
                                            mGroupList.addAll(loadedGroups);
                                            mUiGroupList.clear();
                                            mUiGroupList.addAll(mGroupList);
                                            expandGroup();
                                        }
                                    });

                                }
                            }
                        }).start();


                    }

                    // The refresh header is stopped as soon as the worker thread starts, not when
                    // its writes finish.
                    mPRListView.onRefreshComplete();
                } else if (result.code == 0) {
                    initGroupFromDB();

                    mPRListView.onRefreshComplete();
                }else if(result.code == 99){
                    AppUtils.jumpLogin((AutoLayoutActivity)getActivity());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                initGroupFromDB();

                mPRListView.onRefreshComplete();
            }
        });

    }


    /**
     * Rebuilds the groups from the database. The adapter is first emptied and notified, then
     * mGroupList is refilled from the cursor, each group with an empty contactsList, and total
     * sums their g_total. mUiGroupList is not refilled here; the copy into it is done by the
     * getContactList or initContactFromDB callbacks reached from expandGroup.
     */
    private void initGroupFromDB() {
        mGroupList.clear();
        total = 0;

        mUiGroupList.clear();
        mUiGroupList.addAll(mGroupList);
        adapter.notifyDataSetChanged();
        Log.d(TAG, "1号notifyDataSetChanged");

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
                total += gTotal;
            }

            // The cursor is closed only when one was returned; a null cursor leaves mGroupList
            // empty and the footer at 0.
            cursor.close();

        }
        contactCount.setText("您有" + total + "位联系人");

        expandGroup();
    }

    /**
     * Reopens the remembered group, or the first one when none is open or the remembered position
     * no longer exists. With 3 groups, mCurrentOpenedGroup 5 or -1 expands group 0 and 2 stays at
     * 2. Expanding fires onGroupExpand, which starts the contact load.
     */
    private void expandGroup() {
        if (mUiGroupList != null && (mCurrentOpenedGroup == -1 || mCurrentOpenedGroup >= mUiGroupList.size()))
            mListView.expandGroup(0);
        else {

            mListView.expandGroup(mCurrentOpenedGroup);
        }
    }

    /**
     * Fills one group's contacts from the database on the UI thread, used when the server returns
     * code 0 or the request fails. A position at or beyond the list size, or a missing DAO or
     * adapter, skips the work. Only uid, uname, remark, company and avatar are read; the update
     * flags are not set from the database here.
     */
    private void initContactFromDB(final int groupPosition) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mGroupList != null && mDao != null && adapter != null && groupPosition < mGroupList.size()) {
                        PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);
                        if (groupBean.contactsList == null) {
                            groupBean.contactsList = new ArrayList<>();
                        }
                        groupBean.contactsList.clear();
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


    /**
     * Handles expansion itself and returns true so the list's default toggle does not also run, so
     * taps leave at most one group open. Tapping the open group collapses it and sets
     * mCurrentOpenedGroup to -1; tapping another collapses the open one, then expands and scrolls
     * to the new one. Each expandGroup call fires onGroupExpand and so reloads that group's
     * contacts.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        PeopleContactsGroupBean bean = mUiGroupList.get(groupPosition);
        if (mCurrentOpenedGroup == -1) {
            mListView.expandGroup(groupPosition);
            mListView.setSelectedGroup(groupPosition);

            mCurrentOpenedGroup = groupPosition;
        } else if (mCurrentOpenedGroup == groupPosition) {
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
     * Opens the detail screen for the tapped contact and remembers its positions and uid for the
     * observer. Positions are looked up in mGroupList, which matches mUiGroupList once the last
     * copy has run. The activity is started through the parent fragment with request code 31, so
     * the result is delivered to the parent fragment.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mGroupList == null || mGroupList.size() == 0) {
            return false;
        }
        PeopleContactsGroupBean groupBean = mGroupList.get(groupPosition);
        if (groupBean == null || groupBean.contactsList == null)
            return false;
        selectGroupPosition = groupPosition;
        selectChildPosition = childPosition;
        PeopleContactsBean contactsBean = groupBean.contactsList.get(childPosition);

        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
        intent.putExtra("contact_id", contactsBean.contact_id);
        selectUid = contactsBean.contact_id;

        getParentFragment().startActivityForResult(intent, 31);
        return false;
    }


    /**
     * Reads only mUiGroupList. Group and child ids are their positions, which fits hasStableIds
     * returning false.
     */
    private class ContactsAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {

            return mUiGroupList != null ? mUiGroupList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for position -1, an empty list, or a group whose contactsList is still
            // null, as for groups fresh from initGroup.
            if (groupPosition == -1 || mUiGroupList == null || mUiGroupList.size() == 0) {
                return 0;
            }

            PeopleContactsGroupBean groupBean = mUiGroupList.get(groupPosition);
            List<PeopleContactsBean> contactsList = groupBean.contactsList;
            return contactsList != null ? contactsList.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition == -1 || mUiGroupList == null || mUiGroupList.size() == 0 ? null : mUiGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when the group has no contacts; getChildView then leaves the recycled
            // row as it was.
            if (mUiGroupList != null && mUiGroupList.size() > 0) {
                PeopleContactsGroupBean groupBean = mUiGroupList.get(groupPosition);
                List<PeopleContactsBean> contactsList = groupBean.contactsList;
                if (contactsList != null && contactsList.size() > 0)
                    return contactsList.get(childPosition);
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

        /**
         * Rows are recycled with a holder kept in the view tag. The count shows gTotal, the arrow
         * follows isExpanded, and the tips icon shows only for gStatus 1.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_contacts_group, null);
                groupHolder = new GroupViewHolder();
                groupHolder.ivArrow = (ImageView) convertView.findViewById(R.id.contacts_group_icon);
                groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.contacts_group_name);
                groupHolder.tvCount = (TextView) convertView.findViewById(R.id.contacts_group_count);
                groupHolder.ivTips = (ImageView) convertView.findViewById(R.id.contacts_group_tips);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();

            }


            PeopleContactsGroupBean groupBean = (PeopleContactsGroupBean) getGroup(groupPosition);
            if (groupBean != null && groupHolder != null) {

                groupHolder.tvGroupName.setText(groupBean.groupName);
                groupHolder.tvCount.setText(String.valueOf(groupBean.gTotal));
                groupHolder.ivArrow.setImageResource(isExpanded ? R.mipmap.arrow_down : R.mipmap.arrow_right);
                groupHolder.ivTips.setVisibility(groupBean.gStatus == 1 ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Holder fields are looked up once per inflated row and read back from the tag when
            // the row is reused.
            ContactsViewHolder contactsHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_people_contacts, null);
                contactsHolder = new ContactsViewHolder();
                contactsHolder.tvName = (TextView) convertView.findViewById(R.id.tv_people_contacts_name);
                contactsHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_people_contacts_comment);
                contactsHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_people_contacts_company);
                contactsHolder.ivMicroBrand = (ImageView) convertView.findViewById(R.id.iv_contact_update);
                contactsHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.item_people_contact_photo);
                contactsHolder.line = convertView.findViewById(R.id.line);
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

                // A null or whitespace-only name shows the placeholder text; otherwise InfoUtils
                // sets it.
                if (!(contactsBean.name != null && !TextUtils.isEmpty(contactsBean.name.trim()))) {
                    contactsHolder.tvName.setText("未完善");
                } else {
                    InfoUtils.setInfo(contactsHolder.tvName, contactsBean.name);
                }

                // The remark and its separator line are shown or hidden together.
                if (!TextUtils.isEmpty(contactsBean.remark)) {

                    contactsHolder.tvComment.setText(contactsBean.remark);
                    contactsHolder.tvComment.setVisibility(View.VISIBLE);
                    contactsHolder.line.setVisibility(View.VISIBLE);
                } else {
                    contactsHolder.tvComment.setVisibility(View.GONE);
                    contactsHolder.line.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(contactsBean.company)) {

                    contactsHolder.tvCompany.setText(contactsBean.company);
                } else {
                    contactsHolder.tvCompany.setText("未填写公司名");
                }

                InfoUtils.setAvatar(getActivity().getApplicationContext(), contactsHolder.ivPhoto, contactsBean.avatar);
                // Any nonzero update flag shows its badge and 0 hides it; the observer patches
                // these flags on code 3.
                contactsHolder.ivBrandUpdate.setVisibility(contactsBean.update_ebrand == 0 ? View.GONE : View.VISIBLE);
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
            ImageView ivTips;
        }

        private class ContactsViewHolder {
            TextView tvName;
            TextView tvComment;
            TextView tvCompany;
            ImageView ivPhoto;
            ImageView ivMicroBrand;
            View line;
            RelativeLayout rl2;
            ImageView ivNoticeUpdate;
            ImageView ivBrandUpdate;
            TextView tvCount;
        }
    }

    /**
     * Expansion is the only trigger for a group's contact load; collapsing keeps the loaded list
     * in the bean.
     */
    private class GroupStateListener implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
        @Override
        public void onGroupCollapse(int groupPosition) {

        }

        @Override
        public void onGroupExpand(int groupPosition) {
            getContactList(groupPosition);
        }
    }


    /**
     * Request 32 with result 506 resets the open group to the first one and rebuilds the groups
     * from the database, not the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32 && resultCode == 506) {
            mCurrentOpenedGroup = 0;
            initGroupFromDB();
        }
    }

    /**
     * Reacts to provider changes for the contact last opened through onChildClick. The whole URI
     * string is parsed as an integer code: 3 copies that contact's detail row (flags, remark,
     * name, company, avatar) onto its bean; 6 or 2 removes that bean from its group; 1 reloads the
     * open group from the server. The detail row is read before the code is checked, whatever the
     * code.
     */
    private class ContactObserver extends ContentObserver {

        public ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String match = uri.toString();
            int code = Integer.parseInt(match);
            final ContactDetailBean selectDetail = mDao.findContactDetail(selectUid);
            if (code == 3) {
                if (mGroupList != null && selectGroupPosition > -1 && selectGroupPosition < mGroupList.size()) {
                    PeopleContactsGroupBean groupBean = mGroupList.get(selectGroupPosition);
                    if (groupBean != null) {
                        List<PeopleContactsBean> contactsList = groupBean.contactsList;
                        if (contactsList != null && selectChildPosition > -1 && selectChildPosition < contactsList.size()) {
                            PeopleContactsBean contactsBean = contactsList.get(selectChildPosition);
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

                            // On code 3 the lists are copied and the adapter notified only when
                            // the selected contact was found.
                            mUiGroupList.clear();
                            mUiGroupList.addAll(mGroupList);
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "2号notifyDataSetChanged");
                        }
                    }

                }
            } else if (code == 6 || code == 2) {
                if (mGroupList != null && selectGroupPosition > (-1) && selectGroupPosition < mGroupList.size()) {
                    PeopleContactsGroupBean groupBean = mGroupList.get(selectGroupPosition);
                    if (groupBean != null) {
                        List<PeopleContactsBean> contactsList = groupBean.contactsList;
                        if (contactsList != null) {
                            if (selectChildPosition > -1 && selectChildPosition < contactsList.size()) {
                                PeopleContactsBean contactsBean = contactsList.get(selectChildPosition);
                                Log.d(TAG, "onChange: 删除");
                                contactsList.remove(contactsBean);
                                // gTotal becomes the number of contacts left in the loaded list; 8
                                // loaded with one removed gives 7.
                                groupBean.gTotal = contactsList.size();
                            }

                        }

                    }
                }
                // Codes 6 and 2 refresh the adapter even when the stored positions matched
                // nothing.
                mUiGroupList.clear();
                mUiGroupList.addAll(mGroupList);
                adapter.notifyDataSetChanged();
                Log.d(TAG, "3号notifyDataSetChanged");
            }else if(code == 1){
                // Reloads whichever group is recorded as open; with -1, getContactList only sets
                // the field and returns.
                getContactList(mCurrentOpenedGroup);
            }
        }
    }

}
