/*
 * Base adapter for lists with a single item layout. It counts and serves items from mDatas.
 * getView passes convertView, parent and mLayoutId to ViewHolder.get, hands the holder and the
 * item to the subclass's convert, and returns the holder's view.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter for one item layout: subclasses only fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Held by reference; a null list shows no rows.
     */
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills the row of holder with the item t.
     */
    public abstract void convert(ViewHolder holder, T t);
}
