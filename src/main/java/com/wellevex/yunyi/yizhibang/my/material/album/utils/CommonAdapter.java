/*
 * Base adapter that maps one list to cells of a single layout. getView fetches or creates an album
 * ViewHolder for the cell and passes it, with the item at that position, to convert. Subclasses
 * supply only convert; counting and item lookup come from here, and each item's id equals its
 * position.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A grid or list adapter for one item layout: subclasses only fill a cell in convert. Same job as
 * myUtils.CommonAdapter, with the album's argument order and its ViewHolder, which also loads
 * pictures from files.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
        // convert runs for every cell shown, whether recycled or new, so it must set every view it
        // uses or old values stay visible.
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
