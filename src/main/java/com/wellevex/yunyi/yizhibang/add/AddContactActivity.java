/*
 * Shows the user's contact groups and, depending on the launch mode, adds a contact to a tapped
 * group or moves one into it. Groups are fetched from the server and merged into the local
 * ContactDao by id. The list view is then always filled from the local database, so a failed or
 * refused sync falls back to local data. The intent extras contact_name, contact_id and jump_group
 * are read in initView, before initData and initEvent run. The request callbacks, the click
 * handlers and the adapter share mList, adapter and selectPosition.
 */
package com.wellevex.yunyi.yizhibang.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ContactResolver;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.ContactGroupBean;
import com.wellevex.yunyi.yizhibang.people.contact.ManagerGroupBean;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录分组展示页
 */
public class AddContactActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Tag for the JSON responses logged by the request callbacks.
     */
    private final String TAG = AddContactActivity.class.getSimpleName();
    //定义控件
    private RelativeLayout manage_group_alter_delete_layout;

    /**
     * Filled by replacing its adapter whenever the group list is reloaded.
     */
    private MyListView extend_group_lists;

    private ContactGroupAdapter adapter;

    /**
     * Local store of groups and contacts; every list shown here is read from it by
     * findAllGroupList.
     */
    private ContactDao mDao;

    /**
     * Replaced as a whole on each reload; the adapter reads this field on every call, so a new
     * list shows after setAdapter or notifyDataSetChanged.
     */
    private List<ContactGroupBean> mList;

    private TextView manage_add_btn;

    private TextView manage_group_alter_btn;

    private TextView manage_group_move_btn;

    private TextView manage_group_delete_btn;

    private TextView back_btn;

    private TextView manage_group_add_contact_btn;

    /**
     * Used only by clickMove for the local move; set to null in onDestroy.
     */
    private ContactResolver resolver;

    /**
     * Name from the contact_name extra; stored locally together with uid when the contact is added
     * to a group.
     */
    private String name;

    /**
     * Contact id from the contact_id extra, or -1 if the extra is missing; sent as the uid
     * parameter of the add and move requests.
     */
    private int uid;

    /**
     * Launch mode from the jump_group extra: 1 moves the contact, 2 adds it to a group, 0 only
     * shows the list, and -1 means the extra was missing.
     */
    private int jump_group;

    private TextView group_manager_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_group);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        //初始化数据库，应用上下文
        mDao = new ContactDao(this);
        // The resolver gets the application context rather than this activity.
        resolver = new ContactResolver(getApplicationContext());
        // initView must run first, because it reads the intent extras and finds the views that
        // initData's callbacks and initEvent use.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        resolver = null;
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        // Hidden in every mode, even though initEvent still attaches the click listener.
        manage_add_btn.setVisibility(View.GONE);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_move_btn = (TextView) findViewById(R.id.manage_group_move_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        manage_group_add_contact_btn = (TextView) findViewById(R.id.manage_group_add_contact_btn);
        group_manager_title = (TextView)findViewById(R.id.group_manager_title);
        Intent intent = getIntent();
        name = intent.getStringExtra("contact_name");
        uid = intent.getIntExtra("contact_id", -1);
        jump_group = intent.getIntExtra("jump_group", -1);
        // Modes 0, 1 and 2 each hide the move and add-contact buttons; modes 1 and 2 also retitle
        // the screen. Any other value leaves the layout as inflated.
        if(jump_group ==0){
            manage_group_move_btn.setVisibility(View.GONE);
            manage_group_add_contact_btn.setVisibility(View.GONE);
        }else if(jump_group ==1){
            group_manager_title.setText("移动分组");
            manage_group_move_btn.setVisibility(View.GONE);
            manage_group_add_contact_btn.setVisibility(View.GONE);
        }else if (jump_group == 2) {
            group_manager_title.setText("添加人脉");
            manage_group_add_contact_btn.setVisibility(View.GONE);
            manage_group_move_btn.setVisibility(View.GONE);
        }
        back_btn = (TextView) findViewById(R.id.tv_classify_group_back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The GET shows a loading message. Every branch except code 99 ends by building a fresh
        // adapter over the local group list.
        IRequest.get(this, ApiInterface.CONTACTS_GROUP, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);
                //gson解析
                Gson gson = new Gson();
                // The response is mapped straight onto ManagerGroupBean; its code field selects
                // the branch below.
                ManagerGroupBean result = gson.fromJson(json, ManagerGroupBean.class);
                //根据code判断，1同步服务器分组，0查询数据库数据，99需要登陆
                if (result.code == 1) {
                    //遍历分组条目
                    for (ManagerGroupBean.DataBean dataBean : result.data) {
                        //服务器的分组名与本地已添加的分组存在，修改名称；不存在，添加服务器端数据
                        if (mDao.isHaveGroup(dataBean.id)) {
                            //修改本地已有名称
                            mDao.editGroup(dataBean.id, dataBean.name);

                        } else {
                            //添加本地未存在的分组
                            mDao.addGroup(dataBean.name, dataBean.id);
                        }

                        // The list and adapter are rebuilt on every pass of the loop, so the last
                        // pass shows all groups.
                        mList = mDao.findAllGroupList();
                        adapter = new ContactGroupAdapter();
                        extend_group_lists.setAdapter(adapter);

                    }
                    // Runs after the loop, so the list is built even when the server returns no
                    // groups and the loop body never runs.
                    mList = mDao.findAllGroupList();
                    adapter = new ContactGroupAdapter();
                    extend_group_lists.setAdapter(adapter);

                } else if (result.code == 0) {
                    mList = mDao.findAllGroupList();
                    adapter = new ContactGroupAdapter();
                    extend_group_lists.setAdapter(adapter);
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(AddContactActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On a network error the local groups are still shown.
                mList = mDao.findAllGroupList();
                adapter = new ContactGroupAdapter();
                extend_group_lists.setAdapter(adapter);
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        manage_add_btn.setOnClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_group_move_btn.setOnClickListener(this);
        manage_group_add_contact_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // A tap first stores the row in selectPosition, because clickAddContact reads it both
        // before sending and again in its success callback.
        extend_group_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                // Mode 2 adds the contact to the tapped group and mode 1 moves it there; other
                // modes ignore taps.
                if (jump_group == 2 ) {
                    clickAddContact();
                    adapter.notifyDataSetChanged();
                } else if (jump_group == 1)
                    clickMove(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only three buttons have cases here; taps on the others reach the switch and do nothing.
        switch (v.getId()) {
            case R.id.manage_add_btn:
                //添加分组
                clickAdd();
                break;
            case R.id.manage_group_add_contact_btn:
                //添加通讯录
                clickAddContact();
                break;
            case R.id.tv_classify_group_back:
                //返回
                clickBack();
                break;
        }
    }

    /**
     * 添加人脉
     */
    private void clickAddContact() {
        // Returns without a request when the groups are not loaded yet or nothing valid is
        // selected, e.g. selectPosition still at its initial -1.
        if (mList == null || selectPosition < 0 || selectPosition >= mList.size()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        // gid is the group's stored groupID, not its list position.
        params.put("gid", String.valueOf(mList.get(selectPosition).groupID));
        IRequest.post(this, ApiInterface.CONTACTS_ADD, params, "正在添加...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        Log.d(TAG, "requestSuccess: " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // On success the contact is mirrored into the local database. Result
                            // 502 is set before finish so the caller receives it, and the
                            // contact's detail page is opened in place of this screen.
                            if (code == 1) {
                                //同步人脉数据库
                                mDao.addContact(name, uid, mList.get(selectPosition).groupID);
                                Intent intent = new Intent(AddContactActivity.this, ContactDetailActivity.class);
                                intent.putExtra("contact_id", uid);
                                setResult(502);
                                startActivity(intent);

                                finish();

                            } else if (code == 0) {
                                // Code 0 shows the server's own msg text to the user.
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(AddContactActivity.this, msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 99) {

                                AppUtils.jumpLogin(AddContactActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void requestError(VolleyError e) {

                    }
                }

        );
    }

    /**
     * Uses the tapped position directly, with no range check.
     */
    private void clickMove(int position) {
        // These final copies are what the asynchronous callback uses once the response arrives.
        final ContactGroupBean groupBean = mList.get(position);
        final int groupID = groupBean.groupID;
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("gid", String.valueOf(groupID));
        IRequest.post(this, ApiInterface.CONTACTS_MOVESOMEONE, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {

                try {
                    JSONObject object = new JSONObject(json);
                    int code = object.getInt("code");
                    if (code == 1) {
                        // Success needs both the server code 1 and a true local move; only then is
                        // the success toast shown and the screen closed. A false local move shows
                        // the failure toast.
                        if (resolver.moveGroup(groupBean.groupID, uid)) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.people_contact_detail_move_group_success,
                                    Toast.LENGTH_SHORT).show();
                            // 刷新adapter
                            adapter.notifyDataSetChanged();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    R.string.people_contact_detail_move_group_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (code == 0) {
                        Toast.makeText(getApplicationContext(),
                                R.string.people_contact_detail_move_group_failed,
                                Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(AddContactActivity.this);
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

    // 点击返回
    private void clickBack() {
        finish();
    }

    // 点击添加分类
    private void clickAdd() {
        // Dialog for creating a group. The name is limited to 13 characters, and OK reports the id
        // passed when the listener was set.
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setHint("请输入分组名称");
        dialog.setTitle("新增分组");
        dialog.setEditorMaxLength(13);//设置分组名称的字符支持
        dialog.setOnOkClickListener(R.id.manage_add_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, String result) {
                // Copied to a final local because the inner requestSuccess parameter, also named
                // result, shadows this String inside the callback.
                final String goroupName = result;
                // An empty or null name shows a prompt and sends no request; the dialog stays
                // open.
                if(TextUtils.isEmpty(result)){
                    Toast.makeText(getApplicationContext(), "请输入新分组名" + result, Toast.LENGTH_SHORT).show();
                } else {
                    //提交数据给服务器
                    RequestParams params = new RequestParams();
                    params.put("name", result);
                    // The response is parsed into NetBaseBean; on code 1 its data holds the new
                    // group's id as a string.
                    IRequest.post(AddContactActivity.this, ApiInterface.CONTACTS_ADDGROUP, NetBaseBean.class, params, "添加中...", new RequestJsonListener<NetBaseBean>() {
                        @Override
                        public void requestSuccess(NetBaseBean result) {
                            if (result.code == 1) {
                                //添加分组
                                boolean b = mDao.addGroup(goroupName, Integer.valueOf(result.data));
                                refresh(b, dialog);
                            } else if (result.code == 0) {

                            } else if (result.code == 99) {
                                AppUtils.jumpLogin(AddContactActivity.this);
                            }

                        }

                        @Override
                        public void requestError(VolleyError e) {

                        }
                    });

                }
            }
        });

    }

    /**
     * @param b      true添加成功，false添加失败
     * @param dialog 添加分组的对话框
     */
    private void refresh(boolean b, EditInfoDialog dialog) {
        // 关闭dialog,刷新listview
        if (b) {
            // 重新赋值
            mList.clear();
            // Reassigning the field is enough for the existing adapter, because it reads mList on
            // each call.
            mList = mDao.findAllGroupList();
            adapter.notifyDataSetChanged();
            // 添加成功提示
            Toast.makeText(getApplicationContext(),
                    R.string.people_contact_detail_add_group_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is dismissed after either outcome.
            Toast.makeText(getApplicationContext(),
                    R.string.people_contact_detail_add_group_failed,
                    Toast.LENGTH_SHORT).show();
        }
        // 取消dialog
        dialog.dismiss();
    }

    /**
     * Index of the last tapped row in mList; -1 means nothing has been tapped.
     */
    private int selectPosition = -1;

    /**
     * 分组适配器
     */
    private class ContactGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the first load assigns mList.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The row layout is inflated and autoSize-scaled only for new views; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(AddContactActivity.this, R.layout.item_add_contact_group, null);
                holder = new ViewHolder();
                holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContactGroupBean bean = (ContactGroupBean) getItem(position);
            holder.tv_group_name.setText(bean.groupName);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv_group_name;
    }
}
