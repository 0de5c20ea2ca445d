/*
 * Feeds a list of RechargeBean amounts to a grid. Each cell is one TextView that shows the amount
 * in 元 and is filled or outlined in the same colour, depending on the bean's isCheck flag. The
 * caller owns the list and the check flags. After changing them it calls notifyDataSetChanged so
 * the cells redraw.
 */
package com.wellevex.yunyi.yizhibang.accountRecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.RechargeBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Grid of recharge amounts; the checked one is drawn in the theme colour.
 */
public class RechargeMoneyAdapter extends BaseAdapter {
    private Context context;
    private List<RechargeBean> lists;
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros: 3.456 shows as 3.46 and 20.50 as
     * 20.5.
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    public RechargeMoneyAdapter(Context context, List<RechargeBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells; getItem and getView still
        // expect a list that is not null.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvMoney;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recharge_money, null);
            tvMoney = (TextView) convertView.findViewById(R.id.tv_item_recharge_money);
            // The TextView is kept as the tag, so a recycled cell skips findViewById.
            convertView.setTag(tvMoney);
        } else {
            tvMoney = (TextView) convertView.getTag();
        }
        RechargeBean bean = lists.get(position);
        // 10.0 shows as 10元, 0.5 as 0.5元
        tvMoney.setText(format.format(bean.money) + "元");
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous amount's look.
        if (bean.isCheck) {
            tvMoney.setBackgroundColor(Color.parseColor("#2A7AE2"));
            tvMoney.setTextColor(Color.WHITE);
        } else {
            tvMoney.setBackgroundColor(Color.WHITE);
            tvMoney.setTextColor(Color.parseColor("#2A7AE2"));
        }
        return convertView;
    }
}
