/*
 * Shows the user's contacts in an expandable list grouped by first letter, with a side bar that
 * jumps to a letter's group. initData fetches all contacts from the server, gives each one a
 * pinyin first letter, and saves each one through ContactDao on its own thread. It then sorts and
 * groups them into the field datas, and on the UI thread copies the groups into mGroupDatas, the
 * list the adapter reads. If the request fails, if an EventBus MessageEvent with isAdd arrives, or
 * if the provider reports code 3, the groups are reloaded from the database instead. A
 * ContentObserver on the contact provider removes the contact last opened when the provider
 * reports code 2 or 6, using the positions saved when it was tapped.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.SideBar;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.PinyinToolkit;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Contacts2Fragment extends BaseFragment
{
    private View mView;
    private ExpandableListView mElv;
    private Activity context;
    private SideBar mSidebar;
    /**
     * Groups built from the latest server response. initData replaces it with a new list on each
     * call, and ContactObserver edits it in place; database reloads never write to it.
     */
    private List<Contacts2Bean> datas;
    private ProgressDialogView dialogView;
    private PullToRefreshExpandableListView mPtrElv;
    private Contacts2Adapter adapter;
    private TextView mTvLetter;
    /**
     * List the adapter reads through this field on every call. It is filled only on the UI thread,
     * by clear followed by addAll, and initData replaces it with a new empty list before each
     * server load.
     */
    private List<Contacts2Bean> mGroupDatas;
    private ContactDao mDao;
    private ContentResolver contentResolver;
    private ContactObserver co;
    /**
     * Group position, child position and uid of the contact last tapped. They are kept so
     * ContactObserver can find that row again after the detail screen changes it.
     */
    private int selectChildPosition;
    private int selectUid;
    private int selectGroupPosition;
    private String TAG = "Contacts2Fragment";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event)
    {
        // Only events with isAdd set trigger a reload. The event posted from onResume leaves isAdd
        // at its default false, so it never reloads through this handler.
        if (event.isAdd)
        {
            Log.d(TAG, "onMessageEvent: ");
            getContactListFromDB();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        context = getActivity();
        mView = inflater.inflate(R.layout.fragment_contacts2, null);
        //数据库操作类
        mDao = new ContactDao(getContext());
        // Authority watched for contact changes. The registration below passes true, so changes on
        // any URI under it reach ContactObserver, not just changes on this exact URI.
        Uri uri = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider");
        // The Handler is created here on the main thread, so onChange is delivered on the main
        // thread and may touch the adapter and lists directly.
        co = new ContactObserver(new Handler());
        contentResolver = getContext().getContentResolver();
        //注册内容观察者
        contentResolver.registerContentObserver(uri, true, co);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes to every EventBus subscriber of MessageEvent, not only to this fragment.
        Contacts2Fragment.MessageEvent me = new Contacts2Fragment.MessageEvent();
        EventBus.getDefault().post(me);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice. onStart can run again after
        // onStop while the subscription from the last start is still active, because unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData and initEvent use the dialog and list views that initView
        // looks up.
        initView();
        initData();
        initEvent();

    }


    @Override
    public void onDestroy()
    {
        //解除观察者注册
        contentResolver.unregisterContentObserver(co);
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initView()
    {
        dialogView = new ProgressDialogView(getActivity(), "加载中...");
        mPtrElv = (PullToRefreshExpandableListView) mView.findViewById(R.id.elv_contact);
        AppUtils.setPullToRefreshListView(mPtrElv, getActivity(), PullToRefreshBase.Mode.PULL_FROM_START);
        mElv = mPtrElv.getRefreshableView();
        mSidebar = (SideBar) mView.findViewById(R.id.sidebar);
        mTvLetter = (TextView) mView.findViewById(R.id.tv_letter);
        mSidebar.setTextView(mTvLetter);
    }

    private void initData()
    {
        // Both lists start empty on every call, including pull-to-refresh, so the grouping below
        // never appends to groups from an earlier load.
        datas = new ArrayList<>();
        mGroupDatas = new ArrayList<>();
        dialogView.show();
        IRequest.get(getActivity(), ApiInterface.CONTACTS_ALL, new RequestListener() {


            @Override
            public void requestSuccess(final String json)
            {
                L.showLog(TAG, json);
                Gson gson = new Gson();
                // The same Contacts2Bean type serves as the response envelope (code and data)
                // here, and below as a letter group (letter and data).
                final Contacts2Bean result = gson.fromJson(json, Contacts2Bean.class);
                // Branches on the server's code. 1 builds the list, 0 only ends the loading state,
                // and 99 and 102 are handled below; any other code leaves the dialog and the
                // refresh indicator as they are.
                if (result.code == 1)
                {
                    if (result.data == null)
                    {
                        if (dialogView != null)
                        {
                            dialogView.dismiss();
                        }
                        mPtrElv.onRefreshComplete();
                        return;
                    }
                    //处理组数据
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //给通讯录数据加上首字母
                            for (final Contacts2Bean.Contact2Data data : result.data) {
                                // The letter must be set before the save thread starts and before
                                // sorting, because both of them read it.
                                data.letter = PinyinToolkit.cn2FirstLetter(data.uname);
                                //存入数据库
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Upsert by uid: an existing row is updated, otherwise a
                                        // new one is created. Each contact gets its own thread, so
                                        // the saves run alongside each other and alongside the
                                        // sort below, and nothing waits for them.
                                        if (mDao.isHaveContact(data.uid)) {
                                            mDao.updateContact(data.avatar, data.company, data.remark,
                                                    data.uid, data.uname, data.gid, data.province, data.city,
                                                    data.indid, data.update_ebrand, data.update_notice, data.letter);
                                        } else {
                                            mDao.createContact(data.avatar, data.company, data.remark,
                                                    data.uid, data.uname, data.gid, data.province, data.city,
                                                    data.indid, data.update_ebrand, data.update_notice, data.letter);
                                        }

                                    }
                                }).start();
                            }
                            //对联系人数据进行排序
                            Collections.sort(result.data, new Comparator<Contacts2Bean.Contact2Data>() {
                                @Override
                                public int compare(Contacts2Bean.Contact2Data lhs, Contacts2Bean.Contact2Data rhs) {
                                    // Orders the contacts by their letter string, which puts equal
                                    // letters next to each other; the grouping loop below depends
                                    // on that.
                                    return lhs.letter.compareTo(rhs.letter);
                                }
                            });
                            //将联系人数据放入组数据源中
                            Contacts2Bean bean = null;
                            for (Contacts2Bean.Contact2Data data : result.data) {

                                // A new group starts whenever the letter differs from the previous
                                // contact's. For example, letters B, A, B sort to A, B, B and give
                                // group A with one contact and group B with two.
                                if (bean == null || !bean.letter.equals(data.letter)) {
                                    bean = new Contacts2Bean();
                                    bean.letter = data.letter;
                                    bean.data = new ArrayList<>();
                                    datas.add(bean);
                                }
                                bean.data.add(data);

                            }
                            // The fragment may have been detached by the time this background work
                            // finishes. In that case the result is dropped.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mGroupDatas.clear();
                                    mGroupDatas.addAll(datas);
                                    // The adapter is created on the first load and reused
                                    // afterwards, with only a change notification.
                                    if (adapter == null) {
                                        adapter = new Contacts2Adapter();
                                        mElv.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    //将所有的组展开
                                    expandGroup();

                                    if (dialogView != null) {
                                        dialogView.dismiss();
                                    }
                                    mPtrElv.onRefreshComplete();
                                }
                            });
                        }
                    }).start();

                } else if (result.code == 0)
                {
                    if (dialogView != null)
                    {
                        dialogView.dismiss();
                    }
                    mPtrElv.onRefreshComplete();

                } else if (result.code == 99)
                {
                    //登陆失效
                    AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                } else if (result.code == 102)
                {
                    //冻结
                    if (dialogView != null)
                    {
                        dialogView.dismiss();
                    }
                    mPtrElv.onRefreshComplete();
                    Toast.makeText(getActivity().getApplicationContext(), "帐号已被冻结", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request falls back to the stored contacts. That path also closes the dialog
            // and ends the refresh.
            @Override
            public void requestError(VolleyError e) {
                //请求出现异常，加载本地的通讯录联系人数据
                getContactListFromDB();
            }
        });
    }

    private void getContactListFromDB() {
        //将数据库中的通讯录联系人数据返回显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list hides the field datas. So a database load leaves datas holding
                // the last server result, which ContactObserver later edits and copies back into
                // mGroupDatas.
                final List<Contacts2Bean> datas = mDao.findAllContactListHasLetterToPeople();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGroupDatas.clear();
                        mGroupDatas.addAll(datas);
                        if (adapter == null) {
                            adapter = new Contacts2Adapter();
                            mElv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        //将所有的组展开
                        expandGroup();

                        if (dialogView != null) {
                            dialogView.dismiss();
                        }
                        mPtrElv.onRefreshComplete();
                    }
                });
            }
        }).start();
    }

    private void initEvent()
    {
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Returning true consumes every group click, so tapping a header never collapses
                // its group.
                return true;
            }
        });

        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                if (mGroupDatas == null || mGroupDatas.size() == 0)
                {
                    return false;
                }

                //获取出组数据
                Contacts2Bean groupBean = mGroupDatas.get(groupPosition);
                if (groupBean == null)
                {
                    return false;
                }
                //获取子数据
                if (groupBean.data == null)
                {
                    return false;
                }
                // Positions and uid are saved for ContactObserver, which uses them to remove this
                // row when the provider later reports a change.
                selectGroupPosition = groupPosition;
                selectChildPosition = childPosition;
                Contacts2Bean.Contact2Data contactsBean = groupBean.data.get(childPosition);
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("contact_id", contactsBean.uid);
                Contacts2Fragment.this.selectUid = contactsBean.uid;
                // Started through the parent fragment, so the result for request code 31 goes to
                // ContactsParentFragment.onActivityResult, not to this fragment's.
                getParentFragment().startActivityForResult(intent, 31);

                return false;
            }
        });


        mPtrElv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-to-refresh reruns the full server load, which shows the loading dialog
                // again.
                initData();
            }
        });

        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {

            @Override
            public void onTouchingLetterChanged(String s)
            {

                // Selects every group whose letter equals the touched one; if none matches, the
                // list stays where it is. For the first group the list is also scrolled up two
                // pixels and straight back.
                for (int i = 0; i < mGroupDatas.size(); i++)
                {
                    Contacts2Bean bean = mGroupDatas.get(i);
                    //获取到与s相匹配的组数据
                    if (s.equals(bean.letter))
                    {
                        mElv.setSelectedGroup(i);
                        if (i == 0)
                        {
                            mElv.scrollBy(0, -2);
                            mElv.scrollBy(0, 2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Expands every group now in mGroupDatas. It is called after each data change, because groups
     * in an ExpandableListView start collapsed.
     */
    private void expandGroup()
    {
        if (mGroupDatas == null || mElv == null)
        {
            return;
        }
        for (int i = 0; i < mGroupDatas.size(); i++)
        {
            mElv.expandGroup(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads mGroupDatas through the outer field on every call, so a replaced list is picked up
     * without creating a new adapter. Ids are plain positions, matching hasStableIds returning
     * false.
     */
    private class Contacts2Adapter extends BaseExpandableListAdapter
    {

        @Override
        public int getGroupCount()
        {
            return mGroupDatas != null ? mGroupDatas.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            if (mGroupDatas == null)
            {
                return 0;
            }
            Contacts2Bean bean = mGroupDatas.get(groupPosition);
            if (bean == null)
            {
                return 0;
            }
            List<Contacts2Bean.Contact2Data> datas = bean.data;
            if (datas == null)
            {
                return 0;
            }
            return datas.size();
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            if (mGroupDatas == null)
            {
                return null;
            }
            Contacts2Bean bean = mGroupDatas.get(groupPosition);
            if (bean == null)
            {
                return null;
            }
            return bean;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            if (mGroupDatas == null)
            {
                return null;
            }
            Contacts2Bean bean = mGroupDatas.get(groupPosition);
            if (bean == null)
            {
                return null;
            }
            List<Contacts2Bean.Contact2Data> datas = bean.data;
            if (datas == null)
            {
                return null;
            }
            Contacts2Bean.Contact2Data data = datas.get(childPosition);
            if (data == null)
            {
                return null;
            }
            return data;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            GroupHolder holder;
            if (convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.item_select_model_list_group, null);
                holder = new GroupHolder();
                holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_item_select_model_letter);
                convertView.setTag(holder);
            } else
            {
                holder = (GroupHolder) convertView.getTag();
            }
            //holder赋值
            Contacts2Bean bean = (Contacts2Bean) getGroup(groupPosition);
            holder.tvLetter.setText(bean.letter);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {

            ContactsViewHolder contactsHolder;
            if (convertView == null)
            {
                convertView = View.inflate(getActivity(), R.layout.item_people_contacts, null);
                contactsHolder = new ContactsViewHolder();
                contactsHolder.tvName = (TextView) convertView.findViewById(R.id.tv_people_contacts_name);
                contactsHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_people_contacts_comment);
                contactsHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_people_contacts_company);
                contactsHolder.ivMicroBrand = (ImageView) convertView.findViewById(R.id.iv_contact_update);
                contactsHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.item_people_contact_photo);
                //横线
                contactsHolder.line = convertView.findViewById(R.id.line);
                contactsHolder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
                // ivMicroBrand and ivBrandUpdate are bound to the same view id.
                contactsHolder.ivBrandUpdate = (ImageView) convertView.findViewById(R.id.iv_contact_update);
                contactsHolder.ivNoticeUpdate = (ImageView) convertView.findViewById(R.id.iv_contact_msg);
                contactsHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_contact_count);


                convertView.setTag(contactsHolder);
            } else
            {
                contactsHolder = (ContactsViewHolder) convertView.getTag();
            }
            //holder赋值
            Contacts2Bean.Contact2Data data = (Contacts2Bean.Contact2Data) getChild(groupPosition, childPosition);

            if (data == null)
            {
                return convertView;
            }
            // A null, empty or whitespace-only name shows the placeholder text instead.
            if (data.uname == null || TextUtils.isEmpty(data.uname.trim()))
            {
                contactsHolder.tvName.setText("未完善");
            } else
            {
                InfoUtils.setInfo(contactsHolder.tvName, data.uname);
            }

            // The comment text and its separator line are shown or hidden together.
            if (!TextUtils.isEmpty(data.remark))
            {
                contactsHolder.tvComment.setText(data.remark);
                contactsHolder.tvComment.setVisibility(View.VISIBLE);
                contactsHolder.line.setVisibility(View.VISIBLE);
            } else
            {
                contactsHolder.tvComment.setVisibility(View.GONE);
                contactsHolder.line.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.company))
            {
                contactsHolder.tvCompany.setText(data.company);
            } else
            {
                contactsHolder.tvCompany.setText("未填写公司名");
            }

            InfoUtils.setAvatar(getActivity().getApplicationContext(), contactsHolder.ivPhoto, data.avatar);
            // Update badges: a flag of 0 hides the icon, and any other value shows it.
            contactsHolder.ivBrandUpdate.setVisibility(data.update_ebrand == 0 ? View.GONE : View.VISIBLE);
            contactsHolder.ivNoticeUpdate.setVisibility(data.update_notice == 0 ? View.GONE : View.VISIBLE);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

    private class GroupHolder
    {
        TextView tvLetter;
    }

    private class ContactsViewHolder
    {
        TextView tvName, tvComment, tvCompany, tvCount;
        ImageView ivMicroBrand, ivPhoto;
        View line;//单独的横线
        RelativeLayout rl2;
        ImageView ivBrandUpdate, ivNoticeUpdate;


    }


    private class ContactObserver extends ContentObserver
    {


        public ContactObserver(Handler handler)
        {
            super(handler);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            String match = uri.toString();
            int code = Integer.parseInt(match);
            mDao.findContactDetail(selectUid);
            if (code == 6 || code == 2) {
                //组数据中删除和修改
                if (datas != null && selectGroupPosition > -1 && selectGroupPosition < datas.size()) {

                    //获取要删除或者修改的数据的是哪个组的
                    Contacts2Bean groupBean = datas.get(selectGroupPosition);
                    if (groupBean != null) {
                        List<Contacts2Bean.Contact2Data> contactsList = groupBean.data;
                        if (contactsList != null && selectChildPosition > -1 && selectChildPosition < contactsList.size()) {
                            Contacts2Bean.Contact2Data contactsBean = contactsList.get(selectChildPosition);
                            Log.d(TAG, "onChange: 删除");
                            // The contact is removed from datas itself, so the removal carries
                            // into the copy below. A group left empty keeps its header.
                            contactsList.remove(contactsBean);
                        }
                    }
                }

                mGroupDatas.clear();
                mGroupDatas.addAll(datas);
                adapter.notifyDataSetChanged();
                Log.d(TAG, "3号notifyDataSetChanged"   );

            }else if (code ==3){
                getContactListFromDB();
            }

        }
    }

    /**
     * Sent through EventBus; subscribers reload from the database only when isAdd is true.
     */
    public static class MessageEvent {

        public boolean isAdd;

    }


}
