/*
 * Shows a list of published-article rows by inflating item_extend_article_publish1 once per row
 * and reusing rows through a holder stored as the row's tag. The list given to the constructor is
 * kept by reference, so the row count and items follow that list, and changes to it show once
 * notifyDataSetChanged is called. Each bind hides the bottom bar, the delete button and the share
 * button of the row.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.article.ArticlePublishedBean;

import java.util.List;

/**
 * 描述：文章库列表适配器
 */
public class ArticleLibraryAdapter extends BaseAdapter {

    private Context mContext;
    private List<ArticlePublishedBean> mLists;


    public ArticleLibraryAdapter(Context context, List<ArticlePublishedBean> lists) {
        mContext = context;
        mLists = lists;
    }

    /**
     * There is no null check, so the list passed to the constructor must be non-null or this
     * throws when the view asks for the count.
     */
    @Override public int getCount() {
        return mLists.size();
    }

    @Override public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate one, look up its children
        // once and store them as the tag, so later binds of this row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_extend_article_publish1, null);
            holder.article_publish_title = (TextView) convertView.findViewById(R.id.article_publish_title);
            holder.extend_article_image = (ImageView) convertView.findViewById(R.id.extend_article_image);
            holder.extend_article_delete_btn = (RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);
            holder.ll_item_extend_article_publish_bottom = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_article_publish_bottom);
            holder.tvGroup = (TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.group_share_btn = (TextView) convertView.findViewById(R.id.group_share_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArticlePublishedBean bean = mLists.get(position);

        // These controls are hidden on every bind, not only after inflating, so a recycled row
        // always comes back in the same state.
        holder.ll_item_extend_article_publish_bottom.setVisibility(View.GONE);
        holder.extend_article_delete_btn.setVisibility(View.GONE);
        holder.group_share_btn.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the child views of one row, with one instance per inflated row, attached through
     * setTag.
     */
    private static class ViewHolder {
        TextView article_publish_title;
        ImageView extend_article_image;
        TextView group_share_btn;
        RelativeLayout extend_article_delete_btn;
        LinearLayout ll_item_extend_article_publish_bottom;
        TextView tvGroup;
    }
}
