/*
 * Lets the user edit an existing video ad that arrives as the video_bean extra: its name, link and
 * thumbnail prefill the form, and confirm posts the id, the trimmed fields and a cover to the edit
 * endpoint. Changing the cover is optional; unless a crop result has set cardFile, the bean's old
 * thumb value is sent. A camera shot written to file (request 700) and a gallery pick (702) are
 * both forwarded to CropActivity with request 701. A result code of 7 from the crop loads the
 * cropped file from the path stored under card_ad_path. The camera file's path is restored from
 * instance state, so a result that arrives after recreation still finds the photo.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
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
 * 编辑广告
 *
 */

public class VideoADModifyrActivity extends AutoLayoutActivity {
    private TextView back_btn;//返回按钮
    private TextView ad_title;//标题名字
    private EditText video_ad_name;//名字
    private EditText video_ad_url;//链接地址
    private ImageView video_ad_image;//视频封面
    private TextView brand_mode_ensure_btn;//确定上传
    /**
     * Camera output target; its path is saved under camera_file and rebuilt in onCreate so the 700
     * result can still reach it.
     */
    private File file;

    private Uri fileUri;

    private File qrFile;
    private File cardFile;//裁剪后的封面图片
    /**
     * The ad being edited, taken from the video_bean extra; its id is sent back on confirm, and so
     * is its thumb when no new cover is cropped.
     */
    private VideoADBean mBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_ad_editor);
        // Rebuilt by hand only when the saved bundle holds a camera_file path; the key must match
        // the one used in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("camera_file") != null) {
            file = new File(savedInstanceState.getString("camera_file"));
            fileUri = Uri.fromFile(file);
        }
        findViewById();
        initData();
        setLisener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    private void initData() {
        Intent intent = getIntent();
        ad_title.setText(intent.getStringExtra("titleText"));
        // The video_bean extra is required: without it mBean is null and the prefill below throws.
        mBean = (VideoADBean) intent.getSerializableExtra("video_bean");
        //填充已有数据
        video_ad_name.setText(mBean.name);
        video_ad_url.setText(mBean.url);
        // The existing thumbnail is shown through the shared image loader without setting
        // cardFile, so an unchanged cover is sent as the old thumb value.
        MyApplication.imageloader.displayImage(mBean.thumb, video_ad_image);
    }

    private void setLisener() {
        // 返回上一个界面
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击确定
        brand_mode_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same ordered, trimmed checks as when adding, but a cover is not required here.
                if(TextUtils.isEmpty(video_ad_name.getText().toString().trim())){
                    showToast("请输入广告名称");
                } else if(TextUtils.isEmpty(video_ad_url.getText().toString().trim())){
                    showToast("请输入链接地址");
                }else if (TextUtils.isEmpty(video_ad_url.getText().toString().trim())) {
                    showToast("请输入链接地址");
                } else {
                    addVideoAD();
                }
            }
        });
        video_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });
    }
    //添加数据，上传服务器
    private void addVideoAD(){
        RequestParams params = new RequestParams();
        // The id tells the edit endpoint which ad to update.
        params.put("id", mBean.id);
        params.put("name", video_ad_name.getText().toString().trim());
        params.put("url", video_ad_url.getText().toString().trim());
        // With no crop done, the request carries mBean.thumb as text; after a crop it carries the
        // new cardFile instead.
        if (cardFile==null) {
            params.put("thumb", mBean.thumb);
        }else{
            params.put("thumb", cardFile);
        }
        IRequest.post(VideoADModifyrActivity.this, ApiInterface.VIDEOAD_EDIT, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 toasts the server msg and closes the screen, while other codes only
                    // toast msg. Bodies that cannot be parsed reach the catch and show nothing.
                    int code = jsonObject.getInt("code");
                    if(code != 1){
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }
    //吐司
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(),msg , Toast.LENGTH_LONG).show();
    }

    //赋值
    private void findViewById() {
        back_btn = (TextView) this.findViewById(R.id.back_btn);
        ad_title = (TextView) this.findViewById(R.id.ad_title);
        brand_mode_ensure_btn = (TextView) this.findViewById(R.id.brand_mode_ensure_btn);
        video_ad_name = (EditText) this.findViewById(R.id.video_ad_name);
        video_ad_url = (EditText) this.findViewById(R.id.video_ad_url);
        video_ad_image = (ImageView) this.findViewById(R.id.video_ad_image);
    }
    private void clickPhoto() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {

                    case R.id.dialog_edit_photo_camera: {// 相机
                        clickCamera();
                        // Each choice dismisses the sheet after launching its picker; the cancel
                        // id only dismisses.
                        dialog.dismiss();
                        break;
                    }
                    case R.id.dialog_edit_photo_album: {// 相册
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    }
                    case R.id.tv_dialog_edit_photo_cancel: {// 取消
                        dialog.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams layoutParams = VideoADModifyrActivity.this.getWindow().getAttributes();
                // Dims the activity to 0.6 alpha while the sheet is visible and restores 1.0 when
                // it hides.
                layoutParams.alpha = isShow ? 0.6f : 1.0f;
                VideoADModifyrActivity.this.getWindow().setAttributes(layoutParams);
            }
        });
    }
    //相册
    private void clickAlbum() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK)
                .setType("image/*");
        startActivityForResult(imageIntent, 702);
    }

    //相机
    private void clickCamera() {
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Stored in the field because the 700 result branch reads it back to find the photo.
        file = CameraUtils
                .getOutputMediaFile(1);

        fileUri = Uri.fromFile(file);

        // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // 拍摄照片
        startActivityForResult(intent, 700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three branches are independent, and each ignores results other than its expected
        // code.
        if (requestCode == 700) {// 拍照
            if (resultCode == RESULT_OK) {
                // When no output file was written and the camera returns data, only its "data"
                // bitmap is previewed. cardFile is not touched, so the upload still sends the old thumb.
                if(data != null && data.hasExtra("data") && (file == null || file.length() == 0)){//获取bitmap
                    if(data.hasExtra("data")){
                        // The data extra holds the camera app's small Bitmap, which is shown only
                        // as a preview.
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        video_ad_image.setImageBitmap(bitmap);
                    }
                } else {
                    // Otherwise, the full photo was written to the EXTRA_OUTPUT file. That file
                    // is sent to CropActivity, whose result comes back under 701.
                    Intent intent = new Intent(this, CropActivity.class);

                    // Here file is the one created in clickCamera or restored in onCreate.
                    String path = file.getAbsolutePath();

                    if (TextUtils.isEmpty(path)) {
                    }

                    // CropActivity gets the source image path under path and the value 100 under
                    // user_photo; the gallery branch sends the same pair.
                    intent.putExtra("path", path);

                    intent.putExtra("user_photo", 100);
                    startActivityForResult(intent, 701);
                }

            }
        }

        if (requestCode == 701) {// 裁剪
            // Crop success is result code 7, not RESULT_OK; any other code keeps the current cover
            // and cardFile.
            if (resultCode == 7) {
                String path = PreferencesUtils.getString(this,
                        "card_ad_path");
                // Setting cardFile switches the upload from the old thumb string to this file.
                cardFile = new File(path);

                Bitmap bitmap = BitmapFactory
                        .decodeFile(path);
                video_ad_image.setImageBitmap(bitmap);
            }
        }
        if (requestCode == 702) {// 相册
            if (resultCode == RESULT_OK) {
                // A null Intent is ignored and the cover stays as it was.
                if (data != null) {
                    Intent intent = new Intent(this,
                            CropActivity.class);
                    // CameraUtils turns the returned content Uri into a file path; a null path
                    // skips cropping and leaves the cover unchanged.
                    String path = CameraUtils.uriSubStringWithFile(VideoADModifyrActivity.this, data);
                    if (path != null) {
                        intent.putExtra("path", path);
                        intent.putExtra("user_photo", 100);
                        startActivityForResult(intent,701);
                    }

                }

            }
        }
    }
}
