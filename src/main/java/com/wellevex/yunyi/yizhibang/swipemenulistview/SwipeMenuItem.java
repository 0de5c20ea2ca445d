/*
 * Carries the look of one swipe-menu button; SwipeMenuListView reads these package-private fields
 * directly when it builds the button's TextView.
 */
package com.wellevex.yunyi.yizhibang.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: its title, title size (sp) and colour, background and width (px).
 */
public class SwipeMenuItem {

    private final Context mContext;
    String mTitle;
    int mTitleSize = 15;
    int mTitleColor = Color.WHITE;
    Drawable mBackground;
    /**
     * Left at 0, the item gets no room and adds nothing to the menu width; a menu of only such
     * items keeps its row from swiping.
     */
    int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    /**
     * The background is a drawable or colour resource.
     */
    public void setBackground(int resId) {
        // Resolved now, through the item's own context.
        mBackground = ContextCompat.getDrawable(mContext, resId);
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
