/*
 * Radial menu bound to a main view's click listener, where each tap toggles between open and
 * close. Open measures each sub-action view and places it in the activity's content frame on an
 * arc around the main view's centre; close removes the views again. isOpen is the only state the
 * two share, and the optional listener hears of each change after it is made. The main view must
 * already be laid out when the menu opens, since its window position and size set the arc's
 * centre.
 */
package com.wellevex.yunyi.yizhibang.circularmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu opened and closed by a tap on its button: the sub-action views then stand on a quarter
 * circle to the left of and above the button.
 */
public class FloatingActionMenu {
    private ViewGroup contentRoot;
    private View mainActionView;
    private List<View> subActionViews;
    private boolean isOpen;
    /**
     * Arc radius of 100 dp in pixels, so 200 px at density 2.0.
     */
    private int radius;
    private MenuStateChangeListener stateChangeListener;

    public FloatingActionMenu(Activity activity, View mainActionView, List<View> subActionViews) {
        this.contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);
        this.mainActionView = mainActionView;
        this.subActionViews = subActionViews;
        this.radius = (int) (100 * activity.getResources().getDisplayMetrics().density);
        // This replaces any click listener the main view already had.
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    close(true);
                } else {
                    open(true);
                }
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    private void open(boolean animated) {
        int[] root = new int[2];
        int[] main = new int[2];
        contentRoot.getLocationInWindow(root);
        mainActionView.getLocationInWindow(main);
        // Both window positions are subtracted so the centre is in content-frame coordinates,
        // matching the margins below; for example, main at (900, 1700), root at (0, 75) and a 100
        // px square give a centre of (950, 1675).
        int centerX = main[0] - root[0] + mainActionView.getWidth() / 2;
        int centerY = main[1] - root[1] + mainActionView.getHeight() / 2;
        int count = subActionViews.size();
        for (int i = 0; i < count; i++) {
            View view = subActionViews.get(i);
            // From straight left (180 degrees) to straight up (270 degrees)
            double angle = Math.toRadians(count == 1 ? 225 : 180 + 90.0 * i / (count - 1));
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            // Screen y grows downward, so sin 270° = -1 puts the last view one radius above the
            // centre; subtracting half the measured size centres each view on its point.
            params.leftMargin = centerX + (int) (radius * Math.cos(angle)) - view.getMeasuredWidth() / 2;
            params.topMargin = centerY + (int) (radius * Math.sin(angle)) - view.getMeasuredHeight() / 2;
            // A close still fading out is stopped, and its view taken back, before it is shown again
            view.animate().cancel();
            contentRoot.removeView(view);
            contentRoot.addView(view, params);
            view.setAlpha(animated ? 0f : 1f);
            if (animated) {
                view.animate().alpha(1f).setDuration(200);
            }
        }
        isOpen = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    /**
     * Unlike open, this is public; calling it while already closed still runs the fade and
     * notifies the listener again. With animation, views are removed only when their fade ends, so
     * isOpen turns false while they are still visible.
     */
    public void close(boolean animated) {
        for (final View view : subActionViews) {
            if (animated) {
                view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        contentRoot.removeView(view);
                    }
                });
            } else {
                contentRoot.removeView(view);
            }
        }
        isOpen = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Builder {
        private Activity activity;
        private View mainActionView;
        private List<View> subActionViews = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addSubActionView(View subActionView) {
            subActionViews.add(subActionView);
            return this;
        }

        public Builder attachTo(View mainActionView) {
            this.mainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(activity, mainActionView, subActionViews);
        }
    }
}
