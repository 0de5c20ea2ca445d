/*
 * Lets the user pick one advertising group from a server-loaded list and then add, rename or
 * delete groups through POST requests. initGroupLists fetches the groups with a GET, appends them
 * to lists and installs a fresh adapter. onItemClick tracks a single selection in selectPosition
 * and shows the rename/delete bar only while something is selected. Add and rename open an
 * EditInfoDialog whose OK listener posts the entered name; on success both clear lists, reset the
 * selection and reload from the server. Delete first asks for confirmation in a TextAdDialog, and
 * on success removes the selected row locally without reloading.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.extend.ad.TextAdDialog;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广  广告分组管理
 */
public class ExtendManageGroup extends AutoLayoutActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private MyListView extend_group_lists;
    private TextView tv_classify_group_back; //返回键
    private TextView manage_group_alter_btn; //修改按钮
    private TextView manage_group_delete_btn;//删除按钮
    private TextView manage_add_btn;//添加分组
    private RelativeLayout manage_group_alter_delete_layout; //删除，修改按钮的总布局
    /**
     * Groups in server order; shared by the adapter, the click handlers and every request
     * callback, and indexed by selectPosition.
     */
    private ArrayList<ManageGroupBean> lists = new ArrayList<>();
    private ManageGroupAdapter adapter;
    /**
     * Index into lists of the checked group, or -1 when nothing is selected; the rename and delete
     * paths read the group at this index.
     */
    private int selectPosition = -1;
    /**
     * Dialog for a new group, kept in a field so mOnOkClickListener can dismiss it after posting.
     */
    private EditInfoDialog dialog;
    /**
     * Dialog for renaming, kept in a field so mOnOkClickListener1 can dismiss it.
     */
    private EditInfoDialog dialog1;
    private TextView group_manager_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initEvent, since both use the views it finds; the
        // list request in initData is asynchronous, so adapter stays null until it returns.
        setContentView(R.layout.activity_extend_group);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initData() {

        initGroupLists();
    }
    private void initEvent() {

        tv_classify_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Row taps and the three buttons are all routed to this activity's onItemClick and
        // onClick.
        extend_group_lists.setOnItemClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_add_btn.setOnClickListener(this);
    }
    private void initView() {

        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);

        tv_classify_group_back = (TextView) findViewById(R.id.tv_classify_group_back);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
        group_manager_title= (TextView) findViewById(R.id.group_manager_title);
        group_manager_title.setText(R.string.extend_article_publish_group_manager_title);
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with nothing selected, tapping row 2 toggles it and sets selectPosition to 2;
        // tapping row 2 again toggles it back and returns to -1; tapping row 4 while 2 is selected
        // unchecks 2, checks 4 and moves selectPosition to 4.
        if (selectPosition == -1){
            selectPosition = position;
            ManageGroupBean bean = lists.get(position);
            bean.isChecked =  bean.isChecked?false:true;
        }else{
            if(selectPosition == position){
                ManageGroupBean bean = lists.get(position);
                bean.isChecked =  bean.isChecked?false:true;
                selectPosition = -1;
            }else{
                ManageGroupBean bean = lists.get(selectPosition);
                bean.isChecked =   false;
                ManageGroupBean bean1 = lists.get(position);
                bean1.isChecked =   true;
                selectPosition = position;
            }
        }
        // The rename/delete bar is visible exactly when a group is selected, so those buttons only
        // appear with a valid selectPosition.
        if (selectPosition == -1){
            manage_group_alter_delete_layout.setVisibility(View.GONE);
        }else{
            manage_group_alter_delete_layout.setVisibility(View.VISIBLE);
        }
        // Redraws the rows so each checkbox reflects the updated isChecked flags.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; ids without a case are ignored.
        switch (v.getId()){

            case R.id.manage_add_btn:

                // A new dialog is created on every tap and stored in the field so its OK listener
                // can close it.
                dialog = new EditInfoDialog(this);
                dialog.show();
                dialog.setTitle("新建分组");
                dialog.setOnOkClickListener(R.id.manage_add_btn,mOnOkClickListener);

                break;
            case R.id.manage_group_alter_btn:

                dialog1 = new EditInfoDialog(this);
                dialog1.show();
                dialog1.setTitle("修改分组");
                dialog1.setOnOkClickListener(R.id.manage_group_alter_btn,mOnOkClickListener1);
                break;
            case R.id.manage_group_delete_btn:

                // This local named dialog hides the field of the same name inside this case; the
                // confirmation shows the selected group's name and reports back through
                // myListener.
                TextAdDialog dialog =new TextAdDialog(this, R.layout.dialog_netword_card,myListener,lists.get(selectPosition).groupName);
                dialog.show();

                break;
        }

    }

    /**
     * Receives the confirmation dialog's reply; only the message "delete" sends the delete
     * request, while null or any other message does nothing.
     */
    private TextAdDialog.MyListener myListener = new TextAdDialog.MyListener(){

        @Override
        public void refreshActivity(String msgs) {

            if (msgs != null && msgs.equals("delete")){

                RequestParams params = new RequestParams();
                // The server identifies the group by its id, sent as a string.
                params.put("id",String.valueOf(lists.get(selectPosition).id));
                IRequest.post(ExtendManageGroup.this,ApiInterface.SPREADARTICLE_DELETECATEGORY,params, "正在删除...",new RequestListener() {
                    @Override
                    public void requestSuccess(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success is a code of "1"; otherwise the server's msg is shown and
                            // the list is left unchanged.
                            if (jsonObject.getString("code").equals("1")){
                                // The row is removed locally instead of reloading, then the
                                // selection is cleared and the bar hidden so no stale index
                                // remains.
                                lists.remove(selectPosition);
                                selectPosition = -1;
                                manage_group_alter_delete_layout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A malformed response is only logged; list and selection stay as they
                            // were.
                            e.printStackTrace();
                        }

                    }

                    // Network failures leave the list and selection untouched with no message.
                    @Override
                    public void requestError(VolleyError error) {

                    }
                });
            }
        }
    };

    /**
     * OK handler for the new-group dialog: posts the entered label as the group name.
     */
    private EditInfoDialog.OnOkClickListener mOnOkClickListener = new EditInfoDialog.OnOkClickListener() {
        @Override
        public void onOkClick(@IdRes int resId, String label) {

            RequestParams params = new RequestParams();
            params.put("name",label);
            IRequest.post(ExtendManageGroup.this, ApiInterface.SPREADARTICLE_ADDCATEGORY, params, "正在提交...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code != 1){
                            Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                        }else{
                           // initGroupLists appends to lists rather than replacing it, so the list
                           // must be cleared first or every existing group would appear twice
                           // after the reload.
                           lists.clear();
                            selectPosition = -1;
                            manage_group_alter_delete_layout.setVisibility(View.GONE);
                            // The adapter is null if the first load has not returned yet.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            initGroupLists();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError error) {

                }
            });

            // The dialog closes right after the request is sent, without waiting for the server's
            // answer.
            dialog.dismiss();
        }
    };

    /**
     * OK handler for the rename dialog: posts the selected group's id together with the new label.
     */
    private EditInfoDialog.OnOkClickListener mOnOkClickListener1 = new EditInfoDialog.OnOkClickListener() {
        @Override
        public void onOkClick(@IdRes int resId, String label) {


            RequestParams params = new RequestParams();
            params.put("id",String.valueOf(lists.get(selectPosition).id));
            params.put("name",label);
            IRequest.post(ExtendManageGroup.this, ApiInterface.SPREADARTICLE_EDITCATEGORY, params, "正在提交...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code != 1){
                            Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                        }else{

                            // On success the server's msg is shown as well, then the list is
                            // cleared and reloaded the same way as after adding.
                            Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();

                            lists.clear();
                            selectPosition = -1;
                            manage_group_alter_delete_layout.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            initGroupLists();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                }
            });

            dialog1.dismiss();
        }
    };

    /**
     * Reads lists directly, so any change to lists needs notifyDataSetChanged; item ids are just
     * positions.
     */
    private class ManageGroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }
        @Override
        public Object getItem(int position) {
            return lists != null ? lists.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row once and caches its views in a ViewHolder tag, so recycled rows skip
            // the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ExtendManageGroup.this).inflate(R.layout.item_extend_manage_group, null);
                holder.manage_group_classify_btn = (LinearLayout) convertView.findViewById(R.id.manage_group_classify_btn);
                holder.manage_group_classify_check = (CheckBox) convertView.findViewById(R.id.manage_group_classify_check);
                holder.manage_group_classify_name = (TextView) convertView.findViewById(R.id.manage_group_classify_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ManageGroupBean info = (ManageGroupBean) getItem(position);
            // The checkbox is set on every bind because a recycled row still carries the previous
            // row's state.
            holder.manage_group_classify_check.setChecked(info.isChecked);
            holder.manage_group_classify_name.setText(lists.get(position).groupName);
            return convertView;
        }


        private class ViewHolder {
            LinearLayout manage_group_classify_btn;
            CheckBox manage_group_classify_check;
            TextView manage_group_classify_name;
        }
    }


    /**
     * Requests the group list and appends each entry to lists, so callers clear lists beforehand;
     * each success creates a new adapter and resets the selection and the bar.
     */
    private void initGroupLists() {

        IRequest.get(this,ApiInterface.SPREADARTICLE_CATEGORY,new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1){
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }else{
                        // optJSONArray yields null when data is missing or not an array; the loop
                        // then adds nothing but the adapter is still installed.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {

                            // getJSONObject throws if an element is not an object; the exception
                            // is caught below and the rest of the entries are skipped.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ManageGroupBean bean = new ManageGroupBean();
                            bean.fromJson(jsonObject1);
                            lists.add(bean);
                        }
                        adapter = new ManageGroupAdapter();
                        extend_group_lists.setAdapter(adapter);

                        manage_group_alter_delete_layout.setVisibility(View.GONE);
                        selectPosition = -1;
                        adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

}
