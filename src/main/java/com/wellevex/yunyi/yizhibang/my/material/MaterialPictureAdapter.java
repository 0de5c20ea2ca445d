/*
 * Feeds a grid in which cell 0 is fixed and cells 1 to n show the PictureBean entries, each
 * shifted by one place. A cell's view is inflated once and its two ImageViews are found once, then
 * kept in a ViewHolder tag for reuse. The adapter keeps the list it was given rather than a copy,
 * so changes to that list appear after notifyDataSetChanged.
 */
package com.wellevex.yunyi.yizhibang.my.material;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/**
 * Picture grid: the first cell opens the album, then one cell per picture, marked when it is
 * selected for deletion.
 */
public class MaterialPictureAdapter extends BaseAdapter {
    private List<PictureBean> datas;
    private Context context;

    public MaterialPictureAdapter(Context context, List<PictureBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * With a null list the grid still shows the album cell alone (0 + 1 = 1); three pictures give
     * 4 cells.
     */
    @Override
    public int getCount() {
        // one more for the album cell
        return (datas != null ? datas.size() : 0) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 yields null, so callers must check for it; position 3 maps to datas.get(2).
        return position == 0 ? null : datas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_material_picture, null);
            holder = new ViewHolder();
            holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_item_material_picture);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_item_material_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set ivSelect's visibility because a recycled cell may still show the mark
        // of the picture it held before.
        if (position == 0) {
            holder.ivPicture.setImageResource(R.mipmap.cir_add_aricle);
            holder.ivSelect.setVisibility(View.GONE);
        } else {
            PictureBean bean = datas.get(position - 1);
            // picture is used as a drawable resource id, not as a file path.
            holder.ivPicture.setImageResource(bean.picture);
            holder.ivSelect.setVisibility(bean.isSelect ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivPicture;
        ImageView ivSelect;
    }
}
