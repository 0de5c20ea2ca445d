/*
 * Lists colleges from CollegeBean items, each row showing a local drawable image, the name with
 * "学院" appended, and a short info text. The adapter is itself the click listener for every row's
 * button and passes clicks to the Callback given at construction. Each button carries its row
 * position as an Integer tag, so the callback can find out which row was tapped.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeBean;

import java.util.List;

public class CollegeListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<CollegeBean> mLists;
    /**
     * Receives every button click; it must not be null once a button can be tapped, since onClick
     * calls it without a check.
     */
    private Callback mCallback;

    public CollegeListAdapter(Context context, List<CollegeBean> lists, Callback callback) {
        mContext = context;
        mLists = lists;
        mCallback = callback;
    }

    /**
     * The view passed in is the tapped button; its tag holds the row position as an Integer.
     */
    public interface Callback {
        void click(View view);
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college, null);
            viewHolder.college_name = (TextView) convertView.findViewById(R.id.college_name);
            viewHolder.college_info = (TextView) convertView.findViewById(R.id.college_info);
            viewHolder.cancel_focus_btn = (TextView) convertView.findViewById(R.id.cancel_focus_btn);
            viewHolder.college_vp_images = (ImageView) convertView.findViewById(R.id.college_vp_images);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // getImageViews supplies a drawable resource id, not a URL, so images come from the app's
        // own resources.
        viewHolder.college_vp_images.setImageResource(mLists.get(position).getImageViews());
        viewHolder.college_name.setText(mLists.get(position).getCollegeName() + "学院");
        viewHolder.college_info.setText(mLists.get(position).getCollegeInfo());
        // One listener instance is shared by all buttons; the tag is rewritten on each bind so a
        // recycled button reports its current position.
        viewHolder.cancel_focus_btn.setOnClickListener(this);
        viewHolder.cancel_focus_btn.setTag(position);


        return convertView;

    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    private static class ViewHolder {
        TextView cancel_focus_btn;
        TextView college_name;
        TextView college_info;
        ImageView college_vp_images;
    }

}
