package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.my.bean.MyProjectListsBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import java.util.List;

/**
 * Lists project entries with their audit status and forwards clicks on each row's delete area to a
 * Callback.
 */
public class ProjectListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Shared across calls and only meaningful inside getView, where it is set before any use.
     */
    ViewHolder holder;
    private Context mContext;
    private List<MyProjectListsBean> mLists;
    private Callback mCallback = null;

    /**
     * The list is kept by reference, not copied. Changes to it appear after notifyDataSetChanged,
     * and getCount reads its current size.
     */
    public ProjectListAdapter(Context context, List<MyProjectListsBean> lists, Callback mCallback) {
        this.mContext = context;
        this.mLists = lists;
        this.mCallback = mCallback;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return mLists.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, not a stable item id, so it changes when items shift.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_project_manager, null);
            holder.tv_item_project_manager_title = (TextView) convertView.findViewById(R.id.tv_item_project_manager_title);
            holder.tv_item_project_manager_desc = (TextView) convertView.findViewById(R.id.tv_item_project_manager_desc);
            holder.editor_btn = (TextView) convertView.findViewById(R.id.editor_btn);
            holder.article_delete_btn = (TextView) convertView.findViewById(R.id.article_delete_btn);
            holder.tv_item_project_manager_area = (TextView) convertView.findViewById(R.id.tv_item_project_manager_area);
            holder.tv_item_project_manager_publish = (TextView) convertView.findViewById(R.id.tv_item_project_manager_publish);
            holder.tv_item_project_manager_classify = (TextView) convertView.findViewById(R.id.tv_item_project_manager_classify);
            holder.tv_item_project_manager_reject = (TextView) convertView.findViewById(R.id.tv_item_project_manager_reject);
            holder.iv_item_project_manager_icon = (ImageView) convertView.findViewById(R.id.iv_item_project_manager_icon);
            holder.iv_item_extend_micro_card_delete = (RelativeLayout) convertView.findViewById(R.id.iv_item_extend_micro_card_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The area field is hidden on every bind, whether the view is new or recycled.
        holder.tv_item_project_manager_area.setVisibility(View.GONE);
        holder.tv_item_project_manager_title.setText(mLists.get(position).name);
        holder.tv_item_project_manager_desc.setText("项目描述:" + mLists.get(position).description);
        holder.editor_btn.setText("人气：" + mLists.get(position).hot);
        holder.article_delete_btn.setText(mLists.get(position).date);
        // The category name is looked up in SPUtils by catid. An unknown catid gives an empty
        // default, so the row shows only the "分类：" label.
        holder.tv_item_project_manager_classify.setText("分类：" + SPUtils.get(mContext.getApplicationContext(), mLists.get(position).catid, ""));

        InfoUtils.setPicture(mContext, holder.iv_item_project_manager_icon, mLists.get(position).thumb, R.mipmap.app_default_icon);

        holder.iv_item_extend_micro_card_delete.setVisibility(View.GONE);
        holder.iv_item_extend_micro_card_delete.setOnClickListener(this);
        // The row position goes in the tag so the callback can tell which item was clicked. It is
        // reset on every bind because a recycled view still carries its old position.
        holder.iv_item_extend_micro_card_delete.setTag(position);
        // Rows are recycled, so every case resets the reject line's visibility. An audit value
        // outside 0, 1, 2, 3 and 9 matches no case and leaves the status and reject text from
        // whatever row this view showed before. A null audit throws NullPointerException, since a
        // switch on a String dereferences it.
        switch (mLists.get(position).audit) {
            case "0":
                holder.tv_item_project_manager_reject.setVisibility(View.GONE);
                holder.tv_item_project_manager_publish.setText("待审核");
                holder.tv_item_project_manager_publish.setTextColor(Color.parseColor("#fc0d1b"));
                break;
            case "1":
                holder.tv_item_project_manager_reject.setVisibility(View.GONE);
                holder.tv_item_project_manager_publish.setText("投放中");
                holder.tv_item_project_manager_publish.setTextColor(Color.parseColor("#5eb1ff"));
                break;
            case "2":
                holder.tv_item_project_manager_reject.setVisibility(View.VISIBLE);
                holder.tv_item_project_manager_reject.setText("驳回原因：" + mLists.get(position).reject);
                holder.tv_item_project_manager_publish.setText("驳回");
                holder.tv_item_project_manager_publish.setTextColor(Color.parseColor("#fc0d1b"));
                holder.tv_item_project_manager_reject.setTextColor(Color.parseColor("#fc0d1b"));
                break;
            case "3":
                holder.tv_item_project_manager_reject.setVisibility(View.GONE);
                holder.tv_item_project_manager_publish.setText("投放到期");
                holder.tv_item_project_manager_publish.setTextColor(Color.parseColor("#fc0d1b"));
                break;
            case "9":
                holder.tv_item_project_manager_reject.setVisibility(View.GONE);
                holder.tv_item_project_manager_publish.setText("未投放");
                holder.tv_item_project_manager_publish.setTextColor(Color.parseColor("#fc0d1b"));
                break;
        }
        return convertView;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // The callback is called without a null check, so passing null to the constructor makes
        // any click on a delete area throw.
        mCallback.click(v);
    }

    public interface Callback {
        void click(View v);
    }

    /**
     * Caches a row's child views in the view's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView tv_item_project_manager_title;
        TextView tv_item_project_manager_desc;
        TextView editor_btn;
        TextView article_delete_btn;
        TextView tv_item_project_manager_area;
        TextView tv_item_project_manager_publish;
        TextView tv_item_project_manager_classify;
        TextView tv_item_project_manager_reject;
        ImageView iv_item_project_manager_icon;
        RelativeLayout iv_item_extend_micro_card_delete;
    }
}
