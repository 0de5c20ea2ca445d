/*
 * Banner that holds a ViewPager filling the frame, with a row of indicator dots over its bottom
 * centre. setPages installs the adapter, and both the page-change listener and setPageIndicator
 * rebuild the dots. startTurning posts a runnable that advances one page per interval, wrapping to
 * the first, and reposts itself until stopTurning removes it. Touch paging can be switched off
 * without stopping the timer.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 轮播图：ViewPager 的页面由 CBPageAdapter 生成，底部一排指示点，startTurning 后按间隔自动翻页
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {CENTER_HORIZONTAL}

    public enum Transformer {DefaultTransformer}

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private int[] indicatorIds;
    /**
     * When false, the pager neither intercepts nor handles touches, so only the timer turns pages.
     */
    private boolean manualPageable = true;
    private long turningTime;
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
                // With 3 pages, page 2 turns to (2 + 1) % 3 = 0; an empty or missing adapter is
                // skipped, but the next turn is still scheduled.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return manualPageable && super.onTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return manualPageable && super.onInterceptTouchEvent(ev);
            }
        };
        // View.generateViewId needs API level 17 or later.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        // Dots are drawn for page 0, but nothing shows until setPageIndicator has supplied the
        // icons.
        showIndicator(0);
        return this;
    }

    /** 指示点的图标：未选中、选中 */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        showIndicator(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        return this;
    }

    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    public void startTurning(long autoTurningTime) {
        // Removing the runnable first keeps only one pending, so calling again changes the
        // interval instead of doubling the pace.
        stopTurning();
        turningTime = autoTurningTime;
        postDelayed(turning, autoTurningTime);
    }

    public void stopTurning() {
        removeCallbacks(turning);
    }

    private void showIndicator(int current) {
        indicator.removeAllViews();
        if (indicatorIds == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            // Index 1 is the selected icon and index 0 the other, so the array needs at least two
            // entries.
            dot.setImageResource(indicatorIds[i == current ? 1 : 0]);
            indicator.addView(dot);
        }
    }
}
