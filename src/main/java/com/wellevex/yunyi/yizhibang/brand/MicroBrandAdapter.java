/*
 * Turns a list of brand categories into grid cells, each showing a title, a thumbnail and an
 * optional arrow. getView reuses recycled cells through a ViewHolder stored in the view's tag.
 * getItem reads from the same list that the owning screen indexes on clicks.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

/**
 * The list is kept by reference, so changes made to it by the caller show up the next time views
 * are drawn.
 */
public class MicroBrandAdapter extends BaseAdapter {
    private final String TAG = MicroBrandAdapter.class.getSimpleName();
    private Context context;
    private boolean isVisible;
    private List<BrandCategoryBean.CategoryData> datas;

    /**
     * isVisible sets the arrow for every cell at once; the two-argument constructor passes false,
     * which hides the arrows.
     */
    public MicroBrandAdapter(Context context, List<BrandCategoryBean.CategoryData> datas, boolean isVisible) {
        this.context = context;
        this.datas = datas;
        this.isVisible = isVisible;
    }

    public MicroBrandAdapter(Context context, List<BrandCategoryBean.CategoryData> datas) {
        this(context, datas, false);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so getView and getItem are never asked for a position.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its child views are looked up only once; the holder is stored
        // in the tag so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_micro_brand, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_micro_brand_title);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_micro_brand_photo);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_item_micro_brand_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow's visibility is set on every bind so that a recycled cell always matches the
        // current flag.
        holder.ivArrow.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        BrandCategoryBean.CategoryData bean = (BrandCategoryBean.CategoryData) getItem(position);
        holder.tvTitle.setText(bean.name);
        // A null or blank thumbnail sets the default icon explicitly; otherwise a recycled cell
        // would keep the previous row's image.
        if (bean.thumb != null && !TextUtils.isEmpty(bean.thumb.trim())) {
            InfoUtils.setPicture(context, holder.ivPhoto, bean.thumb, R.mipmap.app_default_icon);
        } else {
            holder.ivPhoto.setImageResource(R.mipmap.app_default_icon);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        ImageView ivPhoto;
        ImageView ivArrow;
    }
}
