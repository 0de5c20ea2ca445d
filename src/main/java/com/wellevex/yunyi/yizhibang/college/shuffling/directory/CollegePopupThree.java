/*
 * PopupWindow subclass whose only content is a RefreshListener callback taking a type string and a
 * url.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

import android.widget.PopupWindow;

/**
 * 学院主页的三级菜单弹窗（详情页持有其字段和回调）
 */
public class CollegePopupThree extends PopupWindow {

    public interface RefreshListener {
        void refreshActivity(String type, String url);
    }
}
