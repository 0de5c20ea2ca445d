/*
 * Feeds a ListView the notes in a list of NoteDiaryBean, one row each with its title and date.
 * getCount tells the list how many rows there are. getView fills a recycled or newly inflated row
 * from the bean at that position, keeping the row's two TextViews in a ViewHolder tag so they are
 * looked up only once per row.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.NoteDiaryBean;

import java.util.ArrayList;

/**
 * Rows of notes, title and date, in the same row layout as the search results.
 */
public class NotebookAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller, so adding or removing notes in that list and then calling
     * notifyDataSetChanged refreshes the rows; a null list shows no rows.
     */
    private ArrayList<NoteDiaryBean> mArrayList;

    /**
     * Holds the caller's list by reference.
     */
    public NotebookAdapter(Context mContext, ArrayList<NoteDiaryBean> mList) {
        this.mContext = mContext;
        this.mArrayList = mList;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the list gives the row its own layout params; the two
            // views are found here once and later reached through the tag on a recycled row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notebook_list_item, null);
            viewHolder.notebook_title = (TextView) convertView.findViewById(R.id.notebook_title);
            viewHolder.notebook_time = (TextView) convertView.findViewById(R.id.notebook_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NoteDiaryBean bean = mArrayList.get(position);
        viewHolder.notebook_title.setText(bean.title);
        viewHolder.notebook_time.setText(bean.date);
        return convertView;
    }

    private static class ViewHolder {
        TextView notebook_title;
        TextView notebook_time;
    }
}
