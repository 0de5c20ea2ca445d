/*
 * Shows the advertising groups loaded from the server and returns the tapped one to the calling
 * screen. initGroupLists fills lists and installs the adapter once the GET succeeds. onItemClick
 * puts the group's name and id into an Intent, sets it as the result with code 5565 and finishes.
 * The manage_add_btn handler only reports the group at selectPosition in a toast, or asks the user
 * to choose one while it is -1.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendScreeningGroup extends AutoLayoutActivity implements AdapterView.OnItemClickListener {
    private TextView manage_add_btn;
    private ListView extend_group_lists;
    private TextView back_btn;
    /**
     * Groups in server order; the adapter and the click handlers index into it by position.
     */
    private ArrayList<ManageGroupBean> lists = new ArrayList<>();
    private ManageGroupAdapter adapter;
    private RelativeLayout manage_group_alter_delete_layout; //删除，修改按钮的总布局
    /**
     * Index of the chosen group, or -1 for none; the button handler reads it.
     */
    private int selectPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the data load and listeners so both can use them.
        setContentView(R.layout.activity_extend_screening_group);
        findViewById();
        initData();
        setListener();
    }
    private void initData() {
        initGroupLists();
    }
    /**
     * 初始化分组数据
     */
    private void initGroupLists() {
        // Fetches the groups; a code other than 1 shows the server's msg instead of filling the
        // list.
        IRequest.get(this,ApiInterface.SPREADARTICLE_CATEGORY,new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1){
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }else{
                        // A missing or non-array data field gives null, leaving the list empty but
                        // still installing the adapter.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ManageGroupBean bean = new ManageGroupBean();
                            bean.fromJson(jsonObject1);
                            lists.add(bean);
                        }
                        // The adapter is only created here, so the list shows nothing until this
                        // request succeeds.
                        adapter = new ManageGroupAdapter();
                        extend_group_lists.setAdapter(adapter);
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
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        extend_group_lists.setOnItemClickListener(this);


        manage_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection the user is asked to choose a group; otherwise the chosen
                // group's name is shown.
                if(selectPosition == -1){
                    Toast.makeText(ExtendScreeningGroup.this,"请选择分类",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"你选择了"+lists.get(selectPosition).groupName,Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    /**
     * This no-argument method overloads Activity.findViewById(int); the calls inside pass an id
     * and so resolve to the Activity version.
     */
    private void findViewById() {
        extend_group_lists = (ListView) findViewById(R.id.extend_group_lists);
        back_btn = (TextView) findViewById(R.id.back_btn);
        manage_add_btn = (TextView) findViewById(R.id.manage_add_btn);
        manage_group_alter_delete_layout = (RelativeLayout) findViewById(R.id.manage_group_alter_delete_layout);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The caller receives the tapped group's name and id as article_classify_name and
        // article_classify_id together with result code 5565, and this screen closes.
        Intent intent = new Intent();
        intent.putExtra("article_classify_name",lists.get(position).groupName);
        intent.putExtra("article_classify_id",lists.get(position).id);
        setResult(5565,intent);
        finish();
    }

    /**
     * Reads lists directly; item ids are just positions.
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ExtendScreeningGroup.this).inflate(R.layout.item_screening_group, null);
                holder.manage_group_classify_check = (CheckBox) convertView.findViewById(R.id.article_classify_check);
                holder.manage_group_classify_name = (TextView) convertView.findViewById(R.id.article_classify_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ManageGroupBean info = (ManageGroupBean) getItem(position);
            // Set on every bind because recycled rows keep the previous checkbox state.
            holder.manage_group_classify_check.setChecked(info.isChecked);
            holder.manage_group_classify_name.setText(lists.get(position).groupName);
            return convertView;
        }


        private class ViewHolder {

            CheckBox manage_group_classify_check;
            TextView manage_group_classify_name;
        }
    }
}
