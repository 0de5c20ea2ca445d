/*
 * Dark variant of MineItemView that recolors the divider lines, background and both texts once the
 * parent has built its views.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class BlackMineItemView extends MineItemView {
    public BlackMineItemView(Context context) {
        this(context, null);
    }

    public BlackMineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super(), so these colors replace any set while the parent built the views.
        mTopLine.setBackgroundColor(Color.parseColor("#404344"));
        mDownLine.setBackgroundColor(Color.parseColor("#404344"));
        mLlBackground.setBackgroundColor(Color.parseColor("#2B2D2E"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
    }
}
