/*
 * Shows and edits the user's profile and brand details (name, job, company, address, phone, QQ,
 * WeChat, brand name, avatar, brand logo and brand QR code), reading the displayed values from
 * preferences each time the screen starts. Text fields are handed to EditInfoUtils.editInfo along
 * with their preference key, server setting type and row view. Image rows open a bottom dialog
 * that starts the camera or the gallery under distinct request codes. onActivityResult routes each
 * result by request code: avatar photos go through CropActivity and then upPicture, while QR
 * images are decoded on a worker thread and then re-encoded and uploaded on the main thread
 * through mHander.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.google.zxing.Result;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.baidumap.MapGuideActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.EditInfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshScrollView;
import com.wellevex.yunyi.yizhibang.volley.BaseRequestListener;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves as the listener for every editable row, and switches on the view id;
 * only the back button gets its own listener.
 */
public class BrandBaseInfoActivity extends AutoLayoutActivity implements View.OnClickListener{
    private RoundedImageView iv_brand_base_info_qr_code;
    private RelativeLayout rl_mine;
    private ContactItemView tv_brand_base_info_name;
    private ContactItemView tv_brand_base_info_job;
    private ContactItemView tv_brand_base_info_company;
    private ContactItemView tv_brand_base_info_phone;
    private RelativeLayout tv_brand_base_info_qr_code;
    private RelativeLayout tv_brand_base_info_logo;
    private ContactItemView tv_brand_base_info_background;
    private ContactItemView tv_brand_base_info_qq;
    private ContactItemView tv_brand_base_info_wx;
    private ContactItemView tv_brand_base_info_company_address;
    private ContactItemView tv_brand_base_info_brand;
    private RoundedImageView iv_brand_base_info_logo, iv_brand_base_info_photo;
    private ContactItemView tv_brand_base_info_map;
    private PullToRefreshScrollView refresh_sv_base_info;
    private TextView base_info_back;
    /**
     * The Uri of file, given to the camera as EXTRA_OUTPUT so that it writes the full-size picture
     * there.
     */
    private android.net.Uri fileUri;
    private TipsDialog countDialog;
    private android.graphics.Bitmap bitmap;
    private Bitmap onResultBitmap;
    /**
     * The camera output file. startCamera sets it, and onActivityResult reads it for the avatar
     * crop, the QR decode and the logo camera result. It is saved and restored with the instance
     * state, so it is still set if the activity is recreated while the camera is in front.
     */
    private File file;
    /**
     * onQrCodeBitmap and mBitmap are assigned in mHander when a QR code is re-rendered, and they
     * are recycled in onDestroy.
     */
    private Bitmap onLogoBitmap, logoBitmap, onQrCodeBitmap, mBitmap;
    private final String TAG = "BrandBaseInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file is restored before anything else, so a camera result that arrives after
        // recreation can still find the picture.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_base_info);
        initView();
        // Listeners are attached only after initView has looked up every view they use.
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current camera file so that onCreate can read it back under the same
        // "camera_file" key.
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reload runs on every start rather than once in onCreate, so values changed by the
        // edit dialogs, the crop screen or uploads show up when the user returns here.
        initUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // Each bitmap field is recycled and cleared only when set, so a field that was never
        // assigned is skipped.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (onResultBitmap != null) {
            onResultBitmap.recycle();
            onResultBitmap = null;
        }
        if (onLogoBitmap != null) {
            onLogoBitmap.recycle();
            onLogoBitmap = null;
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        if (onQrCodeBitmap != null) {
            onQrCodeBitmap.recycle();
            onQrCodeBitmap = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void initUserInfo() {
        String path = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");
        // The avatar is replaced only when a non-blank path is stored; otherwise the view keeps
        // its layout image. The text fields below are passed to InfoUtils exactly as read,
        // including null.
        if (path != null && !TextUtils.isEmpty(path.trim())) {
            InfoUtils.setAvatar(getApplicationContext(), iv_brand_base_info_photo, path);
        }

        String name = PreferencesUtils.getString(this, "user_name");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_name, name);

        String job = PreferencesUtils.getString(this, "user_position");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_job, job);

        String company = PreferencesUtils.getString(this, "user_company");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_company, company);

        String address = PreferencesUtils.getString(this, "user_address");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_company_address, address);

        String telephone = PreferencesUtils.getString(this, "user_telephone");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_phone, telephone);

        String qq = PreferencesUtils.getString(this, "user_qq");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_qq, qq);

        String wx = PreferencesUtils.getString(this, "user_wx");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_wx, wx);

        String brand = PreferencesUtils.getString(this, "brand_name");
        InfoUtils.setInfo(getApplicationContext(), tv_brand_base_info_brand, brand);

        String logoPath = PreferencesUtils.getString(this, "brand_logo_path");
        // The logo and the QR code fall back to the my_info_pic_icon resource, which is passed
        // along with the stored path.
        InfoUtils.setPicture(getApplicationContext(), iv_brand_base_info_logo, logoPath, R.mipmap.my_info_pic_icon);

        String qrCodePath = PreferencesUtils.getString(this, "brand_qr_code_path");
        InfoUtils.setPicture(getApplicationContext(), iv_brand_base_info_qr_code, qrCodePath, R.mipmap.my_info_pic_icon);
    }

    private void initView() {
        base_info_back = (TextView) findViewById(R.id.base_info_back);
        rl_mine = (RelativeLayout) findViewById(R.id.rl_mine);
        tv_brand_base_info_name = (ContactItemView) findViewById(R.id.tv_brand_base_info_name);
        tv_brand_base_info_job = (ContactItemView) findViewById(R.id.tv_brand_base_info_job);
        tv_brand_base_info_company = (ContactItemView) findViewById(R.id.tv_brand_base_info_company);
        tv_brand_base_info_phone = (ContactItemView) findViewById(R.id.tv_brand_base_info_phone);
        tv_brand_base_info_qr_code = (RelativeLayout) findViewById(R.id.tv_brand_base_info_qr_code);
        tv_brand_base_info_logo = (RelativeLayout) findViewById(R.id.tv_brand_base_info_logo);
        tv_brand_base_info_background = (ContactItemView) findViewById(R.id.tv_brand_base_info_background);
        tv_brand_base_info_qq = (ContactItemView) findViewById(R.id.tv_brand_base_info_qq);
        tv_brand_base_info_wx = (ContactItemView) findViewById(R.id.tv_brand_base_info_wx);
        tv_brand_base_info_company_address = (ContactItemView) findViewById(R.id.tv_brand_base_info_company_address);
        tv_brand_base_info_brand = (ContactItemView) findViewById(R.id.tv_brand_base_info_brand);
        iv_brand_base_info_photo = (RoundedImageView) findViewById(R.id.iv_brand_base_info_photo);
        iv_brand_base_info_logo = (RoundedImageView) findViewById(R.id.iv_brand_base_info_logo);
        iv_brand_base_info_qr_code = (RoundedImageView) findViewById(R.id.iv_brand_base_info_qr_code);
        tv_brand_base_info_map = (ContactItemView) findViewById(R.id.tv_brand_base_info_map);
        refresh_sv_base_info = (PullToRefreshScrollView) findViewById(R.id.refresh_sv_base_info);
        // Only pulling from the top is enabled on the scroll view.
        AppUtils.setPullToRefreshListView(refresh_sv_base_info, this, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void initEvent() {
        // The back button has its own listener that just finishes the activity, so it never
        // reaches the onClick switch.
        base_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_mine.setOnClickListener(this);
        tv_brand_base_info_name.setOnClickListener(this);
        tv_brand_base_info_job.setOnClickListener(this);
        tv_brand_base_info_company.setOnClickListener(this);
        tv_brand_base_info_phone.setOnClickListener(this);
        tv_brand_base_info_qr_code.setOnClickListener(this);
        tv_brand_base_info_logo.setOnClickListener(this);
        tv_brand_base_info_background.setOnClickListener(this);
        tv_brand_base_info_qq.setOnClickListener(this);
        tv_brand_base_info_wx.setOnClickListener(this);
        tv_brand_base_info_company_address.setOnClickListener(this);
        tv_brand_base_info_brand.setOnClickListener(this);
        tv_brand_base_info_map.setOnClickListener(this);
        refresh_sv_base_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Ends the refresh right away, so a pull only plays the indicator and reloads
                // nothing.
                refresh_sv_base_info.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view id with no matching case is ignored.
        switch (v.getId()) {
            case R.id.rl_mine:
                clickPhoto();
                break;
            case R.id.tv_brand_base_info_name:
                clickName();
                break;
            case R.id.tv_brand_base_info_job:
                clickJob();
                break;
            case R.id.tv_brand_base_info_brand:
                clickBrand();
                break;
            case R.id.tv_brand_base_info_company:
                clickCompany();
                break;
            case R.id.tv_brand_base_info_company_address:
                clickAddress();
                break;
            case R.id.tv_brand_base_info_phone:
                clickPhone();
                break;
            case R.id.tv_brand_base_info_qq:
                clickQQ();
                break;
            case R.id.tv_brand_base_info_wx:
                clickWx();
                break;
            case R.id.tv_brand_base_info_map:
                clickMap();
                break;
            case R.id.tv_brand_base_info_background:
                clickBackground();
                break;
            case R.id.tv_brand_base_info_qr_code:
                clickQrCode();
                break;
            case R.id.tv_brand_base_info_logo:
                clickLogo();
                break;
        }
    }

    /**
     * 地图
     */
    private void clickMap() {
        Intent intent = new Intent(this, MapGuideActivity.class);
        startActivity(intent);
    }

    /**
     * 品牌
     */
    private void clickBrand() {
        // The current value is read fresh from preferences so the dialog opens with what is
        // stored, not with what the row shows.
        String brandName = PreferencesUtils.getString(getApplicationContext(), "brand_name");

        // Unlike the other text fields, the brand name goes to the EBRAND_SETBRANDNAME endpoint
        // with the parameter "name". It is stored under the same "brand_name" key that
        // initUserInfo reads.
        EditInfoUtils.editInfo(R.string.mine_dialog_brand, R.id.tv_brand_base_info_brand,
                brandName, ApiInterface.EBRAND_SETBRANDNAME, "name",
                tv_brand_base_info_brand, "brand_name", this, false,
                -1, 13);
    }

    /**
     * 地址
     */
    private void clickAddress() {
        String address = PreferencesUtils.getString(getApplicationContext(), "user_address");
        // Address, WeChat and company use the short overload, which passes no trailing length or
        // pattern arguments.
        EditInfoUtils.editInfo(R.string.mine_dialog_address, R.id.tv_brand_base_info_company_address, address, ApiInterface.USER_SETTING_TYPE_ADDRESS,
                "address", tv_brand_base_info_company_address, "user_address", this, false);
    }

    /**
     * 微信号
     */
    private void clickWx() {
        String wx = PreferencesUtils.getString(getApplicationContext(), "user_wx");
        EditInfoUtils.editInfo(R.string.mine_dialog_wx, R.id.tv_brand_base_info_wx,
                wx, ApiInterface.USER_SETTING_TYPE_WECHAT, "wechat",
                tv_brand_base_info_wx, "user_wx", this, false);
    }

    /**
     * QQ
     */
    private void clickQQ() {
        String qq = PreferencesUtils.getString(getApplicationContext(), "user_qq");
        // The pattern accepts 5 to 11 digits with no leading zero, so "12345" matches and "01234"
        // does not. The mine_qq_toast_tips string goes along with it.
        EditInfoUtils.editInfo(R.string.mine_dialog_qq, R.id.tv_brand_base_info_qq,
                qq, ApiInterface.USER_SETTING_TYPE_QQ, "qq",
                tv_brand_base_info_qq, "user_qq", this, false, -1,
                11, "^[1-9]\\d{4,10}$", R.string.mine_qq_toast_tips);
    }

    /**
     * 背景
     */
    private void clickBackground() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        // Builds the same three-button photo dialog as the logo, QR code and avatar rows.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                // In this dialog only the cancel button has a case in the switch.
                switch (view.getId()) {
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Dims the whole activity window to 60% opacity while the bottom dialog is
                // showing, and restores it to fully opaque when the dialog hides.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 品牌logo
     */
    private void clickLogo() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        // The picker is started before the dialog is dismissed; both happen in the
                        // same click.
                        clickLogoCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickLogoAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Request codes 700 to 707 are all distinct, so onActivityResult can tell each kind of result
     * apart.
     */
    private final int REQUEST_CODE_CAMERA_LOGO = 706;

    /**
     * logo摄像头
     */
    private void clickLogoCamera() {
        // The logo camera result is later handed to CameraUtils.cameraResult with index 1, the
        // same index that the logo album result uses.
        startCamera(REQUEST_CODE_CAMERA_LOGO);
    }

    /**
     * 品牌二维码
     */
    private void clickQrCode() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickQrCodeCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickQrCodeAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * The request code for the QR camera. Its result is decoded by runQrCode instead of being
     * cropped.
     */
    private final int REQUEST_CODE_CAMERA2 = 707;
    /**
     * Both qrUrl and recode are written from the worker thread in runQrCode.
     */
    String qrUrl;
    String recode;

    /**
     * 二维码摄像头
     */
    private void clickQrCodeCamera() {
        startCamera(REQUEST_CODE_CAMERA2);
    }

    private final int REQUEST_CODE_QR_CODE_ALBUM = 705;

    /**
     * 二维码相册
     */
    private void clickQrCodeAlbum() {
        startPick(REQUEST_CODE_QR_CODE_ALBUM);
    }

    /**
     * 电话
     */
    private void clickPhone() {
        String telephone = PreferencesUtils.getString(getApplicationContext(), "user_telephone");
        // The phone pattern is written to accept an 11-digit mobile number starting with 13, 14,
        // 15, 17 or 18 (for example 13812345678), or a landline number of a leading 0, an area
        // code, a dash and 7 or 8 digits (for example 010-12345678).
        EditInfoUtils.editInfo(R.string.mine_dialog_telephone, R.id.tv_brand_base_info_phone, telephone,
                ApiInterface.USER_SETTING_TYPE_TELEPHONE, "telephone", tv_brand_base_info_phone, "user_telephone", this, true,
                R.string.mine_dialog_telephone_rule, -1, "^(((13[0-9])|(15[0-9])|(14[0-9])|(17[0-9])|(18[0-9]))\\d{8})|(0((10)|(2[0-9])|([3-9]\\d{2}))-(\\d){7,8})$",
                R.string.mine_edit_telephont_toast_tips);
    }

    /**
     * 公司
     */
    private void clickCompany() {
        String company = PreferencesUtils.getString(getApplicationContext(), "user_company");
        EditInfoUtils.editInfo(R.string.mine_dialog_company, R.id.tv_brand_base_info_company,
                company, ApiInterface.USER_SETTING_TYPE_COMPANY, "company",
                tv_brand_base_info_company, "user_company", this, false);
    }

    /**
     * 职务
     */
    private void clickJob() {
        String position = PreferencesUtils.getString(getApplicationContext(), "user_position");
        EditInfoUtils.editInfo(R.string.mine_dialog_job, R.id.tv_brand_base_info_job, position,
                ApiInterface.USER_SETTING_TYPE_POSITION, "position",
                tv_brand_base_info_job, "user_position", this, false, -1, 13);
    }

    /**
     * 名称
     */
    private void clickName() {
        String name = PreferencesUtils.getString(getApplicationContext(), "user_name");
        // The name pattern allows repeated runs of Chinese characters, Latin letters and digits,
        // so "Li3" matches and "a b" with a space does not.
        EditInfoUtils.editInfo(R.string.mine_dialog_name, R.id.tv_brand_base_info_name,
                name, ApiInterface.USER_SETTING_TYPE_NAME, "name", tv_brand_base_info_name,
                "user_name", this, false, -1, 13, "^([\u4e00-\u9fa5]*[a-zA-z]*\\d*)*$",
                R.string.mine_edit_name_toast_tips);
    }

    /**
     * 更换图片
     */
    private void clickPhoto() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();

        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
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
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private final int REQUEST_CODE_LOGO_ALBUM = 703;
    private final int REQUEST_CODE_PHOTO_ALBUM = 702;

    /**
     * logo相册
     */
    private void clickLogoAlbum() {
        startPick(REQUEST_CODE_LOGO_ALBUM);
    }

    /**
     * 相册
     */
    private void clickAlbum() {
        startPick(REQUEST_CODE_PHOTO_ALBUM);
    }

    private void startPick(int requestCodePickImage) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");

        startActivityForResult(pickIntent, requestCodePickImage);
    }

    private final int REQUEST_CODE_CAMERA = 700;
    private final int REQUEST_CODE_CROP = 701;

    /**
     * 摄像头
     */
    private void clickCamera() {
        // The avatar camera result either shows the returned thumbnail or sends file to
        // CropActivity.
        startCamera(REQUEST_CODE_CAMERA);
    }

    private void startCamera(int requestCodeCamera) {
        //调用Android系统自带的照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // create a file to save the image
        file = CameraUtils.getOutputMediaFile(1);
        //指定存储路径，这样就可以保存原图了
        fileUri = Uri.fromFile(file);
        // Each call creates a new file and replaces the previous one. When the camera honours
        // EXTRA_OUTPUT, the full image lands in file, and the else branches below read it from
        // there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The caller's request code is passed through, so this one method serves the avatar, the
        // logo and the QR camera.
        startActivityForResult(intent, requestCodeCamera);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are separate ifs, not else-ifs; because the request codes are distinct,
        // at most one of them matches a given result.
        super.onActivityResult(requestCode, resultCode, data);
        //用户照片
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // When the camera returns only a thumbnail in the "data" extra, the thumbnail is
            // displayed and nothing is cropped or uploaded.
            if (data != null && data.hasExtra("data")) {
                Bitmap thumbnail = data.getParcelableExtra("data");
                iv_brand_base_info_photo.setImageBitmap(thumbnail);
            } else {
                // Opens the cropper on the saved photo. REQUEST_CODE_CROP brings the outcome back
                // to the branch below.
                Intent intent = new Intent(this, CropActivity.class);
                String path = file.getAbsolutePath();
                intent.putExtra("path", path);
                intent.putExtra("user_photo", 0);
                startActivityForResult(intent, REQUEST_CODE_CROP);
            }
        }

        //图片剪裁结果：头像或品牌logo
        if (requestCode == REQUEST_CODE_CROP) {
            // The cropper answers with custom result codes rather than RESULT_OK: 3 means an
            // avatar and 4 means a brand logo. In both cases the image path is read back from
            // preferences, not from the returned Intent.
            if (resultCode == 3) {
                String path = PreferencesUtils.getString(this, "user_photo_path");
                upPicture(path, "avatar", ApiInterface.USER_SETTING_TYPE_AVATAR, "user_photo_path", iv_brand_base_info_photo);
            }
            if (resultCode == 4) {
                String logo_path = PreferencesUtils.getString(this, "brand_logo_path");
                upPicture(logo_path, "logo", ApiInterface.EBRAND_SETLOGO, "brand_logo_path", iv_brand_base_info_logo);
            }
        }

        if (requestCode == REQUEST_CODE_PHOTO_ALBUM && resultCode == Activity.RESULT_OK) {
            // The avatar album result goes to CameraUtils.albumResult with index 0; the logo album
            // result below uses index 1.
            CameraUtils.albumResult(this, data, 0, true);
        }

        if (requestCode == REQUEST_CODE_LOGO_ALBUM && resultCode == Activity.RESULT_OK) {
            CameraUtils.albumResult(this, data, 1, true);
        }

        //品牌二维码camera
        if (requestCode == REQUEST_CODE_CAMERA2 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("data")) {
                Bitmap thumbnail = data.getParcelableExtra("data");
                iv_brand_base_info_qr_code.setImageBitmap(thumbnail);
            } else {
                // With a null Intent, runQrCode decodes the camera file. The scan then registers
                // that file with the media store so that it shows up in the gallery.
                runQrCode(null);
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            }
        }

        //品牌二维码相册
        if (requestCode == REQUEST_CODE_QR_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
            // The gallery Intent is passed through so that runQrCode takes the path from its data
            // Uri.
            runQrCode(data);
        }

        //品牌logoCamera
        if (requestCode == REQUEST_CODE_CAMERA_LOGO && resultCode == Activity.RESULT_OK) {
            // The Intent, the logo view and the camera file all go to CameraUtils.cameraResult,
            // with index 1 for the logo.
            CameraUtils.cameraResult(this, data, iv_brand_base_info_logo, file, 1, true);
        }
    }

    private void runQrCode(Intent data) {
        // A gallery pick gives a path derived from the result Uri; otherwise the camera file's
        // path is used. Uri.decode then turns escapes such as %20 back into characters.
        final String qrCodePath = Uri.decode((data != null) ? CameraUtils.uriSubStringWithFile(this, data.getData()) : file.getAbsolutePath());
        // Decoding runs off the main thread. Its outcomes return to the UI only through
        // runOnUiThread or through mHander.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 二维码图片解析
                Result result = CameraUtils.scanningImage(qrCodePath);
                // A null result means no QR code could be read from the image. The Toast is shown
                // on the main thread, and this worker thread ends.
                if (result == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "图片格式有误", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // The decoded text is kept and also sent to mHander as message 1, which
                    // rebuilds the QR image on the main thread.
                    qrUrl = result.getText();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = qrUrl;
                    mHander.sendMessage(msg);
                    // Computed after the message has been sent, from the Result's toString rather
                    // than from its text.
                    recode = CameraUtils.recode(result.toString());
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can touch views. It handles only message 1.
     */
    Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    String url = (String) msg.obj;
                    // The upload does not use the user's photo. Instead a new 200x200 QR code is
                    // generated from the decoded text and fitted to 200x200, so the uploaded image
                    // is always a clean square code.
                    onQrCodeBitmap = TwoCode.createImage(BrandBaseInfoActivity.this, url, 200, 200);
                    mBitmap = ThumbnailUtils.extractThumbnail(onQrCodeBitmap, 200, 200);
                    // The rendered bitmap is saved under the name "brand_qr_code", and the
                    // resulting file is posted as the "qrcode" field.
                    File pictureFile = CameraUtils.cropSaveImage(BrandBaseInfoActivity.this, "brand_qr_code", mBitmap);
                    RequestParams params1 = new RequestParams();
                    params1.put("qrcode", pictureFile);
                    // This IRequest.post overload takes the "上传中..." text itself, whereas
                    // upPicture builds and dismisses its own ProgressDialogView.
                    IRequest.post(BrandBaseInfoActivity.this, ApiInterface.EBRAND_SETQRCODE, params1, "上传中...",
                            new BaseRequestListener(BrandBaseInfoActivity.this) {
                                @Override
                                public void requestSuccess(String result) {
                                    Gson gson = new Gson();
                                    NetBaseBean bean = gson.fromJson(result, NetBaseBean.class);
                                    // Code 1 stores the returned data as the QR path and shows it.
                                    // Code 0 shows the upload error string, code 99 sends the user
                                    // to login, and any other code changes nothing.
                                    if (bean.code == 1) {
                                        PreferencesUtils.putString(getApplicationContext(), "brand_qr_code_path", bean.data);
                                        InfoUtils.setPicture(getApplicationContext(), iv_brand_base_info_qr_code, bean.data, R.mipmap.my_info_pic_icon);
                                    } else if (bean.code == 0) {
                                        Toast.makeText(getApplicationContext(), R.string.micro_brand_upload_qr_code_error, Toast.LENGTH_SHORT).show();
                                    } else if (bean.code == 99) {
                                        AppUtils.jumpLogin(BrandBaseInfoActivity.this);
                                    }
                                }

                                @Override
                                public void requestError(VolleyError error) {
                                    // Errors are left to BaseRequestListener's default handling.
                                    super.requestError(error);
                                }
                            });

            }
        }
    };

    /**
     * 照片上传
     */
    private void upPicture(String path, String key, String url, final String photoPath, final ImageView view) {
        // The progress dialog is dismissed on every answer and on request error.
        final ProgressDialogView dialogView = new ProgressDialogView(this, "上传中...");
        dialogView.show();
        RequestParams params = new RequestParams();
        // The file is posted under the caller's key, "avatar" or "logo", to the matching endpoint.
        File photoFile = new File(path);
        params.put(key, photoFile);
        // The typed listener receives the response already parsed into a NetBaseBean.
        IRequest.post(this, url, NetBaseBean.class, params, new RequestJsonListener<NetBaseBean>() {
            @Override
            public void requestSuccess(NetBaseBean result) {
                Log.d(TAG, "requestSuccess: " + result.code);
                dialogView.dismiss();
                // On code 1, the returned data replaces the stored path under photoPath, so the
                // next initUserInfo also shows the uploaded image. setAvatar is used for the logo
                // view as well.
                if (result.code == 1) {
                    Log.d(TAG, "requestSuccess: " + result.data);
                    Toast.makeText(getApplicationContext(), R.string.mine_my_info_edit_success, Toast.LENGTH_SHORT).show();
                    PreferencesUtils.putString(getApplicationContext(), photoPath, result.data);
                    InfoUtils.setAvatar(getApplicationContext(), view, result.data);
                } else if (result.code == 0) {
                    Log.d(TAG, "requestSuccess: msg" + result.msg);
                    // Code 0 shows the server's own msg, rather than a fixed string as the QR
                    // upload does.
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
                } else if (result.code == 99) {
                    // Code 99 routes to login; any other code only logs and closes the dialog.
                    AppUtils.jumpLogin(BrandBaseInfoActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                Log.d(TAG, "requestError: " + e.getMessage());
                dialogView.dismiss();
            }
        });
    }
}
