/*
 * RecyclerView holder that looks up each child view by id once and reuses it from a SparseArray
 * cache on later binds. Typed helpers cast the cached view to ImageView or TextView.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的 RecyclerView 条目：按 id 查找子控件并缓存
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        // A cache miss falls back to findViewById. An id missing from the item layout stores null,
        // so that id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
