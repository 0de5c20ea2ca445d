/*
 * Base activity that, after each content change, makes the status bar translucent from KitKat on
 * and sets the layout root to keep clear of it.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base activity of the app's screens. Sizes in the layouts are used as they are (see AutoUtils).
 */
public class AutoLayoutActivity extends FragmentActivity {

    @Override
    public void onContentChanged() {
        // Runs after every setContentView, so translucency is applied again whenever the content
        // is replaced.
        super.onContentChanged();
        applyKitKatTranslucency();
    }

    /**
     * Runs once the content view is set: from KitKat on the status bar is made translucent and
     * the layout's root keeps clear of it. A screen overrides this to keep the plain status bar.
     */
    public void applyKitKatTranslucency() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The first child of android.R.id.content is the layout given to setContentView, and
            // it is null before any content is set, hence the check.
            View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(true);
            }
        }
    }
}
