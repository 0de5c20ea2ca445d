/*
 * Lists every contact group from ContactDao as a checkbox list. It lets the user add, rename or
 * delete groups, move a contact into a group, or file a contact into a group, using the contact_id
 * and contact_name extras from the launching Intent. Tapping a row stores selectPosition and
 * checks only that group, then at once tries to add the passed contact to it. The button handlers
 * read that same selectPosition and mList. After a successful add, rename or delete, mList is
 * replaced by a fresh query and the adapter is notified. The jump_group extra decides whether the
 * move and add-contact buttons stay visible.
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

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.extend.ad.TextAdDialog;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.util.List;

/**
 * 查询所有的联系人组
 */

public class ContactGroupAddActivity extends AutoLayoutActivity implements View.OnClickListener {


    private final String TAG = "ContactGroupManger";
    private RelativeLayout manage_group_alter_delete_layout;
    /**
     * 添加，修改，删除，移动组之后的回显
     */
    private MyListView extend_group_lists;
    /**
     * Shared by the adapter and every handler. A reload assigns a new list to this field instead
     * of filling the old one, which works because the adapter reads the field on each call.
     */
    private List<ContactGroupBean> mList;
    private ContactGroupAdapter adapter;

    /**
     * Taken from the jump_group extra, -1 when absent. Values 0, 1 and 2 hide the move and
     * add-contact buttons; any other value leaves them as laid out.
     */
    private int jump_group;

    private ContactDao mDao;
    private TextView manage_add_btn;
    private TextView manage_group_alter_btn;
    private TextView manage_group_delete_btn;
    private TextView manage_group_move_btn;
    private TextView manage_group_add_contact_btn;
    private TextView group_manager_title;

    //当前选定项
    private int selectPosition = -1;
    private TextView back_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_extend_group);
        PreferencesUtils.getInt(this.getApplicationContext(), "user_id");

        // Must be created before initData, which queries it for the group list.
        mDao = new ContactDao(this.getApplicationContext());
        // initView runs first because initEvent attaches listeners to the views found here and
        // initData sets the adapter on the list view.
        initView();

        initData();

        initEvent();
    }

    private void initView() {
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_move_btn = (TextView) findViewById(R.id.manage_group_move_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        manage_group_add_contact_btn = (TextView) findViewById(R.id.manage_group_add_contact_btn);
        group_manager_title = (TextView) findViewById(R.id.group_manager_title);

        // Defaults to -1 when the launching Intent has no such extra, so no button is hidden.
        jump_group = getIntent().getIntExtra("jump_group", -1);

        // 从已知入口跳转时隐藏移动与添加联系人按钮
        if (jump_group == 0) {
            manage_group_move_btn.setVisibility(View.GONE);
            manage_group_add_contact_btn.setVisibility(View.GONE);

        } else if (jump_group == 1) {
            manage_group_move_btn.setVisibility(View.GONE);
            manage_group_add_contact_btn.setVisibility(View.GONE);

        } else if (jump_group == 2) {
            manage_group_add_contact_btn.setVisibility(View.GONE);
            manage_group_move_btn.setVisibility(View.GONE);
        }
        back_btn = (TextView) findViewById(R.id.tv_classify_group_back);


    }

    private void initData() {
        //从数据库中获取多有的分组
        mList = mDao.findAllGroupList();
        // The adapter holds no copy of the data; it reads mList through the outer instance each
        // time it is asked for a count or a row.
        adapter = new ContactGroupAdapter();

        extend_group_lists.setAdapter(adapter);
    }

    private void initEvent() {
        manage_add_btn.setOnClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_group_move_btn.setOnClickListener(this);
        manage_group_add_contact_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        extend_group_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                // Clears every flag so that, after the next line, exactly one row shows as
                // checked, giving single choice by hand.
                for (ContactGroupBean b : mList) {
                    b.isChecked = false;
                }
                mList.get(position).isChecked = true;
                // Runs on every tap, but it does nothing unless the Intent carried both contact_id
                // and contact_name, so on a plain management screen the tap only selects.
                clickAddContact();

                // Redraws the checkboxes from the isChecked flags just set.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_add_btn:
                clickAdd();
                break;
            case R.id.tv_classify_group_back:
                clickBack();
                break;
            case R.id.manage_group_alter_btn:
                clickAlter();
                break;
            case R.id.manage_group_delete_btn:
                clickDelete();
                break;
            case R.id.manage_group_move_btn:
                clickMove();
                break;
            case R.id.manage_group_add_contact_btn:
                clickAddContact();
                break;
        }
    }

    /**
     * 保存到联系人表中
     */
    private void clickAddContact() {
        //获取传过来的参数
        Intent data = getIntent();
        // -1 marks that no contact was passed in.
        int contactID = data.getIntExtra("contact_id", -1);
        String name = data.getStringExtra("contact_name");

        //根据选定项选择分组区间之间的
        ContactGroupBean bean = selectPosition != -1 ? mList.get(selectPosition) : null;

        Log.d(TAG, "添加事件");
        // Needs a passed contact, a name and a selected group. If any is missing, the method only
        // writes the log line and changes nothing.
        if (contactID != -1 && name != null && bean != null) {
            boolean isAdd = mDao.addContact(name, contactID, bean.groupID);
            if (isAdd) {
                // Result code 502 tells a caller that started this screen for a result that the
                // contact was added.
                setResult(502);

                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_success, Toast.LENGTH_SHORT).show();

                // On success, opens the detail screen for the same contact and closes this one; on
                // failure the screen stays open.
                Intent intent = new Intent(this, ContactDetailActivity.class);
                intent.putExtra("contact_id", contactID);
                startActivity(intent);
                this.finish();
            } else {
                Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_failed, Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void clickMove() {
        int contactID = getIntent().getIntExtra("contact_id", -1);

        //根据选定项选择分组区间之间的
        ContactGroupBean bean = selectPosition != -1 ? mList.get(selectPosition) : null;
        if (contactID != -1 && bean != null && selectPosition != -1) {

            // Moves the contact to the selected group by its groupID; the toast reports the
            // outcome.
            boolean success = mDao.moveGroup(contactID, bean.groupID);
            Toast.makeText(getApplicationContext(), success ? R.string.people_contact_detail_move_group_success : R.string.people_contact_detail_move_group_failed, Toast.LENGTH_LONG).show();
            // Clears the selection and check mark before the screen finishes, whether or not the
            // move succeeded.
            selectPosition = -1;
            bean.isChecked = false;
            manage_group_alter_delete_layout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            finish();
        }

    }

    private void clickBack() {
        finish();
    }

    private void clickDelete() {
        // Without a selection there is nothing to delete, and mList.get(-1) below would throw.
        if (selectPosition == -1) {
            return;
        }

        //显示删除视口
        TextAdDialog dialog = new TextAdDialog(this, R.layout.dialog_netword_card, new TextAdDialog.MyListener() {
            @Override
            public void refreshActivity(String msg) {
                // Checked again because the selection may have been reset between opening the
                // dialog and confirming.
                if (selectPosition != -1) {

                    boolean success = mDao.deleteGroup(mList.get(selectPosition).groupID);
                    if (success) {
                        // The old list is cleared and replaced by a new query result, which the
                        // adapter picks up through the field.
                        mList.clear();
                        mList = mDao.findAllGroupList();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_group_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_group_failed, Toast.LENGTH_SHORT).show();

                    }
                    //初始化数据
                    selectPosition = -1;
                    // Selection reset and hiding the alter/delete bar happen after either outcome
                    // of the delete.
                    manage_group_alter_delete_layout.setVisibility(View.GONE);
                }
            }
        }, mList.get(selectPosition).groupName);

        dialog.show();

    }

    private void clickAdd() {

        // The dialog is shown first and then given its hint and title; the group is created only
        // from the OK callback.
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setHint("请输入分组名称");
        dialog.setTitle("新增分组");

        dialog.setOnOkClickListener(R.id.manage_add_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int id, String msg) {
                // Empty input leaves the dialog open for another try; msg is empty here, so the
                // toast shows only the prompt.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getApplicationContext(), "请输入新分组名" + msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed whether or not the insert succeeded; the list is
                    // reloaded only on success.
                    boolean success = mDao.addGroup(msg);
                    if (success) {
                        mList.clear();
                        mList = mDao.findAllGroupList();
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_group_success, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.people_contact_detail_add_group_failed, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    private void clickAlter() {

        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setTitle("修改分组");

        dialog.setOnOkClickListener(R.id.manage_group_alter_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int id, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getApplicationContext(), "请输入新分组名 " + msg, Toast.LENGTH_SHORT).show();
                } else {
                    // With no selected group, OK does nothing and the dialog stays open.
                    if (selectPosition != -1) {
                        ContactGroupBean groupBean = mList.get(selectPosition);

                        // The group is renamed by its groupID, not its list position, so the
                        // reload that follows may reorder rows safely.
                        boolean success = mDao.editGroup(groupBean.groupID, msg);

                        if (success) {
                            mList.clear();
                            mList = mDao.findAllGroupList();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_group_success, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.people_contact_detail_update_group_failed, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                        //初始化数据
                        selectPosition = -1;
                        manage_group_alter_delete_layout.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    private class ContactGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as empty instead of failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, not database ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag; only a newly inflated row is
            // looked up and scaled by AutoUtils.
            if (convertView == null) {

                convertView = View.inflate(ContactGroupAddActivity.this, R.layout.item_contact_group_manager, null);

                holder = new ViewHolder();
                holder.cb_item_contact_group_manager_group = (CheckBox) convertView.findViewById(R.id.cb_item_contact_group_manager_group);
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ContactGroupBean item = (ContactGroupBean) getItem(position);
            holder.cb_item_contact_group_manager_group.setText(item.groupName);
            // Each row's check state is set from isChecked, so a recycled view never keeps the
            // previous row's state.
            holder.cb_item_contact_group_manager_group.setChecked(item.isChecked);
            return convertView;
        }


    }

    /**
     * Caches the row's checkbox so getView avoids a findViewById on recycled rows.
     */
    private class ViewHolder {
        CheckBox cb_item_contact_group_manager_group;
    }
}
