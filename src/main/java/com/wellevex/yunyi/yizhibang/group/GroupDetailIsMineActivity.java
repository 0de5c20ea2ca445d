/*
 * Shows a group that the current user owns, loads it from GROUP_DETAIL using the "group_id" intent
 * extra, and lets the owner rename the group or replace its icon. onCreate calls initView,
 * initData and initEvent in that order, so the views and the photo-dialog ids exist before the
 * request callback fills them in and before listeners are attached. Renaming posts gid and name to
 * GROUP_SETNAME from an EditInfoDialog. Changing the icon goes through the camera (711) or the
 * album (712) via CameraUtils, and a later result with request code 701 and result code 12 uploads
 * the file to GROUP_SETICON. Every server reply uses code 1 for success, 0 for failure and 99 to
 * send the user to login.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.GroupDetailBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.EditInfoDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我创建的群组详情
 */
public class GroupDetailIsMineActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "GroupDetailIsMine";

    private TextView tv_back;
    private RoundedImageView ivGroupIcon;
    private TextView tvGroupNum;
    private TextView tvGroupUsers;
    private ContactItemView civGroupName;
    private TextView tvGroupDieTime;
    private ImageView ivGroupQrCode;
    private Button btnIntoGroup;
    /**
     * Holds -1 when the "group_id" extra is missing, and that value is then sent as "gid" in every
     * request.
     */
    private int groupId;
    private ImageView iv_qr_code_logo;
    private Bitmap srcBitmap;
    /**
     * Holds the generated QR image so that onDestroy can recycle it.
     */
    private Bitmap logoBitmap;
    private RelativeLayout mRlQrCode;

    /**
     * Output file for the camera capture, created in clickCamera and read in onActivityResult. It
     * is written to and restored from the saved-state bundle under "camera_file", because instance
     * fields are reset when the activity is recreated.
     */
    private File file;
    private Uri fileUri;
    private File upFile;
    /**
     * The three button ids passed to CustomBottomDialog in clickIcon; its listener switches on
     * exactly these ids.
     */
    private List<Integer> resIds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything reads file. If the activity was recreated while the camera was
        // open, the 711 result would otherwise get a null file. The key must match the one used in
        // onSaveInstanceState.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_group_detail);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // recycle frees the pixel memory. Nulling the field keeps a second check from touching a
        // recycled bitmap.
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    private void initView() {
        // 头像类型
        resIds = new ArrayList<>();
        resIds.add(R.id.dialog_edit_photo_camera);
        resIds.add(R.id.dialog_edit_photo_album);
        resIds.add(R.id.tv_dialog_edit_photo_cancel);

        // 初始化视图
        ivGroupIcon = (RoundedImageView) findViewById(R.id.iv_group_icon);
        tvGroupNum = (TextView) findViewById(R.id.tv_group_num);
        tvGroupUsers = (TextView) findViewById(R.id.tv_group_users);
        civGroupName = (ContactItemView) findViewById(R.id.civ_group_name);
        tvGroupDieTime = (TextView) findViewById(R.id.tv_group_die_time);
        ivGroupQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        btnIntoGroup = (Button) findViewById(R.id.btn_into_group);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // 隐藏加入群的按钮
        btnIntoGroup.setVisibility(View.GONE);

        iv_qr_code_logo = (ImageView) findViewById(R.id.iv_qr_code_logo);
        mRlQrCode = (RelativeLayout) findViewById(R.id.rl_qr_code);
    }

    private void initData() {
        // 接收参数
        groupId = getIntent().getIntExtra("group_id", -1);
        // 创建请求参数
        HashMap<String, String> params = new HashMap<>();
        // With a missing extra this sends "-1", and the reply is handled like any other.
        params.put("gid", String.valueOf(groupId));
        String url = NetUtil.getUrl(ApiInterface.GROUP_DETAIL, params);
        // 发起请求
        IRequest.get(this, url, GroupDetailBean.class, "加载中...", new RequestJsonListener<GroupDetailBean>() {
            @Override
            public void requestSuccess(GroupDetailBean result) {
                // Only code 1 fills the views. Codes 0, other values and requestError do nothing,
                // so the screen keeps its layout defaults.
                if (result.code == 1) {
                    // 显示数据
                    Log.d(TAG, "requestSuccess: " + result.data.icon);
                    InfoUtils.setPicture(GroupDetailIsMineActivity.this, ivGroupIcon, result.data.icon
                            , R.mipmap.photo);
                    tvGroupNum.setText(String.valueOf(result.data.id));
                    tvGroupUsers.setText(String.valueOf(result.data.members));
                    civGroupName.setContent(result.data.name);
                    tvGroupDieTime.setText(result.data.die_time);
                    // Encodes result.data.qrcode into a 300x300 image. The group icon is drawn
                    // over it by the separate iv_qr_code_logo view on the next lines, not inside
                    // the bitmap.
                    logoBitmap = TwoCode.createImage(GroupDetailIsMineActivity.this, result.data.qrcode, 300,
                            300);
                    ivGroupQrCode.setImageBitmap(logoBitmap);
                    InfoUtils.setAvatar(getApplicationContext(), iv_qr_code_logo, result.data.icon);

                } else if (result.code == 0) {
                    // 请求失败
                } else if (result.code == 99) {
                    // 请求登录
                    AppUtils.jumpLogin(GroupDetailIsMineActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // 请求失败
            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        ivGroupIcon.setOnClickListener(this);
        civGroupName.setOnClickListener(this);
        // Saves the whole rl_qr_code layout, so the QR image and its logo overlay are saved
        // together, under a name built from groupId, which is read at press time. Returning true
        // consumes the long press.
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
        // Only the three views registered in initEvent reach here; any other id falls through the
        // switch and is ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_group_icon:
                clickIcon();
                break;
            case R.id.civ_group_name:
                clickName();
                break;
        }
    }

    private void clickName() {
        // Passed as the id argument of setOnOkClickListener.
        final int nameId = R.id.my_info_name;
        final EditInfoDialog mDialog = new EditInfoDialog(this);
        // 设置点击外部和返回键禁用
        mDialog.setCancelable(false);
        // 设置弹出和消失监听
        mDialog.setIsShowListener(new EditInfoDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Dims the whole activity window to half opacity while the dialog is visible and
                // restores full opacity when it hides.
                WindowManager.LayoutParams params = GroupDetailIsMineActivity.this.getWindow().getAttributes();
                params.alpha = isShow ? 0.5f : 1.0f;
                GroupDetailIsMineActivity.this.getWindow().setAttributes(params);
            }
        });
        mDialog.show();
        mDialog.setHint(R.string.add_edit_group_name);
        mDialog.setBeCarefulVis(false);
        // 点击完成按钮的监听
        mDialog.setOnOkClickListener(nameId, new EditInfoDialog.OnOkClickListener() {
            @Override
            public void onOkClick(@IdRes int resId, final String result) {
                // An empty name is rejected locally with a toast and no request is sent, so the
                // dialog stays open for another try.
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getApplicationContext(), R.string.add_edit_group_name,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 创建请求参数
                    RequestParams params = new RequestParams();
                    params.put("gid", String.valueOf(groupId));
                    params.put("name", result);
                    // 发起请求
                    IRequest.post(GroupDetailIsMineActivity.this, ApiInterface.GROUP_SETNAME, params,
                            "正在提交...", new RequestListener() {
                                @Override
                                public void requestSuccess(String json) {
                                    // A malformed body or a missing "code" throws JSONException,
                                    // which is only printed, so the user sees no message.
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        if (code == 1) {
                                            // 设置结果成功
                                            Toast.makeText(getApplicationContext(),
                                                    R.string.mine_my_info_edit_success,
                                                    Toast.LENGTH_SHORT).show();
                                            // 显示结果
                                            civGroupName.setContent(result);
                                            // Sets the content text colour to #666666 after
                                            // showing the saved name, which comes from the final
                                            // result captured from the dialog.
                                            civGroupName.setContentColor(Color.parseColor("#666666"));
                                            // Dismissed only on code 1, so a failed save leaves
                                            // the dialog open for a retry.
                                            mDialog.dismiss();
                                        } else if (code == 0) {
                                            // 设置结果失败
                                            Toast.makeText(getApplicationContext(),
                                                    R.string.mine_my_info_edit_erroe,
                                                    Toast.LENGTH_SHORT).show();
                                        } else if (code == 99) {
                                            // 请求登录
                                            AppUtils.jumpLogin(GroupDetailIsMineActivity.this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {
                                    // 网络请求失败
                                }
                            });
                }
            }
        });
    }

    private void clickIcon() {
        // Builds the photo source sheet from dialog_edit_photo. Only the three ids in resIds are
        // wired to the listener below.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo
                , resIds);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        // 启动相机
                        clickCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        // 打开相册
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 启动相册
     */
    private void clickAlbum() {
        // Uses request code 712, which onActivityResult matches to hand the picked image to
        // CameraUtils.albumResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 712);
    }

    /**
     * 启动相机
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates a new output file on each capture and keeps it in the field. When EXTRA_OUTPUT
        // is set, the camera writes to this URI and the result intent may carry no image, so
        // onActivityResult has to use the stored file.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 711);
    }

    private void clickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are separate ifs, not else-ifs. Their request codes differ, so at most
        // one runs per result. Cancelled picks fail the RESULT_OK test and are ignored.
        if (requestCode == 711 && resultCode == RESULT_OK) {
            // 显示相机拍照结果
            CameraUtils.cameraResult(this, data, ivGroupIcon, file, 11, true);
        }
        if (requestCode == 712 && resultCode == RESULT_OK) {
            // 显示相册选择结果
            CameraUtils.albumResult(this, data, 11, true);
        }
        // 裁剪成功的文件路径
        if (requestCode == 701 && resultCode == 12) {
            // The path comes from preferences under "group_icon_path", not from the result intent,
            // so whatever returns result code 12 must store it there first.
            String path = PreferencesUtils.getString(this, "group_icon_path");
            upFile = new File(path);
            // 创建请求参数
            RequestParams params = new RequestParams();
            params.put("gid", String.valueOf(groupId));
            // Sends the File object itself as the "icon" parameter. Unlike the rename request,
            // this post passes no progress text.
            params.put("icon", upFile);
            // 请求网络
            IRequest.post(GroupDetailIsMineActivity.this, ApiInterface.GROUP_SETICON, params,
                    new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            Log.d(TAG, "requestSuccess: " + json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.getInt("code");
                                // On success, "data" holds the new icon reference, which is loaded
                                // straight into ivGroupIcon with R.mipmap.photo as the fallback.
                                // Codes 0 and 99 behave as in the rename flow.
                                if (code == 1) {
                                    // 设置结果成功
                                    String data = jsonObject.getString("data");
                                    InfoUtils.setPicture(getApplicationContext(), ivGroupIcon, data,
                                            R.mipmap.photo);
                                } else if (code == 0) {
                                    // 设置结果失败
                                    Toast.makeText(getApplicationContext(),
                                            R.string.people_contact_detail_update_failed,
                                            Toast.LENGTH_SHORT).show();
                                } else if (code == 99) {
                                    // 请求登录
                                    AppUtils.jumpLogin(GroupDetailIsMineActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            // 网络请求失败
                        }
                    });
        }
    }
}
