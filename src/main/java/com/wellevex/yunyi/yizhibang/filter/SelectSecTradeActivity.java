/*
 * Second step of the trade picker: lists the sub-trade names passed in the "sectrade" extra and
 * returns the one the user taps. The parent trade name and its position arrive in the intent and
 * are sent back unchanged, together with the tapped name and its row index, under result code 602.
 * SelectSecTradeAdapter reads the same list field the click handler uses, so the rows and the
 * click positions line up.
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

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;

import java.util.List;

public class SelectSecTradeActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private ListView lv_select_trade;
    /**
     * Null when the "sectrade" extra is missing; the adapter then shows zero rows.
     */
    private List<String> list;
    private String trade;
    /**
     * Defaults to -1 when the extra is absent, and is returned exactly as received.
     */
    private int tradePosition;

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
        Intent intent = getIntent();
        list = intent.getStringArrayListExtra("sectrade");
        trade = intent.getStringExtra("trade");
        tradePosition = intent.getIntExtra("position",-1);
        // The adapter has no data of its own; it reads the activity's list field on every call.
        SelectSecTradeAdapter adapter = new SelectSecTradeAdapter();
        lv_select_trade.setAdapter(adapter);
    }

    private void initEvent() {
        lv_select_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String secTrade = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("trade", trade);
                intent.putExtra("sectrade", secTrade);
                // SelectTradeActivity uses "position" and "sect_position" to find the trade id and
                // the sub-trade id in its own parsed data.
                intent.putExtra("position",tradePosition);
                intent.putExtra("sect_position",position);
                SelectSecTradeActivity.this.setResult(602, intent);
                SelectSecTradeActivity.this.finish();
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSecTradeActivity.this.finish();
            }
        });
    }

    private class SelectSecTradeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both getCount and getItem guard against a null list, so a missing extra gives an
            // empty list view.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row layout is inflated once and its TextView is cached in a ViewHolder tag; a
            // recycled row skips inflation and findViewById.
            if (convertView == null) {
                // Reuses the city row layout; the trade name goes into its tv_select_city view.
                convertView = View.inflate(SelectSecTradeActivity.this, R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.tvTrade = (TextView) convertView.findViewById(R.id.tv_select_city);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String trade = (String) getItem(position);
            holder.tvTrade.setText(trade);

            return convertView;
        }

    }

    private class ViewHolder {
        RelativeLayout rl_city;
        TextView tvTrade;
    }
}
