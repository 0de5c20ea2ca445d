/*
 * Uses the activity's support fragment manager, so the tab fragments are top-level fragments of
 * that activity. All switching logic is inherited unchanged.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Switches an activity's tab fragments with a RadioGroup, as FragmentTabAdapter does for a
 * fragment's children.
 */
public class MainFragmentTabAdapter extends FragmentTabAdapter {

    public MainFragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        super(activity.getSupportFragmentManager(), fragments, fragmentContentId, rgs, index);
    }
}
