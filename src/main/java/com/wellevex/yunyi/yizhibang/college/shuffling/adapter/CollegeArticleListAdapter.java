/*
 * Read-only list of college articles built from CollegeArticleBean items, with no click handling.
 * Each row shows a thumbnail, the title with the first match of the search term in red, the date,
 * and the description. It uses the same ViewHolder reuse pattern as the other list adapters.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeArticleBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class CollegeArticleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CollegeArticleBean> mLists;
    /**
     * Search term highlighted in titles; it must not be null, because contains(null) throws for
     * any non-null title.
     */
    private String getExtraName;

    public CollegeArticleListAdapter(Context context, List<CollegeArticleBean> lists
            , String getExtraName) {
        mContext = context;
        mLists = lists;
        this.getExtraName = getExtraName;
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
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_detail_list, null);
            viewHolder.college_name = (TextView) convertView.findViewById(
                    R.id.tv_item_college_detail_title); //学院名称

            viewHolder.college_info = (TextView) convertView.findViewById(R.id.college_detail_list);

            viewHolder.college_detail_description = (TextView) convertView.findViewById(R.id.college_detail_description);

            viewHolder.iv_item_college_detail_icon = (ImageView) convertView.findViewById(R.id.iv_item_college_detail_icon); //头像
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        InfoUtils.setPicture(mContext, viewHolder.iv_item_college_detail_icon, mLists.get(position).thumb, R.mipmap.app_default_icon);

        String mName = mLists.get(position).title;
        // 搜索关键字高亮显示
        if (mName != null && mName.contains(getExtraName)) {
            // Example: title "招生简章" with term "简章" gives index 2 and len 2, so "招生" stays plain
            // and "简章" is wrapped in the red font tag. Later matches are not highlighted.
            int index = mName.indexOf(getExtraName);
            int len = getExtraName.length();
            Spanned temp = Html.fromHtml(mName.substring(0, index) + "<font color=#FF0000>" + mName.substring(index, index + len) + "</font>" + mName.substring(index + len, mName.length()));
            viewHolder.college_name.setText(temp);
        } else {
            viewHolder.college_name.setText(mLists.get(position).title);
        }
        viewHolder.college_info.setText(mLists.get(position).date);
        // Visibility is set on every bind, so a recycled row always shows the description.
        viewHolder.college_detail_description.setVisibility(View.VISIBLE);
        viewHolder.college_detail_description.setText(mLists.get(position).description);


        return convertView;

    }

    private static class ViewHolder {
        TextView college_name;
        TextView college_info;
        TextView college_detail_description;
        ImageView iv_item_college_detail_icon;
    }
}
