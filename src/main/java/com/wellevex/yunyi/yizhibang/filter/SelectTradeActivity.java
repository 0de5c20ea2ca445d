/*
 * First step of the trade picker: loads the industry list, shows the top-level trades, and after
 * SelectSecTradeActivity returns a sub-trade, adds both ids to its result. initData requests the
 * list from ApiInterface.INDUSTRY_LISTS unless the date stored under "load_industry_time" equals
 * today's date; in that case it parses the JSON cached under "industry_json". resolveJson turns a
 * code 1 answer into TradeBean rows in tradeList and keeps the raw datas list, in the same order,
 * for id lookup. Tapping a row starts the second step with request code 10, and a 602 answer is
 * passed on with trade_id and sect_id added.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.IndustryBean;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectTradeActivity extends AutoLayoutActivity {
    private final String TAG = SelectTradeActivity.class.getSimpleName();

    private TextView tv_back;
    private SelectTradeAdapter adapter;
    private ListView lv_select_trade;
    /**
     * The parsed industries, kept so that onActivityResult can map the returned positions back to
     * ids; they are in the same order as tradeList.
     */
    private List<IndustryBean.IndustryData> datas;
    /**
     * One TradeBean per industry, in server order; initData creates this list before either
     * branch, so resolveJson can append to it.
     */
    private List<TradeBean> tradeList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_trade);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        lv_select_trade = (ListView) findViewById(R.id.lv_select_trade);
        tv_back = (TextView) findViewById(R.id.tv_back);
    }

    private void initData() {
        // Today's date is formatted as yyyy-MM-dd and compared with the stored date. The default
        // "no_time" never matches, so the first run always takes the network branch.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sDateFormat.format(new java.util.Date());
        String oldDate = (String) SPUtils.get(getApplicationContext(),"load_industry_time","no_time");
        tradeList = new ArrayList<>();
        final ProgressDialogView dialog = new ProgressDialogView(this, "加载中...");
        dialog.show();
        if (!newDate.equals(oldDate)){
            IRequest.get(this, ApiInterface.INDUSTRY_LISTS, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    System.out.println("ServiceJson" + json);
                    // resolveJson handles codes 1, 0 and 99; it caches only a code 1 answer.
                    resolveJson(json, dialog, true);
                }

                @Override
                public void requestError(VolleyError e) {
                    // On a network error only the dialog closes; the list stays empty and nothing
                    // is cached.
                    dialog.dismiss();
                }
            });
        }else {
            // Cached JSON is passed with false, so resolveJson neither saves it again nor
            // refreshes the stored date.
            String json = (String) SPUtils.get(getApplicationContext(),"industry_json","no_json");
            resolveJson(json, dialog, false);
        }


    }

    /**
     * diffrence is true only for JSON that has just come from the server, and it alone decides
     * whether the cache and date are written.
     */
    private void resolveJson(String json,ProgressDialogView dialog, boolean diffrence) {
        L.showLog(TAG,json);
        Gson gson = new Gson();
        IndustryBean bean = gson.fromJson(json, IndustryBean.class);
        if (bean.code == 1) {
            datas = bean.data;
            // Each industry becomes a TradeBean holding its name, its id and its child names only;
            // the child ids stay in datas.
            for (int i=0;i<datas.size();i++){
                IndustryBean.IndustryData data = datas.get(i);
                TradeBean tb = new TradeBean();
                tb.trade = data.name;
                tb.id = data.id;
                List<IndustryBean.IndustryChildData> child = data.child;
                List<String> childList = new ArrayList<>();
                for (int j=0;j<child.size();j++){
                    IndustryBean.IndustryChildData childData = child.get(j);
                    childList.add(childData.name);
                }
                tb.secTrade = childList;
                tradeList.add(tb);
            }
            // The JSON and the date are saved together, so a later open on the same day parses the
            // cache instead of calling the server.
            if (diffrence){
                SPUtils.put(getApplicationContext(),"industry_json",json);
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String newDate = sDateFormat.format(new java.util.Date());
                SPUtils.put(getApplicationContext(),"load_industry_time",newDate);
            }
            // The adapter is attached only after tradeList is filled, so the list shows every
            // parsed trade at once.
            adapter = new SelectTradeAdapter();
            lv_select_trade.setAdapter(adapter);
            dialog.dismiss();
        }else if (bean.code == 0) {
            dialog.dismiss();
        }else if (bean.code == 99) {
            dialog.dismiss();
            AppUtils.jumpLogin(this);
        }
    }

    private void initEvent() {
        lv_select_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TradeBean bean = tradeList.get(position);
                Intent intent = new Intent(SelectTradeActivity.this, SelectSecTradeActivity.class);
                // The cast holds because resolveJson builds every secTrade as an ArrayList.
                intent.putStringArrayListExtra("sectrade", (ArrayList<String>) bean.secTrade);
                intent.putExtra("trade", bean.trade);
                // The row position comes back as "position" and indexes datas, whose order matches
                // tradeList.
                intent.putExtra("position",position);
                SelectTradeActivity.this.startActivityForResult(intent, 10);

            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTradeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 602 answer to request 10 is handled; a back press in the second step leaves this
        // list open.
        if (requestCode == 10 && resultCode == 602) {
            int tradePosition = data.getIntExtra("position",-1);
            int sectPosition = data.getIntExtra("sect_position",-1);
            // Example: choosing trade row 2 and then sub-trade row 0 returns position 2 and
            // sect_position 0, so the ids come from datas.get(2).child.get(0). The returned intent
            // is reused, so the two names travel with the new ids.
            IndustryBean.IndustryData industryData = datas.get(tradePosition);
            IndustryBean.IndustryChildData childData = industryData.child.get(sectPosition);
            data.putExtra("trade_id",industryData.id);
            data.putExtra("sect_id",childData.id);
            SelectTradeActivity.this.setResult(602, data);
            SelectTradeActivity.this.finish();
        }
    }


    private class SelectTradeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tradeList != null ? tradeList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tradeList != null ? tradeList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Uses the same row layout as the sub-trade list and shows only the trade name.
                convertView = View.inflate(SelectTradeActivity.this, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.tvTrade = (TextView) convertView.findViewById(R.id.tv_select_city);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TradeBean bean = (TradeBean) getItem(position);
            holder.tvTrade.setText(bean.trade);
            return convertView;
        }

    }

    private class ViewHolder {
        RelativeLayout rl_city;
        TextView tvTrade;
    }
}
