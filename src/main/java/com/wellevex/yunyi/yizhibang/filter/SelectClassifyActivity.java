/*
 * Shows the groups of model templates and, once the user picks one, passes the chosen
 * classification back to its own caller. The group list comes from
 * ApiInterface.EBRAND_TPLCATEGORY. resolveJson renders the JSON and, for a successful network
 * reply, stores it in SPUtils with the day's date. On the same day, initData reuses the stored
 * copy instead of fetching again. A tap opens ClassifyListActivity with request code 27 and the
 * group id, and its result code 111 is passed up with the group name added.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SelectModelGroupBean;
import com.wellevex.yunyi.yizhibang.brand.ClassifyListActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectClassifyActivity extends AutoLayoutActivity {
    private final String TAG = "SelectTradeActivity";
    private ListView lv_select_trade;
    private List<ClassifyBean> tradeList;
    private SelectTradeAdapter adapter;
    private TextView tv_back;
    /**
     * Group rows shown by SelectTradeAdapter; null until resolveJson parses a reply with code 1.
     */
    private List<SelectModelGroupBean.ModelGroupData> lists;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trade);
        initView();
        initData();
        initEvent();
    }
    private void initView() {
        lv_select_trade = (ListView) findViewById(R.id.lv_select_trade);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.filter_classify_title);
    }

    private void initData() {
        // The stored date defaults to no_time, which never matches a formatted date, so the first
        // run always loads from the network.
        String newTime = (String) SPUtils.get(getApplicationContext(), "load_model_tpl_time", "no_time");
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        // Dates are compared as yyyy-MM-dd strings, so a copy stored earlier today is reused and
        // one from any other day triggers a reload.
        if (newTime.equals(date)) {
            String json = (String) SPUtils.get(getApplicationContext(), "model_tpl_json", "no_json");
            // Passing false keeps the cached copy and its date from being written again.
            resolveJson(json,false);
        }else {
            loadTpl();
        }

    }

    private void loadTpl() {
        IRequest.get(this, ApiInterface.EBRAND_TPLCATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String s) {
                try {
                    Log.d(TAG, "requestSuccess: " + s);
                    JSONObject obj = new JSONObject(s);
                    int code = obj.getInt("code");
                    // Only code 1 is parsed; 0 and any other code leave the screen unchanged, 99
                    // sends the user to login, and a parse failure is only printed.
                    switch (code) {
                        case 1:
                            resolveJson(s,true);
                            break;
                        case 0:
                            break;
                        case 99:
                            AppUtils.jumpLogin(SelectClassifyActivity.this);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are not reported, so the list stays blank.
            @Override
            public void requestError(VolleyError volleyError) {
            }
        });
    }

    private void resolveJson(String json,boolean difference) {
        // no_json is the default when no JSON was stored, so a dated entry without its body falls
        // back to a network load.
        if (json.equals("no_json")){
            loadTpl();
        }else {
            Gson gson1 = new Gson();
            SelectModelGroupBean bean = gson1.fromJson(json,SelectModelGroupBean.class);
            // The response code is checked again here because cached JSON reaches this method
            // without passing through loadTpl's switch.
            if (bean.code==1){
                lists = bean.data;
                adapter = new SelectTradeAdapter();
                lv_select_trade.setAdapter(adapter);
                // Only network replies with code 1 are cached, so an error reply never replaces a
                // good stored copy.
                if (difference){
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String newDate = sDateFormat.format(new Date());
                    SPUtils.put(getApplicationContext(),"load_model_tpl_time",newDate);
                    SPUtils.put(getApplicationContext(),"model_tpl_json",json);
                }
            }else if (bean.code==99){
                AppUtils.jumpLogin(this);
            }else {
                Toast.makeText(getApplicationContext(), bean.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initEvent() {
        lv_select_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectModelGroupBean.ModelGroupData data = lists.get(position);
                // mName must be stored before launching, since onActivityResult attaches it to the
                // returned intent.
                mName = data.name;
                Intent intent = new Intent(SelectClassifyActivity.this,ClassifyListActivity.class);
                intent.putExtra("select_model_id",data.id);
                startActivityForResult(intent,27);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private String mName;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 111 result from request 27 is forwarded: the child's intent is reused as this
        // activity's result with the group name added, and this screen closes so the pick reaches
        // its caller directly.
        if (requestCode==27&&resultCode==111){
            data.putExtra("classify_group_name",mName);
            setResult(resultCode,data);
            finish();
        }
    }

    private class SelectTradeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports 0 rows while lists is null.
            return lists!=null?lists.size():0;
        }

        @Override
        public Object getItem(int position) {
            return lists!=null?lists.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, and taps read lists by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its
            // ViewHolder is kept in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(SelectClassifyActivity.this, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.tvTrade = (TextView) convertView.findViewById(R.id.tv_select_city);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            SelectModelGroupBean.ModelGroupData bean = (SelectModelGroupBean.ModelGroupData)getItem(position);
            holder.tvTrade.setText(bean.name);
            return convertView;
        }
    }
    private class ViewHolder {
        TextView tvTrade;
        RelativeLayout rl_city;
    }
}
