/*
 * Form for editing an existing image ad, filled from the ImageADBean passed under imagead_bean.
 * Camera or gallery is chosen in a bottom dialog, and a new upload file is taken from the
 * card_ad_path preference only when a result with request 701 and result 7 arrives. On confirm it
 * checks the name and link, then posts the bean's id with the fields to IMAGEAD_EDIT. It sends the
 * old image string when no new picture was picked and finishes on server code 1. It registers with
 * MyApplication on create, then unregisters and frees its bitmap on destroy.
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
 * 修改图片广告页面
 */
public class ImageADModifyActivity extends AutoLayoutActivity {
    private TextView back_btn;
    private TextView ad_title;
    private TextView brand_mode_ensure_btn;
    private EditText image_ad_url;
    private EditText image_ad_title;
    private File cardFile;
    private Uri fileUri;
    private File file;
    private ImageView image_ad_image;
    private File qrFile;
    /**
     * The ad being edited; its id goes with the edit request, and its image string is sent when no
     * new picture replaces it.
     */
    private ImageADBean bean;
    /**
     * Decoded preview of a newly picked picture, held in a field so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result delivered after recreation still finds
        // its capture file.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_image_ad_editor);
        findViewById();
        initData();
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so that recreation while the camera app is open does not lose
        // it.
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity registration made in onCreate.
        MyApplication.getInstance().removeActivity(this);
        if(bitmap != null){
            // Frees the preview's pixel memory on the way out; the field is cleared afterward.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    //初始化数据
    private void initData() {
        ad_title.setText(getIntent().getStringExtra("titleText"));
        // This screen requires the extra, since name, url and image are read from it directly;
        // ImageADAdapter sets it when a row is tapped.
        bean = (ImageADBean)getIntent().getSerializableExtra("imagead_bean");
        image_ad_title.setText(bean.name);
        image_ad_url.setText(bean.url);
        // The current picture is loaded from the bean's image string, and cardFile stays null
        // until a new picture is picked.
        MyApplication.imageloader.displayImage(bean.image,image_ad_image);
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
                // Unlike the add screen, there is no picture check here, because the existing
                // image is reused when none is picked.
                if(TextUtils.isEmpty(image_ad_title.getText().toString().trim())){
                    showToast("请输入广告名称");
                }else if(TextUtils.isEmpty(image_ad_url.getText().toString().trim())){
                    showToast("请输入链接地址");
                }else if(!AppUtils.isWebAddress(image_ad_url.getText().toString().trim())){
                    // The link must be non-blank and pass AppUtils.isWebAddress; both checks use
                    // the trimmed text.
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

    //提交修改
    private void addImageAD() {
        RequestParams params = new RequestParams();
        params.put("id",bean.id);
        params.put("name", image_ad_title.getText().toString().trim());
        // A null cardFile means no new picture, so the stored image string is sent under the same
        // image key in place of a file.
        if (cardFile == null){
            params.put("image", bean.image);
        }else{
            params.put("image", cardFile);
        }
        params.put("url", image_ad_url.getText().toString().trim());
        IRequest.post(ImageADModifyActivity.this, ApiInterface.IMAGEAD_EDIT, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 shows the server's msg and leaves the form open; code 1
                    // shows the msg and finishes.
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
                // Dims the window to 60% opacity while the picker dialog is visible and back to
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
        // Request code 702 tags gallery picks for onActivityResult.
        startActivityForResult(intent, 702);
    }

    /**
     * 照相机
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Created before the intent is sent so its Uri can serve as the camera's output target;
        // request code 700 tags the camera result.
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
            // The camera wrote to file through EXTRA_OUTPUT, so file is passed along with data.
            CameraUtils.cameraResult(ImageADModifyActivity.this, data, image_ad_image, file, 100);
        }
        /**
         * 调用相机成功后的请求码
         */
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(ImageADModifyActivity.this, "card_ad_path");
            // The only place a replacement picture is set, and its path comes from preferences
            // rather than from the Intent.
            cardFile = new File(path);
            bitmap = BitmapFactory.decodeFile(path);
            image_ad_image.setImageBitmap(bitmap);
        }

        if (requestCode == 702 && resultCode == Activity.RESULT_OK) {
            // Gallery results are handed to CameraUtils.albumResult; no upload file is set here.
            CameraUtils.albumResult(ImageADModifyActivity.this, data, 100);
        }

    }

}
