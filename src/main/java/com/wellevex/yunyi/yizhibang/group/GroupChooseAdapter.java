/*
 * Shows a list of group name strings, one per row, in item_group_choose. The list is held by
 * reference, and a null list gives zero rows.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/**
 * 选择群分组列表: one group name a row.
 */
public class GroupChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mLists;

    public GroupChooseAdapter(Context context, List<String> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists != null ? mLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_group_choose, null);
            tvName = (TextView) convertView.findViewById(R.id.tv_group_choose_name);
            // The row's only text view is kept as the tag, so recycled rows skip the lookup.
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        // Rebound every time, because a recycled row still holds the text of the position it
        // showed before.
        tvName.setText(mLists.get(position));
        return convertView;
    }
}
