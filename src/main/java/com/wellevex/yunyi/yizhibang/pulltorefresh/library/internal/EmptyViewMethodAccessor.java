/*
 * Declares two setters, setEmptyView and setEmptyViewInternal, each taking the view to use as the
 * empty view.
 */
package com.wellevex.yunyi.yizhibang.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);


    public void setEmptyViewInternal(View emptyView);
}
