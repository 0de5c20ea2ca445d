/*
 * Lets the user create or edit a promoted article's title and category, then posts it to the
 * server. The "edit_article" extra picks the mode in initData: 1 loads an ArticlePublishedBean
 * from the intent and makes the confirm button call comitEditArticle, while any other value makes
 * it call comitNewArticle. The category screen (request 1000) fills groupID, which both submit
 * methods send as catid. The camera icon opens a dialog offering camera (700) or album (702), and
 * either result goes on to CropActivity (701); a crop result of 7 uploads the image whose path is
 * stored in preferences. onCreate must run initView before initData and initEvent, since both use
 * the views it looks up.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.camera.CropActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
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
 * 推广文章编辑
 */

public class ExtendArticleEditor extends AutoLayoutActivity implements View.OnClickListener, ResizeLayout.IOnKeyboardStateChangedListener {
    private TextView edit_article_back;
    private TextView tv_model_ok;
    private ResizeLayout resize_layout;
    private LinearLayout richeditor_layout;
    private ImageView iv_follow_up_b;
    private ImageView iv_follow_up_u;
    private ImageView iv_follow_up_a;
    private ImageView iv_follow_up_aa;
    private ImageView iv_follow_up_cam;
    private TextView title;
    private EditText et_edit_article_title;
    private TextView tv_edit_article_classify;
    private RelativeLayout edit_article_classify_btn;
    private TextView et_edit_article_desc;
    /**
     * Photo file the camera writes to; set in clickCameraMy and carried across activity recreation
     * through the saved instance state.
     */
    private File file;
    private Uri fileUri;
    private File cardFile;
    /**
     * Category id as text, taken from the category picker result; stays null until a category is
     * picked on this screen.
     */
    private String groupID;
    /**
     * Mode read from the "edit_article" extra: 1 means edit, and any other value creates a new
     * article.
     */
    private int edit_article;
    /**
     * Article being edited; set only in edit mode, and comitEditArticle needs it for the id.
     */
    private ArticlePublishedBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture file that onSaveInstanceState stores under the same "camera_file"
        // key, so that request 700 can still find the photo if the activity was recreated while
        // the camera was open.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);

        setContentView(R.layout.activity_extend_edit_article);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    private void initEvent() {
        edit_article_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_model_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default 0 from initData, or any value other than 1, takes the create path.
                if (edit_article == 1) {
                    comitEditArticle();
                } else {
                    comitNewArticle();
                }
            }
        });
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtendArticleEditor.this, ArticleLibraryClassifyActivity.class);
                // Request code 1000 is matched in onActivityResult, which reads the picked name
                // and id.
                startActivityForResult(intent,1000);
            }
        });
        // The keyboard listener and all five toolbar icons route into this activity's own
        // callbacks.
        resize_layout.setOnKeyboardStateChangedListener(this);
        iv_follow_up_cam.setOnClickListener(this);
        iv_follow_up_aa.setOnClickListener(this);
        iv_follow_up_b.setOnClickListener(this);
        iv_follow_up_u.setOnClickListener(this);
        iv_follow_up_a.setOnClickListener(this);
    }

    /**
     * Posts the edited title and category together with the loaded bean's id; it is only reached
     * when edit_article is 1, the one case in which bean is set.
     */
    private void comitEditArticle() {
        RequestParams params = new RequestParams();
        params.put("id", bean.id);
        params.put("title", et_edit_article_title.getText().toString().trim());
        // If no category was picked on this screen, catid is sent as "0".
        if (TextUtils.isEmpty(groupID)){
            params.put("catid", "0");
        }else{
            params.put("catid", groupID);
        }

        IRequest.post(ExtendArticleEditor.this, "http://api.app.example/spreadArticle/edit", params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Code 1 means success: the server message is shown and the screen closes. Any
                    // other code shows the message and keeps the form open.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ExtendArticleEditor.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(ExtendArticleEditor.this, jsonObject.getString("msg"));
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


    private void initData() {
        // A missing extra yields 0, which selects new-article mode.
        edit_article = getIntent().getIntExtra("edit_article", 0);
        if (edit_article == 1) {
            title.setText("编辑");
            // The title and category text are prefilled from the bean, but groupID is not, so it
            // stays empty until the picker returns.
            bean = (ArticlePublishedBean) getIntent().getSerializableExtra("article_published_bundle");
            et_edit_article_title.setText(bean.title);
            tv_edit_article_classify.setText(bean.catname);
        }
    }


    /**
     * Creates an article from the title, the category and the link passed in by the caller; the
     * response is handled the same way as in comitEditArticle.
     */
    private void comitNewArticle() {
        RequestParams params = new RequestParams();
        params.put("title", et_edit_article_title.getText().toString().trim());
        if (TextUtils.isEmpty(groupID)){
            params.put("catid", "0");
        }else{
            params.put("catid", groupID);
        }
        // The caller's "article_link" extra is sent under the field name richColor1.
        params.put("richColor1",getIntent().getStringExtra("article_link"));


        IRequest.post(ExtendArticleEditor.this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ExtendArticleEditor.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(ExtendArticleEditor.this, jsonObject.getString("msg"));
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

    private void initView() {
        edit_article_back = (TextView) findViewById(R.id.edit_article_back);
        resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
        tv_model_ok = (TextView) findViewById(R.id.tv_model_ok);
        title = (TextView) findViewById(R.id.title);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        iv_follow_up_b = (ImageView) findViewById(R.id.iv_follow_up_b);
        iv_follow_up_u = (ImageView) findViewById(R.id.iv_follow_up_u);
        iv_follow_up_a = (ImageView) findViewById(R.id.iv_follow_up_a);
        iv_follow_up_aa = (ImageView) findViewById(R.id.iv_follow_up_aa);
        iv_follow_up_cam = (ImageView) findViewById(R.id.iv_follow_up_cam);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
        et_edit_article_title = (EditText) findViewById(R.id.et_edit_article_title);
        // The red-text button colours the title, the one text field of this screen.
        et_edit_article_desc = (TextView) findViewById(R.id.et_edit_article_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the captured file is cropped only if it exists on disk.
        if (requestCode == 700) {
            if (resultCode == RESULT_OK) {
                // clickCameraMy sets EXTRA_OUTPUT, so a capture is expected to have written the
                // photo to file, whether or not data is returned. That file is what gets cropped.
                if (file == null || !file.exists()) {
                    if (data != null && data.hasExtra("data")) {
                        Bitmap photo = data.getParcelableExtra("data");
                    }
                } else {
                    // 拍照完成，对这照片剪裁
                    Intent intent = new Intent(ExtendArticleEditor.this, CropActivity.class);
                    String path = file.getAbsolutePath();
                    if (TextUtils.isEmpty(path)) {
                    }
                    // The camera and album branches both give CropActivity a file path and the
                    // same "user_photo" extra, and both expect its answer under request 701.
                    intent.putExtra("path", path);
                    intent.putExtra("user_photo", 100);
                    startActivityForResult(intent, 701);


                }
            }
        }
        // Album result: the returned content is turned into a file path, and nothing is cropped if
        // that gives null.
        if (requestCode == 702 && resultCode == RESULT_OK && data != null) {
            // 用户选择了照片，对这照片剪裁
            Intent intent = new Intent(ExtendArticleEditor.this, CropActivity.class);
            String path = CameraUtils.uriSubStringWithFile(ExtendArticleEditor.this, data);
            if (path != null) {
                intent.putExtra("path", path);
                intent.putExtra("user_photo", 100);
                startActivityForResult(intent, 701);

            }

        }
        // Only result code 7 from the crop screen is handled here. The cropped image path comes
        // from the "card_ad_path" preference, not from the returned intent.
        if (requestCode == 701 && resultCode == 7) {
            String picPath = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(picPath);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image size without loading its pixels.
            options.inJustDecodeBounds = true; // 只对图片边界进行读取
            BitmapFactory.decodeFile(picPath, options); // 读取图片边界
            int size = 1;
            // The sample size grows by one for each full 1024 pixels of width. A width of 1024
            // stays at 1, 1500 gives 1500/1024+1 = 2, and 3000 gives 2+1 = 3.
            if (options.outWidth > 1024) {
                size = options.outWidth / 1024 + 1; // 根据图片边界和压缩后的宽求缩放比例
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = size; // 设置缩放比例


            RequestParams requestParams = new RequestParams();
            File file = new File(picPath);
            // The cropped file is uploaded under the field name "imges".
            requestParams.put("imges", file);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, requestParams, "加载中...", new RequestListener() {

                @Override
                public void requestSuccess(String s) {
                    Log.i("abc", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        // Any code other than 1 shows the server message as a long toast.
                        if (code != 1) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {


                }


            });
        }
        // Category picker result: shows the chosen name and keeps the id as text. A missing
        // "classifyID" becomes "0".
        if (requestCode == 1000&&resultCode==RESULT_OK&&data!=null){
            tv_edit_article_classify.setText(data.getStringExtra("classifyName"));
            groupID = String.valueOf(data.getLongExtra("classifyID", 0));
        }

    }

    /**
     * State -3 shows the formatting toolbar and -2 hides it; any other state leaves it unchanged.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3:
                richeditor_layout.setVisibility(View.VISIBLE);
                break;
            case -2:
                richeditor_layout.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the red-text and camera icons have cases here, so the b, u and aa icons reach this
        // method but change nothing.
        switch (v.getId()) {
            case R.id.iv_follow_up_a://文字变红
                et_edit_article_desc.setTextColor(Color.RED);
                break;
            case R.id.iv_follow_up_cam:
                clickIconMy();
                break;

        }
    }

    /**
     * Shows a bottom dialog with camera, album and cancel buttons, and each button dismisses it.
     * While the dialog is visible the activity window is dimmed to 0.6 alpha, and it returns to 1
     * when the dialog hides.
     */
    private void clickIconMy() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this,
                R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbumMy();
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
                WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
                mLayoutParams.alpha = isShow ? 0.6f : 1;
                getWindow().setAttributes(mLayoutParams);
            }
        });

    }

    private void clickAlbumMy() {

        // The result of this image pick arrives under request 702.
        Intent intent = new Intent(Intent.ACTION_PICK);//图库
        intent.setType("image/*");// 查看类型
        startActivityForResult(intent,
                702);
    }

    /**
     * Sets file before launching the camera, so that request 700 and onSaveInstanceState both see
     * the same target. The camera writes to that path because it is passed as EXTRA_OUTPUT.
     */
    private void clickCameraMy() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }
}
