/*
 * Adapter listing model group names, each row with a check box driven by a position-keyed map that
 * the caller supplies. The caller owns the map and the adapter only reads it, so after changing an
 * entry the caller must refresh the list for the rows to update. Rows are recycled through a
 * ViewHolder stored as the view tag.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.SelectModelGroupBean;

import java.util.List;
import java.util.Map;

/**
 * 模板分类列表: each category name with a check box. The box shows isSelected for the row's
 * position; without a map every box is clear.
 */
public class ModelSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectModelGroupBean.ModelGroupData> mLists;
    private Map<Integer, Boolean> isSelected;

    public ModelSelectAdapter(Context context, List<SelectModelGroupBean.ModelGroupData> lists,
                              Map<Integer, Boolean> isSelected, List beSelectedData) {
        mContext = context;
        mLists = lists;
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_classify, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.article_classify_name);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.article_classify_check);
            // The row takes the taps, not the box.
            holder.cbCheck.setClickable(false);
            holder.cbCheck.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mLists.get(position).name);
        // A missing key or a null value counts as unchecked; Boolean.TRUE.equals avoids unboxing a
        // null.
        holder.cbCheck.setChecked(isSelected != null && Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
        CheckBox cbCheck;
    }
}
