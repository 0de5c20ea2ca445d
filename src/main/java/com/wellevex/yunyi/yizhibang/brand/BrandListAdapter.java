/*
 * Binds BrandEditorBean items to rows of item_brand_lists, showing title, icon, column, order,
 * description and a publish label. Row views are recycled through a ViewHolder kept in each view's
 * tag. Delete taps are not handled here: the adapter forwards each row's delete button, tagged
 * with its row position, to the Callback supplied by its owner. The edit button starts
 * NewEditorArticleActivity directly.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorBean;
import com.wellevex.yunyi.yizhibang.brand.article.NewEditorArticleActivity;

import java.util.List;

public class BrandListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference, so the owner's changes to the list appear after notifyDataSetChanged.
     */
    private List<BrandEditorBean> mLists;
    private Callback mCallback;

    public BrandListAdapter(Context context, List<BrandEditorBean> lists, Callback callback) {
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
        // The position doubles as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandListAdapter.ViewHolder holder;
        // Inflation and findViewById run only for new views; recycled views reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new BrandListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_lists, null);
            holder.tv_brand_editor_title = (TextView) convertView.findViewById(R.id.tv_brand_editor_title);
            holder.editor_btn = (TextView) convertView.findViewById(R.id.editor_btn);
            holder.article_delete_btn = (TextView) convertView.findViewById(R.id.article_delete_btn);
            holder.iv_brand_editor_icon = (ImageView) convertView.findViewById(R.id.iv_brand_editor_icon);
            holder.tv_brand_editor_group = (TextView) convertView.findViewById(R.id.tv_brand_editor_group);
            holder.tv_brand_editor_sort = (TextView) convertView.findViewById(R.id.tv_brand_editor_sort);
            holder.tv_brand_editor_desc = (TextView) convertView.findViewById(R.id.tv_brand_editor_desc);
            holder.tv_item_brand_editor_publish = (TextView) convertView.findViewById(R.id.tv_item_brand_editor_publish);
            convertView.setTag(holder);
        } else {
            holder = (BrandListAdapter.ViewHolder) convertView.getTag();
        }
        // 获取数据
        BrandEditorBean bean = (BrandEditorBean) getItem(position);
        holder.tv_brand_editor_title.setText(bean.getTitle());
        // The bean's icon value is used as a drawable resource id.
        holder.iv_brand_editor_icon.setImageResource(bean.getIcon());
        // 编辑
        holder.editor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the editor with no extras attached.
                Intent intent = new Intent(mContext, NewEditorArticleActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.tv_brand_editor_group.setText("栏目：" + bean.getGroup());
        holder.tv_brand_editor_sort.setText("次序：" + bean.getSort());
        holder.tv_brand_editor_desc.setText("描述：" + bean.getDesc());
        holder.article_delete_btn.setOnClickListener(this);
        // Rewritten on every bind because a recycled view may still carry an earlier row's
        // position; the Callback reads this tag as the row index.
        holder.article_delete_btn.setTag(position);
        holder.tv_item_brand_editor_publish.setText(bean.isPublish() ? "投放中" : "未投放");
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Forwards every click this adapter is registered for; in getView only the delete button
        // registers it.
        mCallback.click(v);
    }

    private static class ViewHolder {
        ImageView iv_brand_editor_icon;
        TextView tv_brand_editor_title;
        TextView editor_btn;
        TextView article_delete_btn;
        TextView tv_brand_editor_group;
        TextView tv_brand_editor_sort;
        TextView tv_brand_editor_desc;
        TextView tv_item_brand_editor_publish;
    }

    /**
     * Implemented by the owning screen to handle clicks on row buttons.
     */
    public interface Callback {
        void click(View v);
    }
}
