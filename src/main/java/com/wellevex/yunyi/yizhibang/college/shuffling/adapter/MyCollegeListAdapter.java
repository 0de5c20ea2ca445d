/*
 * Display-only list of the user's colleges from MytCollegeBean items, with no click handling in
 * the adapter. Each row shows a thumbnail, the name and the description, and reuses inflated views
 * through a cached ViewHolder.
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
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.MytCollegeBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;

public class MyCollegeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller; changes show only after notifyDataSetChanged.
     */
    private ArrayList<MytCollegeBean> mLists;


    public MyCollegeListAdapter(Context context, ArrayList<MytCollegeBean> lists) {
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
        // Views are found once when a row is inflated and stored in the tag; recycled rows read
        // them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college, null);
            viewHolder.college_name = (TextView) convertView.findViewById(R.id.college_name); //学院名称
            viewHolder.college_info = (TextView) convertView.findViewById(R.id.college_info); //学院简介
            viewHolder.cancel_focus_btn = (TextView) convertView.findViewById(R.id.cancel_focus_btn);
            viewHolder.college_vp_images = (ImageView) convertView.findViewById(R.id.college_vp_images); //头像
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Passes the bean's thumb value and the default app icon resource to InfoUtils.setPicture
        // for the row image.
        InfoUtils.setPicture(mContext, viewHolder.college_vp_images, mLists.get(position).thumb, R.mipmap.app_default_icon);
        viewHolder.college_name.setText(mLists.get(position).name);
        viewHolder.college_info.setText(mLists.get(position).description);

        return convertView;

    }

    private static class ViewHolder {
        TextView college_info;
        TextView college_name;
        TextView cancel_focus_btn;
        ImageView college_vp_images;
    }

}
