/*
 * Declares an activity that only passes onCreate to its auto-layout base and sets no layout of its
 * own.
 */
package com.wellevex.yunyi.yizhibang.scan.zxing.view;

import android.os.Bundle;

import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class SelectPicPopupWindow extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
