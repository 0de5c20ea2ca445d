/*
 * Backs a two-level ExpandableListView of provinces and their cities, drawing both levels from one
 * row layout whose check box shows the bean's isChecked flag. The adapter holds the caller's
 * MultiProvinceBean list by reference and writes the check state straight into those beans, so the
 * caller reads the selection from the same objects.
 */
package com.wellevex.yunyi.yizhibang.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/**
 * Provinces with their cities, each with a check box. Checking a province checks or clears all
 * its cities; a city row is toggled by the list's child click.
 */
public class MultiCityAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MultiProvinceBean> mRegions;

    public MultiCityAdapter(Context context, List<MultiProvinceBean> regions) {
        mContext = context;
        mRegions = regions;
    }

    @Override
    public int getGroupCount() {
        return mRegions != null ? mRegions.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each province must carry a non-null cityList. Only the group count guards against a null
        // list.
        return mRegions.get(groupPosition).cityList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mRegions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mRegions.get(groupPosition).cityList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(convertView);
        // Final so the click listener below captures the province bound to this row. The listener
        // is set again on every bind because the row view is recycled for other provinces.
        final MultiProvinceBean province = mRegions.get(groupPosition);
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.ivIcon.setImageResource(isExpanded ? R.mipmap.arrow_down : R.mipmap.arrow_right);
        holder.cbCity.setText(province.name);
        holder.cbCity.setChecked(province.isChecked);
        // The box takes its own taps; the rest of the row expands the province.
        holder.cbCity.setClickable(true);
        holder.cbCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province state is flipped and copied to every city. So for a province that
                // was checked, all its cities end unchecked, even ones checked one by one. In this
                // adapter the province flag changes only here.
                province.isChecked = !province.isChecked;
                for (MultiCityBean city : province.cityList) {
                    city.isChecked = province.isChecked;
                }
                // Redraws both levels so the city boxes of an expanded province show the new
                // state.
                notifyDataSetChanged();
            }
        });
        return holder.view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(convertView);
        MultiCityBean city = mRegions.get(groupPosition).cityList.get(childPosition);
        holder.ivIcon.setVisibility(View.INVISIBLE);
        holder.cbCity.setText(city.name);
        holder.cbCity.setChecked(city.isChecked);
        // Taps go to the list's child click, which flips the city.
        holder.cbCity.setOnClickListener(null);
        holder.cbCity.setClickable(false);
        return holder.view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks, which is how a city gets toggled.
        return true;
    }

    private ViewHolder getHolder(View convertView) {
        if (convertView != null) {
            return (ViewHolder) convertView.getTag();
        }
        ViewHolder holder = new ViewHolder();
        holder.view = View.inflate(mContext, R.layout.item_multi_select_city, null);
        holder.ivIcon = (ImageView) holder.view.findViewById(R.id.contacts_group_icon);
        holder.cbCity = (CheckBox) holder.view.findViewById(R.id.tv_select_city);
        // A focusable check box would take focus from the row and keep the list from receiving
        // clicks on it.
        holder.cbCity.setFocusable(false);
        holder.view.setTag(holder);
        return holder;
    }

    private static class ViewHolder {
        View view;
        ImageView ivIcon;
        CheckBox cbCity;
    }
}
