/*
 * Turns search results into rows that show each entry's title and date, with the first match of
 * the search keyword in the title drawn in red. It keeps a reference to the caller's list rather
 * than a copy, so the caller's changes appear after notifyDataSetChanged. The keyword stays fixed
 * for the adapter's life.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.NoteDiaryBean;

import java.util.ArrayList;

public class SearchNotebookAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NoteDiaryBean> mArrayList;
    private String getExtraName;

    public SearchNotebookAdapter(Context mContext, ArrayList<NoteDiaryBean> mList,String getExtraName) {
        this.mContext = mContext;
        this.getExtraName = getExtraName;
        this.mArrayList = mList;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // On first use it inflates the row and caches its two TextViews in a ViewHolder; recycled
        // rows reuse the holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notebook_list_item, null);

            viewHolder.notebook_title = (TextView) convertView.findViewById(R.id.notebook_title);
            viewHolder.notebook_time = (TextView) convertView.findViewById(R.id.notebook_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            String mName = mArrayList.get(position).title;
            // 标题中的搜索关键字标红
            if (mName != null && mName.contains(getExtraName)) {
                int index =   mName.indexOf(getExtraName);

                int len = getExtraName.length();

               Spanned temp =  Html.fromHtml(TextUtils.htmlEncode(mName.substring(0, index))
                        + "<font color=#FF0000>"
                        + TextUtils.htmlEncode(mName.substring(index, index + len))
                        + "</font>"
                       + TextUtils.htmlEncode(mName.substring(index + len, mName.length())));
               viewHolder.notebook_title.setText(temp);

            } else {
                // Titles without the keyword, and null titles, are shown unstyled.
                viewHolder.notebook_title.setText(mArrayList.get(position).title);
            }
       viewHolder.notebook_time.setText(mArrayList.get(position).date);
        return convertView;
    }

    private static class ViewHolder {
        TextView notebook_title;
        TextView notebook_time;
    }
}
