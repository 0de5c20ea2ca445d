/*
 * RecyclerView adapter for MytCollegeBean items, using the same item_college row layout as the
 * ListView adapters. onCreateViewHolder inflates a row and caches its views in
 * MyRecyclerViewViewHolder1. onBindViewHolder fills in the image, name and description, and
 * attaches a click handler to the row's layout. The handler forwards the position to an optional
 * OnRecyclerViewClick registered through setOnRecyclerViewClick, which may be set before or after
 * binding because it is read at click time.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.MytCollegeBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;

/**
 * 学院列表适配器
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * 数据集合
     */
    private ArrayList<MytCollegeBean> mLists;

    /**
     * 适配器构造方法
     * @param context
     * @param lists
     */
    public RecyclerViewAdapter(Context context, ArrayList<MytCollegeBean> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's root layout_* attributes are not applied
        // to the item view.
        return new MyRecyclerViewViewHolder1(LayoutInflater.from(mContext).inflate(R.layout.item_college,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        MyRecyclerViewViewHolder1 viewHolder = (MyRecyclerViewViewHolder1) holder;
        InfoUtils.setPicture(mContext,viewHolder.college_vp_images,mLists.get(position).thumb, R.mipmap.app_default_icon);
        viewHolder.college_name.setText(mLists.get(position).name);
        viewHolder.college_info.setText(mLists.get(position).description);
        // A new listener is installed on every bind, so the position it reports is the one from
        // the latest bind of this holder.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is dropped when no listener has been registered.
                if(mOnRecyclerViewClick != null){
                    mOnRecyclerViewClick.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mLists==null ? 0 : mLists.size();
    }

    /**
     * 定义布局文件组件控件类
     */
    class MyRecyclerViewViewHolder1 extends RecyclerView.ViewHolder{
        /**
         * 学校名称
         */
        TextView college_name;
        /**
         * 学校介绍
         */
        TextView college_info;
        /**
         * 取消关注按钮
         */
        TextView cancel_focus_btn;
        /**
         * 学校logo头像
         */
        ImageView college_vp_images;
        /**
         * 点击事件相对布局
         */
        RelativeLayout layout;

        public MyRecyclerViewViewHolder1(View itemView) {
            super(itemView);
            college_name= (TextView) itemView.findViewById(R.id.college_name); //学校名称
            college_info= (TextView) itemView.findViewById(R.id.college_info); //学校简介
            cancel_focus_btn= (TextView) itemView.findViewById(R.id.cancel_focus_btn); //取消关注按钮
            college_vp_images= (ImageView) itemView.findViewById(R.id.college_vp_images); //logo头像
            // The row layout's item_college_layout view must be a RelativeLayout, or this cast
            // throws.
            layout= (RelativeLayout) itemView.findViewById(R.id.item_college_layout); //点击事件
        }
    }

    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    private OnRecyclerViewClick mOnRecyclerViewClick;

    public void setOnRecyclerViewClick(OnRecyclerViewClick onRecyclerViewClick) {
        mOnRecyclerViewClick = onRecyclerViewClick;
    }

    /**
     * 事件
     */
    public interface OnRecyclerViewClick {
        void onClick(int position);
    }

}
