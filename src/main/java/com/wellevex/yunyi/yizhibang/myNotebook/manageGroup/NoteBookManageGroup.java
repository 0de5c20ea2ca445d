/*
 * Lets the user view, add, rename and delete notebook groups that live on the server. onCreate
 * binds the views, starts a GET of the categories that fills lists and attaches a new
 * ManageGroupAdapter, then wires the clicks. Tapping a row other than the first selects at most
 * one group through selectPosition, which also shows the rename/delete bar. The add, rename and
 * delete buttons open dialogs whose callbacks send POST requests and then update lists. lists and
 * selectPosition are the shared state: the rename and delete paths index lists by selectPosition,
 * so it must point to a live row while the bar is visible.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.manageGroup;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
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
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.extend.ad.TextAdDialog;
import com.wellevex.yunyi.yizhibang.extend.article.ManageGroupBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记本分组管理
 */
public class NoteBookManageGroup extends AutoLayoutActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private MyListView extend_group_lists;
    private ManageGroupAdapter adapter;
    /**
     * Groups shown by the adapter, in server order; initGroupLists only appends, so callers clear
     * it before reloading.
     */
    private ArrayList<ManageGroupBean> lists=new ArrayList<>();
    private ArrayList<ManageGroupBean> lists1 = new ArrayList<>();
    private TextView manage_group_delete_btn;
    private TextView back_btn;
    private TextView manage_group_alter_btn;
    private TextView group_manager_title;
    private TextView manage_add_btn;
    private RelativeLayout manage_group_alter_delete_layout;
    /**
     * Index in lists of the single selected row, or -1 for none; onItemClick keeps
     * manage_group_alter_delete_layout visible exactly while this is not -1, and add or delete
     * success resets it.
     */
    private int selectPosition = -1;
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private int noteId;
    /**
     * 删除Dialog中定义的接口
     */
    private TextAdDialog.MyListener myListener = new TextAdDialog.MyListener() {
        @Override
        public void refreshActivity(String str) {
            // 判断是是否是点击了确定

            if (str!=null&&str.equals("delete")){//删除
                deleteGroup(lists.get(selectPosition).id,selectPosition);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_group);
        findViewById();
        initData();
        setListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 添加分组时弹出的Dialog中定义的接口，用于响应Dialog中用户操作
     */
    private EditGroupDialog.OnOkClickListener mOnOkClickListener = new EditGroupDialog.OnOkClickListener() {
        @Override
        public void onOkClick(@IdRes int btnId, String resultText) {
            // defaultGroup holds the default text of the row layout's name view, so a name equal
            // to it is ignored; the check uses the untrimmed text, but the trimmed text is sent.
            if(!resultText.equals(defaultGroup.getText().toString())){
                initGroupData(resultText.trim());
            }

        }
    };
    private EditGroupDialog.OnOkClickListener mOnOkClickListener1 = new EditGroupDialog.OnOkClickListener() {
        @Override
        public void onOkClick(@IdRes int btnId, String resultText) {
            // The name is changed in the local bean before the request is sent; editGroup only
            // toasts on failure, so the list keeps showing the new name even if the server rejects
            // it.
            ManageGroupBean bean = lists.get(selectPosition);
            bean.groupName=resultText;
            editGroup(lists.get(selectPosition).id, resultText);
            adapter.notifyDataSetChanged();
        }
    };
    private SQLiteDatabase getDb(){
        return ((MyApplication) getApplicationContext()).getDb();
    }
    private TextView defaultGroup;

    private void initData() {
        group_manager_title.setText("管理分组");

        // Inflated without a parent and never shown; it only supplies the default name text for
        // the comparison in mOnOkClickListener.
        View view = LayoutInflater.from(this).inflate(R.layout.item_extend_manage_group, null);
        defaultGroup = (TextView) view.findViewById(R.id.manage_group_classify_name);
        initGroupLists();
        if(lists.size()==0){

        }

    }
    private void initGroupLists(){
        IRequest.get(this, ApiInterface.DIARY_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                try {
                    // The reply is expected to be JSON with an int code, where 1 means success;
                    // any other code shows the server's msg and leaves lists unchanged.
                    JSONObject object=new JSONObject(response);
                    int code = object.getInt("code");
                    if(code!=1){
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_LONG).show();
                    }else{
                        JSONArray d = object.optJSONArray("data");
                        // A missing data array is treated as empty, so the loop adds nothing and
                        // an empty list is shown.
                        if (d == null) d = new JSONArray();
                        for (int i = 0; i < d.length(); i++) {
                            JSONObject o = d.getJSONObject(i);
                            ManageGroupBean b = new ManageGroupBean();
                            b.fromJson(o);
                            lists.add(b);
                        }
                        // A new adapter is built on every load; until the first load succeeds,
                        // adapter is null.
                        adapter = new ManageGroupAdapter();
                        extend_group_lists.setAdapter(adapter);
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

    private void initGroupData(final String className){
        RequestParams params = new RequestParams();
        params.put("name",className);
        IRequest.post(this, ApiInterface.DIARY_ADDCATEGORY, params, new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Here code is read as a string and compared with "1", unlike the int read in
                    // initGroupLists.
                    String code = object.getString("code");
                    if(code.equals("1")){
                        // Clearing first keeps the reload from appending duplicates. The selection
                        // is dropped because row positions may change once the reloaded list
                        // arrives.
                        lists.clear();
                        selectPosition = -1;
                        manage_group_alter_delete_layout.setVisibility(View.GONE);
                        initGroupLists();
                    }else{
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_LONG).show();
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
    /**
     * The parameter shadows the field, so the field is reset through the qualified name. The row
     * is removed by the index captured when the delete was confirmed.
     */
    private void deleteGroup(Long id, final int selectPosition){
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        IRequest.post(this, ApiInterface.DIARY_DELETECATEGORY, params, "正在删除...",new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if(code.equals("1")){
                        lists.remove(selectPosition);
                        manage_group_alter_delete_layout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        NoteBookManageGroup.this.selectPosition = -1;
                    }else{
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_LONG).show();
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
    private void editGroup(Long id, String classname){
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        params.put("name",classname);
        IRequest.post(this, ApiInterface.DIARY_EDITCATEGORY, params, "正在修改...",new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Success needs no local work because mOnOkClickListener1 already renamed the
                    // bean; only a failure is reported.
                    if(!code.equals("1")){
                        Toast.makeText(getApplicationContext(),object.getString("msg"),Toast.LENGTH_LONG).show();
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


    private void setListener() {
        // The back button bypasses the shared onClick switch and simply closes the activity.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        extend_group_lists.setOnItemClickListener(this);
        manage_group_alter_btn.setOnClickListener(this);
        manage_group_delete_btn.setOnClickListener(this);
        manage_add_btn.setOnClickListener(this);
    }

    private void findViewById() {
        extend_group_lists = (MyListView) findViewById(R.id.extend_group_lists);
        back_btn = (TextView) findViewById(R.id.tv_classify_group_back);
        manage_group_alter_btn = (TextView) findViewById(R.id.manage_group_alter_btn);
        manage_group_delete_btn = (TextView) findViewById(R.id.manage_group_delete_btn);
        group_manager_title= (TextView) findViewById(R.id.group_manager_title);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is skipped, so the first group can never be selected, renamed or deleted. For
        // example, with nothing selected, tapping 3 selects it; tapping 3 again clears the
        // selection; tapping 5 while 3 is selected unchecks 3, checks 5 and moves the selection to
        // 5.
        if(position!=0){
            if (selectPosition == -1) {
                selectPosition = position;
                ManageGroupBean bean =   lists.get(position);
                // Flips the flag rather than setting it, so the checkbox follows the bean's
                // current state.
                bean.isChecked =  bean.isChecked?false:true;
            }else if (selectPosition == position) {
                ManageGroupBean bean =  lists.get(position);
                bean.isChecked =  bean.isChecked?false:true;

                selectPosition = -1;
            }else {
                ManageGroupBean bean =  lists.get(selectPosition);
                bean.isChecked = false;
                ManageGroupBean mn =   lists.get(position);
                mn.isChecked = true;

                selectPosition = position;

            }
            if(selectPosition==-1){
                manage_group_alter_delete_layout.setVisibility(View.GONE);
            }else{
                manage_group_alter_delete_layout.setVisibility(View.VISIBLE);
            }

            // Redraws the rows so each CheckBox picks up the changed isChecked flags.
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manage_add_btn:
                // The OK listener is attached after show(); the button id passed along is handed
                // back to the listener as btnId.
                final EditGroupDialog dialog = new EditGroupDialog(this);
                dialog.show();
                dialog.setTitle("新建分组");
                dialog.setHint("请输入分组名");
                dialog.setOnOkClickListener(R.id.manage_add_btn, mOnOkClickListener);
                break;
            case R.id.manage_group_alter_btn:
                final EditGroupDialog alterDialog = new EditGroupDialog(this);
                alterDialog.show();
                alterDialog.setTitle("修改分组");
                alterDialog.setHint("请输入分组名");
                // The rename dialog starts empty; its callback renames the row at selectPosition.
                alterDialog.setOnOkClickListener(R.id.manage_group_alter_btn, mOnOkClickListener1);
                break;
            case R.id.manage_group_delete_btn:
                Log.i("abc", ">>"+selectPosition);
               // Needs a selection; the button sits in manage_group_alter_delete_layout, which is
               // only visible while selectPosition is not -1.
               TextAdDialog deleteDialog = new TextAdDialog(this,R.layout.dialog_netword_card, myListener,lists.get(selectPosition).groupName);
                deleteDialog.show();
                break;
        }
    }
    private class ManageGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows map one-to-one onto lists, so a position in onItemClick indexes lists directly.
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (lists != null) {
                item = lists.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Returns the position, not the group's server id, so the id argument of onItemClick
            // is also just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new view is inflated only when convertView is null, and the
            // holder is stored in its tag so later calls skip the findViewById lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NoteBookManageGroup.this).inflate(R.layout.item_extend_manage_group, null);
                holder.manage_group_classify_btn = (LinearLayout) convertView.findViewById(R.id.manage_group_classify_btn);
                holder.manage_group_classify_check = (CheckBox) convertView.findViewById(R.id.manage_group_classify_check);
                holder.manage_group_classify_name = (TextView) convertView.findViewById(R.id.manage_group_classify_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            ManageGroupBean bean = (ManageGroupBean) getItem(position);
            // The checkbox is set from the bean on every call so a recycled row does not keep the
            // previous row's check state.
            holder.manage_group_classify_check.setChecked(bean.isChecked);
            holder.manage_group_classify_name.setText(lists.get(position).groupName);
            // Caps the number of groups: with 9 or more groups the add button is hidden, for
            // example after adding a ninth, and it reappears when a delete brings the count back
            // to 8. The check runs only when rows are drawn, so with an empty list it never runs.
            if(lists.size()>=9){
                manage_add_btn.setVisibility(View.GONE);
            }else{
                manage_add_btn.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the three views found in one row layout, cached in the row's tag.
         */
        private class ViewHolder {
            LinearLayout manage_group_classify_btn;
            CheckBox manage_group_classify_check;
            TextView manage_group_classify_name;
        }
    }



}
