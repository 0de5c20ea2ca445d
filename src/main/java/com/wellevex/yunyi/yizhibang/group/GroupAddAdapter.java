/*
 * Binds each group entry to a row of item_group_add with the ViewHolder pattern. The holder made
 * when a row is first inflated is stored as its tag and reused when the list recycles the row. A
 * null list shows as zero rows.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.AddGroupListsBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

/**
 * 我的群列表: icon, name and member count of each group. The list is kept by reference, so the
 * activity refreshes it with notifyDataSetChanged.
 */
public class GroupAddAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddGroupListsBean.ListData> mDatas;

    public GroupAddAdapter(Context context, List<AddGroupListsBean.ListData> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are looked up only once per inflated row, not on each rebind.
            convertView = View.inflate(mContext, R.layout.item_group_add, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_group_add_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_group_add_name);
            holder.tvMembers = (TextView) convertView.findViewById(R.id.tv_item_group_add_members);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddGroupListsBean.ListData data = mDatas.get(position);
        // Every field is rebound on each call, since a recycled row still shows the previous
        // group's icon and text. The square default icon is the resource handed to InfoUtils for
        // this row.
        InfoUtils.setPicture(mContext, holder.ivIcon, data.icon, R.mipmap.app_default_square_icon);
        holder.tvName.setText(data.name);
        // 人 is appended as a suffix, so 12 members show as 12人.
        holder.tvMembers.setText(data.members + "人");
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvMembers;
    }
}
