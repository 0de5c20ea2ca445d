package com.wellevex.yunyi.yizhibang.customView;

import android.view.View;

/**
 * A callback for a left and a right bottom button, each handler receiving the clicked view.
 */
public interface IBottomClick {
    void bottomLeftButtonClick(View v);
    void bottomRightButtonClick(View v);
}
