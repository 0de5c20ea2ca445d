/*
 * Renders brand category items as grid cells, each showing a name, a thumbnail and an optional
 * arrow. The list is held by reference and not copied, so the owner can change items and call
 * notifyDataSetChanged. The two-argument constructor hides the arrow. getView reuses recycled
 * cells through a ViewHolder kept in the view's tag.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class CategoryManagerAdapter extends BaseAdapter {
    private final String TAG ="MicroBrandAdapter";
    private Context context;
    private List<BrandCategoryBean.CategoryData> datas;
    private boolean isVisible;
    public CategoryManagerAdapter(Context context, List<BrandCategoryBean.CategoryData> datas, boolean isVisible) {
        this.context =context;
        this.datas = datas;
        this.isVisible = isVisible;
    }

    public CategoryManagerAdapter(Context context, List<BrandCategoryBean.CategoryData> datas) {
        this(context, datas, false);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; no id from the data is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_category_manager, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_micro_brand_title);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_micro_brand_photo);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_item_micro_brand_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Arrow visibility is set on every bind, so a recycled cell always matches this adapter's
        // flag.
        holder.ivArrow.setVisibility(isVisible? View.VISIBLE : View.GONE);
        BrandCategoryBean.CategoryData data = (BrandCategoryBean.CategoryData) getItem(position);
        holder.tvTitle.setText(data.name);
        // app_default_icon is passed as the placeholder for items whose thumb is missing or still
        // loading.
        InfoUtils.setPicture(context, holder.ivPhoto, data.thumb, R.mipmap.app_default_icon);
        return convertView;
    }

    private class ViewHolder{
        TextView tvTitle;
        ImageView ivPhoto;
        ImageView ivArrow;
    }
}
