/*
 * Wraps one inflated list row so an adapter can reuse it: get inflates a new row and holder when
 * there is no recycled view, and otherwise returns the holder stored in the recycled row's tag.
 * getView caches each child it finds by id, so findViewById runs once per id per row.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of one list row, found once and reused with the row.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back from a recycled convertView, so a convertView not made by this
        // class would fail the cast there.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, and that id is looked up again on the next call.
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a T that does not match the view's class throws
        // ClassCastException at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // Returns this so several setText calls can be chained.
        return this;
    }
}
