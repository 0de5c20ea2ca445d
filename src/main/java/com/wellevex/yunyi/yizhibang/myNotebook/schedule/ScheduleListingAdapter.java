/*
 * Adapter that shows a list of DiaryBean entries, one item_follow_up row each, with the entry's
 * title, its date after a fixed label, and one of seven circle images chosen by row position. Rows
 * are recycled through a ViewHolder kept in each view's tag. A null list counts as empty.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.DiaryBean;

import java.util.List;

public class ScheduleListingAdapter extends BaseAdapter {
    private final String TAG = "FollowUpAdapter";
    private Context mContext;
    private List<DiaryBean> mList;

    public ScheduleListingAdapter(Context context, List<DiaryBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView draws none.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != mList ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up only when no recycled view is given;
        // recycled views reuse the holder stored in their tag.
        if(null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_follow_up, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_follow_up_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.item_follow_up_date);
            holder.ivCircle = (ImageView) convertView.findViewById(R.id.item_follow_up_circle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DiaryBean item = (DiaryBean) getItem(position);
        holder.tvTitle.setText(mList.get(position).title);
        holder.tvDate.setText("日期："+ mList.get(position).date);

        // The images repeat every seven rows: position 9 gives 9 % 7 = 2 and so circle2, the same
        // image as position 2.
        switch (position % 7) {
            case 0:
                holder.ivCircle.setImageResource(R.mipmap.circle0);
                break;
            case 1:
                holder.ivCircle.setImageResource(R.mipmap.circle1);
                break;
            case 2:
                holder.ivCircle.setImageResource(R.mipmap.circle2);
                break;
            case 3:
                holder.ivCircle.setImageResource(R.mipmap.circle3);
                break;
            case 4:
                holder.ivCircle.setImageResource(R.mipmap.circle4);
                break;
            case 5:
                holder.ivCircle.setImageResource(R.mipmap.circle5);
                break;
            case 6:
                holder.ivCircle.setImageResource(R.mipmap.circle6);
                break;
        }

        return convertView;
    }

    /**
     * Caches a row's three views, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        ImageView ivCircle;
    }
}
