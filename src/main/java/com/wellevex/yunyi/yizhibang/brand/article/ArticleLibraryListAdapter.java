/*
 * Renders article-library rows, one per LibraryData, and shows the first occurrence of keyWord in
 * each title in red. Rows reuse the publish item layout with the bottom bar, delete and share
 * controls hidden, and show the industry, the date and a thumbnail loaded through InfoUtils with
 * the default app icon as placeholder. The data list and the keyword are fixed at construction,
 * and the list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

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
import com.wellevex.yunyi.yizhibang.bean.ArticleLibraryListBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

/**
 * 文章库数据适配器
 */
public class ArticleLibraryListAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleLibraryListBean.LibraryData> datas;
    private String TAG = "ArticleLibraryListAdapter";
    private String keyWord;

    public ArticleLibraryListAdapter(Context context, List<ArticleLibraryListBean.LibraryData> datas, String keyWord) {
        this.context = context;
        this.datas = datas;
        this.keyWord = keyWord;
    }

    @Override public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return datas != null ? datas.size() : 0;
    }

    @Override public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the children only when no recycled row is offered, then keep them in
        // the tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_extend_article_publish1, null);
            holder.article_publish_title = (TextView) convertView.findViewById(R.id.article_publish_title);
            holder.extend_article_image = (ImageView) convertView.findViewById(R.id.extend_article_image);
            holder.extend_article_delete_btn = (RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);
            holder.ll_item_extend_article_publish_bottom = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_article_publish_bottom);
            holder.tvGroup = (TextView) convertView.findViewById(R.id.ungroup_btn);
            holder.article_publish_date = (TextView) convertView.findViewById(R.id.article_publish_date);
            holder.group_share_btn = (TextView) convertView.findViewById(R.id.group_share_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArticleLibraryListBean.LibraryData data = (ArticleLibraryListBean.LibraryData) getItem(position);
        String mName = datas.get(position).title;
        // Only the first match is coloured, since indexOf returns the first index. Example: title
        // "abcKeyxyz" with keyWord "Key" gives index 3 and len 3, which builds "abc<font
        // color=#FF0000>Key</font>xyz". An empty keyword matches at 0 with length 0, giving an
        // empty red span and a plain-looking title. keyWord must be non-null because contains
        // rejects null. In this branch the whole title is parsed as HTML, so tags in it are
        // interpreted, unlike the plain else branch.
        if (mName != null && mName.contains(keyWord)) {
            int index = mName.indexOf(keyWord);
            int len = keyWord.length();
            Spanned temp =
                    Html.fromHtml(mName.substring(0, index) + "<font color=#FF0000>" + mName.substring(index, index + len) + "</font>" + mName
                            .substring(index + len, mName.length()));
            holder.article_publish_title.setText(temp);
        } else {
            holder.article_publish_title.setText(data.title);
        }
        // Every field is set again on each bind, so a recycled row shows nothing left over from
        // the article it showed before.
        holder.tvGroup.setText(data.industry);
        holder.ll_item_extend_article_publish_bottom.setVisibility(View.GONE);
        holder.article_publish_date.setText(data.date);
        holder.extend_article_delete_btn.setVisibility(View.GONE);
        holder.group_share_btn.setVisibility(View.GONE);
        // Loads the thumbnail URL into the image, with the default app icon as the placeholder.
        InfoUtils.setPicture(context, holder.extend_article_image, data.thumb, R.mipmap.app_default_icon);
        return convertView;
    }

    private static class ViewHolder {
        TextView article_publish_title;
        ImageView extend_article_image;
        TextView group_share_btn;
        RelativeLayout extend_article_delete_btn;
        LinearLayout ll_item_extend_article_publish_bottom;
        TextView tvGroup;
        TextView article_publish_date;
    }
}
