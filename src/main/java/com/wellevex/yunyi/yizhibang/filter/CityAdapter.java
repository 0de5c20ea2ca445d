/*
 * Lists RegionBean names, one per row, in the item_select_city text view. The list is held by
 * reference, and a null list shows as empty.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/**
 * 省市列表: one region name a row, for both the province and the city list.
 */
public class CityAdapter extends BaseAdapter {
    private Context mContext;
    private List<RegionBean> mRegions;

    public CityAdapter(Context context, List<RegionBean> regions) {
        mContext = context;
        mRegions = regions;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return mRegions != null ? mRegions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRegions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvCity;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_city, null);
            tvCity = (TextView) convertView.findViewById(R.id.tv_select_city);
            // The text view itself is the tag, so a recycled row skips findViewById.
            convertView.setTag(tvCity);
        } else {
            tvCity = (TextView) convertView.getTag();
        }
        // The name is rebound on every call because a recycled row still shows the region it held
        // before.
        tvCity.setText(mRegions.get(position).name);
        return convertView;
    }
}
