/*
 * Supplies a RecyclerView built from the XML attributes as the refreshable view, and forwards
 * adapter, layout manager and item decoration setup to it. It is not an AbsListView, so the base
 * class decides when a pull may start from canScrollVertically alone.
 */
package com.wellevex.yunyi.yizhibang.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh RecyclerView; adapter, layout manager and decorations go to the RecyclerView.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Without a layout manager the RecyclerView shows no items, so call this alongside
        // setAdapter.
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        getRefreshableView().addItemDecoration(decoration);
    }
}
