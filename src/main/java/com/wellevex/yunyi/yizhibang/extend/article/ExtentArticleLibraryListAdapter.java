/*
 * Binds ExtendArticleDataBean items to article rows in the search result list. It hides the read
 * count and the delete button, and marks the first occurrence of the search keyword in each title
 * in red. Rows are recycled through a ViewHolder kept in the view's tag, so each getView call sets
 * the fields again for the new position. The adapter reads the caller's list directly, so the
 * caller appends items and calls notifyDataSetChanged to show them.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleDataBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

/**
 * 推广文章搜索页面的列表适配器，标题中的搜索关键字以红色高亮显示
 */

public class ExtentArticleLibraryListAdapter extends BaseAdapter {
    private List<ExtendArticleDataBean> mLists;
    private Context mContext;

    /**
     * Keyword to highlight. String.contains below throws if this is null, so callers must pass a
     * non-null string, which may be empty.
     */
    private String getExtraName;

    public ExtentArticleLibraryListAdapter(Context mContext, List<ExtendArticleDataBean> mLists,String getExtraName) {
        this.mContext = mContext;
        this.mLists = mLists;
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
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views and is scaled by AutoUtils. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_extend_article_publish_fra, null);

            holder.article_publish_title = (TextView) convertView.findViewById(R.id.article_publish_title);
            holder.article_publish_date = (TextView) convertView.findViewById(R.id.article_publish_date);
            holder.ungroup_btn = (TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.read_num = (TextView) convertView.findViewById(R.id.read_num);
            holder.extend_article_image = (ImageView) convertView.findViewById(R.id.extend_article_image);
            holder.extend_article_delete_btn = (RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);
            holder.ll_item_extend_article_publish_bottom = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_article_publish_bottom);
            holder.tvGroup = (TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.group_share_btn = (TextView)convertView.findViewById(R.id.group_share_btn);
            convertView.setTag(holder);

            // Scaled once per inflated row, so recycled rows are not resized again.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExtendArticleDataBean bean = mLists.get(position);
        holder.ungroup_btn.setText(bean.catname);
        holder.article_publish_title.setText(bean.title);
        holder.article_publish_date.setText(bean.date);
        holder.article_publish_date.setText(bean.description);
        // Set on every bind, not only on inflate, so recycled rows also keep these hidden.
        holder.read_num.setVisibility(View.GONE);
        InfoUtils.setPicture(mContext, holder.extend_article_image, bean.thumb, R.mipmap.app_default_icon);
        holder.extend_article_delete_btn.setVisibility(View.GONE);
        String mName = mLists.get(position).title;
        // The match is case-sensitive and only the first one is marked. Example: title "VR营销入门"
        // with keyword "营销" gives index 2 and len 2, producing "VR" + red "营销" + "入门". An empty
        // keyword matches at index 0 with length 0, so the title shows unchanged. A null title
        // goes to the else branch.
        if (mName!=null&&mName.contains(getExtraName)) {
            int index = mName.indexOf(getExtraName);
            int len = getExtraName.length();
            // The whole title passes through Html.fromHtml, so any tags or entities in the title
            // text itself are interpreted rather than shown as written.
            Spanned temp = Html.fromHtml(mName.substring(0, index) + "<font color=#FF0000>"
                    + mName.substring(index, index + len) + "</font>"
                    + mName.substring(index + len, mName.length()));
            holder.article_publish_title.setText(temp);
        }else {
            holder.article_publish_title.setText(mLists.get(position).title);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView article_publish_title;//标题
        TextView article_publish_date;//时间
        TextView ungroup_btn;//分组
        LinearLayout ll_item_extend_article_publish_bottom;//底部布局
        TextView read_num;//阅读人数
        RelativeLayout extend_article_delete_btn;
        TextView group_share_btn;
        ImageView extend_article_image;//文章图片
        TextView tvGroup;
    }
}
