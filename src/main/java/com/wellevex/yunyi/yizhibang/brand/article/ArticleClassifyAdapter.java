/*
 * Binds a list of strings to rows that each show a title and a check box, reusing recycled rows
 * through a ViewHolder kept in the view tag. The checked state is not stored here. It is read on
 * every bind from the isSelected map the caller passes in, keyed by row position, so the caller
 * changes a selection by updating that map and asking the list to redraw.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;
import java.util.Map;

public class ArticleClassifyAdapter extends BaseAdapter {
    private List<String> mLists;
    private Context mContext;
    /**
     * Needs an entry for every position from 0 to getCount() - 1. A missing key yields null, and
     * unboxing that null for setChecked throws a NullPointerException.
     */
    private Map<Integer, Boolean> isSelected;
    private List beSelectedData;
    private int position;

    public ArticleClassifyAdapter(Context context, List<String> lists, Map<Integer, Boolean> isSelected, List beSelectedData) {
        mContext = context;
        mLists = lists;
        this.isSelected = isSelected;
        this.beSelectedData = beSelectedData;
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
        this.position = position;
        ViewHolder holder = null;

        // A row is inflated and its views looked up only when no recycled view is offered. A
        // recycled row keeps the old row's text and check state until both are set again below,
        // which is why they are set on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_classify, null);
            holder.id_item_list_title = (TextView) convertView.findViewById(R.id.article_classify_name);
            holder.article_classify_check = (CheckBox) convertView.findViewById(R.id.article_classify_check);
            holder.article_firm_classify_btn = (RelativeLayout) convertView.findViewById(R.id.article_firm_classify_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.id_item_list_title.setText(mLists.get(position));
        holder.article_classify_check.setChecked(isSelected.get(position));

        return convertView;
    }

    private static class ViewHolder {
        TextView id_item_list_title;
        CheckBox article_classify_check;
        RelativeLayout article_firm_classify_btn;
    }

}
