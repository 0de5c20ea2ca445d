/*
 * Shows the user's contact groups in a list and keeps a local ContactDao database in step with the
 * server while the user adds, renames or deletes a group, or moves one contact into a group.
 * onCreate runs initView, which reads the "contact_id" and "jump_group" extras and sets which
 * buttons show. It then runs initData, which loads the server's groups, merges them into the local
 * database and binds the list. Last, initEvent wires the clicks. The click handlers and the
 * adapter share two fields: mList holds the rows, and selectPosition holds the single checked row
 * or -1. Each change is written locally only after the server answers code 1, and then mList is
 * reloaded from the database; code 99 sends the user to login.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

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
import android.widget.CheckBox;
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
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupMangerActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "ContactGroupManger";
    private RelativeLayout manage_group_alter_delete_layout;
    private TextView back_btn;
    private MyListView extend_group_lists;
    private TextView manage_add_btn;
    private TextView manage_group_alter_btn;
    private TextView manage_group_delete_btn;
    private TextView manage_group_move_btn;
    private TextView manage_group_add_contact_btn;
    /**
     * Rows shown in the list. After a change they are reloaded with mDao.findAllGroupList() rather
     * than edited in place. The adapter reads this field on every call, so replacing the reference
     * and then notifying the adapter is enough to show the new data.
     */
    private List<ContactGroupBean> mList;
    private ContactGroupAdapter adapter;
    /**
     * Index in mList of the one checked row, or -1 when no row is checked. Rename and delete act
     * on this row and do nothing while it is -1.
     */
    private int selectPosition = -1;
    private int mid;
    private ContactDao mDao;
    /**
     * Contact id from the "contact_id" extra, or -1 when absent. It is sent as "uid" when that
     * contact is moved to a tapped group.
     */
    private int uid;
    /**
     * Mode from the "jump_group" extra. 0 hides both the move and add-contact buttons, 1 shows
     * move and 2 shows add-contact. In mode 1 a row tap moves the contact instead of selecting the
     * row.
     */
    private int jump_group;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_extend_group);
        // mDao must exist before initData runs, because the request callbacks and every list
        // reload read from it.
        mDao = new ContactDao(this.getApplicationContext());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate so the application-wide activity registry does
        // not keep this finished screen.
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mid = PreferencesUtils.getInt(this.getApplicationContext(), "user_id");
        manage_group_alter_delete_layout = (RelativeLayout)
                findViewById(R.id.manage_group_alter_delete_layout);
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_move_btn = (TextView) findViewById(R.id.manage_group_move_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        manage_group_add_contact_btn = (TextView) findViewById(R.id.manage_group_add_contact_btn);
        Intent intent = getIntent();
        uid = intent.getIntExtra("contact_id", -1);
        // When the extra is absent the value is -1, so none of the branches below run and both
        // buttons keep the visibility set in the layout.
        jump_group = intent.getIntExtra("jump_group", -1);
        if (jump_group == 0) {
            manage_group_move_btn.setVisibility(View.GONE);
            manage_group_add_contact_btn.setVisibility(View.GONE);
        } else if (jump_group == 1) {
            manage_group_move_btn.setVisibility(View.VISIBLE);
            manage_group_add_contact_btn.setVisibility(View.GONE);
        } else if (jump_group == 2) {
            manage_group_add_contact_btn.setVisibility(View.VISIBLE);
            manage_group_move_btn.setVisibility(View.GONE);
        }
        back_btn = (TextView) findViewById(R.id.tv_classify_group_back);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Loads the groups with a "loading" message. Code 1 merges them into the local database,
        // code 0 shows the cached local groups, and code 99 jumps to login.
        IRequest.get(this, ApiInterface.CONTACTS_GROUP, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(final String json) {

                Log.d(TAG, "requestSuccess: " + json);

                Gson gson = new Gson();
                final ManagerGroupBean result = gson.fromJson(json, ManagerGroupBean.class);
                if (result.code == 1) {
                    // The cleanup thread below is started inside this loop, so it runs once per
                    // returned group. Each run compares the whole local list against result.data
                    // and then rebuilds the adapter. If result.data is empty, no thread starts, no
                    // local group is removed and the list keeps the empty adapter bound at the end
                    // of initData.
                    for (final ManagerGroupBean.DataBean bean : result.data) {
                        int id = bean.id;
                        String name = bean.name;
                        // Upsert keyed by the server id: an existing local group takes the
                        // server's name, and a missing one is created with that id. This keeps
                        // local group ids equal to server ids.
                        if (mDao.isHaveGroup(id)){    // 有则更新
                            mDao.editGroup(id, name);
                        } else {        // 无则新建
                            mDao.addGroup(name, id);
                        }

                        // 新建一个子线程进行本地数据删除操作
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 应当额外进行一次删除本地无用联系人组的操作
                                List<ContactGroupBean> list = mDao.findAllGroupList();
                                for (int i = 0; i < list.size(); i++) {
                                    ContactGroupBean groupBean = list.get(i);   // 当前本地有的分组

                                    boolean contains = false;
                                    // A local group is kept only if some returned group has the
                                    // same id. For example, local ids {0, 3, 7} checked against
                                    // returned ids {0, 7} delete group 3.
                                    for (int x = 0; x < result.data.size(); x++) {
                                        ManagerGroupBean.DataBean dataBean = result.data.get(x);
                                        if (dataBean.id == groupBean.groupID) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                    // 若后台本次返回数据中无与本地相同的分组,则视为删除,需要将本地存储数据删除
                                    if (!contains) {
                                        mDao.deleteGroup(groupBean.groupID);
                                    }
                                }
                                // The database work above runs off the main thread. The list and
                                // adapter are replaced on the UI thread because they are bound to
                                // the ListView.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mList = mDao.findAllGroupList();
                                        adapter = new ContactGroupAdapter();
                                        extend_group_lists.setAdapter(adapter);
                                    }
                                });
                            }
                        }).start();
                    }
                } else if (result.code == 0) {
                    // Code 0 shows whatever groups are already stored locally, without syncing.
                    mList = mDao.findAllGroupList();
                    adapter.notifyDataSetChanged();
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(ContactGroupMangerActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On a network failure the list falls back to the locally stored groups, the same
                // as code 0.
                mList = mDao.findAllGroupList();
                adapter.notifyDataSetChanged();
            }
        });
        // Binds an adapter at once, so the list is attached before any response arrives. While
        // mList is still null, getCount returns 0.
        adapter = new ContactGroupAdapter();
        extend_group_lists.setAdapter(adapter);
    }

    /**
     * 初始化点击监听事件
     */
    private void initEvent() {
        manage_add_btn.setOnClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_group_move_btn.setOnClickListener(this);
        manage_group_add_contact_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        // 点击列表条目监听事件
        extend_group_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取条目分组
                ContactGroupBean contactGroupBean = mList.get(position);
                int groupID = contactGroupBean.groupID;
                // Only in mode 0 is the group with id 0 protected, and tapping it shows a toast.
                // In mode 2 that same row can be selected like any other.
                if (jump_group == 0 && groupID == 0) {
                    Toast.makeText(getApplicationContext(), "默认分组无法修改", Toast.LENGTH_SHORT).show();
                } else {
                    // 联系人转移组跳转
                    if (jump_group == 1) {
                        clickMove(position);
                    } else {
                        // 首次点击
                        if (selectPosition == -1) {
                            // 记录此时点击的条目的position
                            selectPosition = position;
                            // 变更此时在集合中的CheckBox状态
                            ContactGroupBean contactGroupBean1 = mList.get(position);
                            contactGroupBean1.isChecked = !contactGroupBean1.isChecked;
                        } else if (selectPosition == position) {        // 第二次点击同一个
                            // 变更此时在集合中的CheckBox状态
                            ContactGroupBean contactGroupBean1 = mList.get(position);
                            contactGroupBean1.isChecked = !contactGroupBean1.isChecked;
                            // 记录此时点击的条目的position
                            selectPosition = -1;
                        } else {                      // 不是第一次点击，而且点击了不同条目
                            // 首先取消上一次选中的条目
                            ContactGroupBean contactGroupBean2 = mList.get(selectPosition);
                            contactGroupBean2.isChecked = false;
                            // 变更此时在集合中的CheckBox状态
                            ContactGroupBean contactGroupBean1 = mList.get(position);
                            contactGroupBean1.isChecked = true;
                            // 最后要记录第二次点击的位置
                            // 记录此时点击的条目的position
                            selectPosition = position;
                        }
                        // 更改按钮布局显示状态
                        if (selectPosition == -1) {
                            manage_group_alter_delete_layout.setVisibility(View.GONE);
                        } else {
                            manage_group_alter_delete_layout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Moving is not dispatched here, because it happens through row taps in mode 1.
        switch (v.getId()) {
            case R.id.manage_add_btn:       // 点击新增
                clickAdd();
                break;
            case R.id.tv_classify_group_back:     // 点击返回
                clickBack();
                break;
            case R.id.manage_group_alter_btn:   // 点击修改
                clickAlter();
                break;
            case R.id.manage_group_delete_btn:  // 点击删除
                clickDelete();
                break;
        }
    }

    /**
     * 选择移动至分组
     * @param position
     */
    private void clickMove(int position) {
        // Posts the contact id as "uid" and the tapped group's id as "gid". On code 1 the same
        // move is made in the local database. If that succeeds, the screen closes with a success
        // toast; if not, the screen stays open with a failure toast.
        final ContactGroupBean groupBean = mList.get(position);
        int groupID = groupBean.groupID;
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(uid));
        params.put("gid", String.valueOf(groupID));
        IRequest.post(this, ApiInterface.CONTACTS_MOVESOMEONE, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // 移动服务器成功后移动本地数据库
                        boolean isMove = mDao.moveGroup(uid, groupBean.groupID);
                        if (isMove) {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_move_group_success,
                                    Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                            // The activity finishes as soon as the contact has been moved, so one
                            // tap completes the move flow.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_move_group_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else if (code == 0) {
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_move_group_failed,
                                Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ContactGroupMangerActivity.this);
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
     * 点击返回
     */
    private void clickBack() {
        finish();
    }

    /**
     * 点击删除
     */
    private void clickDelete() {
        // Asks for confirmation first. Confirming while no row is selected does nothing. The
        // progress text tells the user that the group's contacts go to the default group as the
        // server deletes it.
        HasCancelDialog dialog = new HasCancelDialog(this);
        dialog.show();
        dialog.setContent("删除分组后将不可恢复");
        dialog.setDialogTitle("你确定要删除此分组?");
        dialog.setBtnQuerenText("确定");
        dialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
            @Override
            public void onConfirm() {
                if (selectPosition != -1) {
                    final ProgressDialogView dialogView = new ProgressDialogView(ContactGroupMangerActivity.this,
                            "正在将联系人转移至默认分组，并删除该分组");
                    dialogView.show();
                    // 获取当前选中的条目
                    final ContactGroupBean bean = mList.get(selectPosition);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", String.valueOf(bean.groupID));
                    // The group id travels as a query parameter built by NetUtil.getUrl for a GET
                    // request.
                    String url = NetUtil.getUrl(ApiInterface.CONTACTS_DELETEGROUP, params);
                    IRequest.get(ContactGroupMangerActivity.this, url,
                            new RequestListener() {
                                @Override
                                public void requestSuccess(String json) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        if (code == 1) {
                                            // 删除指定条目
                                            boolean delete = mDao.deleteGroup(bean.groupID);
                                            if (delete) {   // 删除成功
                                                // 清空数据源
                                                mList.clear();
                                                // 重新获取数据源
                                                mList = mDao.findAllGroupList();
                                                adapter.notifyDataSetChanged();
                                                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_group_success, Toast.LENGTH_SHORT).show();
                                                // Result code 506 is set after each successful add,
                                                // rename or delete, so an activity that started this
                                                // screen for a result can see that the groups
                                                // changed.
                                                setResult(506);
                                            } else {        // 删除失败
                                                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_group_failed,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                            // 关闭对话框
                                            dialogView.dismiss();
                                            // 记得重置数据
                                            selectPosition = -1;
                                            // 隐藏修改和删除布局
                                            manage_group_alter_delete_layout.setVisibility(View.GONE);
                                        } else if (code == 0) {
                                            // 关闭对话框
                                            dialogView.dismiss();
                                        } else if (code == 99) {
                                            dialogView.dismiss();
                                            AppUtils.jumpLogin(ContactGroupMangerActivity.this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // The progress dialog is dismissed on every outcome: each
                                        // response code, a parse failure and a network error.
                                        dialogView.dismiss();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {
                                    dialogView.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 新增
     */
    private void clickAdd() {
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setHint("请输入分组名称");
        dialog.setTitle("新增分组");
        // Names are capped at 13 characters. An empty name only shows a toast, and the dialog
        // stays open for another try.
        dialog.setEditorMaxLength(13);
        dialog.setOnOkClickListener(R.id.manage_add_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, final String result) {
                // The name is copied here because the success callback's own parameter, also
                // called result, hides this String inside that callback.
                final String goroupName = result;
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), "请输入新分组名" + result, Toast.LENGTH_SHORT).show();
                } else {
                    // 发送请求
                    RequestParams params = new RequestParams();
                    params.put("name", result);
                    IRequest.post(ContactGroupMangerActivity.this, ApiInterface.CONTACTS_ADDGROUP, NetBaseBean.class,
                            params, "添加中...",new RequestJsonListener<NetBaseBean>() {
                                @Override
                                public void requestSuccess(NetBaseBean result) {
                                    // 添加分组成功,同时更新本地数据
                                    if (result.code == 1) {
                                        // 添加分组
                                        boolean isSuccess = mDao.addGroup(goroupName, Integer.valueOf(result.data));
                                        refresh(isSuccess, dialog);
                                        // 506 is set on every code-1 response, even when the local
                                        // insert reported failure.
                                        setResult(506);
                                    } else if (result.code == 99) {
                                        AppUtils.jumpLogin(ContactGroupMangerActivity.this);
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
     * 刷新数据
     * @param isSuccess
     * @param dialog
     */
    private void refresh(boolean isSuccess, EditInfoDialog dialog) {
        // Closes the input dialog on both outcomes. Only on success does it clear and reload the
        // rows from the database, with a toast for each result.
        if (isSuccess) {
            mList.clear();
            mList = mDao.findAllGroupList();
            adapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_group_success,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_group_failed,
                    Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    /**
     * 修改
     */
    private void clickAlter() {
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setTitle("修改分组");
        dialog.setEditorMaxLength(13);
        // The dialog opens whether or not a row is selected. With no selection, a non-empty name
        // sends nothing and the dialog stays open.
        dialog.setOnOkClickListener(R.id.manage_group_alter_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, final String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), "请输入新分组名 " + result, Toast.LENGTH_SHORT).show();
                } else {
                    // 发送请求
                    if (selectPosition != -1) {
                        // The selected group is captured now, so the callback renames the row that
                        // was selected when OK was pressed.
                        final ContactGroupBean groupBean = mList.get(selectPosition);
                        RequestParams params = new RequestParams();
                        params.put("id", String.valueOf(groupBean.groupID));
                        params.put("name", result);
                        IRequest.post(ContactGroupMangerActivity.this, ApiInterface.CONTACTS_EDITGROUP, params, "修改中...", new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        // 更新分组信息
                                        boolean isSuccess = mDao.editGroup(groupBean.groupID, result);
                                        if (isSuccess) {
                                            // 修改成功,更新数据源,刷新适配器
                                            mList.clear();
                                            mList = mDao.findAllGroupList();
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_group_success,
                                                    Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_group_failed,
                                                    Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                        // 重置数据
                                        selectPosition = -1;
                                        manage_group_alter_delete_layout.setVisibility(View.GONE);
                                        setResult(506);
                                    } else if (code == 0) {
                                        // On code 0 only a toast is shown. The input dialog and
                                        // the selection stay as they are, so the user can retry.
                                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_group_failed,
                                                Toast.LENGTH_SHORT).show();
                                    } else if (code == 99) {
                                        AppUtils.jumpLogin(ContactGroupMangerActivity.this);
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
                }
            }
        });
    }

    /**
     * Reads mList live on each call, so every reload of the field, followed by
     * notifyDataSetChanged, is picked up.
     */
    private class ContactGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until the first load assigns mList.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, and nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated only when none is recycled. The holder caches the checkbox
            // lookup, and AutoUtils scaling is applied once per new view, since a recycled view
            // was already scaled.
            if (convertView == null) {
                convertView = View.inflate(ContactGroupMangerActivity.this, R.layout.item_contact_group_manager, null);
                holder = new ViewHolder();
                holder.cb_item_contact_group_manager_group = (CheckBox)
                        convertView.findViewById(R.id.cb_item_contact_group_manager_group);
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContactGroupBean bean = (ContactGroupBean) getItem(position);
            // The checked state comes from the bean on every bind, so a recycled row never shows
            // another row's stale selection.
            holder.cb_item_contact_group_manager_group.setChecked(bean.isChecked);
            holder.cb_item_contact_group_manager_group.setText(bean.groupName);
            return convertView;
        }
    }

    /**
     * Caches the row's checkbox in the view tag, so getView can skip findViewById for a recycled
     * row.
     */
    private class ViewHolder {
        CheckBox cb_item_contact_group_manager_group;
    }
}
