/*
 * Shows a list of library articles from ExtendArticleListsBean entries; each row carries the
 * title, the description, the category name and a thumbnail. The read count and the delete button
 * are hidden on every row. The constructor stores the caller's list reference, so the caller can
 * change the list and call notifyDataSetChanged to refresh the rows. Rows are recycled: the first
 * inflation caches the child views in a ViewHolder stored as the view's tag, and later binds reuse
 * those views without further findViewById lookups.
 */
package com.wellevex.yunyi.yizhibang.extend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleListsBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class ExtendArticleLibraryAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExtendArticleListsBean> mLists;

    public ExtendArticleLibraryAdapter(Context mContext,List<ExtendArticleListsBean> lists) {
        this.mContext = mContext;
        mLists = lists;
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so an empty list shows no rows.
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

        ViewHolder holder;

        // convertView is null only when the list has no recycled row to offer; only then is the
        // layout inflated and its children looked up.
        if(convertView == null){
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_extend_article_publish_fra,null);

            holder.article_publish_title =(TextView) convertView.findViewById(R.id.article_publish_title);
            holder.article_publish_date =(TextView) convertView.findViewById(R.id.article_publish_date);
            holder.read_num =(TextView) convertView.findViewById(R.id.read_num);
            holder.extend_article_image =(ImageView) convertView.findViewById(R.id.extend_article_image);

            holder.extend_article_delete_btn =(RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);

            holder.ll_item_extend_article_publish_bottom =(LinearLayout) convertView.findViewById(R.id.ll_item_extend_article_publish_bottom);
            holder.tvGroup =(TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.article_publish_description =(TextView) convertView.findViewById(R.id.article_publish_description);
            holder.group_share_btn =(TextView) convertView.findViewById(R.id.group_share_btn);




            convertView.setTag(holder);
        }else {

            holder = (ViewHolder)convertView.getTag();
        }
        // Every shown value is rebound on each call, because a recycled row still holds the
        // previous article's values.
        ExtendArticleListsBean bean = mLists.get(position);
        holder.article_publish_title.setText(bean.title);

        // length() is called on description, so each bean must have a non-null description.
        if (bean.description.length() <= 16){
            holder.article_publish_date.setText(bean.description);
        }else {
            holder.article_publish_date.setText(bean.description);
        }
        // Hidden on every bind rather than only at creation, so a recycled row never shows them.
        holder.read_num.setVisibility(View.GONE);
        holder.tvGroup.setText(bean.catname);
        holder.extend_article_delete_btn.setVisibility(View.GONE);
        // Loads the thumb value into the row image through InfoUtils.setPicture, passing
        // R.mipmap.app_default_icon as the default image.
        InfoUtils.setPicture(mContext,holder.extend_article_image,bean.thumb,R.mipmap.app_default_icon);

        InfoUtils.setPicture(mContext,holder.extend_article_image,
                mLists.get(position).thumb,R.mipmap.app_default_icon);

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row and reused on every later bind of that
     * view.
     */
    private static class ViewHolder{

        TextView article_publish_title;
        TextView article_publish_date;
        TextView read_num;
        ImageView extend_article_image;
        RelativeLayout extend_article_delete_btn;
        TextView tvGroup;
        TextView group_share_btn;
        TextView article_publish_description;
        LinearLayout ll_item_extend_article_publish_bottom;
    }



}
