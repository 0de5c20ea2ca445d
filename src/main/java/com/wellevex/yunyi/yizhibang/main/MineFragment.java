/*
 * Shows the user's own page. On each resume it reads the saved avatar path, name, company and
 * position from preferences into the header, and each row or header tap starts the matching
 * screen. Views are looked up once when the host activity is created, before onResume first fills
 * them.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.accountRecharge.AccountRechargeActivity;
import com.wellevex.yunyi.yizhibang.my.MyBrandActivity;
import com.wellevex.yunyi.yizhibang.my.MyInfoActivity;
import com.wellevex.yunyi.yizhibang.my.MyNotebookActivtiy;
import com.wellevex.yunyi.yizhibang.my.helper.HelpActivity;
import com.wellevex.yunyi.yizhibang.my.material.MaterialActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.ProjectManagerActivity;
import com.wellevex.yunyi.yizhibang.my.setting.MineSettingActivity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.InformationCenterActivity;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.register.QRCodeActivity;

/**
 * 我的: the user's card (avatar, name, company and job, from the saved profile) and the rows that
 * open the personal screens.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RelativeLayout rl_mine_info;
    private RoundedImageView iv_mine_photo;
    private TextView tv_mine_name;
    private TextView tv_mine_company;
    private TextView tv_mine_qr_code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the root keeps the layout params from
        // its XML.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before onResume, since initUserInfo writes into the views it finds.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile may have been edited on a screen opened from here
        initUserInfo();
    }

    private void initView() {
        rl_mine_info = (RelativeLayout) view.findViewById(R.id.rl_mine_info);
        iv_mine_photo = (RoundedImageView) view.findViewById(R.id.iv_mine_photo);
        tv_mine_name = (TextView) view.findViewById(R.id.tv_mine_name);
        tv_mine_company = (TextView) view.findViewById(R.id.tv_mine_company);
        tv_mine_qr_code = (TextView) view.findViewById(R.id.tv_mine_qr_code);

        rl_mine_info.setOnClickListener(this);
        tv_mine_qr_code.setOnClickListener(this);
        // The eight menu rows share one handler. Each id here needs a matching case in onClick, or
        // a tap on it does nothing.
        int[] rowIds = {R.id.miv_mine_message, R.id.miv_mine_notebook, R.id.miv_mine_brand,
                R.id.miv_mine_material, R.id.miv_mine_project, R.id.miv_mine_recharge,
                R.id.miv_mine_help, R.id.miv_mine_setting};
        for (int rowId : rowIds) {
            view.findViewById(rowId).setOnClickListener(this);
        }
    }

    private void initUserInfo() {
        InfoUtils.setAvatar(getActivity(), iv_mine_photo,
                PreferencesUtils.getString(getActivity(), "user_photo_path"));
        tv_mine_name.setText(PreferencesUtils.getString(getActivity(), "user_name"));
        // Company and position share one line. Either may be empty or missing, and
        // TextUtils.isEmpty treats those alike.
        String company = PreferencesUtils.getString(getActivity(), "user_company");
        String position = PreferencesUtils.getString(getActivity(), "user_position");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(company)) {
            text.append(company);
        }
        if (!TextUtils.isEmpty(position)) {
            // Two spaces separate the parts only when both exist. Company A and position B give "A
            // B", position B alone gives "B", and neither gives an empty line.
            text.append(text.length() > 0 ? "  " : "").append(position);
        }
        tv_mine_company.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Header taps open the profile or the QR code screen. The rest are menu rows, each
        // starting its screen with no extras.
        switch (v.getId()) {
            case R.id.rl_mine_info:
                startActivity(new Intent(getActivity(), MyInfoActivity.class));
                break;
            case R.id.tv_mine_qr_code:
                startActivity(new Intent(getActivity(), QRCodeActivity.class));
                break;
            case R.id.miv_mine_message:
                startActivity(new Intent(getActivity(), InformationCenterActivity.class));
                break;
            case R.id.miv_mine_notebook:
                startActivity(new Intent(getActivity(), MyNotebookActivtiy.class));
                break;
            case R.id.miv_mine_brand:
                startActivity(new Intent(getActivity(), MyBrandActivity.class));
                break;
            case R.id.miv_mine_material:
                startActivity(new Intent(getActivity(), MaterialActivity.class));
                break;
            case R.id.miv_mine_project:
                // Started from the activity, so MainActivity itself gets the result that opens the
                // project tab
                getActivity().startActivityForResult(new Intent(getActivity(), ProjectManagerActivity.class),
                        Constant.IMine.REQUEST_CODE_PROJECT_MANAGER);
                break;
            case R.id.miv_mine_recharge:
                startActivity(new Intent(getActivity(), AccountRechargeActivity.class));
                break;
            case R.id.miv_mine_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.miv_mine_setting:
                startActivity(new Intent(getActivity(), MineSettingActivity.class));
                break;
        }
    }
}
