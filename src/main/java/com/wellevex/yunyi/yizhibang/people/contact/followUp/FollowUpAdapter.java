/*
 * Binds a list of follow-up records to the rows of a list view. Each row shows the record's title,
 * its date after a fixed label, and one of seven circle images picked from the row position. The
 * caller's list is held by reference, so each count and row request reads whatever that list holds
 * at that moment, and getView reads its row through getItem.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.FollowUpListsBean;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter {

    private final String TAG = FollowUpAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for one.
     */
    private List<FollowUpListsBean.ListData> mList;

    public FollowUpAdapter(Context context, List<FollowUpListsBean.ListData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot and not the record when
        // the list's contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row; a recycled convertView
        // already carries its ViewHolder in the tag set below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_follow_up, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_follow_up_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.item_follow_up_date);
            holder.ivCircle = (ImageView) convertView.findViewById(R.id.item_follow_up_circle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FollowUpListsBean.ListData listData = (FollowUpListsBean.ListData) getItem(position);
        holder.tvTitle.setText(listData.title);
        holder.tvDate.setText("日期：" + listData.date);

        // The image depends only on position and cycles through seven: position 9 gives 9 % 7 = 2
        // and circle2, and position 7 starts again at circle0. Every remainder sets an image, so a
        // recycled row never keeps the previous row's circle.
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
     * Caches the three child views in the row's tag so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        TextView tvTitle;
        TextView tvDate;
        ImageView ivCircle;
    }
}
