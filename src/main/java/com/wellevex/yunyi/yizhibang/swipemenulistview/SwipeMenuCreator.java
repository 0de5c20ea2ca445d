/*
 * Callback interface that is handed a SwipeMenu to populate or configure.
 */
package com.wellevex.yunyi.yizhibang.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
