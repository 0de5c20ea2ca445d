/*
 * Lets the user create a video ad: a name and a link are typed in, a cover is chosen from the
 * camera or gallery, and confirm posts the trimmed fields plus the cropped cover file to the add
 * endpoint. Image results come back through onActivityResult by request code: 700 for the camera,
 * 702 for the gallery and 701 for the crop. The crop reports success with result code 7 and leaves
 * the cropped file's path in preferences under card_ad_path. Only that crop result sets cardFile,
 * and confirm will not upload until it is set. The pending camera file is saved to and restored
 * from instance state.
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
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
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
 * 添加广告
 *
 */

public class VideoADEditorActivity extends AutoLayoutActivity {
    private TextView back_btn;//返回按钮
    private TextView ad_title;//标题名字
    private EditText video_ad_name;//名字
    private EditText video_ad_url;//链接地址
    private ImageView video_ad_image;//视频封面
    private TextView brand_mode_ensure_btn;//确定上传
    /**
     * Camera output target, created in clickCamera and carried through instance state so the
     * camera result can still reach it after the activity is recreated.
     */
    private File file;

    private Uri fileUri;

    private File qrFile;
    private File cardFile;//裁剪后的封面图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any result can arrive, because the 700 branch of onActivityResult passes
        // file to CameraUtils.cameraResult.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        setContentView(R.layout.activity_radio_ad_editor);
        // Views are bound first because initData and setLisener dereference these fields.
        findViewById();
        initData();
        setLisener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    //初始化数据
    private void initData() {
        Intent intent = getIntent();
        // The heading comes from the caller's titleText extra; a missing extra leaves it blank.
        ad_title.setText(intent.getStringExtra("titleText"));
    }

    //设置监听器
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

                // Checks run in order and stop at the first failing one with its own toast; input
                // is trimmed, so whitespace-only text counts as empty.
                if(TextUtils.isEmpty(video_ad_name.getText().toString().trim())){
                    showToast("请输入广告名称");
                } else if(TextUtils.isEmpty(video_ad_url.getText().toString().trim())){
                    showToast("请输入链接地址");
                }else if (TextUtils.isEmpty(video_ad_url.getText().toString().trim())) {
                    showToast("请输入链接地址");
                } else if (cardFile==null) {
                    showToast("请上传头像");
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
        params.put("name", video_ad_name.getText().toString().trim());
        params.put("url", video_ad_url.getText().toString().trim());
        // The cover goes in as the File object itself, whereas the edit screen may send the old
        // thumb string instead.
        params.put("thumb", cardFile);
        IRequest.post(VideoADEditorActivity.this, ApiInterface.VIDEOAD_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A code of 1 means success: the server's msg is toasted and the screen
                    // closes, so {"code":1,"msg":"ok"} shows ok and finishes. Any other code only
                    // toasts msg and keeps the form for another try. A body that is not JSON or
                    // lacks these keys falls to the catch and shows nothing.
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
                        // Each picker option dismisses the sheet after starting its action; ids
                        // outside the three listed are ignored.
                        clickCamera();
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
                // The activity window is dimmed to 0.6 alpha while the bottom sheet shows and
                // restored to 1.0 when it hides.
                WindowManager.LayoutParams layoutParams = VideoADEditorActivity.this.getWindow().getAttributes();
                layoutParams.alpha = isShow ? 0.6f : 1.0f;
                VideoADEditorActivity.this.getWindow().setAttributes(layoutParams);
            }
        });
    }
    //相册
    private void clickAlbum() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK)
                .setType("image/*");
        // Request code 702 must match the gallery branch in onActivityResult.
        startActivityForResult(imageIntent, 702);
    }

    //相机
    private void clickCamera() {
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        // Kept in the field rather than a local because the result handler needs this same file
        // later.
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

        // Each request code has its own independent branch; a result that is not OK for its code
        // is ignored.
        if (requestCode == 700) {// 拍照
            if (resultCode == RESULT_OK) {

                // Handling of the camera result, including the preview in video_ad_image, is
                // delegated along with the saved file.
                CameraUtils.cameraResult(this, data,video_ad_image, file, 100);

            }
        }

        if (requestCode == 701) {// 裁剪
            // Crop success is signalled by result code 7 rather than RESULT_OK; any other code
            // leaves cardFile and the preview unchanged.
            if (resultCode == 7) {
                String path = PreferencesUtils.getString(this,
                        "card_ad_path");
                // cardFile points at whatever path was last stored under card_ad_path, and it is
                // what the confirm check and the upload use.
                cardFile = new File(path);

                // decodeFile returns null for an unreadable file, which would clear the preview.
                Bitmap bitmap = BitmapFactory
                        .decodeFile(path);
                video_ad_image.setImageBitmap(bitmap);
            }
        }
        if (requestCode == 702) {// 相册
            if (resultCode == RESULT_OK) {
                // Gallery results are passed straight to CameraUtils.albumResult together with the
                // returned Intent.
                CameraUtils.albumResult(this, data, 100);
            }
        }
    }
}
