/*
 * Lists the contact groups read from ContactDao in a swipeable list whose footer row holds a text
 * field and an add icon for creating a group. Swiping a row offers rename or delete, and tapping a
 * row moves the contact whose id came in the "contact_id" intent extra into that group, then
 * closes the screen. mList is the state all these paths share: the adapter reads it directly, and
 * each successful add, rename or delete reassigns it from findAllGroupList and calls
 * notifyDataSetChanged. onCreate runs initView before initData so the footer is attached before
 * setAdapter, an order older ListView versions require.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.SweepView;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.swipemenulistview.BaseSwipListAdapter;
import com.wellevex.yunyi.yizhibang.swipemenulistview.SwipeMenu;
import com.wellevex.yunyi.yizhibang.swipemenulistview.SwipeMenuCreator;
import com.wellevex.yunyi.yizhibang.swipemenulistview.SwipeMenuItem;
import com.wellevex.yunyi.yizhibang.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 *  分组页面,点击联系人添加的分组信息
 */
public class ClassifyGroupActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener {

    private SwipeMenuListView mListView;
    private TextView mTvBack;
    /**
     * Created in onCreate before any listener is set; every handler uses it for group reads and
     * writes.
     */
    private ContactDao mDao;
    private View mView;
    private EditText mEtAddName;
    private ImageView mIvAdd;
    private ContactGroupAdapter mAdapter;
    /**
     * Replaced rather than edited after each successful change; because the adapter always reads
     * this field, the new list is what gets drawn.
     */
    private List<ContactGroupBean> mList;
    private List<SweepView> mSweepOpenList;
    private final String TAG = "ClassifyGroupActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_group);

        PreferencesUtils.getInt(getApplicationContext(),"user_id");
        mDao = new ContactDao(getApplicationContext());
        initView();
        initData();
        initEvent();
    }

    private void initView() {
       mListView = (SwipeMenuListView) findViewById(R.id.lv_classify_group);
       // Inflated without a parent, this footer carries the add-group EditText and icon and is
       // placed under the last group row.
       mView = View.inflate(this,R.layout.item_classify_group_footer_view,null);
       mEtAddName = (EditText) mView.findViewById(R.id.item_new_classify_group_name);
       mIvAdd = (ImageView) mView.findViewById(R.id.iv_item_add);
       mTvBack = (TextView) findViewById(R.id.tv_classify_group_back);
        mListView.addFooterView(mView);
    }

    private void initData() {
        // Loaded before the adapter is created, so its first getCount already sees the stored
        // groups.
        mList = mDao.findAllGroupList();
        mSweepOpenList = new ArrayList<>();
        mAdapter = new ContactGroupAdapter();
        mListView.setAdapter(mAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(ClassifyGroupActivity.this);
                // set item background
                openItem.setBackground(R.color.color_swipe_menu_left);
                // set item width
                openItem.setWidth(120);
                // set item title
                openItem.setTitle("修改");
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(ClassifyGroupActivity.this);
                // set item background
                deleteItem.setBackground(R.color.color_swipe_menu_right);
                // set item width
                deleteItem.setWidth(120);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(this);
        // Menu index 0 is "修改" and 1 is "删除", in the order the creator adds them.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is used directly as an index into mList, which the adapter presents in
                // the same order.
                ContactGroupBean bean = mList.get(position);
                if (index == 0) {
                    clickEdit(bean);
                } else {
                    // On failure the list is left as it was and only the failure toast appears.
                    boolean success = mDao.deleteGroup(bean.groupID);
                    if (success) {
                        mList = mDao.findAllGroupList();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Shown for both outcomes; the string resource is chosen by success.
                    Toast.makeText(getApplicationContext(), success ? R.string.people_contact_detail_delete_group_success : R.string.people_contact_detail_delete_group_failed, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clickAdd();
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     *  点击添加分组
     */
    private void clickAdd(){
        // Trimmed first, so a name of only spaces counts as empty and adds nothing.
        String groupName = mEtAddName.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)){
            Toast.makeText(this, "请输入新分组名"+groupName, Toast.LENGTH_SHORT).show();
        }else{
            // On success the list is reloaded from the database instead of appended to, so it
            // shows whatever order findAllGroupList returns; the text field keeps its content in
            // both cases.
            boolean success = mDao.addGroup(groupName);
            if(success){
                mList.clear();
                mList = mDao.findAllGroupList();
                mAdapter.notifyDataSetChanged();
                Toast.makeText(this, "添加分组成功", Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(this, "添加分组失败", Toast.LENGTH_SHORT).show();
            }
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer view sits at position getCount() and is ignored here
        if (position != mAdapter.getCount()){
            // Read on each tap; -1 means the extra is absent, and then no move is attempted.
            int contactID = getIntent().getIntExtra("contact_id",-1);
            ContactGroupBean bean = mList.get(position);

            // Whether or not the move runs or succeeds, the screen finishes next; the outcome is
            // reported only by the toast, which stays visible after finish because toasts are not
            // tied to the activity window.
            if (contactID != -1 && bean != null){
                boolean success = mDao.moveGroup(contactID,bean.groupID);
                Toast.makeText(this, success ? "移动分组成功":"移动分组失败", Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    /**
     *  修改分组名. An empty name keeps the dialog open.
     */
    private void clickEdit(final ContactGroupBean bean) {
        // The dialog is shown before its title and OK listener are set, and bean is captured as
        // final, so the rename targets the group that was swiped when the menu was opened.
        final EditInfoDialog dialog = new EditInfoDialog(this);
        dialog.show();
        dialog.setTitle("修改分组");
        dialog.setOnOkClickListener(R.id.manage_group_alter_btn, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int id, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(getApplicationContext(), "请输入新分组名" + msg, Toast.LENGTH_SHORT).show();
                } else {
                    // On success the list is reloaded; the dialog is dismissed whether the rename
                    // succeeded or failed.
                    boolean success = mDao.editGroup(bean.groupID, msg);
                    if (success) {
                        mList = mDao.findAllGroupList();
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getApplicationContext(), success ? R.string.people_contact_detail_update_group_success : R.string.people_contact_detail_update_group_failed, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     *  点击FooterView
     */
    private void clickFooterView(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // builder.show() creates and displays the dialog first; setContentView then replaces its
        // content, and the findViewById calls below depend on that layout being in place.
        final AlertDialog dialog = builder.show();
        dialog.setContentView(R.layout.dialog_add_classify_group);
        final EditText etName = (EditText) dialog.findViewById(R.id.et_classify_group_name);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_classify_group_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_classify_group_ok);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)){
                    Toast.makeText(ClassifyGroupActivity.this, "请输入新分组名"+groupName, Toast.LENGTH_SHORT).show();
                }else{
                    // Same add-and-reload steps as clickAdd, but the name comes from the dialog,
                    // which closes after both success and failure while an empty name keeps it
                    // open.
                    boolean success = mDao.addGroup(groupName);
                    if(success){
                        mList.clear();
                        mList = mDao.findAllGroupList();
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(ClassifyGroupActivity.this, "添加分组成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }else{
                        Toast.makeText(ClassifyGroupActivity.this, "添加分组失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * getCount and getItem return 0 and null when mList is null, so the list can be drawn before
     * any data has been loaded.
     */
    private class ContactGroupAdapter extends BaseSwipListAdapter{

        @Override
        public int getCount() {
                return mList != null ? mList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids shift after a delete and the group id is
            // only carried in the bean.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder kept in the view tag avoids
            // repeated findViewById calls, and autoSize runs only on a fresh inflate, so recycled
            // rows keep the sizes it set.
            if (convertView==null){
                convertView = View.inflate(ClassifyGroupActivity.this,R.layout.item_classify_group,null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.item_classify_group_name);
                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Cast is safe only because getItem returns entries of mList, which holds
            // ContactGroupBean objects.
            ContactGroupBean bean = (ContactGroupBean) getItem(position);
            holder.tvName.setText(bean.groupName);
            holder.tvName.setTextSize(15);

            return convertView;
        }
        private class ViewHolder{
            TextView tvName;
            TextView tvDelete;
            SweepView sv;
            TextView tvEdit;
        }
    }
}
