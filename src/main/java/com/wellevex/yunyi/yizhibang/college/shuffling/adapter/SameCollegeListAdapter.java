/*
 * Read-only list of CollegeDataBean items shown with the item_college_detail_list row layout, with
 * no click handling. Each row shows a thumbnail, a plain title, the date and the description.
 * Inflated views are reused through a ViewHolder stored in the view's tag.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeDataBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;

public class SameCollegeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller; changes show only after notifyDataSetChanged.
     */
    private ArrayList<CollegeDataBean> mLists;


    public SameCollegeListAdapter(Context context, ArrayList<CollegeDataBean> lists) {
        mContext = context;
        mLists = lists;
    }

    public interface Callback {
        void click(View view);
    }

    @Override
    public int getCount() {
        return mLists.size();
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
        ViewHolder viewHolder;
        // Views are found once per inflated row; unlike CollegeArticleListAdapter, no AutoUtils
        // scaling is applied here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_detail_list, null);
            viewHolder.college_name = (TextView) convertView.findViewById(
                    R.id.tv_item_college_detail_title); //学院名称

            viewHolder.college_info = (TextView) convertView.findViewById(R.id.college_detail_list);
            viewHolder.college_detail_description = (TextView) convertView.findViewById(R.id.college_detail_description);
            viewHolder.iv_item_college_detail_icon = (ImageView) convertView.findViewById(R.id.iv_item_college_detail_icon); //头像
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        InfoUtils.setPicture(mContext, viewHolder.iv_item_college_detail_icon, mLists.get(position).thumb, R.mipmap.app_default_icon);

        // The title is set as plain text with no search highlighting.
        viewHolder.college_name.setText(mLists.get(position).title);
        viewHolder.college_info.setText(mLists.get(position).date);
        // Visibility is forced on every bind so a recycled row always shows the description.
        viewHolder.college_detail_description.setVisibility(View.VISIBLE);
        viewHolder.college_detail_description.setText(mLists.get(position).description);

        return convertView;

    }

    private static class ViewHolder {
        TextView college_info;
        TextView college_name;
        TextView college_detail_description;
        ImageView iv_item_college_detail_icon;


    }

}
