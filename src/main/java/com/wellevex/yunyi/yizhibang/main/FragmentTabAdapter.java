/*
 * Tabs are fragments hosted in one container and switched by a RadioGroup. The constructor shows
 * the starting tab and checks its button. After that, onCheckedChanged maps each new check to a
 * position, and showTab adds that fragment on first use, shows it and hides every other added one
 * in a single transaction. An optional listener runs after each switch with the position found.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Switches a fragment's child fragments with a RadioGroup: the n-th child of the group shows the
 * n-th fragment in the container. Fragments are added once and then shown or hidden.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup rgs;
    private FragmentManager manager;
    private int fragmentContentId;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(Fragment fragment, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        // A fragment host uses its child fragment manager, so the tabs live inside that fragment.
        this(fragment.getChildFragmentManager(), fragments, fragmentContentId, rgs, index);
    }

    protected FragmentTabAdapter(FragmentManager manager, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        this.fragments = fragments;
        this.rgs = rgs;
        this.manager = manager;
        this.fragmentContentId = fragmentContentId;
        showTab(index);
        // Checked before the listener is set, so the first tab is not shown twice.
        View child = rgs.getChildAt(index);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setChecked(true);
        }
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The position is found by matching the checked id against the group's children. The loop
        // stops at the shorter of the two counts, so a button with no fragment at its position
        // switches nothing.
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = manager.beginTransaction();
        // For example, with three fragments and index 1, fragment 1 is added if new and then
        // shown, while 0 and 2 are hidden only if already added. An index outside the list hides
        // them all and shows none.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * Extra work a tab switch does after the fragment is shown; override what is needed.
     */
    public static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        }
    }
}
