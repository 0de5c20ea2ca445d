/*
 * Rotates pages about the Y axis like a cube face. The pivot sits on the top-left for positive
 * positions and the top-right otherwise, turning -90 degrees per page, so position 0.5 gives -45.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        view.setRotationY(-90f * position);
    }

    @Override public boolean isPagingEnabled() {
        return true;
    }

}
