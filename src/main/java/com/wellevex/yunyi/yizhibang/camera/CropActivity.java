/*
 * Shows an image given by path in a crop view, lets the user rotate it in 90 degree steps, then
 * saves the crop on a background task. Intent extras shape the crop: fixed_able toggles a fixed
 * aspect ratio, and fixed_mode gives the ratio or window size. user_photo picks the file name,
 * preference key, result code and output size. After saving, the file path goes into preferences
 * under that key, the result code is set and the screen closes. Both bitmaps are recycled in
 * onDestroy.
 */
package com.wellevex.yunyi.yizhibang.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.cropimageview.CropImageView;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.io.File;

/**
 * 图片裁剪缩放
 */
public class CropActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "CropActivity";
    private TextView sub;
    private TextView tv_back;
    private ImageView iv_rotate;
    private CropImageView cropImageView;
    private ImageView iv;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    private ProgressBar pb_loading;
    private TextView tv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        setContentView(R.layout.activity_crop);

        //获取控件对象
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // The loading text and spinner start hidden and are shown only while a save runs.
        tv_loading.setText("保存中...");
        pb_loading.setVisibility(View.GONE);
        tv_loading.setVisibility(View.GONE);

        iv_rotate = (ImageView) findViewById(R.id.iv_rotate);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // Defaults to true, so without the extra the crop window keeps a fixed ratio.
        Boolean fixedAble = intent.getBooleanExtra("fixed_able",true);
        cropImageView.setFixedAspectRatio(fixedAble);

        // Without fixed_mode the ratio falls back to 1:1. With it, the first two entries are width
        // and height, so {16, 9} gives a 16:9 window.
        int[] fixedMode =intent.getIntArrayExtra("fixed_mode");
        if (fixedMode==null){
            //设置裁剪比例
            cropImageView.setAspectRatio(1, 1);
        }else {
            //设置裁剪比例
            cropImageView.setAspectRatio(fixedMode[0], fixedMode[1]);
        }
        //设置裁剪框固定大小
        if (!fixedAble){
            // Only when the ratio is not fixed does fixed_mode also set the crop window size.
            cropImageView.setCropWindowSize(fixedMode);
        }

        //确定按钮
        sub = (TextView) findViewById(R.id.tv_ok);

        // 设置 点击事件
        sub.setOnClickListener(this);
        //旋转图片
        iv_rotate.setOnClickListener(this);
        //返回
        tv_back.setOnClickListener(this);

        iv = (ImageView) findViewById(R.id.iv);

        //获取传来的地址
        String  path = intent.getStringExtra("path");

        // If optsBitmap returns null, no image is set and the crop view stays empty.
        bitmap1 = CameraUtils.optsBitmap(this,path);

        if(bitmap1!=null){
            Log.d(TAG, "BitMap不为空");
            cropImageView.setImageBitmap(bitmap1);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back, confirm and rotate views, told apart by view id.
        switch (v.getId()){
            case R.id.tv_back://返回
                clickBack();
                break;

            case R.id.tv_ok://保存

                clickOk();

                break;

            case R.id.iv_rotate://旋转

                clickRotate();

                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    private void clickBack(){
        finish();
    }

    /**
     * 旋转图片
     */
    private void clickRotate() {
        cropImageView.rotateImage(90);
    }

    /**
     * 保存图片
     */
    private void clickOk() {

        // The crop is kept in a field so the background task can read it and onDestroy can recycle
        // it.
        bitmap2 = cropImageView.getCroppedImage();

        Log.d(TAG, "保存图片");
        // Each recognised code maps to one save method below. A missing extra (-1) or any other
        // value saves nothing, and the screen stays open.
        int user_photo_code = getIntent().getIntExtra("user_photo",-1);

        if(user_photo_code ==0 ){

            saveUserPhoto();

        } else if (user_photo_code ==1){

            saveLogo();

        } else if (user_photo_code ==2){

            saveQrCode();

        }else if (user_photo_code ==6){

            saveBrandArticleIcon();

        }else if (user_photo_code ==100){

            saveCardAdIcon();

        }else if (user_photo_code ==8){

            saveBrandCategory();

        }else if (user_photo_code ==11){

            saveGroupIcon();

        }
    }

    private void saveGroupIcon() {
        savePicture("group_icon","group_icon_path",12, Constant.ICameraUtils.SAVE_SIZE_168_168);
    }

    private void saveBrandCategory() {
        //品牌品类保存
        savePicture("brand_category","brand_category_path",9, Constant.ICameraUtils.SAVE_SIZE_680_348);
    }

    /**
     * Codes 100 and 6 both return result code 7 but store their paths under different preference
     * keys.
     */
    private void saveCardAdIcon() {
        savePicture("card_ad_icon","card_ad_path",7, null);
    }

    private void saveBrandArticleIcon() {
        //品牌库文章编辑
        savePicture("brand_article_icon","brand_article_icon_path",7, Constant.ICameraUtils.SAVE_SIZE_281_158);

    }

    /**
     * A null size means the crop is saved at its own dimensions with no scaling.
     */
    private void saveQrCode() {
        savePicture("user_qr_code","brand_qr_code_path",5, null);

    }

    private void saveLogo() {
        //品牌品类logo保存
        savePicture("brand_logo","brand_logo_path",4, Constant.ICameraUtils.SAVE_SIZE_720_80);

    }

    private void saveUserPhoto() {
        //头像保存
        savePicture("user_photo","user_photo_path",3, Constant.ICameraUtils.SAVE_SIZE_720_720);

    }

    /**
     * 保存图片的操作
     * @param pictureName 存到文件里的图片的名字 例如 user_photo
     * @param pathCode sp 里所存文件路径的编码 例如 user_photo——path
     * @param resultCode 传给之前活动的结果码
     */
    private void savePicture(final String pictureName, final String pathCode, final int resultCode, final int[] saveSize) {
        // doInBackground runs off the main thread. onPreExecute and onPostExecute run on it, which
        // is why the loading views are shown and hidden there.
        new AsyncTask<Void,Void,File>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                pb_loading.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.VISIBLE);

            }

            @Override
            protected File doInBackground(Void... params) {
                File pictureFile;
                if(saveSize!=null){
                    // extractThumbnail scales to saveSize[0] wide by saveSize[1] high,
                    // centre-cropping when the aspect ratio differs from the crop's.
                    Bitmap bitmapx = ThumbnailUtils.extractThumbnail(bitmap2, saveSize[0], saveSize[1]);
                    pictureFile = CameraUtils.cropSaveImage(CropActivity.this, pictureName, bitmapx);
                }else{
                    pictureFile = CameraUtils.cropSaveImage(CropActivity.this, pictureName, bitmap2);
                }

                return  pictureFile;
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);

                pb_loading.setVisibility(View.GONE);
                tv_loading.setVisibility(View.GONE);

                String photoPath = file.getAbsolutePath();
                Log.d(TAG, "onPostExecute: "+photoPath);
                PreferencesUtils.putString(CropActivity.this, pathCode, photoPath);
                // setResult has to come before finish for resultCode to reach the screen that
                // started this one.
                setResult(resultCode);
                finish();

            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees both bitmaps when the screen is destroyed. Nulling the fields keeps them from
        // being recycled again.
        if(bitmap1!=null){
            bitmap1.recycle();
            bitmap1 = null;
        }
        if(bitmap2!=null){
            bitmap2.recycle();
            bitmap2 = null;
        }

    }
}
