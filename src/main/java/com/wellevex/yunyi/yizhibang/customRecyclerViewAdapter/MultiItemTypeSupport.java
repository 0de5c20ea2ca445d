/*
 * Maps items to view types, and view types to layout resources.
 */
package com.wellevex.yunyi.yizhibang.customRecyclerViewAdapter;

public interface MultiItemTypeSupport<T> {
        public int getLayoutId(int itemType);

        public int getItemViewType(int position, T msg);
}
