package com.wellevex.yunyi.yizhibang.main;

import android.support.v4.app.Fragment;

/**
 * Fragment 的公共基类.
 */
public class BaseFragment extends Fragment {

}
