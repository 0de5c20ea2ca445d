/*
 * Activity for writing a brand article. It has a rich-text body editor with a formatting toolbar,
 * a basic-info pane (title, category, description, sort order, link, cover image) and a bottom bar
 * that switches panes and submits. onCreate restores pending camera files, then calls initView,
 * initData and initEvent, which look up views and wire listeners. Body images are picked or shot
 * (request codes 200/100), scaled, uploaded, and the returned URL is inserted into the editor. The
 * cover image goes through CameraUtils (708/702) and comes back as a stored path (701).
 * saveBrandArticle posts every field in one request.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleClassifyActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows two panes, line_rootView for the body and base_info for the basic info, and only one is
 * visible at a time; rab1 and rab2 swap them.
 */
@SuppressLint("SimpleDateFormat")
public class NewArticleRichActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Category id returned by ArticleClassifyActivity and sent as "catid"; it stays 0 until a
     * category is chosen and becomes -1 if the result lacks the extra.
     */
    private int id;
    private android.widget.RadioButton rab1;
    private android.widget.RadioButton rab2;
    private android.widget.Button rab3;
    private TextView tv_new_article_classify;
    private EditText et_new_article_desc;
    private EditText et_new_article_sort;
    private EditText et_new_article_link;
    private TextView tv_new_article_length;
    /**
     * Request codes for body images only; the cover image uses 708 (camera) and 702 (album)
     * instead, so onActivityResult can tell the two flows apart.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private String TAG = "NewArticleRichActivity";
    private Context context;
    private PopupWindow mPopupInsertAd;
    private PopupWindow mPopupTextSize;
    private FileUtils mFileUtils;
    private PopupWindow mPopupTextColor;
    /**
     * Camera output file for the cover image; it is written to the saved instance state so it
     * survives the activity being recreated while the camera app is in front.
     */
    private File file;
    private Uri fileUri;
    /**
     * Cover image file built from the path stored in preferences; while null, saveBrandArticle
     * sends "thumb" as an empty string instead of a file.
     */
    private File thumbFile;
    private Bitmap onLogoBitmap;
    /**
     * Set once the layout listener has seen the keyboard open during an edit session; a later
     * shrink in height difference then closes the session.
     */
    private boolean isKeyBoardUp;
    private ImageView iv_new_article_icon;
    private LinearLayout line_addImg;
    private LinearLayout line_rootView;
    private RichTextEditor richText;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_insert_ad;
    /**
     * True from a tap inside the editor until the keyboard has opened and closed again; the global
     * layout listener ignores height changes while it is false.
     */
    private boolean isEditTouch;
    private InterceptLinearLayout line_intercept;
    private TextView tv_ok;
    private TextView et_edit_article_title;
    private LinearLayout main_radioBtn_group;
    private String classifyName;
    private String groupID;
    private TextView tv_edit_article_classify;
    /**
     * Target file for a body photo taken through openCamera; onActivityResult reads its path for
     * request code 100, so it is also kept in the saved state.
     */
    private File mCameraImageFile;
    private String thumbPath;
    private String title;
    private String content;
    private EditText et_new_article_title;
    private RelativeLayout new_article_classify_btn;
    /**
     * Sent as "id" only when non-empty; a successful save stores the id the server returns.
     */
    private String articleId;
    private RelativeLayout base_info;
    private TextView tv_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the pending camera files written in onSaveInstanceState, so a camera result
        // delivered to a recreated activity still knows its file; the current field, null at this
        // point, is passed as the third argument.
        super.onCreate(savedInstanceState);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // Starts with the keyboard hidden, and resizes the layout when the keyboard shows; the
        // resize is what makes the height check in the global layout listener work.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_article_rich);
        context = this;//上下文
        // initView must come first, because initData and initEvent use the view fields it fills.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both camera targets so the restore at the top of onCreate can find them.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView() {
        tv_new_article_classify = (TextView) findViewById(R.id.tv_new_article_classify);//分类
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);//分类
        et_new_article_desc = (EditText) findViewById(R.id.et_new_article_desc);//文章描述
        et_new_article_sort = (EditText) findViewById(R.id.et_new_article_sort);//排序
        et_new_article_link = (EditText) findViewById(R.id.et_new_article_link);//外部链接
        tv_new_article_length = (TextView) findViewById(R.id.tv_new_article_length);//输入描述长度
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);//线性工具条
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        base_info = (RelativeLayout) findViewById(R.id.base_info);//基本信息
        iv_new_article_icon = (ImageView) findViewById(R.id.iv_new_article_icon);//封面图
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);//拦截
        tv_ok = (TextView) findViewById(R.id.save_btn);//编辑确定
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);//底部导航栏
        new_article_classify_btn = (RelativeLayout) findViewById(R.id.new_article_classify_btn);//分类
        richText = (RichTextEditor) findViewById(R.id.richText);//文本
        tv_back = (TextView) findViewById(R.id.tv_back);//标题栏返回


        // Toolbar buttons are looked up inside line_addImg, the bar that is shown while the body
        // is being edited.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);//加粗
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);//下划线
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);//颜色
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);//大小
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);//插入图片
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);//拍照
        rab1 = (RadioButton) findViewById(R.id.main_rb1);//基本信息btn
        rab2 = (RadioButton) findViewById(R.id.main_rb2);//正文btn
        rab3 = (Button) findViewById(R.id.main_rb3);//提交
        et_new_article_title = (EditText) findViewById(R.id.et_new_article_title);

        // The screen opens on the body pane with the basic-info pane hidden.
        line_rootView.setVisibility(View.VISIBLE);//编辑文章内容
        base_info.setVisibility(View.GONE);//基本信息

        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);//插入广告
        // The ad-insert button starts hidden, and no code in this class makes it visible.
        img_insert_ad.setVisibility(View.GONE);
    }

    private void initData() {
        // FileUtils serves openCamera (storage directory), onActivityResult (Uri to path) and
        // onDestroy (deleting scaled images).
        mFileUtils = new FileUtils(context);//实例化文件工具类
        //返回
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    private void initEvent() {
        img_addPicture.setOnClickListener(this);

        img_takePicture.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);


        // richtext获取焦点
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                // A tap in the editor starts an edit session: the toolbar replaces the bottom bar,
                // and isEditTouch lets the layout listener start tracking the keyboard.
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);
            }
        });
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With adjustResize the keyboard shrinks line_rootView, so this difference grows.
                // For example, a root of 1920 and a layout of 1100 give 820, which is above 500
                // and counts as keyboard up; a layout of 1700 gives 220, which counts as down.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();

                if (isEditTouch) {
                    if (heightDiff > 500) { // 大小超过500时，一般为显示虚拟键盘事件

                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else {
                        // Hides the toolbar only after the keyboard was seen up, so layout passes
                        // before the keyboard appears don't end the session. Clearing isEditTouch
                        // makes later layouts ignored until the next editor tap.
                        if (isKeyBoardUp) {
                            isKeyBoardUp = false;
                            isEditTouch = false;
                            line_addImg.setVisibility(View.GONE);
                            main_radioBtn_group.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // 基本信息按钮点击事件
        rab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.GONE);//编辑文章内容
                base_info.setVisibility(View.VISIBLE);//基本信息
            }
        });
        // 文章内容按钮点击事件
        rab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.VISIBLE);//编辑文章内容
                base_info.setVisibility(View.GONE);//基本信息
            }
        });
        // 提交按钮点击事件
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a non-empty trimmed title first and then a non-empty category
                // label; each failure shows a toast and stops there.
                String title = et_new_article_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
                } else {
                    String classify = tv_new_article_classify.getText().toString().trim();
                    if (TextUtils.isEmpty(classify)) {
                        Toast.makeText(getApplicationContext(), "请选择分类", Toast.LENGTH_SHORT).show();
                    } else {
                        saveBrandArticle();
                    }
                }
            }
        });
        //跳转品牌方文章分类页面
        new_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewArticleRichActivity.this, ArticleClassifyActivity.class);
                // Request code 4 is matched in onActivityResult together with result code 104 to
                // fill in the category.
                startActivityForResult(intent, 4);
            }
        });
        //预览 跳转页面
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl("1");
            }
        });

        // 添加图标照片点击事件
        iv_new_article_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomBottomDialog takes the ids of the views it should report clicks for; these
                // three are the camera, album and cancel entries.
                final List idList = new ArrayList();
                idList.add(R.id.dialog_edit_photo_camera);
                idList.add(R.id.dialog_edit_photo_album);
                idList.add(R.id.tv_dialog_edit_photo_cancel);
                final CustomBottomDialog dialog = new CustomBottomDialog(NewArticleRichActivity.this, R.layout.dialog_edit_photo, idList);

                dialog.show();
                //通过自定义dialog来选择按钮
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_edit_photo_camera://相机点击事件,调用相机
                                // The cover image uses clickCamera and clickAlbum (codes 708/702),
                                // while the toolbar image button goes through insertImage to the
                                // body-image codes.
                                clickCamera();
                                dialog.dismiss();
                                break;
                            case R.id.dialog_edit_photo_album://相册
                                clickAlbum();
                                dialog.dismiss();
                                break;
                            case R.id.tv_dialog_edit_photo_cancel://取消
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                //设置dialog展示后，背景变暗
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
                    @Override
                    public void isShow(boolean isShow) {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = isShow ? 0.6f : 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });
            }
        });

        // 文章描述长度改变事件
        et_new_article_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only when the text is exactly one character long, for example after the
                // first keystroke or after deleting down to one; it sets the label text and does
                // nothing to limit length.
                if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    tv_new_article_length.setText("最多20字");
                }
            }
        });
    }

    /**
     * 上传文章
     */
    private void saveBrandArticle() {
        // Builds the full article request from both panes: trimmed text fields, the chosen
        // category id, the cover file, the editor's "text" entry as content, and a fixed status of
        // "0".
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(articleId)) {
            params.put("id", articleId);
        }
        params.put("title", et_new_article_title.getText().toString().trim());
        params.put("catid", String.valueOf(id));
        params.put("sort", et_new_article_sort.getText().toString().trim());
        // The cover is put as a File object when one was chosen, otherwise as an empty string
        // under the same key.
        if (thumbFile == null) {
            params.put("thumb", "");
        } else {
            params.put("thumb", thumbFile);
        }
        params.put("description", et_new_article_desc.getText().toString().trim());
        params.put("content", richText.getRichEditData().get("text").toString());
        params.put("link", et_new_article_link.getText().toString().trim());
        params.put("status", String.valueOf(0));
        // Shows the progress message during the post. A code of 1 stores the returned id and
        // closes the screen; any other code shows the server's msg. JSON errors are only printed,
        // and requestError takes no action, so on failure the screen stays as it was.
        IRequest.post(this, ApiInterface.EBRAND_ADDARTICLE, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                Log.i("abc", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(NewArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        articleId = jsonObject.getString("data");
                        finish();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    /**
     * 品牌方 预览文章改文章(灵活文章图文)
     */
    private void getUrl(final String type) {
        // Sends only the untrimmed title and the editor's "text" content; on code 1 the response's
        // "data" string is the preview URL.
        RequestParams params = new RequestParams();
        params.put("title", et_new_article_title.getText().toString());
        params.put("content", richText.getRichEditData().get("text").toString());
        IRequest.post(this, ApiInterface.PREVIEW_SPREADARTICLE, params, "正在跳转,请稍等...", new RequestListener() {

            @Override
            public void requestSuccess(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(NewArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        String aricleUrl = jsonObject.getString("data");
                        // Only type "1" opens the URL in CollegeWebAtivity with a fixed title; any
                        // other type fetches the URL and discards it.
                        if ("1".equals(type)) {
                            Log.i("abc", aricleUrl);
                            Intent intent = new Intent(NewArticleRichActivity.this, CollegeWebAtivity.class);
                            intent.putExtra("college_url", aricleUrl);
                            intent.putExtra("college_title", "文章预览");
                            startActivity(intent);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }

        });

    }

    /**
     * 调用照相机对应的代码
     */
    private void clickCamera() {
        // Cover capture: CameraUtils.getOutputMediaFile picks the target file, which is kept in
        // the field and passed to the camera app as the "output" extra; request code 708 routes
        // the result to CameraUtils.cameraResult.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // create a file to save the image
        file = CameraUtils.getOutputMediaFile(1);

        fileUri = Uri.fromFile(file);

        // set the image file name
        intent.putExtra("output", fileUri);
        startActivityForResult(intent, 708);
    }

    /**
     * 调取相册
     */
    private void clickAlbum() {
        // Cover selection from the gallery, limited to image MIME types; code 702 routes the
        // result to CameraUtils.albumResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    /**
     * 开始拍照
     */
    private void openCamera() {
        // Body photo: makes sure the storage directory from FileUtils exists, names the file by
        // timestamp and starts the camera with code 100. If no app handles the capture intent,
        // ActivityNotFoundException is caught and nothing happens.
        try {
            // 下面这句指定调用相机拍照后的照片存储的路径
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs(); // 创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Builds the capture intent whose "output" extra tells the camera app where to write the
     * full-size photo.
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(f));
        return intent;
    }

    /**
     * 用当前时间给取得的图片命名，保存图片的格式是.jpg
     */
    private String getPhotoFileName() {
        // Pattern output looks like IMG_yyyy_MM_dd_HH_mm_ss.jpg, with 'IMG' taken as literal text;
        // because the resolution is one second, two captures within the same second get the same
        // name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 当图片选取成功后，根据返回的状态码进行相关的处理
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches below are independent ifs keyed on request and result codes, so each result
        // is handled by whichever checks match.
        super.onActivityResult(requestCode, resultCode, data);
        // 返回品牌方文章分类页面信息回填
        if (requestCode == 4 && resultCode == 104) {
            // Category result: the id falls back to -1 when missing, and the label is shown in a
            // dark colour in place of its placeholder style.
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID", -1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }
        if (requestCode == 708 && resultCode == RESULT_OK) {
            // Hands the captured cover file and the cover ImageView to CameraUtils with a fixed
            // 16:9 setting.
            CameraUtils.cameraResult(this, data, iv_new_article_icon, file, 6,
                    true, Constant.ICameraUtils.FIXED_16_9);
        }
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 6, false, Constant.ICameraUtils.FIXED_16_9);
        }
        // Cover result under request 701 with result code 7: the image path is read from
        // preferences under "brand_article_icon_path", not from the intent, then decoded into the
        // cover view and kept as thumbFile for upload.
        if (requestCode == 701 && resultCode == 7) {
            thumbPath = PreferencesUtils.getString(this, "brand_article_icon_path");
            thumbFile = new File(thumbPath);
            onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }

        if (resultCode == RESULT_OK) {
            // Gallery result for the body: FileUtils turns the returned Uri into a file path,
            // which uploadImage scales and uploads.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // 从相册返回的数据，得到图片的全路径
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));

            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                // 从相机返回的数据
                if (resultCode == RESULT_OK) {
                    // Camera result for the body: the photo is at mCameraImageFile, set in
                    // openCamera or restored in onCreate.
                    uploadImage(mCameraImageFile.getAbsolutePath());
                }
            }
            // This check sits inside the RESULT_OK block, so request 1000 is handled only on
            // success; groupID becomes "0" if the long extra is missing.
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    classifyName = data.getStringExtra("classifyName");
                    tv_edit_article_classify.setText(classifyName);
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }
    }

    private void uploadImage(String filePathFromUri) {
        // ScaledBitmap writes a copy scaled to the editor's current width and returns its path;
        // that copy, not the original, is uploaded under "imges". On code 1 the URL in data.imges
        // is inserted into the editor at the current position.
        File imageFile = new File(RichTextEditor.ScaledBitmap(filePathFromUri, richText.getWidth()));
        RequestParams params = new RequestParams();
        params.put("imges", imageFile);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            response);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        richText.addEdittextImage(object.getString("imges"));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the scaled copies that uploadImage created for body images.
        mFileUtils.deleteRichTextImage(); // 删除缩略图的图片
    }

    private void ShowDialog(String msg) {

        // Wraps the message in blank lines for spacing; the button only closes the dialog.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * 工具条及弹窗按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Shared handler for the toolbar buttons and for the items inside the size and colour
        // popups, which register this activity as their listener.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.img_insert_ad:
                // 插入广告
                clickInsertAd();
                break;


            case R.id.img_bold:// 加粗
                // Each style button toggles: contains reports whether the current selection
                // already carries the style code, and the negation is passed in, so a second tap
                // removes the style.
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline:// 下划线
                richText.underline(!richText.contains(3));
                break;
            case R.id.img_italic:// 颜色选择
                clickTextColor();
                break;
            case R.id.img_strikethrough:// 大小
                clickTextSize();
                break;
            case R.id.tv_ok:
                // When the label reads "修改", it switches to "提交" and lets touches reach the editor
                // again; otherwise it shows the decoded text and the image URL list in two
                // dialogs.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                } else {
                    richText.getRichEditData().toString();
                    HashMap<String, Object> result = richText.getRichEditData();
                    ShowDialog(richText.decodeUnicode2(result.get("text").toString()));
                    ShowDialog(result.get("imgUrls").toString());
                }
                break;
            // Each colour item toggles its own style code the same way as bold, so picking the
            // active colour again removes it.
            case R.id.rich_text_color1:// 文字颜色
                richText.richColor1(!richText.contains(9));
                break;
            case R.id.rich_text_color2:// 文字颜色
                richText.richColor2(!richText.contains(16));
                break;
            case R.id.rich_text_color3:// 文字颜色
                richText.richColor3(!richText.contains(17));
                break;
            case R.id.rich_text_color4:// 文字颜色
                richText.richColor4(!richText.contains(18));
                break;
            case R.id.rich_text_color5:// 文字颜色
                richText.richColor5(!richText.contains(19));
                break;
            case R.id.rich_text_color6:// 文字颜色
                richText.richColor6(!richText.contains(20));
                break;
            case R.id.rich_text_color7:// 文字颜色
                richText.richColor7(!richText.contains(21));
                break;
            case R.id.rich_text_color8:// 文字颜色
                richText.richColor8(!richText.contains(22));
                break;
            case R.id.rich_text_color9:// 文字颜色
                richText.richColor9(!richText.contains(23));
                break;
            case R.id.rich_text_color10:// 文字颜色
                richText.richColor10(!richText.contains(24));
                break;
            // Size items follow the same toggle pattern with their own style codes.
            case R.id.rich_text_size1:// 文字大小
                richText.textSize1(!richText.contains(8));
                break;
            case R.id.rich_text_size2:// 文字大小
                richText.textSize2(!richText.contains(25));
                break;
            case R.id.rich_text_size3:// 文字大小
                richText.textSize3(!richText.contains(32));
                break;
        }
    }

    /**
     * 弹popWindow:字体大小
     */

    private void clickTextSize() {
        // 初始化一个popuWindow:XML
        View view = View.inflate(this, R.layout.popup_text_size, null);
        // 查找自控件ID
        View v_textSize1 = view.findViewById(R.id.rich_text_size1);
        // Every size item routes to this activity's onClick, which applies the style to the
        // editor.
        View v_textSize2 = view.findViewById(R.id.rich_text_size2);
        View v_textSize3 = view.findViewById(R.id.rich_text_size3);

        // 设置事件监听
        v_textSize1.setOnClickListener(this);
        v_textSize2.setOnClickListener(this);
        v_textSize3.setOnClickListener(this);

        // 测量view
        view.measure(0, 0);
        // 获取宽高值
        int textSize_width = view.getMeasuredWidth();
        int textSize_height = view.getMeasuredHeight();

        // 计算偏移值
        int historyText_width = img_strikethrough.getWidth();
        // Offsets for showAsDropDown relative to the button: y is the button's Y plus 6.5,
        // truncated, so Y=20.0 gives 26; x shifts left by half the button width, so a width of 60
        // gives -30.
        float displayHeight = img_strikethrough.getY();
        int getY = (int) (displayHeight + 0.5 + 6);
        int getX = -(historyText_width / 2);
        // 创建popu
        mPopupTextSize = new PopupWindow(view, textSize_width, textSize_height);
        // Not focusable, so the editor keeps focus and the keyboard stays up. An outside-touchable
        // popup with a background drawable closes when the user touches outside it.
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, getX, getY);
    }

    /**
     * 弹popWindow:颜色选择
     */

    private void clickTextColor() {
        // 初始化一个popuWindow:XML
        View view = View.inflate(this, R.layout.popup_text_color, null);
        // 查找自控件ID
        View v_text_color1 = view.findViewById(R.id.rich_text_color1);
        // Ten colour items, each wired below to this activity's onClick.
        View v_text_color2 = view.findViewById(R.id.rich_text_color2);
        View v_text_color3 = view.findViewById(R.id.rich_text_color3);
        View v_text_color4 = view.findViewById(R.id.rich_text_color4);
        View v_text_color5 = view.findViewById(R.id.rich_text_color5);
        View v_text_color6 = view.findViewById(R.id.rich_text_color6);
        View v_text_color7 = view.findViewById(R.id.rich_text_color7);
        View v_text_color8 = view.findViewById(R.id.rich_text_color8);
        View v_text_color9 = view.findViewById(R.id.rich_text_color9);
        View v_text_color10 = view.findViewById(R.id.rich_text_color10);

        // 设置事件监听
        v_text_color1.setOnClickListener(this);
        v_text_color2.setOnClickListener(this);
        v_text_color3.setOnClickListener(this);
        v_text_color4.setOnClickListener(this);
        v_text_color5.setOnClickListener(this);
        v_text_color6.setOnClickListener(this);
        v_text_color7.setOnClickListener(this);
        v_text_color8.setOnClickListener(this);
        v_text_color9.setOnClickListener(this);
        v_text_color10.setOnClickListener(this);

        // 测量view
        view.measure(0, 0);
        // 获取宽高值
        int textColor_width = view.getMeasuredWidth();
        int textColor_height = view.getMeasuredHeight();

        // 计算偏移值
        int historyText_width = img_italic.getWidth();
        // Same offset scheme as the size popup, with an extra 5 pixels to the left: a button width
        // of 60 gives x = -(30 + 5) = -35.
        float displayHeight = img_italic.getY();
        int getY = (int) (displayHeight + 0.5 + 6);
        int getX = -(historyText_width / 2 + 5);
        // 创建popu
        mPopupTextColor = new PopupWindow(view, textColor_width, textColor_height);
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, getX, getY);

    }

    /**
     * 弹popWindow:插入广告
     */

    private void clickInsertAd() {

        // 初始化一个popuWindow:XML
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        // 测量view
        view.measure(0, 0);
        // 获取宽高值
        int textColor_width = view.getMeasuredWidth();
        // Measured with unspecified specs so the popup's width and height match its content.
        int textColor_height = view.getMeasuredHeight();

        // 计算偏移值
        int historyText_width = img_insert_ad.getWidth();
        float displayHeight = img_insert_ad.getY();
        int getY = (int) (displayHeight + 0.5 + 6);
        // Centres the popup under the button: a popup of 300 and a button of 60 give x = -(150 -
        // 30) = -120.
        int getX = -(textColor_width / 2 - historyText_width / 2);
        // 创建popu
        mPopupInsertAd = new PopupWindow(view, textColor_width, textColor_height);
        // Same popup behaviour as the other two: not focusable, and dismissed by a touch outside.
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, getX, getY);

        // 查找自控件ID
        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

        // 设置事件监听
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 业务名片拉起
                Intent intent = new Intent(NewArticleRichActivity.this, MicroBusinessHtmlActivity.class);
                // Each ad entry starts its picker with its own request code and then closes the
                // popup through the field kept for this purpose.
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });

        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文字广告拉起
                Intent intent = new Intent(NewArticleRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });

        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片广告拉起
                Intent intent = new Intent(NewArticleRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
    }

    /**
     * 插入图片dialog
     */
    private void insertImage() {
        // Same bottom dialog as the cover image, but routes to the body-image helpers, so the
        // result ends up in uploadImage and then in the editor.
        final List idList = new ArrayList();
        idList.add(R.id.dialog_edit_photo_camera);
        idList.add(R.id.dialog_edit_photo_album);
        idList.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, idList);

        dialog.show();
        //通过自定义dialog来选择按钮
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera://相机点击事件,调用相机
                        // Camera and album each close the dialog after starting their activity;
                        // cancel only closes it.
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album://相册
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel://取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        //设置dialog展示后，背景变暗
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            public void isShow(boolean isShow) {
                // Dims the window while this dialog is visible, as the cover dialog does.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 调用照相机
     */
    private void clickCameraMy() {
        // Body photos go through openCamera, which stores the target in mCameraImageFile for
        // request code 100.
        openCamera();
    }

    private void clickAlbumMy() {
        // Gallery pick for the body; REQUEST_CODE_PICK_IMAGE sends the result to uploadImage.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

    }
}
