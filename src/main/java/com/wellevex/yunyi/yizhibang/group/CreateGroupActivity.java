/*
 * Creates a group from a typed title and a chosen icon. Tapping the upload area opens a bottom
 * dialog that starts the camera (request 711) or the photo picker (712), and both results go to
 * CameraUtils. The icon is only taken when request 701 returns result 12: the path stored under
 * group_icon_path becomes upFile and is shown. The create button needs a title and then upFile
 * before it posts both to the group add API, and it finishes on code 1. The camera output file is
 * kept in the saved instance state so it survives recreation while the camera app is open.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.MyPopupWindow;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：群创建界面
 */
public class CreateGroupActivity extends AutoLayoutActivity {
    private final String TAG = "CreateGroupActivity";
    private Button btn_create;
    private TextView mTvBack;
    private EditText et_title;
    private RelativeLayout upload_image;
    private ImageView iv_create_group_icon;

    /************************************************上传相机************************************************************/
    private Bitmap bitmap;
    private MyPopupWindow menuWindow;
    /**
     * File sent as the icon with the create request; it stays null until the 701 result, so until
     * then the create button stops at the no-icon toast.
     */
    private File upFile;
    /**
     * Camera output file, set in clickCamera and kept across recreation through
     * onSaveInstanceState and onCreate.
     */
    private File file;
    private Uri fileUri;
    /**
     * 关闭弹出菜单
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the kept camera file before any result can arrive, so cameraResult still gets
        // the photo location when the activity was recreated during capture.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_create_group);
        initView();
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
        // Recycling frees the bitmap's pixel memory; nulling the field stops a second recycle of
        // the same bitmap.
        if (bitmap != null) {// 如果不为空

            bitmap.recycle();

            bitmap = null;
        }
    }

    private void initEvent() {
        // 图片选择
        upload_image.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickUpLoadImage();
                    }
                });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = et_title.getText().toString().trim();
                // The title is checked before the icon, so with both missing only the title toast
                // appears.
                if (title == null || TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), R.string.add_group_title_none_tips, Toast.LENGTH_SHORT).show();
                } else {
                    if (upFile == null) {
                        Toast.makeText(getApplicationContext(), R.string.add_group_icon_none_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("name", title);
                        // The icon goes as a File value alongside the name in the same
                        // RequestParams.
                        params.put("icon", upFile);
                        IRequest.post(CreateGroupActivity.this, ApiInterface.GROUP_ADD, params, "创建中...", new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                Log.d(TAG, "requestSuccess: " + json);
                                try {
                                    JSONObject object = new JSONObject(json);
                                    int code = object.getInt("code");
                                    // Code 1 toasts and closes the screen, 0 toasts an error, 99
                                    // goes to login, and other codes do nothing; a reply that
                                    // isn't JSON or lacks code only prints the stack trace.
                                    if (code == 1) {
                                        Toast.makeText(getApplicationContext(), R.string.add_group_success, Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (code == 0) {
                                        Toast.makeText(getApplicationContext(), R.string.add_group_error, Toast.LENGTH_SHORT).show();
                                    } else if (code == 99) {
                                        AppUtils.jumpLogin(CreateGroupActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestError(VolleyError e) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 图片选择
     */
    private void clickUpLoadImage() {

        List<Integer> list = new ArrayList<>();

        list.add(R.id.dialog_edit_photo_camera);

        list.add(R.id.dialog_edit_photo_album);

        list.add(R.id.tv_dialog_edit_photo_cancel);

        // The dialog is given the three button ids, and clicks on them arrive in buttonOnClick
        // below.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);

        dialog.show();

        dialog.setButtonOnClickListener(

                new CustomBottomDialog.ButtonOnClickListener() {

                    @Override
                    public void buttonOnClick(View view) {

                        // Camera and album each start their external screen and then dismiss the
                        // dialog; cancel only dismisses.
                        switch (view.getId()) {

                            case R.id.dialog_edit_photo_camera:// 拍照
                                clickCamera();// 拍照
                                dialog.dismiss();

                                break;

                            case R.id.dialog_edit_photo_album:// 相册
                                clickAlbum();// 相册
                                dialog.dismiss();

                                break;

                            case R.id.tv_dialog_edit_photo_cancel:// 取消
                                dialog.dismiss();
                                break;
                        }
                    }
                });

        dialog.setIsShowLinster(

                new CustomBottomDialog.IsShowListener() {
                    @Override
                    public void isShow(boolean isShow) {
                        // Dims this activity's window to 60 percent opacity while the dialog shows
                        // and restores full opacity when it hides.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = isShow ? 0.6f : 1.0f;
                        getWindow().setAttributes(params);
                    }
                });
    }

    /**
     * 相册
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 712 marks the album result in onActivityResult.
        startActivityForResult(intent, 712);
    }

    /**
     * 拍照
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh output file is made per capture and kept in the field, so onSaveInstanceState
        // can save it and onActivityResult can pass it to cameraResult.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 711 marks the camera result in onActivityResult.
        startActivityForResult(intent, 711);// 跳转到系统相机
    }

    private void initView() {
        upload_image = (RelativeLayout) findViewById(R.id.upload_image);
        mTvBack = (TextView) findViewById(R.id.btn_back);
        iv_create_group_icon = (ImageView) findViewById(R.id.iv_create_group_icon);

        btn_create = (Button) findViewById(R.id.btn_create);
        et_title = ((EditText) findViewById(R.id.et_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is written to file via EXTRA_OUTPUT, so the kept file is passed along with
        // data; cancelled captures fail the RESULT_OK check and do nothing.
        if (requestCode == 711 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, iv_create_group_icon, file, 11, true);
        }
        if (requestCode == 712 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 11, true);
        }
        // This is the only branch that sets upFile, so an icon counts as chosen only after a 701
        // request returns result code 12.
        if (requestCode == 701 && resultCode == 12) {
            String path = PreferencesUtils.getString(this, "group_icon_path");
            upFile = new File(path);
            // decodeFile returns null for a path it cannot read as an image, which leaves the
            // preview empty.
            bitmap = BitmapFactory.decodeFile(path);
            iv_create_group_icon.setImageBitmap(bitmap);
            iv_create_group_icon.setBackgroundResource(R.drawable.border_extend);// 设置图片背景
            iv_create_group_icon.setPadding(1, 1, 1, 1);// 设置一个像素的边框
        }
    }
}
