/*
 * Rotates pages about the Y axis around their vertical centre. The pivot is on the right edge for
 * negative positions and the left otherwise, turning 90 degrees per page, so position -1 gives
 * -90.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    @Override public boolean isPagingEnabled() {
        return true;
    }

}
