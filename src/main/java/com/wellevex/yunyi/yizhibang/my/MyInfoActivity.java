/*
 * Shows and edits the signed-in user's profile on one screen. initUserInfo fills each
 * ContactItemView from values stored through PreferencesUtils. Several fields are handed to
 * EditInfoUtils together with their endpoint, request field and preference key. Sex, trade, region
 * and avatar are posted here directly, and on code 1 the server's returned data is written to both
 * the row and the matching preference. A pull-to-refresh reloads the whole profile from
 * USER_INDEX, saves it through SaveUserInfo and redraws from preferences, and a server code of 99
 * sends the user to login.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.bean.UserInfoBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectTradeActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.main.SaveUserInfo;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.EditInfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshScrollView;
import com.wellevex.yunyi.yizhibang.register.QRCodeActivity;
import com.wellevex.yunyi.yizhibang.volley.AppRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的详细信息页面
 */
public class MyInfoActivity extends AutoLayoutActivity implements View.OnClickListener {

    private TextView tv_back;
    private RoundedImageView iv_my_info_photo;
    private RelativeLayout rl_mine;
    private Bitmap onCreatBitmap;
    private Bitmap onResultBitmap;
    private Bitmap qrCodeBitmap;

    private ContactItemView my_info_name;
    private ContactItemView my_info_mobile_phone;
    private ContactItemView my_info_telephone;
    private ContactItemView my_info_qq;
    private ContactItemView my_info_wechat;
    private ContactItemView my_info_area;
    private ContactItemView my_info_company;
    private ContactItemView my_info_address;

    private ContactItemView my_info_job;
    private ContactItemView my_info_sex;
    private ContactItemView my_info_reset_password;

    private ContactItemView ctv_my_info_edit_bind_phone;

    private ContactItemView my_info_trade;
    private RelativeLayout rl_my_info_my_qr_code;
    private ImageView my_qr_code;
    private ContactItemView my_info_mail;

    private ContactItemView my_info_create_time;
    private ContactItemView my_info_id;
    private ContactItemView my_info_uid;
    private PullToRefreshScrollView refresh_sv;
    /**
     * Target of the most recent camera capture. clickCamera sets it, onSaveInstanceState saves it
     * under "camera_file" and onCreate restores it, so the request-700 handler can still hand it
     * to CameraUtils after the activity is recreated while the camera app is in front.
     */
    private File file;
    /**
     * Uri form of file, handed to the camera as EXTRA_OUTPUT. Unlike file, it is not written to
     * the saved instance state.
     */
    private Uri fileUri;
    /**
     * Region string loaded by initUserInfo. A non-blank value locks the area row in initEvent and
     * makes clickArea show a tip instead of opening the province picker.
     */
    private String area;
    private String name;
    private final String TAG =  "MyInfoActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any click can start the camera, so a recreated activity still knows
        // where the pending photo was written.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);

        // Joins the application's activity list. onDestroy removes it again, so the two calls must
        // stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_my_info);
        // Order matters here. Views must be bound before initData writes to them, and initUserInfo
        // (reached through initData) must set area before initEvent reads it to decide whether the
        // area row stays clickable.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "camera_file" key that onCreate reads back through keptFile.
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    private void initView() {
        iv_my_info_photo = (RoundedImageView) findViewById(R.id.iv_my_info_photo);
        rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
        my_info_name = (ContactItemView) findViewById(R.id.my_info_name);
        my_info_sex = (ContactItemView) findViewById(R.id.my_info_sex);
        my_info_mobile_phone = (ContactItemView) findViewById(R.id.my_info_mobile_phone);
        my_info_telephone = (ContactItemView) findViewById(R.id.my_info_telephone);
        my_info_qq = (ContactItemView) findViewById(R.id.my_info_qq);
        my_info_wechat = (ContactItemView) findViewById(R.id.my_info_wechat);
        my_info_company = (ContactItemView) findViewById(R.id.my_info_company);
        my_info_address = (ContactItemView) findViewById(R.id.my_info_address);
        my_info_area = (ContactItemView) findViewById(R.id.my_info_area);
        my_info_reset_password = (ContactItemView) findViewById(R.id.my_info_reset_password);

        tv_back = (TextView) findViewById(R.id.tv_back);
        ctv_my_info_edit_bind_phone = (ContactItemView) findViewById(R.id.ctv_my_info_edit_bind_phone);
        my_info_trade = (ContactItemView) findViewById(R.id.my_info_trade);
        rl_my_info_my_qr_code = (RelativeLayout) findViewById(R.id.rl_my_info_my_qr_code);
        my_info_job = (ContactItemView) findViewById(R.id.my_info_job);


        my_info_create_time = (ContactItemView) findViewById(R.id.my_info_create_time);
        my_info_id = (ContactItemView) findViewById(R.id.my_info_id);
        my_info_uid = (ContactItemView) findViewById(R.id.my_info_uid);
        my_qr_code = (ImageView) findViewById(R.id.my_qr_code);
        // The mail row is bound from ctv_my_info_edit_bind_mail, so that is the id onClick has to
        // match for it.
        my_info_mail = (ContactItemView) findViewById(R.id.ctv_my_info_edit_bind_mail);
        refresh_sv = (PullToRefreshScrollView)findViewById(R.id.refresh_sv);
        // PULL_FROM_START makes the pull gesture from the top of the scroll view the only refresh
        // trigger. The listener that reacts to it is attached in initEvent.
        AppUtils.setPullToRefreshListView(refresh_sv,this, PullToRefreshBase.Mode.PULL_FROM_START);
    }




    private void initData() {
        initUserInfo();

    }



    /**
     * Copies each stored profile value into its row, reading only from preferences. It runs at
     * startup and again from loadUserInfo after SaveUserInfo has stored fresh server data, so the
     * save must always come first. It also reassigns the name and area fields.
     */
    private void initUserInfo() {
        String path = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
        InfoUtils.setAvatar(getApplicationContext(), iv_my_info_photo,path);

        String sex = PreferencesUtils.getString(getApplicationContext(), "user_sex");
        InfoUtils.setInfo(getApplicationContext(), my_info_sex, sex);

        name = PreferencesUtils.getString(getApplicationContext(), "user_name");
        InfoUtils.setInfo(getApplicationContext(), my_info_name, name);

        String trade = PreferencesUtils.getString(getApplicationContext(), "user_industry");
        InfoUtils.setInfo(getApplicationContext(), my_info_trade, trade);

        area = PreferencesUtils.getString(getApplicationContext(), "user_region");
        InfoUtils.setInfo(getApplicationContext(), my_info_area, area);

        String mobilePhone = PreferencesUtils.getString(getApplicationContext(), "user_phone");
        InfoUtils.setInfo(getApplicationContext(), my_info_mobile_phone, mobilePhone);


        String telephone = PreferencesUtils.getString(getApplicationContext(), "user_telephone");
        InfoUtils.setInfo(getApplicationContext(), my_info_telephone, telephone);

        String qq = PreferencesUtils.getString(getApplicationContext(), "user_qq");
        InfoUtils.setInfo(getApplicationContext(), my_info_qq, qq);

        String wx = PreferencesUtils.getString(getApplicationContext(), "user_wx");
        InfoUtils.setInfo(getApplicationContext(), my_info_wechat, wx);

        String job = PreferencesUtils.getString(getApplicationContext(), "user_position");
        InfoUtils.setInfo(getApplicationContext(), my_info_job, job);

        String company = PreferencesUtils.getString(getApplicationContext(), "user_company");
        InfoUtils.setInfo(getApplicationContext(), my_info_company, company);

        String address = PreferencesUtils.getString(getApplicationContext(), "user_address");
        InfoUtils.setInfo(getApplicationContext(), my_info_address, address);

        String createTime = PreferencesUtils.getString(getApplicationContext(), "user_create_time");
        InfoUtils.setInfo(getApplicationContext(), my_info_create_time, createTime);

        // Account id and referrer uid are stored as ints, so they are read with getInt and passed
        // to the int form of setInfo.
        int id = PreferencesUtils.getInt(getApplicationContext(), "user_account");
        InfoUtils.setInfo(getApplicationContext(), my_info_id, id);

        int uid = PreferencesUtils.getInt(getApplicationContext(), "user_rec_uid");
        // A referrer uid above zero means a referral code was entered, so the referrer's name is
        // shown in the secondary text color. Zero or below shows app_none in the tips color.
        if (uid > 0) {
            //已填写过推荐码
            String rec_uname = PreferencesUtils.getString(getApplicationContext(), "user_rec_uname");
            my_info_uid.setContent(rec_uname);
            my_info_uid.setContentColor(getResources().getColor(R.color.color_secondary_text));
        } else {
            my_info_uid.setContent(R.string.app_none);
            my_info_uid.setContentColor(getResources().getColor(R.color.color_tips_text));


        }


        String email = PreferencesUtils.getString(getApplicationContext(), "user_email");
        // A null, empty or whitespace-only email such as "  " shows "未绑定" in the tips color. Any
        // other value is shown as stored, without trimming.
        if (email == null || TextUtils.isEmpty(email.trim())) {
            my_info_mail.setContent("未绑定");
            my_info_mail.setContentColor(getResources().getColor(R.color.color_tips_text));
        } else {
            my_info_mail.setContent(email);
            my_info_mail.setContentColor(getResources().getColor(R.color.color_secondary_text));

        }



    }



    private void initEvent() {
        my_info_name.setOnClickListener(this);
        my_info_sex.setOnClickListener(this);
        my_info_trade.setOnClickListener(this);
        my_info_qq.setOnClickListener(this);
        my_info_wechat.setOnClickListener(this);
        my_info_mobile_phone.setOnClickListener(this);
        my_info_telephone.setOnClickListener(this);
        my_info_company.setOnClickListener(this);
        my_info_address.setOnClickListener(this);
        my_info_area.setOnClickListener(this);
        my_info_reset_password.setOnClickListener(this);
        my_info_job.setOnClickListener(this);
        rl_mine.setOnClickListener(this);
        rl_my_info_my_qr_code.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        ctv_my_info_edit_bind_phone.setOnClickListener(this);
        my_info_mail.setOnClickListener(this);

        // This must run after setOnClickListener, because in Android setOnClickListener makes the
        // view clickable again. Setting it false afterwards stops taps on a filled-in area from
        // reaching onClick. The area is checked only here, once, with the value initUserInfo
        // loaded.
        if (area != null && !TextUtils.isEmpty(area.trim())){
            my_info_area.setClickable(false);
            my_info_area.setArrowVisibility(2);

        }

        // Pulling down reloads the profile from the server. loadUserInfo itself calls
        // onRefreshComplete in its outcome branches.
        refresh_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadUserInfo();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row. Ids that are not listed fall through to default
        // and are ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.rl_mine:
                // 更换头像
                clickPhoto();

                break;
            case R.id.my_info_name:
                clickName();
                break;
            case R.id.my_info_area:
                clickArea();
                break;
            case R.id.my_info_trade:
                clickTrade();
                break;
            case R.id.my_info_sex:
                clickSex();
                break;
            case R.id.my_info_mobile_phone:
                clickMobilePhone();
                break;
            case R.id.my_info_telephone:
                clickTelephone();
                break;
            case R.id.my_info_qq:
                clickQQ();
                break;
            case R.id.my_info_wechat:
                clickWeChat();
                break;
            case R.id.my_info_job:
                clickJob();
                break;
            case R.id.my_info_company:

                clickCompany();
                break;
            case R.id.my_info_address:
                clickAddress();
                break;
            case R.id.rl_my_info_my_qr_code:
                clickQrCode();
                break;
            case R.id.my_info_reset_password:
                clickResetPassword();
                break;
            case R.id.ctv_my_info_edit_bind_phone:
                clickBindPhone();
                break;
            case R.id.ctv_my_info_edit_bind_mail:
                clickMail();
                break;
            default:
                break;
        }

    }

    private void clickMail() {
        Intent intent = new Intent(this, BindMailActivity.class);
        startActivity(intent);
    }


    /**
     * Request code 10 is matched in onActivityResult together with result code 602, which carries
     * the chosen sect_id.
     */
    private void clickTrade() {
        Intent intent = new Intent(this, SelectTradeActivity.class);
        startActivityForResult(intent, 10);


    }

    private void clickBindPhone() {
        // With setCancelable(false), the back key and outside taps do not close the dialog. Its
        // show listener dims this window to alpha 0.5 while the dialog is open and restores 1 when
        // it closes.
        final EditInfoDialog mDialog = new EditInfoDialog(this);
        mDialog.setCancelable(false);

        mDialog.setIsShowListener(new EditInfoDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                Log.d("MyInfoActivity", "" + isShow);

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow == true ? 0.5f : 1f;
                getWindow().setAttributes(params);

            }
        });
        mDialog.show();

        // The hint and editor type are applied only after show() has been called.
        mDialog.setHint("请输入手机号码");
        mDialog.setEditorType(3);


    }

    private void clickQrCode() {
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivity(intent);

    }

    /**
     * Reads the stored value at click time, under the same key initUserInfo displays. It passes
     * that value to EditInfoUtils with the WeChat endpoint, the request field "wechat", the row to
     * update and the preference key "user_wx".
     */
    private void clickWeChat() {
        String wechat = PreferencesUtils.getString(getApplicationContext(), "user_wx");
        EditInfoUtils.editInfo(R.string.mine_dialog_wx, R.id.my_info_wechat, wechat,
                ApiInterface.USER_SETTING_TYPE_WECHAT,
                "wechat", my_info_wechat, "user_wx", this, false);


    }

    private void clickQQ() {
        String qq = PreferencesUtils.getString(getApplicationContext(), "user_qq");
        // The QQ pattern needs 5 to 11 digits with no leading zero. "12345" and "12345678901"
        // pass, while "01234" and "1234" fail. The 11 passed before the pattern equals the
        // pattern's upper length.
        EditInfoUtils.editInfo(R.string.mine_dialog_qq, R.id.my_info_qq, qq,
                ApiInterface.USER_SETTING_TYPE_QQ,
                "qq", my_info_qq, "user_qq", this, false, -1, 11, "^[1-9]\\d{4,10}$",
                R.string.mine_qq_toast_tips);


    }

    private void clickBack() {
        finish();

    }

    private void clickJob() {
        String position = PreferencesUtils.getString(getApplicationContext(), "user_position");
        // Same call shape as clickQQ up to the 13, but with no pattern or tip string after it.
        EditInfoUtils.editInfo(R.string.mine_dialog_job, R.id.my_info_job, position,
                ApiInterface.USER_SETTING_TYPE_POSITION,
                "position", my_info_job, "user_position", this, false, -1, 13);


    }

    /**
     * 点击更换头像
     */
    private void clickPhoto() {


        // These ids are the ones buttonOnClick switches on for camera, album and cancel inside
        // dialog_edit_photo.
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {


			/**
			 * 按钮的点击事件的回调
			 */
            @Override
            public void buttonOnClick(View view) {
                // Camera and album each start their own activity for a result (request codes 700
                // and 702) and then close this sheet. Cancel only closes it.
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        //设置背景透明度
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Dims this window to alpha 0.6 while the sheet is visible and puts it back to 1
                // when the sheet is hidden.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * 点击选择相册
     */
    private void clickAlbum() {
        // Lets any gallery app return one image. The result arrives under request code 702, where
        // a non-null intent goes to CameraUtils.albumResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);

    }

    /**
     * 点击调用相机
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new output file is made for every capture and replaces the field's earlier value. The
        // 700 handler and the saved instance state therefore both refer to this latest file.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        // With EXTRA_OUTPUT set, the camera writes the full image to fileUri. A result that still
        // carries a "data" thumbnail takes the separate branch in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    private void clickResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);


    }

    /**
     * 点击修改地区
     */
    private void clickArea() {
        /**
         * 根据地区是否填写，判断是否跳转到省份，城市
         */

        if (area == null || TextUtils.isEmpty(area.trim())) {
            // No region yet, so the province picker opens with is_edit_user set to true. Request
            // code 1 comes back with result code 402, carrying province_id and city_id.
            Intent intent = new Intent(this, SelectProvinceActivity.class);
            intent.putExtra("is_edit_user", true);
            startActivityForResult(intent, 1);

        } else {
            // A region is already set, so only the mine_area_tips message is shown. Its refresh
            // callback does nothing.
            TipsDialog dialog = new TipsDialog(this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {

                }
            });

            dialog.show();
            dialog.setContent(R.string.mine_area_tips);
        }

    }

    private void clickAddress() {
        String address = PreferencesUtils.getString(getApplicationContext(), "user_address");
        // Passes false and no length or pattern arguments. This is the same short form of editInfo
        // used for WeChat and company.
        EditInfoUtils.editInfo(R.string.mine_dialog_address, R.id.my_info_address, address,
                ApiInterface.USER_SETTING_TYPE_ADDRESS,
                "address", my_info_address, "user_address", this, false);

    }

    private void clickCompany() {
        String company = PreferencesUtils.getString(getApplicationContext(), "user_company");
        EditInfoUtils.editInfo(R.string.mine_dialog_company, R.id.my_info_company, company,
                ApiInterface.USER_SETTING_TYPE_COMPANY,
                "company", my_info_company, "user_company", this, false);


    }

    private void clickTelephone() {
        String telephont = PreferencesUtils.getString(getApplicationContext(), "user_telephone");

        // Accepts an 11-digit mobile number starting 13, 14, 15, 17 or 18, such as "13812345678".
        // It also accepts a landline: 0, an area code of 10, 2x or three digits starting 3 to 9, a
        // dash, then 7 or 8 digits, such as "010-12345678" or "0755-1234567". Here the flag is
        // true and a rule string is passed, with -1 where name and job pass a length.
        EditInfoUtils.editInfo(R.string.mine_dialog_telephone, R.id.my_info_telephone, telephont,
                ApiInterface.USER_SETTING_TYPE_TELEPHONE,
                "telephone", my_info_telephone, "user_telephone", this,
                true, R.string.mine_dialog_telephone_rule, -1,
                "^(((13[0-9])|(15[0-9])|(14[0-9])|(17[0-9])|(18[0-9]))\\d{8})|(0((10)|(2[0-9])|([3-9]\\d{2}))-(\\d){7,8})$",
                R.string.mine_edit_telephont_toast_tips);


    }

    private void clickMobilePhone() {
        Intent intent = new Intent(this, ChangePhoneBinding.class);

        // Hands the change-binding screen the number currently shown in the row, not the stored
        // preference.
        intent.putExtra("phone_num", my_info_mobile_phone.getContent());
        startActivity(intent);
    }

    private void clickSex() {
        List<Integer> resIds = new ArrayList<Integer>();
        resIds.add(R.id.tv_dialog_edit_sex_man);
        resIds.add(R.id.tv_dialog_edit_sex_woman);
        resIds.add(R.id.tv_dialog_edit_sex_cancel);

        final CustomBottomDialog sexDialog = new CustomBottomDialog(this, R.layout.dialog_edit_sex, resIds);
        sexDialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);

            }
        });
        sexDialog.show();
        sexDialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {


			/**
			 * 按钮的点击事件的回调
			 */
            @Override
            public void buttonOnClick(View view) {
                // sex stays null when cancel or an unknown id is tapped, which skips the request
                // below. Only the two gender buttons send anything.
                String sex = null;
                switch (view.getId()) {
                    case R.id.tv_dialog_edit_sex_man:
                        sex = "男";
                        sexDialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_sex_woman:
                        sex = "女";
                        sexDialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_sex_cancel:
                        sexDialog.dismiss();
                        break;
                    default:
                        break;
                }
                RequestParams params = new RequestParams();
                if (sex != null) {
                    // Sends the chosen literal, "男" or "女". On code 1 the row and "user_sex" take
                    // the server's returned data, not the value that was sent. Code 0 only logs
                    // the message, code 99 forces a new login, and request errors are ignored.
                    params.put("sex", sex);
                    IRequest.post(MyInfoActivity.this, ApiInterface.USER_SETTING_TYPE_SEX,
                            NetBaseBean.class, params,
                            new RequestJsonListener<NetBaseBean>() {
                                @Override
                                public void requestSuccess(NetBaseBean result) {
                                    if (result.code == 1) {
                                        Log.d("MyInfoActivity", "requestSuccess: " + result.data);
                                        InfoUtils.setInfo(getApplicationContext(), my_info_sex, result.data);
                                        PreferencesUtils.putString(MyInfoActivity.this,"user_sex",result.data);
                                    } else if (result.code == 0) {
                                        Log.d("MyInfoActivity", "requestSuccess: " + result.msg);
                                    } else if (result.code == 99) {
                                        Log.d("MyInfoActivity", "requestSuccess: " + result.code);
                                        AppUtils.jumpLogin(MyInfoActivity.this);

                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {

                                }
                            });
                }
            }
        });
    }

    private void clickName() {
        String name = PreferencesUtils.getString(getApplicationContext(), "user_name");
        // The name pattern allows any mix of CJK characters in the range 4E00 to 9FA5, Latin
        // letters and digits, such as "abc12". It rejects spaces and punctuation, and an empty
        // string also matches. The 13 is passed as in clickJob.
        EditInfoUtils.editInfo(R.string.mine_dialog_name, R.id.my_info_name, name,
                ApiInterface.USER_SETTING_TYPE_NAME,
                "name", my_info_name, "user_name", this, false, -1, 13,
                "^([\u4e00-\u9fa5]*[a-zA-Z]*\\d*)*$", R.string.mine_edit_name_toast_tips);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below tests its own request code (10, 1, 700, 701, 702). They are separate
        // ifs, not else-ifs, but because the codes never repeat, at most one branch runs per
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        // Trade pick. The id defaults to -1 when sect_id is absent and is sent as text, so id 7
        // goes out as "7" under "indid". On code 1 the server's returned text, not the id, becomes
        // the row content and the "user_industry" value.
        if (requestCode == 10 && resultCode == 602) {
            int sectID = data.getIntExtra("sect_id", -1);
            RequestParams params = new RequestParams();
            params.put("indid", String.valueOf(sectID));
            IRequest.post(MyInfoActivity.this, ApiInterface.USER_SETTING_TYPE_INDUSTRY, NetBaseBean.class, params, new RequestJsonListener<NetBaseBean>() {
                @Override
                public void requestSuccess(NetBaseBean result) {
                    if (result.code == 1) {
                        InfoUtils.setInfo(getApplicationContext(), my_info_trade, result.data);
                        PreferencesUtils.putString(MyInfoActivity.this,"user_industry",result.data);

                    }
                }

                @Override
                public void requestError(VolleyError e) {

                }
            });

        }
        /**
         * 编辑地区
         */
        if (requestCode == 1 && resultCode == 402) {
            // Region pick. Both ids default to -1 and are sent as strings, and this post passes
            // "加载中..." as its loading text.
            int provinceId = data.getIntExtra("province_id", -1);
            int cityId = data.getIntExtra("city_id", -1);
            RequestParams params = new RequestParams();
            params.put("province", String.valueOf(provinceId));
            params.put("city", String.valueOf(cityId));
            IRequest.post(MyInfoActivity.this, ApiInterface.USER_SETTING_TYPE_REGION, NetBaseBean.class, params, "加载中...",
                    new RequestJsonListener<NetBaseBean>() {
                        @Override
                        public void requestSuccess(NetBaseBean result) {
                            if (result.code == 1) {

                                // The server's region text is stored first and then shown.
                                // setContent repeats the display with the same string.
                                PreferencesUtils.putString(MyInfoActivity.this,"user_region",result.data);
                                InfoUtils.setInfo(getApplicationContext(), my_info_area,result.data);
                                my_info_area.setContent(result.data);

                            } else if (result.code == 99) {
                                //需要重新登陆

                                AppUtils.jumpLogin(MyInfoActivity.this);

                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            Log.d("MyInfoActivity", "requestError: 错误");
                        }
                    });


        }
        /**
         * 拍照头像
         */
        if (requestCode == 700) {
            // Camera request from clickCamera. If the result intent carries a "data" extra, only
            // that thumbnail is shown and nothing is uploaded. Otherwise the result goes to CameraUtils
            // with the file written to fileUri and follow-up code 701, which is handled below.
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("data")) {
                    Bitmap thumbnail = data.getParcelableExtra("data");
                    iv_my_info_photo.setImageBitmap(thumbnail);
                } else {
                    CameraUtils.cameraResult(this, data, iv_my_info_photo, file, 0, true, null,
                            0, 701);
                }

            }
        }

        // Follow-up code from CameraUtils once a photo is ready. The file to upload is located
        // through the "user_photo_path" preference. On success that same key is overwritten with
        // the server's returned avatar value, so it first holds the upload source and then the
        // server's result.
        if (requestCode == 701 && resultCode == 3) {
            String path = PreferencesUtils.getString(MyInfoActivity.this, "user_photo_path");
            Log.d("MyInfoActivity", "onActivityResult: " + path);
            // Shown before the upload starts. It is dismissed on codes 1, 0 and 99 and on a request error.
            final ProgressDialogView dialogView =
                    new ProgressDialogView(MyInfoActivity.this, "上传中...");

            dialogView.show();

            RequestParams params = new RequestParams();
            File upFile = new File(path);
            // The avatar goes out as a File value under the request field "avatar".
            params.put("avatar", upFile);
            IRequest.post(this, ApiInterface.USER_SETTING_TYPE_AVATAR, NetBaseBean.class, params,
                    new RequestJsonListener<NetBaseBean>() {
                @Override
                public void requestSuccess(NetBaseBean result) {
                    Log.d("MyInfoActivity", "requestSuccess: " + result.code);
                    if (result.code == 1) {
                        Log.d("MyInfoActivity", "requestSuccess: " + result.data);
                        // Only code 1 shows the success toast, replaces the displayed avatar and
                        // stores the new path.
                        Toast.makeText(getApplicationContext(), R.string.mine_my_info_edit_success, Toast.LENGTH_SHORT).show();
                        InfoUtils.setAvatar(getApplicationContext(), iv_my_info_photo, result.data);
                        PreferencesUtils.putString(MyInfoActivity.this, "user_photo_path", result.data);
                        dialogView.dismiss();


                    } else if (result.code == 0) {
                        Log.d("MyInfoActivity", "requestSuccess: msg" + result.msg);
                        dialogView.dismiss();
                    } else if (result.code == 99) {
                        dialogView.dismiss();
                        AppUtils.jumpLogin(MyInfoActivity.this);
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    Log.d("MyInfoActivity", "requestError: " + e.getMessage());
                    dialogView.dismiss();

                }
            });

        }
        /**
         * 从相册读取照片
         */
        if (requestCode == 702) {
            // A cancelled pick or a null intent does nothing. Otherwise the picked image's intent
            // goes to CameraUtils.albumResult with the same 0 and true that the camera path uses.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CameraUtils.albumResult(this, data, 0, true);
                }

            }

        }


    }

    @Override
    protected void onDestroy() {
        // Each bitmap is recycled only when it is not null. The activity is then removed from the
        // list it joined in onCreate.
        super.onDestroy();
        //销毁内存中的bitmap对象
        if (onCreatBitmap != null) {
            onCreatBitmap.recycle();
        }

        if (onResultBitmap != null) {
            onResultBitmap.recycle();
        }

        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
        }

        MyApplication.getInstance().removeActivity(this);
    }


    /**
     * 重新加载用户信息
     */
    private void loadUserInfo() {
        // Fetches the full profile with a GET to USER_INDEX and handles each outcome. Code 1 saves
        // bean.data and redraws, 99 and 102 send the user to login, and 0 only stops the refresh.
        // The timeout, no-network and server-error callbacks stop the refresh and show a dialog
        // whose confirm button retries or opens Wi-Fi settings.
        AppRequest.get(this, ApiInterface.USER_INDEX, new AppRequest.GetRequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        Log.d(TAG, "requestSuccess: " + json);
                        Gson gson = new Gson();
                        UserInfoBean bean = gson.fromJson(json, UserInfoBean.class);
                        int responseCode = bean.code;
                        // Code 99 goes straight to login without calling onRefreshComplete, while
                        // 102 completes the refresh before jumping.
                        if (responseCode == 99) {
                            AppUtils.jumpLogin(MyInfoActivity.this);

                        } else if (responseCode == 1) {
                            if (bean != null) {
                                // The save has to happen before initUserInfo, since initUserInfo
                                // reads only the preferences that SaveUserInfo writes.
                                SaveUserInfo saveUserInfo = new SaveUserInfo();
                                saveUserInfo.save(getApplicationContext(), bean.data);
                                initUserInfo();
                                refresh_sv.onRefreshComplete();

                            }

                        } else if (responseCode == 102) {
                            refresh_sv.onRefreshComplete();
                            AppUtils.jumpLogin(MyInfoActivity.this);
                        } else if (responseCode == 0) {
                            //刷新不成功
                            refresh_sv.onRefreshComplete();

                        }


                    }

                    @Override
                    public void requestTimeOut() {
                        // Confirm calls loadUserInfo again, repeating the request without a new
                        // pull gesture. Cancel does nothing.
                        refresh_sv.onRefreshComplete();
                        AppUtils.showNetDialog(MyInfoActivity.this, R.string.app_error,
                                R.string.VOLLEY_TIME_OUT, R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        loadUserInfo();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                    }

                    @Override
                    public void requestNoNetWorkConnected() {
                        refresh_sv.onRefreshComplete();
                        AppUtils.showNetDialog(MyInfoActivity.this, R.string.app_error,
                                R.string.VOLLEY_NO_CONNECT, R.string.VOLLEY_NO_CONNECT_BUTTON, new HasCancelDialog.OnButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        // With no connection, the confirm button opens the system
                                        // Wi-Fi settings instead of retrying.
                                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                    }

                    @Override
                    public void requestServiceError() {
                        // A server error offers the same retry as a timeout. The two differ only
                        // in the message string shown.
                        refresh_sv.onRefreshComplete();
                        AppUtils.showNetDialog(MyInfoActivity.this, R.string.app_error,
                                R.string.VOLLEY_SERVICE_ERROR, R.string.VOLLEY_RECONNECT, new HasCancelDialog.OnButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        loadUserInfo();

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                    }
                }
        );


    }
}
