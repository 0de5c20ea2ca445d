/*
 * Edits one column's name and picture, saves them to the server and returns the new name to the
 * caller. initData reads the column index, name and current thumbnail URL from the launching
 * Intent. Tapping the picture opens a bottom dialog that starts the camera (request 709) or the
 * gallery (request 710), and both results are handed to CameraUtils. A request 701 with result 9
 * reads an image path from preferences into path and bitmap. Saving needs a non-empty name and
 * either a local path or a non-null thumbnail string; it posts catid, name and an optional thumb,
 * and on code 1 sets result 108 and finishes.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.util.ArrayList;

/**
 * 父类(栏目)(次级导航)的编辑页面
 */
public class EditorModeActivity extends AutoLayoutActivity {
    private final String TAG = "EditorModeActivity";
    private TextView tv_back; // 点击返回
    private TextView tv_ok; // 完：点击保存数据
    private ImageView editor_mode_photo; // 图片
    private TextView tv_title; // 标题
    private EditText tv_editor_mode_name; // 首页的名称
    /**
     * Clickable ids in dialog_edit_photo, passed to CustomBottomDialog and matched in its click
     * switch.
     */
    private ArrayList<Integer> checkId;
    /**
     * Set only in the 701 branch of onActivityResult; when it is non-blank, saving uploads this
     * file as thumb.
     */
    private String path; // 图片在本地的路径
    private Bitmap bitmap; // 本地图片
    /**
     * Column index from the Intent, -1 if absent; it is shown one-based in the title, used as a
     * preference key suffix and returned with the result.
     */
    private int num; // 点击保存的数据的位置(后退的数据)
    private String mThumb; // 网络图片的路径
    /**
     * Camera output file, saved in onSaveInstanceState and restored in onCreate, so the 709 result
     * can still reach it if the activity is recreated while the camera is open.
     */
    private File file;
    private Uri fileUri; // 构造对象

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file before the layout is set; the field's current value, still null
        // at this point, is passed as the third argument.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        // Activity堆栈管理
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_editor_mode_classify);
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
        // Paired with the addActivity call in onCreate.
        MyApplication.getInstance().removeActivity(this);
        // 释放本地图片
        if (bitmap != null) {
            // Recycling frees the decoded pixels, and the field is cleared so the recycled bitmap
            // is not used again.
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        editor_mode_photo = (ImageView) findViewById(R.id.editor_mode_photo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_editor_mode_name = (EditText) findViewById(R.id.tv_editor_mode_name);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Missing extra gives -1, which makes the title 栏目0; an index of 2 makes it 栏目3.
        num = intent.getIntExtra("editor_mode_num", -1);
        String name = intent.getStringExtra("editor_mode_name");
        mThumb = intent.getStringExtra("editor_mode_thumb");
        tv_title.setText("栏目" + (num + 1));
        InfoUtils.setInfo(tv_editor_mode_name, name);
        // Loads the network thumbnail with the default icon as fallback; a local image picked
        // later replaces it in onActivityResult.
        InfoUtils.setPicture(getApplicationContext(), editor_mode_photo, mThumb, R.mipmap.app_default_icon);
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        // Built once per activity and reused by every photo dialog opened from the picture.
        checkId = new ArrayList<>();
        // 把布局中点击事件的控件id添加到集合中
        checkId.add(R.id.dialog_edit_photo_camera);
        checkId.add(R.id.dialog_edit_photo_album);
        checkId.add(R.id.tv_dialog_edit_photo_cancel);
        // Title栏返回点击事件
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 保存Title栏保存点击事件
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取名字
                final String title = tv_editor_mode_name.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    // 名字为空
                    Toast.makeText(getApplicationContext(), R.string.micro_brand_category_title, Toast.LENGTH_SHORT).show();
                } else {
                    // 1.创建请求参数
                    RequestParams params = new RequestParams();
                    // 2.判断：有图片栏目,没图片栏目
                    if (path != null && !TextUtils.isEmpty(path.trim())) {
                        // 通过path创建File对象
                        File upFile = new File(path);
                        // 获取路径
                        String filepath = upFile.getPath();
                        Log.d(TAG, "onClick: " + filepath);
                        params.put("thumb", upFile);
                    } else if (!(mThumb == null && TextUtils.isEmpty(mThumb))) {
                        // 已有网络图片,不需要上传
                    } else {
                        // 没有图片,提示选择图片
                        Toast.makeText(getApplicationContext(), R.string.micro_brand_category_picture, Toast.LENGTH_SHORT).show();
                        // Returns before any request is built or sent.
                        return;
                    }
                    // 获取ID参数
                    int id = getIntent().getIntExtra("editor_mode_id", -1);
                    params.put("catid", String.valueOf(id));
                    // 设置名字
                    params.put("name", title);
                    if (id != -1) {
                        IRequest.post(EditorModeActivity.this, ApiInterface.EBRAND_EDITCATEGORY, NetBaseBean.class, params, "保存中...", true, new RequestJsonListener<NetBaseBean>() {
                            // On code 1 the returned data is stored under brand_category_http_path
                            // plus num (brand_category_http_path2 for num 2), then the name and
                            // num go back with result code 108. Code 0 shows a failure toast, code
                            // 99 sends the user to login, and other codes do nothing.
                            @Override
                            public void requestSuccess(NetBaseBean result) {
                                // 保存成功,跳转到上一界面
                                if (result.code == 1) {
                                    // 保存返回的图片路径
                                    PreferencesUtils.putString(getApplicationContext(), "brand_category_http_path" + num, result.data);
                                    Toast.makeText(EditorModeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                    // 1.创建Intent,把需要返回的数据放进去
                                    Intent intent = new Intent();
                                    // 2.设置参数
                                    intent.putExtra("editor_mode_name", title);
                                    // num travels back so the result identifies which column it
                                    // belongs to.
                                    intent.putExtra("editor_mode_num", num);
                                    // 3.设置回调
                                    setResult(108, intent);
                                    // 4.关闭当前页
                                    finish();
                                } else if (result.code == 0) {
                                    // 保存失败
                                    Toast.makeText(EditorModeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                } else if (result.code == 99) {
                                    AppUtils.jumpLogin(EditorModeActivity.this);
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
        // 点击图片弹出选择照片的对话框
        editor_mode_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog on each tap, built from the photo layout and the three ids in
                // checkId.
                final CustomBottomDialog dialog = new CustomBottomDialog(EditorModeActivity.this, R.layout.dialog_edit_photo, checkId);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_edit_photo_camera: {
                                // 调用照相机
                                clickCamera();
                                // The dialog closes right after the camera intent starts; the
                                // photo arrives later through onActivityResult.
                                dialog.dismiss();
                            }
                            break;
                            case R.id.dialog_edit_photo_album: {
                                // 调用相册
                                clickAlbum();
                                dialog.dismiss();
                            }
                            break;
                            case R.id.tv_dialog_edit_photo_cancel: {
                                dialog.dismiss();
                            }
                            break;
                        }
                    }
                });
                // Dims the activity window to 0.6 alpha while the dialog reports it is showing,
                // and restores 1.0 when it reports it is hidden.
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
                    @Override
                    public void isShow(boolean b) {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = b ? 0.6f : 1.0f;
                        getWindow().setAttributes(params);
                    }
                });
            }
        });
    }

    /**
     * 点击相册
     */
    private void clickAlbum() {
        // 1.获取Intent,写入动作
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 2.设置类型
        intent.setType("image/*");
        // 3.开启系统相册界面,回调给父类处理
        startActivityForResult(intent, 710);
    }

    /**
     * 点击照相机
     */
    private void clickCamera() {
        // 1.获取Intent,写入动作
        //调用照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to this file because EXTRA_OUTPUT is set, so the 709 branch passes
        // file along rather than relying on data.
        file = CameraUtils.getOutputMediaFile(1); // 创建文件
        fileUri = Uri.fromFile(file); // 通过file获取Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // 3.开启系统自带照相机界面,回调给父类处理
        startActivityForResult(intent, 709);
    }

    /**
     * 得到返回的回调
     *
     * @param requestCode 请求码
     * @param resultCode  回调码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 通过系统相机拿到图片
        if (requestCode == 709 && resultCode == RESULT_OK) {
            // Camera and album results are passed on with the same 8, true and FIXED_16_8
            // arguments.
            CameraUtils.cameraResult(this, data, editor_mode_photo, file, 8, true, Constant.ICameraUtils.FIXED_16_8);
        }
        // 通过系统相册得到图片
        if (requestCode == 710 && resultCode == RESULT_OK && data != null) {
            // The album branch also requires non-null data, because the picked image's Uri is
            // carried in it; the camera branch does not, since the photo sits in file.
            CameraUtils.albumResult(this, data, 8, true, Constant.ICameraUtils.FIXED_16_8);
        }
        // 处理后的图片
        if (requestCode == 701 && resultCode == 9) {
            // Only this branch sets path, so save uploads a new image only after a 701 result with
            // code 9 has arrived.
            path = PreferencesUtils.getString(this, "brand_category_path");
            // decodeFile returns null for a missing or undecodable path, which clears the picture
            // and leaves bitmap null for onDestroy.
            Log.d(TAG, "onActivityResult: " + path);
            // 获取图片
            bitmap = BitmapFactory.decodeFile(path);
            // 设置图片
            editor_mode_photo.setImageBitmap(bitmap);
        }
    }
}
