/*
 * Shows a group the user has not joined, using only values passed as intent extras, and lets the
 * user join it. onCreate calls initView, initData and initEvent in that order, so the views exist
 * before the extras fill them and before listeners are attached. Joining sends a GET to
 * GROUP_JOINTO with gid. On code 1 it opens GroupUsersActivity with the group id and name and
 * closes this screen; code 0 shows an error toast and code 99 sends the user to login. A long
 * press on the QR area saves it, as on the owner's screen.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:没有加入过的群组详情
 */
public class GroupDetailNoAddActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "GroupDetailNoAddActivity";

    private TextView tv_back;
    private RoundedImageView ivGroupIcon;
    private TextView tvGroupNum;
    private TextView tvGroupUsers;
    private ContactItemView civGroupName;
    private TextView tvGroupDieTime;
    private ImageView ivGroupQrCode;
    private Button btnIntoGroup;
    private int groupId;
    /**
     * Kept in a field because clickInto forwards it as "group_name" to GroupUsersActivity.
     */
    private String name;
    private String icon;
    /**
     * The generated QR image, recycled in onDestroy; it stays null when no QR string was passed.
     */
    private Bitmap qrCodeBitmap;
    private RoundedImageView iv_qr_code_logo;
    private RelativeLayout mRlQrCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
    }

    private void initView() {
        // 初始化视图
        ivGroupIcon = (RoundedImageView) findViewById(R.id.iv_group_icon);
        tvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        tvGroupUsers = (TextView) findViewById(R.id.tv_group_users);
        civGroupName = (ContactItemView) findViewById(R.id.civ_group_name);
        tvGroupDieTime = (TextView) findViewById(R.id.tv_group_die_time);
        ivGroupQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        btnIntoGroup = (Button) findViewById(R.id.btn_into_group);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // 设置群名称项箭头的可见性
        civGroupName.setArrowVisibility(2);

        iv_qr_code_logo = (RoundedImageView) findViewById(R.id.iv_qr_code_logo);
        mRlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
    }

    private void initData() {
        // 获取传递过来的参数
        Intent intent = getIntent();
        // No request is made here. A missing int extra becomes -1 and a missing string becomes
        // null, and these values are shown as they are.
        groupId = intent.getIntExtra("group_id", -1);
        name = intent.getStringExtra("group_name");
        int number = intent.getIntExtra("group_number", -1);
        icon = intent.getStringExtra("group_icon_path");
        String dieTime = intent.getStringExtra("group_die_time");
        String qrCode = intent.getStringExtra("group_qr_code");
        // 显示数据
        InfoUtils.setAvatar(getApplicationContext(), ivGroupIcon, icon);
        InfoUtils.setInfo(getApplicationContext(), civGroupName, name);
        InfoUtils.setInfo(tvGroupNum, groupId);
        InfoUtils.setInfo(tvGroupUsers, number);
        InfoUtils.setInfo(tvGroupDieTime, dieTime);
        // The QR image and its logo are drawn only when a non-empty code string was passed;
        // otherwise both views keep their layout defaults. This screen renders the QR at 500x500,
        // against 300x300 on the owner's screen.
        if (qrCode != null && !TextUtils.isEmpty(qrCode)) {
            qrCodeBitmap = TwoCode.createImage(this, qrCode, 500, 500);
            ivGroupQrCode.setImageBitmap(qrCodeBitmap);
            InfoUtils.setAvatar(getApplicationContext(), iv_qr_code_logo, icon);
        }
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        // The join button stays visible here, unlike on the owner's screen, which hides it.
        btnIntoGroup.setOnClickListener(this);
        mRlQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saves the rl_qr_code layout, QR plus logo overlay, under a name built from
                // groupId. Returning true consumes the long press.
                AppUtils.saveQrCode(getApplicationContext(), mRlQrCode, String.valueOf(groupId));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.btn_into_group:
                clickInto();
                break;
        }
    }

    private void clickInto() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", String.valueOf(groupId));
        // The group id goes in the query string as "gid"; a missing extra sends "-1".
        String url = NetUtil.getUrl(ApiInterface.GROUP_JOINTO, params);

        IRequest.get(this, url, "加入中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Only code 1 navigates. Other codes, unparseable replies and network errors
                    // leave the user on this screen.
                    if (code == 1) {
                        // 设置结果成功
                        Toast.makeText(getApplicationContext(), R.string.add_join_to_group_success,
                                Toast.LENGTH_SHORT).show();
                        // 进入群组页面
                        Intent intent = new Intent(GroupDetailNoAddActivity.this,GroupUsersActivity
                                .class);
                        // Passes the same id and name this screen received.
                        intent.putExtra("group_id",groupId);
                        intent.putExtra("group_name",name);
                        startActivity(intent);
                        // 退出当前页面
                        finish();
                    } else if (code == 0) {
                        // 设置结果失败
                        Toast.makeText(getApplicationContext(), R.string.add_join_to_group_error,
                                Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        // 请求登录
                        AppUtils.jumpLogin(GroupDetailNoAddActivity.this);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, so no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // 网络请求失败
            }
        });
    }

    private void clickBack() {
        finish();
    }
}
