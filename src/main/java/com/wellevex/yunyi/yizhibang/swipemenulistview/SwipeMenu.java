/*
 * Holds one row's swipe-menu items in adding order; only code in this package can create one, and
 * SwipeMenuListView reads mItems directly to build the buttons.
 */
package com.wellevex.yunyi.yizhibang.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one row shows when it is swiped open, in the order they were added.
 */
public class SwipeMenu {

    final Context mContext;
    final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu(Context context) {
        mContext = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
