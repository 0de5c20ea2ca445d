/*
 * Binds BrandEditorBean rows to item_brand_lists for the column screen. It reads the list it was
 * given, so the activity's changes show after notifyDataSetChanged. Each row's delete button uses
 * this adapter as its click listener, and onClick forwards the view to the Callback, with the row
 * position carried in the button's tag.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorBean;

import java.util.List;

/**
 * 人脉通讯录内品牌的文章
 */

public class ContactMicroBrandColumnListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<BrandEditorBean> mLists;
    private Callback mCallback;

    /**
     * Keeps the given list reference itself, so getCount and getItem see every later change the
     * activity makes to it.
     */
    public ContactMicroBrandColumnListAdapter(Context context, List<BrandEditorBean> lists, Callback callback) {
        mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The delete listener is set only when a row view is inflated. Recycled rows keep that
        // listener, and only their tag changes.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_lists, null);

            holder.tv_brand_editor_title = (TextView) convertView.findViewById(R.id.tv_brand_editor_title);//标题
            holder.iv_brand_editor_icon = (ImageView) convertView.findViewById(R.id.iv_brand_editor_icon);//图片
            holder.tv_brand_editor_group = (TextView) convertView.findViewById(R.id.tv_brand_editor_group);//栏目
            holder.tv_brand_editor_sort = (TextView) convertView.findViewById(R.id.tv_brand_editor_sort);//次序
            holder.tv_brand_editor_desc = (TextView) convertView.findViewById(R.id.tv_brand_editor_desc);//描述
            holder.article_delete_btn = (TextView) convertView.findViewById(R.id.article_delete_btn);//删除
            holder.article_delete_btn.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinds every shown field on each call, because recycled rows still hold the previous
        // row's text. Group, sort and description get a label prefix.
        BrandEditorBean bean = (BrandEditorBean) getItem(position);

        holder.tv_brand_editor_title.setText(bean.getTitle());//标题
        holder.iv_brand_editor_icon.setImageResource(bean.getIcon());//图片
        holder.tv_brand_editor_group.setText("栏目：" + bean.getGroup());//栏目
        holder.tv_brand_editor_sort.setText("次序：" + bean.getSort());//次序
        holder.tv_brand_editor_desc.setText("描述：" + bean.getDesc());//描述
        // Re-tagging with the current position on every bind keeps the tag correct after
        // recycling: a view reused from row 0 for row 7 then reports 7.
        holder.article_delete_btn.setTag(position);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_brand_editor_title;
        TextView article_delete_btn;
        TextView editor_btn;
        ImageView iv_brand_editor_icon;
        TextView tv_brand_editor_group;
        TextView tv_brand_editor_sort;
        TextView tv_brand_editor_desc;
        TextView tv_item_brand_editor_publish;
    }

    /**
     * Implemented by the hosting activity to receive delete-button taps.
     */
    public interface Callback {
        void click(View v);
    }

    @Override
    public void onClick(View v) {
        // Forwards every click, so the callback tells buttons apart by view id.
        mCallback.click(v);
    }
}
