package com.wellevex.yunyi.yizhibang.customView;

import android.widget.PopupWindow;

/**
 * Pop-up menu window of the photo screens; callers only dismiss it.
 */
public class MyPopupWindow extends PopupWindow {
}
