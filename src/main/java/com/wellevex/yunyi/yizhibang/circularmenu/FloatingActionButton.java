/*
 * A frame that centres one given view and, when constructed, attaches itself at the bottom right
 * of the activity's content frame. Constructing it is enough to show it; the Builder only gathers
 * the activity and the view.
 */
package com.wellevex.yunyi.yizhibang.circularmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round menu button floating in the lower right corner of an activity, over its content.
 */
public class FloatingActionButton extends FrameLayout {

    public FloatingActionButton(Activity activity, View contentView) {
        super(activity);
        // contentView must not already have a parent, or addView throws.
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 16 dp converted to pixels: at density 2.0 the margin is 32 px on every side.
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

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

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, contentView);
        }
    }
}
