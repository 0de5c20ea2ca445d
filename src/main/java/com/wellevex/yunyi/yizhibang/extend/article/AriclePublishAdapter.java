/*
 * Binds published-article beans to list rows and forwards clicks on each row's delete, group and
 * share buttons to a single Callback. getView inflates a row only when none is recycled, caching
 * its child views in a ViewHolder stored as the row's tag. It then writes the title, description,
 * group name and thumbnail from the bean at that position. The adapter is the click listener for
 * every button, so the callback receives the tapped button view itself.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;

/**
 * 某一分组下已发布的文章。删除、分组、分享按钮的点击交给 Callback，行号在按钮的 tag 中。
 */
public class AriclePublishAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<ArticlePublishedBean> mLists;
    private Callback mCallback;

    public AriclePublishAdapter(Context context, ArrayList<ArticlePublishedBean> lists, Callback callback) {
        mContext = context;
        // The list is kept by reference, not copied, so the owner's changes appear after the
        // adapter is notified.
        mLists = lists;
        mCallback = callback;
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
        // The row position doubles as the id, so ids change whenever items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params set on the row layout's root element
            // are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_article_publish1, null);
            holder.article_publish_title = (TextView) convertView.findViewById(R.id.article_publish_title);
            holder.article_publish_description = (TextView) convertView.findViewById(R.id.article_publish_description);
            holder.extend_article_image = (ImageView) convertView.findViewById(R.id.extend_article_image);
            holder.extend_article_delete_btn = (RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);
            holder.ungroup_btn = (TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.group_share_btn = (TextView) convertView.findViewById(R.id.group_share_btn);
            convertView.setTag(holder);
            // AutoUtils scaling runs once, when a row is created; recycled rows were already
            // scaled.
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArticlePublishedBean bean = mLists.get(position);
        holder.article_publish_title.setText(bean.title);
        holder.article_publish_description.setText(bean.description);
        // Made visible on every bind, whatever the layout or an earlier use of the row had set.
        holder.article_publish_description.setVisibility(View.VISIBLE);
        holder.ungroup_btn.setText(bean.catname);
        InfoUtils.setPicture(mContext, holder.extend_article_image, bean.thumb, R.mipmap.app_default_icon);

        // tags are reset on every bind, since a recycled row still carries its old position
        holder.extend_article_delete_btn.setTag(position);
        holder.ungroup_btn.setTag(position);
        holder.group_share_btn.setTag(position);
        // The same listener object serves all three buttons in every row.
        holder.extend_article_delete_btn.setOnClickListener(this);
        holder.ungroup_btn.setOnClickListener(this);
        holder.group_share_btn.setOnClickListener(this);
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        TextView article_publish_title;
        TextView article_publish_description;
        ImageView extend_article_image;
        RelativeLayout extend_article_delete_btn;
        TextView ungroup_btn;
        TextView group_share_btn;
    }

    /**
     * Receives the tapped button; the row index is the Integer stored in v.getTag().
     */
    public interface Callback {
        void click(View v);
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}
