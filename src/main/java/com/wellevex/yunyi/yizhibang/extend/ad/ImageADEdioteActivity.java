/*
 * Form for adding a new image ad from a name, a link and a picture. The picture is chosen in a
 * bottom dialog that offers the camera or the gallery, and those results are handed to
 * CameraUtils. cardFile is set only when a later result with request 701 and result 7 arrives,
 * from the path stored under card_ad_path. The confirm button checks the name, then the picture,
 * then the link, posts all three to IMAGEAD_ADD, and finishes when the server answers with code 1.
 * The camera output file survives recreation through the saved instance state.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.app.Activity;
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

public class ImageADEdioteActivity extends AutoLayoutActivity {
   private TextView back_btn;
    private TextView ad_title;
    private TextView brand_mode_ensure_btn;
    private EditText image_ad_url;
    private EditText image_ad_title;
    /**
     * The image that is uploaded; it is assigned only in the 701 branch of onActivityResult, so
     * the submit check reads null as no picture chosen.
     */
    private File cardFile;
    private Uri fileUri;
    /**
     * Where the camera writes its photo; onCreate and onSaveInstanceState carry it across
     * recreation while the camera app is in front.
     */
    private File file;
    private ImageView image_ad_image;
    private File qrFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is built, so a camera result delivered after recreation still
        // finds its capture file.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        setContentView(R.layout.activity_image_ad_editor);
        findViewById();
        initData();
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    //初始化数据
    private void initData() {
        // The header text comes from the titleText extra supplied by whoever started this screen.
        ad_title.setText(getIntent().getStringExtra("titleText"));
    }

    //设置监听
    private void setListener() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        brand_mode_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing check shows its message and stops there; a blank name with no
                // picture, for example, reports only the name.
                if(TextUtils.isEmpty(image_ad_title.getText().toString().trim())){
                    showToast("请输入广告名称");
                }else if(cardFile==null){
                    showToast("请上传头像");
                }else if(TextUtils.isEmpty(image_ad_url.getText().toString().trim())){
                    showToast("请输入链接地址");
                }else if(!AppUtils.isWebAddress(image_ad_url.getText().toString().trim())){
                 showToast("请输入正确的链接地址");
                } else {
                    addImageAD();
                }
            }
        });

        image_ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });
    }

    private void addImageAD() {
        RequestParams params = new RequestParams();
        params.put("name", image_ad_title.getText().toString().trim());
        // The chosen file goes under the image key, and name and url are trimmed just as they were
        // for the checks.
        params.put("image", cardFile);
        params.put("url", image_ad_url.getText().toString().trim());
        IRequest.post(ImageADEdioteActivity.this, ApiInterface.IMAGEAD_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 shows the server's msg and keeps the form open for
                    // another try; code 1 shows the msg and finishes.
                    if(code != 1){
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                        finish();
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

    private void showToast(String s) {
        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
    }

    /**
     * 点击显示图片选择方式
     */
    private void clickPhoto() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        // The ids passed in are the camera, album and cancel views of dialog_edit_photo, matching
        // the cases handled in the switch below.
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
            public void isShow(boolean isVisible) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims this window to 60% opacity while the picker dialog is visible and restores
                // full opacity when it hides.
                lp.alpha = isVisible ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 图库
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 702 marks a gallery pick in onActivityResult.
        startActivityForResult(intent, 702);
    }

    /**
     * 照相机
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture file is created first so its Uri can be handed to the camera as the output
        // location; request code 700 marks the camera result.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        startActivityForResult(intent, 700);
    }



    private void findViewById() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        ad_title = (TextView) findViewById(R.id.ad_title);
        brand_mode_ensure_btn = (TextView) findViewById(R.id.brand_mode_ensure_btn);
        image_ad_url = (EditText) findViewById(R.id.image_ad_url);
        image_ad_title = (EditText) findViewById(R.id.image_ad_title);
        image_ad_image = (ImageView) findViewById(R.id.image_ad_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 调用相机时的请求码
         */
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            // The camera wrote its photo to file through EXTRA_OUTPUT, so file is passed along
            // with data.
            CameraUtils.cameraResult(ImageADEdioteActivity.this, data, image_ad_image, file, 100);
        }
        /**
         * 调用相机成功后的请求码
         */
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(ImageADEdioteActivity.this, "card_ad_path");
            // The path comes from preferences rather than from the Intent, so the last value
            // stored under card_ad_path decides which image is uploaded.
            cardFile = new File(path);
            Bitmap mBitmap = BitmapFactory.decodeFile(path);
            image_ad_image.setImageBitmap(mBitmap);
        }

        // Gallery results go to CameraUtils.albumResult with the returned data; like the camera
        // branch, this does not set cardFile.
        if (requestCode == 702 && resultCode == Activity.RESULT_OK) {
            CameraUtils.albumResult(ImageADEdioteActivity.this, data, 100);
        }

    }

}
