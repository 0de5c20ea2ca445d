/*
 * Shows the details of a group the user did not create, found by the id in the launching intent,
 * and lets the user save the QR code panel with a long press. onCreate registers the screen with
 * the application, binds the views and requests the group detail. The success callback fills in
 * the icon, id, member count, name, end time and a QR image built from the returned qrcode text.
 * initView must run before initData and initEvent, because the callback and the listeners use the
 * views it binds. onDestroy unregisters the screen and recycles any bitmaps it holds.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.GroupDetailBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

/**
 * Description: 其它人创建的群详情
 */
public class GroupDetailNoMineActivity extends AutoLayoutActivity implements View.OnClickListener{
    private TextView tv_back;
    private RoundedImageView ivGroupIcon;
    private TextView tvGroupNum;
    private TextView tvGroupUsers;
    private ContactItemView civGroupName;
    private TextView tvGroupDieTime;
    private ImageView ivGroupQrCode;
    private Button btnIntoGroup;

    /**
     * onDestroy recycles each of these bitmap fields that is non-null.
     */
    private Bitmap bitmap;
    private Bitmap srcBitmap;

    private RoundedImageView ivQrCodeLogo;
    private Bitmap logoBitmap;
    private RelativeLayout mRlQrCode;
    /**
     * The group id comes from the intent and is -1 when the extra is absent. It is also passed as
     * text to the QR save call on long press.
     */
    private int groupId;

    private final String TAG = "GroupDetailNoMine";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_group_detail);
        initView();
        initData();

        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        //        回收为二维码分配的内存
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }

        if (srcBitmap != null){
            srcBitmap.recycle();
            srcBitmap = null;

        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }


    private void initView() {
        ivGroupIcon = (RoundedImageView) findViewById(R.id.iv_group_icon);
        tvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        tvGroupUsers = (TextView) findViewById(R.id.tv_group_users);
        civGroupName = (ContactItemView) findViewById(R.id.civ_group_name);
        tvGroupDieTime = (TextView) findViewById(R.id.tv_group_die_time);
        ivGroupQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        btnIntoGroup = (Button) findViewById(R.id.btn_into_group);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // The join button is hidden on this screen.
        btnIntoGroup.setVisibility(View.GONE);
        civGroupName.setArrowVisibility(2);

        ivQrCodeLogo = (RoundedImageView) findViewById(R.id.iv_qr_code_logo);
        mRlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);


    }

    private void initData() {

        Intent intent = getIntent();

        // A missing extra yields -1, and that value is still sent as gid, so the query carries
        // gid=-1.
        groupId = intent.getIntExtra("group_id", -1);

        HashMap<String, String> map = new HashMap<>();
        map.put("gid", String.valueOf(groupId));

        String url = NetUtil.getUrl(ApiInterface.GROUP_DETAIL, map);

        // This is an asynchronous GET that shows the loading text. The views are filled only
        // inside the success callback, so they keep their layout defaults until the reply arrives.
        IRequest.get(this, url, GroupDetailBean.class, "加载中...", new RequestJsonListener<GroupDetailBean>() {
            //定义一个bitmap
            private Bitmap qrCodeBitpmap;

            @Override
            public void requestSuccess(GroupDetailBean result) {
                // Code 1 fills the screen and 99 sends the user to login. Any other code,
                // including 0, leaves the views untouched.
                if (result.code == 1) {
                    InfoUtils.setPicture(GroupDetailNoMineActivity.this, ivGroupIcon, result.data.icon, R.mipmap.photo);
                    tvGroupNum.setText(String.valueOf(result.data.id));
                    tvGroupUsers.setText(String.valueOf(result.data.members));
                    civGroupName.setContent(result.data.name);
                    tvGroupDieTime.setText(result.data.die_time);

                    // Encodes the returned qrcode string as a 500 by 500 image. The group icon is
                    // then loaded into the separate logo view.
                    qrCodeBitpmap = TwoCode.createImage(GroupDetailNoMineActivity.this, result.data.qrcode, 500, 500);
                    ivGroupQrCode.setImageBitmap(qrCodeBitpmap);

                    InfoUtils.setAvatar(getApplicationContext(), ivQrCodeLogo, result.data.icon);


                } else if (result.code == 0) {

                } else if (result.code == 99) {
                    //登录超时，需要再次登录
                    AppUtils.jumpLogin(GroupDetailNoMineActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });

    }

    private void initEvent() {
        tv_back.setOnClickListener(this);

        //二维码长按保存图片
        mRlQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppUtils.saveQrCode(getApplicationContext(), mRlQrCode, String.valueOf(groupId));
                return true;
            }
        });

    }
    @Override
    public void onClick(View v) {
        // Only the back text is routed here, and any other id is ignored.
        switch (v.getId()){
            case R.id.tv_back:
                clickBack();
                break;
            default:
                break;

        }
    }

    private void clickBack() {
        finish();

    }

}
