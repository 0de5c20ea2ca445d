/*
 * Turns a list of BrandModelBean groups into an expandable list: each group is a letter heading
 * and its children are that bean's datas entries, shown with name and thumbnail. It keeps the
 * caller's list reference rather than a copy, so changes the caller makes appear after
 * notifyDataSetChanged.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.brand.bean.BrandModelBean;
import com.wellevex.yunyi.yizhibang.brand.bean.ModelData;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

/**
 * 模版列表
 */
public class SelectModelAdapter extends BaseExpandableListAdapter {

    private List<BrandModelBean> lists;
    private Context context;


    public SelectModelAdapter(Context context,List<BrandModelBean> lists) {
        this.lists = lists;
        this.context = context;


    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of failing.
        return lists!=null?lists.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, group bean or datas list each count as zero children.
        if(lists!=null){
            BrandModelBean bean=lists.get(groupPosition);
            if(bean!=null){
                List<ModelData> datas=bean.datas;
                if(datas!=null){
                    return datas.size();
                }
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists!=null?lists.get(groupPosition):null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(lists!=null){
            BrandModelBean bean=lists.get(groupPosition);
            if(bean!=null){
                List<ModelData> datas=bean.datas;
                if(datas!=null){
                    return datas.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false because they change whenever the
        // list is refilled.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder holder;
        // A recycled row reuses the holder stored in its tag and skips inflating and lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_model_list_group, null);

            holder = new GroupViewHolder();

            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_item_select_model_letter);

            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }


        BrandModelBean data = (BrandModelBean) getGroup(groupPosition);


        holder.tvLetter.setText(data.letter);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_select_model_list_child, null);
            holder = new ChildViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_select_model_name);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_select_model_icon);
            holder.viewLine =  convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The divider is hidden under the last child only. For example, with 3 children position 2
        // hides it and positions 0 and 1 show it.
        if(childPosition>=getChildrenCount(groupPosition)-1){

            holder.viewLine.setVisibility(View.GONE);

        }else{
            holder.viewLine.setVisibility(View.VISIBLE);
        }


        // The thumb path and the default square icon resource are passed together to
        // InfoUtils.setPicture.
        ModelData info = (ModelData) getChild(groupPosition, childPosition);
        holder.tvName.setText(info.name);
        //icon
        InfoUtils.setPicture(context, holder.ivIcon,info.thumb,R.mipmap.app_default_square_icon);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable, or the activity's onChildClick would never receive taps.
        return true;
    }

    /**
     * Caches the child row's views so recycled rows skip findViewById.
     */
    private class ChildViewHolder {

        TextView tvName;
        ImageView ivIcon;
        View viewLine;

    }


    private class GroupViewHolder {

        TextView tvLetter;


    }
}
