/*
 * Shows the add page and starts one activity per entry: user search, people nearby, inviting
 * friends, or the groups screen. The fragment is its own click listener and tells the four entries
 * apart by view id.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.AddSearchActivity;
import com.wellevex.yunyi.yizhibang.group.GroupAddActivity;
import com.wellevex.yunyi.yizhibang.inviteFriend.InviteFriendActivity;
import com.wellevex.yunyi.yizhibang.near.NearPeopleActivity;

/**
 * 添加页: the entries to find users, people nearby, invite friends and groups.
 */
public class AddFragment extends BaseFragment implements View.OnClickListener {
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a root, so the layout_ attributes on the layout's root view are not
        // applied.
        view = inflater.inflate(R.layout.fragment_add, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired in onViewCreated on the view it receives, which is the view
        // onCreateView returned.
        view.findViewById(R.id.tv_add_search).setOnClickListener(this);
        view.findViewById(R.id.tv_add_near_people).setOnClickListener(this);
        view.findViewById(R.id.tv_add_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_add_group).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_add_search:
                // Each entry opens its screen with a plain intent and no extras.
                startActivity(new Intent(getActivity(), AddSearchActivity.class));
                break;
            case R.id.tv_add_near_people:
                startActivity(new Intent(getActivity(), NearPeopleActivity.class));
                break;
            case R.id.tv_add_invite_friend:
                startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                break;
            case R.id.tv_add_group:
                startActivity(new Intent(getActivity(), GroupAddActivity.class));
                break;
        }
    }
}
