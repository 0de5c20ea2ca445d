/*
 * Screen where the user writes feedback in a rich-text editor, optionally adds images, and posts
 * it to the feedback endpoint. Images arrive in three ways: a camera photo, a single picked image,
 * or a batch from the album picker. Camera and single images are scaled, uploaded, and then the
 * returned URL is inserted into the editor; album results already carry URLs. The pending camera
 * file is the only state shared across the camera round trip, so it is saved and restored with the
 * instance state. On success the screen finishes with result code 0x19 for its caller.
 */
package com.wellevex.yunyi.yizhibang.my.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.material.album.imageloader.SelectorAlbumActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈的界面
 */
public class FeedBackActivity extends AutoLayoutActivity {
    private final String TAG = "FeedBackActivity";
    private Context context;
    private TextView tv_back;
    private TextView publish_text_num;//发布动态文字限制显示
    private RichTextEditor et_notice;
    private int maxCount = 200;//动态最多多少个汉字
    /**
     * Assigned by openCamera just before the camera app starts, and read in onActivityResult to
     * find the photo. It is saved under "camera_image_file" so the path survives the activity
     * being recreated while the camera is in front.
     */
    private File mCameraImageFile; // 照相机拍照得到的图片
    private FileUtils mFileUtils; // 文件操作工具类
    /**
     * Request code matched in onActivityResult. The album picker instead uses the literal 1023
     * together with result code 2048.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private Button btn_insert_imag;//插入图片的按钮
    private Button btn_publish_items_publish;//发布动态的按钮

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //加入统一管理
        MyApplication.getInstance().addActivity(this);//统一销毁所有界面的时候使用
        super.onCreate(savedInstanceState);
        // Passes the saved bundle, null on a first launch, and the current value under the same
        // key that onSaveInstanceState writes.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.activity_feed_back);
        this.context = this;
        // initView must run before initEvent, because the listeners attach to views found there.
        // initData creates mFileUtils, which openCamera and onActivityResult both use.
        initView();//加载布局
        initData();
        initEvent();
    }

    private void initData() {

        mFileUtils = new FileUtils(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);//将这个Activity移除
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads back, so a photo taken before recreation can
        // still be found afterwards.
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);//返回
        publish_text_num = (TextView) findViewById(R.id.publish_text_num);//动态字数限制显示
        et_notice = (RichTextEditor) findViewById(R.id.richText);//文本编辑器
        btn_publish_items_publish = (Button) findViewById(R.id.btn_publish_items_publish);//发布动态
        btn_insert_imag = (Button) findViewById(R.id.btn_insert_imag);//插入图片
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //发布动态
        btn_publish_items_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the "text" entry of the map returned by getRichEditData. If the message is
                // empty, nothing is sent and no message is shown.
                String message = et_notice.getRichEditData().get("text").toString();

                if (!TextUtils.isEmpty(message)) {
                    RequestParams params = new RequestParams();
                    // The category comes from the launching intent's "feedback_category" extra. If
                    // the extra is absent, the default -1 is sent as the string "-1".
                    params.put("catid", String.valueOf(getIntent().getIntExtra("feedback_category", -1)));
                    params.put("content", message);
                    IRequest.post(FeedBackActivity.this, ApiInterface.HELP_SENDFEEDBACK, params, new RequestListener() {
                        @Override
                        public void requestSuccess(String result) {
                            Gson gosn = new Gson();
                            NetBaseBean netBaseBean = gosn.fromJson(result, NetBaseBean.class);
                            // Code 1 shows a success toast, returns result 0x19 (25) to the caller
                            // and closes. Code 0 shows a failure toast and stays on the screen.
                            // Code 99 opens login. Any other code does nothing.
                            if (netBaseBean.code == 1) {
                                Toast.makeText(getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
                                FeedBackActivity.this.setResult(0x19);//反馈成功
                                finish();
                            } else if (netBaseBean.code == 0) {
                                Toast.makeText(getApplicationContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                            } else if (netBaseBean.code == 99) {//需要跳转到登录页面
                                //  如果跳转到登录页面之后还需要返回值，需要修改下面语句
                                AppUtils.jumpLogin(FeedBackActivity.this);
                            }
                        }

                        @Override
                        public void requestError(VolleyError error) {

                        }
                    });
                }

            }
        });

        //插入图片
        btn_insert_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertImage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pick branch checks only the request code. The camera branch also needs RESULT_OK, so
        // a cancelled capture uploads nothing.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // 从图库中选择图片
            Uri uri = data.getData();
            String filePath = mFileUtils.getFilePathFromUri(uri);
            uploadImage(filePath);
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
                && RESULT_OK == resultCode) {
            // 拍摄后得到图片
            String filePath = mCameraImageFile.getAbsolutePath();
            uploadImage(filePath);
        }

        //回调过来的选择的多个图片路径
        if (requestCode == 1023 && resultCode == 2048) {
            moreInsertImage(data.getStringExtra("response_json"));
        }

    }

    /**
     * 插入多张图片到编辑器
     *
     * @param response_json
     */
    private void moreInsertImage(String response_json) {
        // The "data" value is taken as text rather than parsed. getString on a nested object
        // returns its JSON text, which is then cut apart by hand. Any response code other than 1
        // shows the server's msg and inserts nothing.
        try {
            JSONObject jsonObject = new JSONObject(response_json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(FeedBackActivity.this, jsonObject.getString("msg"));
                return;
            }
            String imagResult = jsonObject.getString("data");
            // Strips the outer braces and splits on commas. For example,
            // {"iamges0":"a.jpg","iamges1":"b.jpg"} yields the pieces "iamges0":"a.jpg" and
            // "iamges1":"b.jpg".
            String imgSubString = imagResult.substring(1, imagResult.length() - 1);
            String[] imgUrls = imgSubString.split(",");
            for (int i = 0; i < imgUrls.length; i++) {
                // Splitting "iamges0":"a.jpg" on the key pattern leaves "\"a.jpg\"" as the last
                // part. The substring then drops its quotes to give a.jpg, which is added to the
                // editor in list order.
                String[] allImages = imgUrls[i].split("\"iamges\\d?\":");
                String finalImgStr = allImages[allImages.length - 1].substring(1, allImages[allImages.length - 1].length() - 1);
                Log.i("abc", finalImgStr);
                et_notice.addEdittextImage(finalImgStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传单张图片到服务器
     *
     * @param filePath
     */
    private void uploadImage(String filePath) {

        // Uploads a scaled copy made by RichTextEditor.ScaledBitmap with 340, not the original
        // file. The request sends it under "imges" and shows a loading message while it runs.
        File file = new File(RichTextEditor.ScaledBitmap(filePath, 340));
        RequestParams params = new RequestParams();
        params.put("imges", file);
        IRequest.post(FeedBackActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.i("abc", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // On any code other than 1, the server's msg is shown. On success, data.imges
                    // holds the uploaded image's URL, which is inserted into the editor.
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        et_notice.addEdittextImage(jsonObject1.getString("imges"));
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

    /**
     * 插入图片
     */
    private void insertImage() {
        // These ids name the dialog's three clickable views, and the listener below switches on
        // the same ids. Camera and album each close the dialog after starting their flow.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(R.id.dialog_edit_photo_camera);
        ids.add(R.id.dialog_edit_photo_album);
        ids.add(R.id.tv_dialog_edit_photo_cancel);

        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, ids);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(final View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera://用相机拍照
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album://打开相册
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel://取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        // Dims the activity window to alpha 0.6 while the dialog is showing and restores it to 1
        // when it hides.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (isShow) {
                    lp.alpha = 0.6f;
                } else {
                    lp.alpha = 1f;
                }
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 打开相机
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 打开相册
     */
    private void clickAlbumMy() {
        // The 1023 request code is the one onActivityResult matches, together with result code
        // 2048, to read the picked images.
        Intent intent2 = new Intent(this, SelectorAlbumActivity.class);
        startActivityForResult(intent2, 1023);
    }

    // 打开相机
    private void openCamera() {
        try {
            // The storage directory comes from FileUtils and is created with any missing parents.
            // The target file is stored in mCameraImageFile before the launch so the result
            // handler knows where the photo went.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) PHOTO_DIR.mkdirs();// 创建照片的存储目录
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera to write the full image to this file. That is why the
        // camera result is read from mCameraImageFile rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // The name is the literal IMG_ followed by year, month, day, hour, minute and second
        // joined by underscores, plus ".jpg". Two photos taken in the same second get the same
        // name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }
}
