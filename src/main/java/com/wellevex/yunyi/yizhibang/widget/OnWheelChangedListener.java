/*
 * Called once per one-row drag step, and once per setCurrentItem jump.
 */
package com.wellevex.yunyi.yizhibang.widget;

/**
 * Told each time the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
