/*
 * Adapter that shows each category's name in a recycled row; the TextView itself is stored as the
 * view tag instead of a holder.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;

import java.util.List;

/**
 * 品牌栏目分类列表: one category name a row.
 */
public class BrandClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<BrandCategoryBean.CategoryData> mDatas;

    public BrandClassifyAdapter(Context context, List<BrandCategoryBean.CategoryData> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem still needs a non-null list and a valid
        // position.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_college_drectory_more, null);
            tvName = (TextView) convertView.findViewById(R.id.more_classify_name);
            // Tagging the TextView lets recycled rows skip findViewById; the tag must stay this
            // TextView for the cast below to work.
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(mDatas.get(position).name);
        return convertView;
    }
}
