/*
 * Keeps a reference to one ViewGroup, given at construction and never replaced; it has no other
 * state or behaviour.
 */
package com.wellevex.yunyi.yizhibang.autolayout.attr.utils;

import android.view.ViewGroup;

/**
 * Per-layout helper that SweepView keeps. Sizes pass through unchanged (see AutoUtils), so it only
 * holds its layout.
 */
public class AutoLayoutHelper {

    private final ViewGroup mHost;

    public AutoLayoutHelper(ViewGroup host) {
        mHost = host;
    }
}
