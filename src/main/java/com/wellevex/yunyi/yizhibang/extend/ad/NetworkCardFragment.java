/*
 * Supplies a fragment's screen by inflating the fragment_network_card layout and returning it to
 * Android as the fragment's content view.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;

public class NetworkCardFragment extends BaseFragment {
    private View view;
    private ListView network_card_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the inflated root is returned on its own and is not attached to
        // container.
        view = inflater.inflate(R.layout.fragment_network_card, null);
        return view;
    }

}
