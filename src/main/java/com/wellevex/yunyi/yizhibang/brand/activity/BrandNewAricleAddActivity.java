/*
 * Runs a screen for composing a new brand article: a rich-text body editor with formatting popups,
 * picture upload and card, ad or video insertion, plus a base-info page for title, category, sort,
 * description, link and thumbnail. onCreate first restores the camera target files, then builds
 * the views (initView), optionally loads a linked article and the category label (initData), and
 * wires every listener (initEvent). Pictures reach the body by being uploaded, after which the
 * returned URL is inserted; chosen cards and ads come back through onActivityResult, where
 * counters pick the parser method for each one. Saving checks the title and category, downloads
 * the linked thumbnail on a worker thread, then posts all fields in saveBrandArticle and finishes
 * on success.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleClassifyActivity;
import com.wellevex.yunyi.yizhibang.brand.bean.LinkArticleBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.VedioAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌文章新建
 */
@SuppressLint("SimpleDateFormat")
public class BrandNewAricleAddActivity extends AutoLayoutActivity implements
        OnClickListener {

    /**
     * Request code for the body's own camera capture: openCamera starts it, and onActivityResult
     * uploads the photo held in mCameraImageFile into the editor.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code checked in onActivityResult for a single picked image; its URI is turned into a
     * path through mFileUtils and then uploaded into the body.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Built in initData and used by openCamera for the storage directory, by onActivityResult to
     * turn URIs into paths, and by onDestroy to delete the editor's image files.
     */
    private FileUtils mFileUtils;
    private RichTextEditor richText;
    private ImageView img_insert_ad;
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private TextView tv_back;
    private TextView et_edit_article_title;
    // 相机拍照文件
    private File mCameraImageFile;
    /**
     * line_addImg is the formatting toolbar shown while the body is being edited;
     * main_radioBtn_group is the bottom tab bar it takes turns with.
     */
    private LinearLayout line_addImg, main_radioBtn_group;
    private InterceptLinearLayout line_intercept;
    /**
     * Link returned by a successful saveAricle; while it is empty saveAricle sends an empty id,
     * and after that it sends saveId.
     */
    private String saveUrl;
    /**
     * Category id for saveAricle, set from the classifyID extra of request 1000; when it is empty,
     * "0" is sent.
     */
    private String groupID;
    /**
     * Taken from the launching intent's "description" extra and used only as the share text in
     * saveAricle.
     */
    private String description;
    private CustomBottomDialog dialog;
    private String saveId;
    private Context context;
    /**
     * Category id that saveBrandArticle sends as catid; it starts as the h5_sortId extra (0 if
     * absent) and is replaced by the id the category picker returns (-1 if that extra is missing).
     */
    private int id;
    /**
     * Maps the video placeholder tag to stored video HTML; iframe rewrites videos only when this
     * map has entries. It is created empty in initView.
     */
    private HashMap<String, String> imgata;
    /**
     * Same scheme for embedded content: when the map has entries, iframe replaces RepaceStrembed
     * with the value stored under that key.
     */
    private HashMap<String, String> embedData;
    private TextView tv_edit_article_classify;
    private EditText et_edit_article_description;
    private RelativeLayout music_layout;
    private LinearLayout line_rootView;
    private RelativeLayout base_info;
    private RelativeLayout edit_article_classify_btn;
    private TextView tv_ok;
    private RadioButton rab1;
    private RadioButton rab2;
    private Button rab3;
    private TextView tv_new_article_classify;
    private EditText et_new_article_desc;
    private EditText et_new_article_sort;
    private EditText et_new_article_link;
    private TextView tv_new_article_length;
    private ImageView iv_new_article_icon;
    private RelativeLayout new_article_classify_btn;
    private EditText et_new_article_title;
    /**
     * Set when the editor area is tapped; the global layout listener reacts to keyboard changes
     * only while this is true.
     */
    private boolean isEditTouch;
    /**
     * Records that the keyboard has been seen open, so the next layout pass with a small height
     * gap is taken as the keyboard closing.
     */
    private boolean isKeyBoardUp;
    /**
     * Progress dialog that the save button opens before the background download; either callback
     * of saveBrandArticle dismisses it.
     */
    private ProgressDialogView dialogView;
    /**
     * Local copy of the linked article's thumbnail, downloaded on a worker thread just before
     * saving; it is the second choice for the thumb parameter.
     */
    private File webImageFile;
    /**
     * Server id of the saved article; it is sent as "id" only when non-empty and is set from the
     * response's data on success.
     */
    private String articleId;
    /**
     * Output file of the thumbnail camera capture (request 700); onSaveInstanceState keeps it
     * across recreation so the result handler can still read it.
     */
    private File file;
    private Uri fileUri;
    /**
     * Card image for saveAricle; while it is null, the thumb URL string is sent instead, and
     * shares in cases 3 to 5 use thumb.
     */
    private File cardFile;
    private String classifyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output files saved by onSaveInstanceState, so a capture result still
        // finds its file if the activity was recreated while the camera app was in front; the
        // current field value is passed in as well.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // Keeps the keyboard hidden at start and resizes the window when the keyboard opens; that
        // resize shrinks the root view, and the global layout listener in initEvent uses the
        // shrink to detect the keyboard.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.acticity_brand_new_add_aricle);
        context = this;
        // Order matters: initView looks up the views that initData and initEvent then fill and
        // attach listeners to.
        initView();
        initData();
        initEvent();
        // The category id is read last; initCaitName reads the same extra itself, so nothing
        // earlier depends on this field.
        id = getIntent().getIntExtra("h5_sortId", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both camera target files under the same keys that onCreate reads back.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView() {
        // Both maps are created here, before initData and initEvent run, so iframe can test their
        // size at any later point.
        imgata = new HashMap<String, String>();
        embedData = new HashMap<String, String>();
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        music_layout = (RelativeLayout) findViewById(R.id.music_layout);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
        richText = (RichTextEditor) findViewById(R.id.richText);
        tv_back = (TextView) findViewById(R.id.tv_back);

        img_insert_ad = (ImageView) line_addImg
                .findViewById(R.id.img_insert_ad);
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg
                .findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg
                .findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg
                .findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg
                .findViewById(R.id.img_takePicture);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);
        // The third tab is a plain button relabelled as save; its click handler in initEvent runs
        // the checks and the upload.
        rab3.setText("保存");
        // The screen starts on the editor page with the base-info page hidden; rab1 and rab2
        // switch between the two.
        line_rootView.setVisibility(View.VISIBLE);
        base_info.setVisibility(View.GONE);


        tv_new_article_classify = (TextView) findViewById(R.id.tv_new_article_classify);
        et_new_article_desc = (EditText) findViewById(R.id.et_new_article_desc);
        et_new_article_sort = (EditText) findViewById(R.id.et_new_article_sort);
        et_new_article_link = (EditText) findViewById(R.id.et_new_article_link);
        tv_new_article_length = (TextView) findViewById(R.id.tv_new_article_length);
        iv_new_article_icon = (ImageView) findViewById(R.id.iv_new_article_icon);
        new_article_classify_btn = (RelativeLayout) findViewById(R.id.new_article_classify_btn);
        et_new_article_title = (EditText) findViewById(R.id.et_new_article_title);

    }

    private void initData() {
        description = getIntent().getStringExtra("description");
        button_id = new ArrayList<Integer>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        // Created before any listener is attached, because openCamera, onActivityResult and
        // onDestroy all use it.
        mFileUtils = new FileUtils(context);
        // tv_ok gets this activity as its listener here, but initEvent later replaces it with the
        // preview listener, so a tap on it opens the preview.
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // When an article_link extra is present and not blank, the server is asked to fetch that
        // page, and on success its title, description, body HTML and thumbnail fill the form; a
        // null or whitespace-only link skips the request.
        if (getIntent() != null) {
            Url = getIntent().getStringExtra("article_link");
            if (Url != null) {
                if (!TextUtils.isEmpty(Url.trim())) {
                    RequestParams params = new RequestParams();
                    params.put("url", Url);
                    IRequest.post(this, ApiInterface.COLLECT_GET, params, "加载中...", new
                            RequestListener() {
                                @Override
                                public void requestSuccess(String json) {
                                    Gson gson = new Gson();
                                    LinkArticleBean result = gson.fromJson(json, LinkArticleBean
                                            .class);
                                    // Only code 1 counts as success; any other code or a failed
                                    // request leaves the form empty and shows no message.
                                    if (result.code == 1) {
                                        InfoUtils.setInfo(et_new_article_title, result.title);
                                        // thumb keeps the remote thumbnail URL; the save path
                                        // later downloads it into webImageFile or, failing that,
                                        // sends the string itself.
                                        thumb = result.thumb;
                                        et_new_article_desc.setText(result.description);

                                        richText.insertHTML(result.data);
                                        et_new_article_title.setText(result.title);
                                        InfoUtils.setPicture
                                                (getApplicationContext(),iv_new_article_icon,
                                                thumb,R.mipmap.app_default_icon);
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {

                                }
                            });
                }
            }
        }

        // Runs whether or not a link was given, so the category label is filled from the h5_sortId
        // extra in every case.
        initCaitName();

    }

    /**
     * Fetches the category list and shows the name of the entry whose id string equals the
     * h5_sortId extra. Example: an extra of 12 becomes "12", so an entry with id "12" sets the
     * label; with no extra the comparison uses "0". With no match the label keeps its layout text.
     */
    private void initCaitName() {
        IRequest.get(BrandNewAricleAddActivity.this, ApiInterface.EBRAND_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A code other than 1 shows the server's message and reads no data.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            if (String.valueOf(getIntent().getIntExtra("h5_sortId", 0)).equals(id)) {
                                tv_new_article_classify.setText(object.getString("name"));
                            }
                        }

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


    /**
     * Placeholder tag that stands for a video in the editor HTML; iframe uses it both as the key
     * into imgata and as the text to replace.
     */
    private String Repaceiframe = "<img src=\"http://html.articles.example/static/images/video.png\" />";
    /**
     * Placeholder for embedded content and the key into embedData; its tag text is the same as
     * Repaceiframe's.
     */
    String RepaceStrembed = "<img src=\"http://html.articles.example/static/images/video.png\" />";

    /**
     * Returns the whole text of the first match of regEx in html, or an empty string when nothing
     * matches; the pattern is compiled again on every call.
     */
    private String GetregEx(String html, String regEx) {
        String Result = "";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        if (matcher.find()) {
            Result = matcher.group(0);
        }
        return Result;
    }

    private void initEvent() {
        // The toolbar buttons all go to onClick(View), which dispatches on the view id.
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);
        // A tap inside the editor marks editing as active and swaps the bottom tabs for the
        // formatting toolbar.
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

            @Override
            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);
            }
        });
        // 软键盘的打开和关闭
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Height the root view loses to the keyboard under adjustResize. Example: a
                // 1920-pixel window with line_rootView at 1100 gives 820, which is above 500, so
                // the keyboard counts as open; once the keyboard closes the gap falls back and the
                // toolbar is hidden again.
                int heightDiff = line_rootView.getRootView().getHeight()
                        - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else if (isKeyBoardUp) {
                        isKeyBoardUp = false;
                        isEditTouch = false;
                        line_addImg.setVisibility(View.GONE);
                        main_radioBtn_group.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // rab1 shows the base-info page and rab2 the editor; only visibility changes, so the
        // fields on both pages keep their contents.
        rab1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.GONE);
                base_info.setVisibility(View.VISIBLE);
            }
        });
        rab2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.VISIBLE);
                base_info.setVisibility(View.GONE);
            }
        });

        // Replaces the listener set in initData; preview type "1" opens the preview as a web page.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl("1");
            }
        });

        // Opens the category picker with request 4; onActivityResult accepts its answer only
        // together with result code 104.
        new_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, ArticleClassifyActivity.class);
                startActivityForResult(intent, 4);
            }
        });

        // Thumbnail button: a bottom dialog offers the camera (request 700) or the album (request
        // 702), and each choice dismisses the dialog after starting its activity.
        iv_new_article_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> list = new ArrayList<>();
                list.add(R.id.dialog_edit_photo_camera);
                list.add(R.id.dialog_edit_photo_album);
                list.add(R.id.tv_dialog_edit_photo_cancel);
                final CustomBottomDialog dialog = new CustomBottomDialog(BrandNewAricleAddActivity.this, R.layout.dialog_edit_photo, list);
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
                // Dims the activity window to 0.6 alpha while the dialog is shown and sets it back
                // to 1.0 when it goes away.
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
                    @Override
                    public void isShow(boolean isShow) {
                        WindowManager.LayoutParams params = getWindow().getAttributes() ;
                        params.alpha = isShow ? 0.6f : 1.0f ;
                        BrandNewAricleAddActivity.this.getWindow().setAttributes(params);

                    }
                });

            }
        });


        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断标题
                String title = et_new_article_title.getText().toString().trim();

                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
                } else {
                    //判断栏目
                    String classify = tv_new_article_classify.getText().toString().trim();
                    if (TextUtils.isEmpty(classify)) {
                        Toast.makeText(getApplicationContext(), "请选择栏目", Toast.LENGTH_SHORT).show();
                    } else {
                        dialogView = new ProgressDialogView(BrandNewAricleAddActivity.this, "上传中...");
                        dialogView.show();
                        // The thumbnail download is network work, so it runs on a plain thread;
                        // saveBrandArticle reads views and starts a request, so it is posted back
                        // to the UI thread. webImageFile is set before that post, so the save sees
                        // it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                webImageFile = CameraUtils.saveWebIcon(getApplicationContext(), thumb);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveBrandArticle();
                                    }
                                });
                            }

                        }).start();

                    }
                }

            }
        });
        //点击文章音乐布局
        music_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, MusicBgActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 品牌文章保存
     */
    private void saveBrandArticle() {
        RequestParams params = new RequestParams();
        // The id goes into the request only once a save has returned one; otherwise it is left
        // out.
        if (!TextUtils.isEmpty(articleId)) {
            params.put("id", articleId);
        }
        params.put("title", et_new_article_title.getText().toString().trim());
        // catid is the id field as text; with no h5_sortId extra and no picker answer it is "0".
        params.put("catid", String.valueOf(id));
        params.put("sort", et_new_article_sort.getText().toString().trim());
        // Thumbnail order of choice: a file the user chose (thumbFile) first, then the downloaded
        // link thumbnail (webImageFile), then the remote URL string thumb, which is null when no
        // link was loaded.
        if (thumbFile == null) {
            if (webImageFile == null) {
                params.put("thumb", thumb);
            } else {
                params.put("thumb", webImageFile);
            }
        } else {
            params.put("thumb", thumbFile);
        }
        params.put("description", et_new_article_desc.getText().toString().trim());
        // Body HTML from the editor after iframe has turned the placeholders back into their
        // stored HTML.
        params.put("content", iframe(richText.getRichEditData().get("text").toString()));
        params.put("link", et_new_article_link.getText().toString().trim());
        // status is sent as "0" on every save from this screen.
        params.put("status", String.valueOf(0));
        IRequest.post(BrandNewAricleAddActivity.this, ApiInterface.EBRAND_ADDARTICLE, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                // Both callbacks dismiss the progress dialog that the save button opened; a JSON
                // error after that is only logged.
                dialogView.dismiss();
                Log.i("abc", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject.getString("msg"));
                    } else {
                        // On success the server's message is shown, the returned id is kept, and
                        // the screen closes.
                        AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject.getString("msg"));
                        articleId = jsonObject.getString("data");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                dialogView.dismiss();
            }
        });
    }


    /**
     * 点击相册
     */
    private void clickAlbum() {
        // Starts the system picker for any image type with request 702; onActivityResult hands its
        // data to CameraUtils.albumResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    private void clickCamera() {
        // Asks CameraUtils for an output file and has the camera write there; the request 700
        // handler reads this file field, which is also kept across recreation.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }


    /**
     * Posts the article to the spread-article endpoint and, depending on type, shares the returned
     * link. Types 2 to 5 each build a ShareBean with the link, title, description and an image,
     * then dismiss dialog; any other type only saves.
     */
    private void saveAricle(final int type) {
        RequestParams params = new RequestParams();
        // The first save sends an empty id; once a success has set saveUrl, the returned saveId is
        // sent instead.
        if (TextUtils.isEmpty(saveUrl)) {
            params.put("id", "");
        } else {
            params.put("id", saveId);
        }
        params.put("title", et_edit_article_title.getText().toString());

        if (cardFile == null) {
            params.put("thumb", thumb);
        } else {
            params.put("thumb", cardFile);
        }

        if (TextUtils.isEmpty(groupID)) {
            params.put("catid", "0");

        } else {
            params.put("catid", groupID);
        }

        params.put("content", iframe(richText.getRichEditData().get("text").toString()));
        // richColor1 carries the launching intent's article_link extra as it stands.
        params.put("richColor1", getIntent().getStringExtra("article_link"));

        params.put("description", et_edit_article_description.getText().toString().trim());
        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new
                RequestListener() {
                    @Override
                    public void requestSuccess(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") != 1) {
                                AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject
                                        .getString("msg"));
                            } else {
                                AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject
                                        .getString("msg"));
                                JSONObject object = jsonObject.getJSONObject("data");
                                saveUrl = object.getString("url");
                                // Keeps the link and the id for later shares and later saves.
                                saveId = object.getString("id");
                                switch (type) {
                                    /**
                                     * 分享到朋友圈
                                     */
                                    case 2:
                                        ShareBean bean = new ShareBean();
                                        bean.shareUrl = saveUrl;
                                        // Case 2 prefers icon_url and falls back to thumb when it
                                        // is empty; cases 3 to 5 choose by cardFile instead, using
                                        // thumb when it is null and icon_url otherwise.
                                        if (TextUtils.isEmpty(icon_url)) {
                                            bean.imageUrl = thumb;
                                        } else {
                                            bean.imageUrl = icon_url;
                                        }
                                        bean.title = et_edit_article_title.getText().toString
                                                ();
                                        bean.content = description;
                                        ShareUtils.wechatMomentsShare
                                                (BrandNewAricleAddActivity.this, bean);
                                        dialog.dismiss();
                                        break;
                                    /**
                                     * 分享给微信好友
                                     */
                                    case 3:
                                        ShareBean wechatBean = new ShareBean();
                                        wechatBean.shareUrl = saveUrl;
                                        if (cardFile == null) {
                                            wechatBean.imageUrl = thumb;
                                        } else {
                                            wechatBean.imageUrl = icon_url;
                                        }
                                        wechatBean.title = et_edit_article_title.getText()
                                                .toString();
                                        wechatBean.content = description;
                                        ShareUtils.wechatsShare
                                                (BrandNewAricleAddActivity.this, wechatBean);
                                        dialog.dismiss();
                                        break;
                                    /**
                                     * 分享给QQ好友
                                     */
                                    case 4:
                                        ShareBean QQBean = new ShareBean();
                                        QQBean.shareUrl = saveUrl;
                                        if (cardFile == null) {
                                            QQBean.imageUrl = thumb;
                                        } else {
                                            QQBean.imageUrl = icon_url;
                                        }
                                        QQBean.title = et_edit_article_title.getText().toString
                                                ();
                                        QQBean.content = description;
                                        ShareUtils.QQShare
                                                (BrandNewAricleAddActivity.this, QQBean);
                                        dialog.dismiss();
                                        break;
                                    //空间
                                    case 5:
                                        ShareBean QZoneBean = new ShareBean();
                                        QZoneBean.shareUrl = saveUrl;
                                        if (cardFile == null) {
                                            QZoneBean.imageUrl = thumb;
                                        } else {
                                            QZoneBean.imageUrl = icon_url;
                                        }
                                        QZoneBean.title = et_edit_article_title.getText()
                                                .toString();
                                        QZoneBean.content = description;
                                        ShareUtils.QZoneShare
                                                (BrandNewAricleAddActivity.this, QZoneBean);
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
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

    private String previewUrl;

    /**
     * Sends the editor HTML to the preview endpoint; on code 1 it stores the returned URL in
     * previewUrl and, for type "1", opens it in CollegeWebAtivity titled 文章预览. Type "2" stores the
     * URL and does nothing more, and request errors are ignored.
     */
    private void getUrl(final String type) {
        RequestParams params = new RequestParams();
        params.put("content", iframe(richText.getRichEditData().get("text").toString()));
        params.put("content", richText.getRichEditData().get("text").toString());
        IRequest.post(this, ApiInterface.PREVIEW_SPREADARTICLE, params, "正在跳转,请稍等...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getInt("code") != 1) {
                                AppUtils.showToast(BrandNewAricleAddActivity.this,
                                        jsonObject.getString("msg"));
                            } else {
                                previewUrl = jsonObject.getString("data");

                                if ("1".equals(type)) {
                                    Intent intent = new Intent
                                            (BrandNewAricleAddActivity.this, CollegeWebAtivity
                                                    .class);
                                    intent.putExtra("college_url", previewUrl);
                                    intent.putExtra("college_title", "文章预览");
                                    startActivity(intent);
                                } else if ("2".equals(type)) {

                                }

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

    /**
     * Turns editor placeholders back into the HTML they stand for before upload. For videos, when
     * imgata has entries, the HTML stored under Repaceiframe is searched for a vid parameter and,
     * if one is found, rebuilt as an iframe player with that id; otherwise the stored HTML is used
     * as it is. Embedded content is swapped in from embedData. With both maps empty, content comes
     * back unchanged.
     */
    private String iframe(String content) {

        /**
         * 替换视频
         */

        if (imgata.size() > 0) {
            String S2 = imgata.get(Repaceiframe);

            // Takes the text between "vid=" and the first following "&amp;". For
            // "...vid=x1y2&amp;auto=0", ID is "x1y2".
            String regEx = "vid=(.*?)&amp;";
            Pattern p = Pattern.compile(regEx);
            Matcher M = p.matcher(S2);

            if (M.find()) {
                // group(0) is the full match including the "vid=" and "&amp;" delimiters, hence
                // the two replace calls; the lazy .*? stops at the first &amp;.
                String ID = M.group(0).replace("vid=", "").replace("&amp;", "");
                S2 = "<iframe scrolling=\"no\" src=\"http://v.qq.com/iframe/player.html?vid=" + ID + "&amp; auto=0\"" +
                        "  data-vidtype=\"1\" style=\"z-index: 1; width: 100% ! important; height: 300" + "" +
                        ".5px ! important; overflow: hidden;\" data-src=\"https://v.qq.com/iframe/preview" + "" +
                        ".html?vid=" + ID + "&amp; auto=0\" allowfullscreen=\"True\"  ></iframe>";
            }
            // Every occurrence of the placeholder tag in content becomes S2.
            content = content.replaceAll(Repaceiframe, S2);
        }
        /**
         * 替换嵌入内容
         */
        if (embedData.size() > 0) {
            content = content.replaceAll(RepaceStrembed, embedData.get(RepaceStrembed));
        }
        Log.v("TAG", content);
        return content;
    }


    /**
     * 拍照获取相机数据
     */
    private void openCamera() {
        // Creates the storage directory if needed, names a new file by time, and stores it in
        // mCameraImageFile before starting the capture, so the result handler and
        // onSaveInstanceState can reach it. If no app handles the capture intent, the exception is
        // swallowed and nothing opens.
        try {
            Intent intent = null;
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = null;
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }


    private Intent getTakePickIntent(File f) {
        // Capture intent that writes the full-size image to the given file through a file URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }


    private String getPhotoFileName() {
        // The pattern gives names of the form IMG_yyyy_MM_dd_HH_mm_ss.jpg, with the quoted IMG
        // taken literally; the time has one-second precision, so two captures in the same second
        // get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Counts of business cards, image ads and videos inserted so far; each result picks the
     * KnifeParser method that matches its ordinal, and the counts never reset while the screen
     * lives.
     */
    private int mInt;
    private int mInt1;
    private int mInt2;

    private ArrayList<Integer> button_id;
    /**
     * icon_url is the share image that saveAricle prefers; thumb is the remote thumbnail URL from
     * the linked article.
     */
    private String icon_url, thumb;

    /**
     * Thumbnail the user chose, built from the path in preferences when request 701 returns with
     * result 7; it is the first choice in saveBrandArticle.
     */
    private File thumbFile;
    private String thumbPath;
    private Bitmap onLogoBitmap;
    String Url;

    /**
     * Handler that only calls through to the base class and handles no messages of its own.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is tested in its own block, so only the block that matches a result
        // runs.
        if (requestCode == 4 && resultCode == 104) {
            // The picker's answer sets the category id sent as catid, shows its name, and darkens
            // the label text.
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID", -1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }
        //拍照
        if (requestCode == 700 && resultCode == RESULT_OK) {
            // Camera thumbnail: the captured file and the icon view go to CameraUtils.cameraResult
            // with the FIXED_108_71 setting.
            CameraUtils.cameraResult(this, data, iv_new_article_icon, file, 6,
                    false, Constant.ICameraUtils.FIXED_108_71);
        }
        //相册
        if (requestCode == 702 && resultCode == RESULT_OK) {
            // Album thumbnail: the picked data goes to CameraUtils.albumResult with the same
            // setting as the camera path.
            CameraUtils.albumResult(this, data, 6, false, Constant.ICameraUtils.FIXED_108_71);
        }

        if (requestCode == 701 && resultCode == 7) {
            // Reads the processed icon path from preferences key brand_article_icon_path, decodes
            // it into the thumbnail view and keeps the file for upload.
            thumbPath = PreferencesUtils.getString(this, "brand_article_icon_path");
            thumbFile = new File(thumbPath);
            onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }

        if (requestCode == 3388 && resultCode == 1025) {
            // Each business card picked raises mInt, and the count chooses which KnifeParser
            // insert method records the URL and which card image marks the spot. Example: the
            // third card calls insertMyImage2 and shows card3. From the ninth on no case matches,
            // so the URL is dropped though the counter still rises.
            mInt++;
            String url = data.getStringExtra("html_url");
            switch (mInt) {
                case 1:
                    KnifeParser.insertMyImage(url, 1);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMyImage1(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMyImage2(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMyImage3(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMyImage4(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMyImage5(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMyImage6(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMyImage7(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/card8.png", "wm");
                    break;
            }
        }

        if (requestCode == 3389 && resultCode == 1025) {

            // Text ads are not counted; each returned URL goes straight into the editor.
            String url = data.getStringExtra("html_url");
            richText.inserTextAd(url);

        }

        if (requestCode == 3390 && resultCode == 1025) {
            // Image ads: the URL-to-image pair is registered with KnifeParser, the insert method
            // for the ordinal records the URL, and the ad's own image is shown. Only the first
            // five are handled; later ones reach default.
            mInt1++;
            String url = data.getStringExtra("html_url");
            String image = data.getStringExtra("html_image");
            switch (mInt1) {
                case 1:
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put(url, image);
                    KnifeParser.imageMap(maps);
                    KnifeParser.insertMyImageAd(url);
                    richText.insertImageAD
                            (image, "wm");
                    break;
                case 2:
                    HashMap<String, String> maps1 = new HashMap<>();
                    maps1.put(url, image);
                    KnifeParser.imageMap(maps1);
                    KnifeParser.insertMyImageAd1(url);

                    richText.insertImageAD
                            (image, "wm");
                    break;
                case 3:
                    HashMap<String, String> maps2 = new HashMap<>();
                    maps2.put(url, image);
                    KnifeParser.imageMap(maps2);
                    KnifeParser.insertMyImageAd2(url);
                    richText.insertImageAD
                            (image, "wm");
                    break;
                case 4:
                    HashMap<String, String> maps3 = new HashMap<>();
                    maps3.put(url, image);
                    KnifeParser.imageMap(maps3);
                    KnifeParser.insertMyImageAd3(url);
                    richText.insertImageAD
                            (image, "wm");
                    break;
                case 5:
                    HashMap<String, String> maps4 = new HashMap<>();
                    maps4.put(url, image);
                    KnifeParser.imageMap(maps4);
                    KnifeParser.insertMyImageAd4(url);
                    richText.insertImageAD
                            (image, "wm");
                    break;
                default:
                    break;
            }
        }


        if (requestCode == 3391 && resultCode == 1025) {
            // Videos work like cards: mInt2 picks insertMymVedio through insertMymVedio7 and the
            // matching video placeholder image, up to eight.
            mInt2++;
            String url = data.getStringExtra("html_url");
            switch (mInt2) {
                case 1:
                    KnifeParser.insertMymVedio(url, 1);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMymVedio1(url);
                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMymVedio2(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMymVedio3(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMymVedio4(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMymVedio5(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMymVedio6(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMymVedio7(url);

                    richText.insertImageAD
                            ("http://html.articles.example/static/images/video8.png", "wm");
                    break;
            }
        }

        // The remaining results require RESULT_OK; the inner resultCode checks repeat the outer
        // one.
        if (resultCode == RESULT_OK) {
            // 从相册取图片
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The picked image's URI is turned into a file path and the file is uploaded into
                // the body.
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
                    && resultCode == RESULT_OK) {
                // The camera photo is read from the file chosen in openCamera; data is not used
                // because the camera wrote to EXTRA_OUTPUT.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }

            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    // Category for saveAricle: classifyID is a long extra, turned into text with 0
                    // as the default.
                    classifyName = data.getStringExtra("classifyName");
                    tv_edit_article_classify.setText(classifyName);
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }

    }


    private void uploadImage(String data) {
        // Scales the image at the path to the editor's width, uploads it as "imges", and on code 1
        // inserts the returned URL into the editor; other codes toast the server's message, and
        // request errors are ignored.
        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(BrandNewAricleAddActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params,
                "加载中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code != 1) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString
                                        ("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                JSONObject object = jsonObject.getJSONObject("data");
                                richText.addEdittextImage(object.getString("imges"));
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the editor's image files through FileUtils when the screen is destroyed.
        mFileUtils.deleteRichTextImage();
    }

    /**
     * 显示对话框
     *
     * @param msg
     */
    private void ShowDialog(String msg) {
        // Shows msg between blank lines in an alert whose OK button only closes it.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar buttons and the colour and size swatches; the swatches register this
        // activity as their listener when their popups are built.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold:
                // Each style call receives the negation of richText.contains for that style's
                // code, so a tap removes the style where it is present and applies it otherwise.
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline:
                richText.underline(!richText.contains(3));
                break;
            case R.id.img_italic:
                // The italic button opens the colour popup and the strikethrough button opens the
                // size popup.
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.img_insert_ad:
                clickInsertAd();
                break;

            case R.id.tv_ok:
                // When the label reads 修改, it becomes 提交 and interception is turned off on both
                // layouts; otherwise the decoded text and then the image URL list are shown in two
                // dialogs.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                } else {
                    richText.getRichEditData().toString();
                    HashMap<String, Object> result = richText.getRichEditData();
                    ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
                    ShowDialog(result.get("imgUrls").toString());
                }
                break;

            case R.id.rich_text_color1:
                richText.richColor1(!richText.contains(9));
                break;
            case R.id.rich_text_color2:
                richText.richColor2(!richText.contains(16));
                break;
            case R.id.rich_text_color3:
                richText.richColor3(!richText.contains(17));
                break;
            case R.id.rich_text_color4:
                richText.richColor4(!richText.contains(18));
                break;
            case R.id.rich_text_color5:
                richText.richColor5(!richText.contains(19));
                break;
            case R.id.rich_text_color6:
                richText.richColor6(!richText.contains(20));
                break;
            case R.id.rich_text_color7:
                richText.richColor7(!richText.contains(21));
                break;
            case R.id.rich_text_color8:
                richText.richColor8(!richText.contains(22));
                break;
            case R.id.rich_text_color9:
                richText.richColor9(!richText.contains(23));
                break;
            case R.id.rich_text_color10:
                richText.richColor10(!richText.contains(24));
                break;

            case R.id.rich_text_size1:
                richText.textSize1(!richText.contains(8));
                break;
            case R.id.rich_text_size2:
                richText.textSize2(!richText.contains(25));
                break;
            case R.id.rich_text_size3:
                richText.textSize3(!richText.contains(32));
                break;
            default:

                break;
        }
    }

    private PopupWindow mPopupInsertAd;

    private void clickInsertAd() {
        // Measures the popup unconstrained to learn its size, then centres it under the ad button
        // with diffX = -(width/2 - imgWidth/2). Example: a popup 300 wide under a 60-wide icon
        // gives -(150 - 30) = -120. diffY adds 6 to the button's Y and rounds by adding 0.5 before
        // truncation.
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        // Not focusable but dismissed by outside touches; the background drawable is set along
        // with setOutsideTouchable.
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
        // Each option starts its picker with its own request code (3388 card, 3389 text, 3390
        // image, 3391 video), matching the blocks in onActivityResult, and closes the popup.
        insert_business_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }

        });
        insert_text_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();

            }
        });
        insert_image_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();

            }
        });
        insert_video_ad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrandNewAricleAddActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });


    }

    private PopupWindow mPopupTextColor;

    private void clickTextColor() {
        // Builds the colour popup and routes all ten swatches to onClick; the x offset is
        // imgWidth/2/5, so a 60-wide icon gives 6, and y uses the same rounding as the ad popup.
        View view = View.inflate(this, R.layout.popup_text_color, null);
        View rich_text_color1 = view.findViewById(R.id.rich_text_color1);
        View rich_text_color2 = view.findViewById(R.id.rich_text_color2);
        View rich_text_color3 = view.findViewById(R.id.rich_text_color3);
        View rich_text_color4 = view.findViewById(R.id.rich_text_color4);
        View rich_text_color5 = view.findViewById(R.id.rich_text_color5);
        View rich_text_color6 = view.findViewById(R.id.rich_text_color6);
        View rich_text_color7 = view.findViewById(R.id.rich_text_color7);
        View rich_text_color8 = view.findViewById(R.id.rich_text_color8);
        View rich_text_color9 = view.findViewById(R.id.rich_text_color9);
        View rich_text_color10 = view.findViewById(R.id.rich_text_color10);
        rich_text_color1.setOnClickListener(this);
        rich_text_color2.setOnClickListener(this);
        rich_text_color3.setOnClickListener(this);
        rich_text_color4.setOnClickListener(this);
        rich_text_color5.setOnClickListener(this);
        rich_text_color6.setOnClickListener(this);
        rich_text_color7.setOnClickListener(this);
        rich_text_color8.setOnClickListener(this);
        rich_text_color9.setOnClickListener(this);
        rich_text_color10.setOnClickListener(this);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = imgWidth / 2 / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);

    }

    private PopupWindow mPopupTextSize;

    private void clickTextSize() {
        // Builds the size popup with x offset imgWidth/5, so a 60-wide icon gives 12; the three
        // size choices get this activity as listener right after the popup is shown.
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = imgWidth / 5;
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);

    }

    /**
     * 插入图片
     */
    private void insertImage() {
        // Bottom dialog for body pictures: the camera goes through openCamera (request 100), the
        // album through the multi-select gallery, and the window is dimmed while the dialog shows.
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
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    //相册
                    case R.id.dialog_edit_photo_album:
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    //取消
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                BrandNewAricleAddActivity.this.getWindow().setAttributes(params);

            }
        });

    }


    private void clickCameraMy() {
        openCamera();
    }


    private ProgressDialogView mpDialog;

    private void clickAlbumMy() {
        // mpDialog is created here; insertImageMore shows it and the response listeners dismiss
        // it, so this must run first. The gallery opens with request 1023 and up to nine photos.
        mpDialog = new ProgressDialogView(this, "上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

    /**
     * Gallery callback: a null list is ignored, and failures do nothing.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            //从图片选择功能中返回
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    private void insertImageMore(List<PhotoInfo> data) {
        // Scales each chosen photo to the screen width and sends them all in one multipart request
        // under "iamges", with the stored apikey (empty string if none) as a header, on the
        // application's shared queue.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager()
                    .getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new
                ResponseError(), new
                ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);


    }

    /**
     * Handles the multipart upload reply: it closes the progress dialog, shows the server's
     * message for a code other than 1, and otherwise inserts each returned image URL into the
     * editor in order.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String json) {
            Log.i("abc",json);
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(BrandNewAricleAddActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc",object);
                // Parses the data text by hand: the outer brackets are stripped and entries are
                // split on commas. Example: an entry "0":"h\/a.jpg" has its first colon at 3;
                // cutting from there to one before the end leaves "h\/a.jpg with its opening
                // quote, and removing backslashes and the first character gives h/a.jpg.
                String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    int index = imagesUrl[i].indexOf(":");
                    String image = imagesUrl[i].substring(index + 1, imagesUrl[i].length() - 1).replace("\\", "").substring(1);
                    richText.addEdittextImage(image);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An upload error closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(BrandNewAricleAddActivity.this, "上传失败，请重新上传");
        }
    }
}
