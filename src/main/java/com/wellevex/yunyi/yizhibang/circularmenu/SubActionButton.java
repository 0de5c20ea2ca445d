/*
 * A frame that centres one given view; unlike FloatingActionButton it does not attach itself
 * anywhere, so the caller must add it to a parent.
 */
package com.wellevex.yunyi.yizhibang.circularmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One button of a FloatingActionMenu, holding the view it shows.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Activity activity, View contentView) {
        super(activity);
        // contentView must not already have a parent, so one content view can sit in only one
        // built button at a time.
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Builds one button per build(); the content view can be changed between builds.
     */
    public static class Builder {
        private Activity activity;
        private View contentView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(activity, contentView);
        }
    }
}
