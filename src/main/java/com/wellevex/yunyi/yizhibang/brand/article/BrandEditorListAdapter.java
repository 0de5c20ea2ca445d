/*
 * Binds a list of article records to rows that show a title, icon, category, order, description
 * and publish status. Each row's edit button starts NewEditorArticleActivity. The delete area
 * holds its row position as a tag and sends clicks through this adapter's onClick to the Callback
 * given to the constructor. Rows are reused by keeping their looked-up views in a ViewHolder
 * stored as the row's tag.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.BrandArticleListBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class BrandEditorListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Keeps the caller's list reference, so changes the caller makes to it show up after
     * notifyDataSetChanged. A null list gives a count of 0.
     */
    List<BrandArticleListBean.ArticleData> datas;
    private Callback mCallback;//删除按钮点击回调
    public interface Callback {
        void click(View v);
    }

    public BrandEditorListAdapter(Context context, List<BrandArticleListBean.ArticleData> datas, Callback callback) {
        this.mContext = context;
        this.datas = datas;
        this.mCallback = callback;
    }


    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. getView relies on this
        // returning a record, not null.
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row inflates the layout and looks up its views. A reused row gets them back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_editor_lists, null);

            holder.tv_brand_editor_title = (TextView) convertView.findViewById(R.id.tv_brand_editor_title);
            holder.editor_btn = (TextView) convertView.findViewById(R.id.editor_btn);
            holder.item_editor_layot = (LinearLayout) convertView.findViewById(R.id.item_editor_layot);
            holder.article_delete_btn = (ImageView) convertView.findViewById(R.id.article_delete_btn);
            holder.article_delete_rl = (RelativeLayout) convertView.findViewById(R.id.article_delete_rl);
            holder.iv_brand_editor_icon = (ImageView) convertView.findViewById(R.id.iv_brand_editor_icon);
            holder.tv_brand_editor_group = (TextView) convertView.findViewById(R.id.tv_brand_editor_group);
            holder.tv_brand_editor_sort = (TextView) convertView.findViewById(R.id.tv_brand_editor_sort);
            holder.tv_brand_editor_desc = (TextView) convertView.findViewById(R.id.tv_brand_editor_desc);
            holder.tv_item_brand_editor_publish = (TextView) convertView.findViewById(R.id.tv_item_brand_editor_publish);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BrandArticleListBean.ArticleData data = (BrandArticleListBean.ArticleData) getItem(position);

        holder.tv_brand_editor_title.setText(data.title);
        // A new listener is attached on every bind, replacing the one from the row's earlier item.
        holder.editor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the started screen gets nothing about this row.
                Intent intent = new Intent(mContext, NewEditorArticleActivity.class);
                mContext.startActivity(intent);
            }
        });

        holder.tv_brand_editor_group.setText("栏目：" + data.category);
        holder.tv_brand_editor_sort.setText("次序：" + data.sort );
        holder.tv_brand_editor_desc.setText("描述：" + data.description);

        holder.article_delete_rl.setOnClickListener(this);
        // Rewritten on every bind, so a reused row reports its current position. The Callback can
        // read it back with v.getTag() as an Integer.
        holder.article_delete_rl.setTag(position);

        /** 判断文章是否投放，显示对应的投放状态 */
        if (data.status == 0){
            holder.tv_item_brand_editor_publish.setText("未投放");
            holder.tv_item_brand_editor_publish.setTextColor(Color.parseColor("#fc071b"));
        }else if (data.status == 1){
            holder.tv_item_brand_editor_publish.setText("投放中");
            holder.tv_item_brand_editor_publish.setTextColor(Color.parseColor("#5EB1FF"));
        }

        // The app's default icon is passed alongside the thumb address to InfoUtils.setPicture.
        InfoUtils.setPicture(mContext, holder.iv_brand_editor_icon, data.thumb, R.mipmap.app_default_icon);

        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter.
     */
    private static class ViewHolder {

        TextView tv_brand_editor_title;//标题
        TextView editor_btn;//编辑按钮
        ImageView article_delete_btn;//删除按钮
        LinearLayout item_editor_layot;//编辑状态布局
        RelativeLayout article_delete_rl;//删除按钮事件盒子
        ImageView iv_brand_editor_icon;//图标
        TextView tv_brand_editor_group;//栏目
        TextView tv_brand_editor_sort;//次序
        TextView tv_brand_editor_desc;//描述
        TextView tv_item_brand_editor_publish;//文章是否投放
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the delete area, whose tag holds the position set in getView.
        mCallback.click(v);
    }
}
