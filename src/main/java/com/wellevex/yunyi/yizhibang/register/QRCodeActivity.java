/*
 * Shows the name, industry and avatar stored in preferences, together with a QR code bitmap
 * generated from the stored code string, and loads the avatar into the logo view as well. The
 * activity registers itself with MyApplication in onCreate and unregisters in onDestroy, where it
 * also recycles the bitmap it created. Back and share clicks go through the activity's own
 * onClick, and share opens a bottom dialog whose share buttons only show toasts. A long press on
 * the QR area passes that layout and the user id to AppUtils.saveQrCode, and the register button
 * opens RegisterActivity.
 */
package com.wellevex.yunyi.yizhibang.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class QRCodeActivity extends AutoLayoutActivity implements View.OnClickListener {
    private final String TAG = "QRCodeActivity";

    private RoundedImageView iv_photo;    //用户头像

    private ImageView iv_share;

    private TextView tv_back;       //返回键
    private TextView tv_name;       //用户昵称
    private TextView tv_user_inustry;  //行业信息
    private RelativeLayout mRlQrCode;

    private ImageView iv_qr_code;     //二维码图片
    private RoundedImageView iv_qr_code_logo; //二维码中间的logo图片
    private Button nowRegister;
    private ArrayList<Integer> button_id;
    /**
     * Owned by this activity from initData until onDestroy recycles it.
     */
    private Bitmap bitmap;  //二维码图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the registration lasts exactly as long as
        // the activity.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_qr_code);
        // initView must run first, because initData and initEvent use the views it binds.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        if (bitmap != null){
            // Recycled once the activity is destroyed, then nulled so the freed bitmap cannot be
            // used or recycled again.
            bitmap.recycle();
            bitmap = null;
        }

    }

    private void initView() {
        nowRegister = (Button) findViewById(R.id.nowRegister);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_user_inustry = (TextView) findViewById(R.id.tv_user_inustry);
        iv_photo = (RoundedImageView) findViewById(R.id.iv_photo);

        iv_qr_code =(ImageView) findViewById(R.id.iv_qr_code);
        iv_qr_code_logo = (RoundedImageView) findViewById(R.id.iv_qr_code_logo);
        mRlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
    }

    private void initData() {
        // Each value is read from preferences by key; how a missing value is displayed is left to
        // InfoUtils.
        String avatar = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
        String qrCode = PreferencesUtils.getString(getApplicationContext(), "user_qr_code");
        String name = PreferencesUtils.getString(getApplicationContext(), "user_name");
        InfoUtils.setInfo(tv_name,name);
        InfoUtils.setAvatar(getApplicationContext(), iv_photo, avatar);
        // The same avatar fills both the profile photo and the logo view inside the QR area.
        InfoUtils.setAvatar(getApplicationContext(), iv_qr_code_logo, avatar);

        // The QR image is generated at 300 by 300 from the stored code string and kept in the
        // field so that onDestroy can recycle it.
        bitmap  = TwoCode.createImage(getApplicationContext(), qrCode, 300, 300);
        iv_qr_code.setImageBitmap(bitmap);

        String trade = PreferencesUtils.getString(getApplicationContext(), "user_industry");
        InfoUtils.setInfo(tv_user_inustry,trade);

    }

    private void initEvent() {
        nowRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QRCodeActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        // Back and share both go through the activity's onClick, while register and the long press
        // use their own listeners.
        tv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        mRlQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The user id is converted to a string and passed along with the whole QR layout
                // view.
                int userId = PreferencesUtils.getInt(getApplicationContext(), "user_id");
                AppUtils.saveQrCode(getApplicationContext(), mRlQrCode, String.valueOf(userId));
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id falls through with no action.
        switch (v.getId()){
            case R.id.tv_back:
                clickBack();
                break;

            case R.id.iv_share:
                clickShare();
                break;
        }
    }

    private void clickShare() {
        // The id list is rebuilt on every share tap and handed to CustomBottomDialog together with
        // the share layout.
        button_id = new ArrayList<Integer>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        // Declared final so that the anonymous button listener can dismiss this dialog.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                // Only cancel dismisses the dialog; each share button just shows a toast and
                // leaves the dialog open.
                switch (v.getId()){
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;
                    case R.id.share_friends_btn:
                        Toast.makeText(getApplicationContext(),"微信朋友圈分享",Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_wechat_btn:
                        Toast.makeText(getApplicationContext(),"微信分享",Toast.LENGTH_LONG).show();

                        break;
                    case R.id.share_qq_btn:
                        Toast.makeText(getApplicationContext(),"qq分享",Toast.LENGTH_LONG).show();

                        break;
                    case R.id.share_qq_space_btn:
                        Toast.makeText(getApplicationContext(),"qq空间分享",Toast.LENGTH_LONG).show();

                        break;
                    case R.id.share_message_btn:
                        Toast.makeText(getApplicationContext(),"短信分享",Toast.LENGTH_LONG).show();

                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void clickBack() {
        finish();
    }
}
