/*
 * Lets a user edit an existing brand article: the article id arrives in the intent, and two GET
 * requests fill the form. The first loads the article's fields and rich-text content. The second
 * turns its category id into a category name. Toolbar actions format text, insert uploaded images
 * and insert ad blocks picked in other activities. Most of them return through onActivityResult,
 * keyed by request code, and they set state (id, thumbFile, the ad counters) that later calls
 * read. Saving validates the title and category label, then posts every field, falling back to the
 * loaded values for the category and cover when none was picked. Preview posts the current title
 * and content and opens the returned URL. Camera target files are kept in the instance state so a
 * result can still be read after the activity is recreated.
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
import android.provider.MediaStore;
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

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.RequestQueue;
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
import com.wellevex.yunyi.yizhibang.brand.bean.BrandArticleBean;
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
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 富文本编辑
 */
@SuppressLint("SimpleDateFormat")
public class EditArticleRichActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Cover image preview; tapping it opens the camera/album dialog for a new cover.
     */
    private ImageView iv_new_article_icon;
    /**
     * et_new_article_sort holds the sort value, which is sent as trimmed text on save.
     */
    private EditText et_new_article_title, et_new_article_sort;
    /**
     * Cover picked in this session; saveBrandArticle reads it to decide which thumb value to send.
     */
    private File thumbFile;
    /**
     * Both are filled from a request-1000 result; classifyName is also shown in
     * tv_edit_article_classify.
     */
    private String classifyName, groupID;
    /**
     * tv_new_article_classify shows the category name, filled either by initCaitName or by the
     * picker result, and the save button refuses to continue while it is empty.
     */
    private TextView tv_new_article_classify, et_edit_article_title;
    /**
     * Progress dialog for the multi-image upload: created in clickAlbumMy, shown in
     * insertImageMore and dismissed by ResponseLintener or ResponseError, so it must be created
     * before insertImageMore runs.
     */
    private ProgressDialogView mpDialog;
    /**
     * Category id chosen in ArticleClassifyActivity; 0 means none chosen in this session, and -1
     * is stored if the result lacks the extra.
     */
    private int id;
    /**
     * thumbPath is the cover path read from preferences under brand_article_icon_path when request
     * 701 returns.
     */
    private String thumbPath, articleId;
    //基本信息与文章内容
    private LinearLayout main_radioBtn_group, line_addImg, line_rootView;
    /**
     * rab3 acts as the save button after its validation checks.
     */
    private Button rab3;
    /**
     * rab1 shows the basic-info panel and rab2 the content panel; only one of the two is visible
     * at a time.
     */
    private RadioButton rab1, rab2;
    /**
     * The description and link are sent on save; the load step fills the description but not the
     * link.
     */
    private EditText et_new_article_desc, et_new_article_link;
    /**
     * Bitmap decoded from thumbPath for the cover preview.
     */
    private Bitmap onLogoBitmap;
    // 富文本编辑
    private RichTextEditor richText;
    /**
     * Set to this in onCreate before initData builds FileUtils with it.
     */
    private Context context;
    /**
     * Supplies the photo storage directory and URI-to-path lookup, and deletes the editor's image
     * files in onDestroy.
     */
    private FileUtils mFileUtils;
    /**
     * tv_ok is bound to save_btn. initData gives it this activity as its listener, and initEvent
     * later replaces that with the preview listener.
     */
    private TextView tv_back, tv_ok;
    /**
     * base_info is the basic-info panel, toggled against line_rootView.
     */
    private RelativeLayout new_article_classify_btn, base_info;
    /**
     * Loaded article; it stays null until the first request succeeds, and saveBrandArticle checks
     * for that before reading catid or thumb.
     */
    private BrandArticleBean.BrandArticleData brandArticleData;
    /**
     * Formatting toolbar inside line_addImg. img_italic opens the color popup and
     * img_strikethrough the size popup, as routed in onClick.
     */
    private ImageView img_bold, img_italic, img_underline, img_strikethrough,
            img_addPicture, img_takePicture, img_insert_ad;
    /**
     * tv_edit_article_classify displays the name returned by request 1000.
     */
    private TextView tv_new_article_length, tv_edit_article_classify;

    /**
     * Its interception is switched off, together with the editor's, in the tv_ok branch of
     * onClick.
     */
    private InterceptLinearLayout line_intercept;

    /**
     * Set when the editor area is tapped; the keyboard listener reacts only while it is true.
     */
    private boolean isEditTouch = false;
    /**
     * True once the keyboard is seen open, so the next small height difference counts as the
     * keyboard closing.
     */
    private boolean isKeyBoardUp = false;

    // 菜单
    private PopupWindow mPopupTextColor, mPopupTextSize;
    /**
     * Kept in a field so the item listeners created in clickInsertAd can dismiss it.
     */
    private PopupWindow mPopupInsertAd;
    private BrandArticleBean mBrandArticleBean;

    // 图片路径
    File contentFile;

    /**
     * Each of the three counters numbers the ad results of one kind. The count picks which
     * KnifeParser method and placeholder image are used, and results past the last case are
     * counted but insert nothing.
     */
    private int imageAdCount;
    private int videoAdCount;
    private int microBusinessCount;

    /**
     * URI form of file, passed to the camera as its output target.
     */
    private Uri fileUri;
    /**
     * Camera output file for a new cover (request 708); it is kept across recreation in
     * onSaveInstanceState.
     */
    private File file;
    /**
     * Raw category-list response, stored as received.
     */
    private String intentJson;

    /**
     * Opens MusicBgActivity without expecting a result.
     */
    private RelativeLayout music_layout;

    private RequestQueue mSingleQueue;
    /**
     * Camera output file for a content image (request 100); it is also kept across recreation,
     * because uploadImage reads its path after the camera returns.
     */
    private File mCameraImageFile;
    /**
     * These two request codes are handled inside the RESULT_OK block of onActivityResult.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera files saved in onSaveInstanceState, so a photo taken while the
        // activity was recreated can still be read in onActivityResult.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // ADJUST_RESIZE shrinks the layout when the keyboard opens, which is what the
        // global-layout listener in initEvent measures. STATE_HIDDEN keeps the keyboard closed on
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_new_article_rich);
        context = this;

        // initView must run first, because initData and initEvent use the views it binds.
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both camera target paths under the same keys that onCreate reads back.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Binds every view. The toolbar icons are looked up inside line_addImg, and the other views
     * are looked up from the whole layout.
     */
    private void initView() {
        music_layout = (RelativeLayout) findViewById(R.id.music_layout);
        tv_new_article_classify = (TextView) findViewById(R.id.tv_new_article_classify);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_new_article_desc = (EditText) findViewById(R.id.et_new_article_desc);
        et_new_article_sort = (EditText) findViewById(R.id.et_new_article_sort);
        et_new_article_link = (EditText) findViewById(R.id.et_new_article_link);
        tv_new_article_length = (TextView) findViewById(R.id.tv_new_article_length);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        iv_new_article_icon = (ImageView) findViewById(R.id.iv_new_article_icon);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
        new_article_classify_btn = (RelativeLayout) findViewById(R.id.new_article_classify_btn);
        richText = (RichTextEditor) findViewById(R.id.richText);
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);
        et_new_article_title = (EditText) findViewById(R.id.et_new_article_title);
        // 设置界面显示
        line_rootView.setVisibility(View.VISIBLE);
        base_info.setVisibility(View.GONE);

    }

    /**
     * Creates FileUtils and starts the article request. The request is asynchronous, so the form
     * stays empty until requestSuccess runs.
     */
    private void initData() {

        mFileUtils = new FileUtils(context);

        tv_back.setOnClickListener(this);
        // This listener is replaced in initEvent, which runs after this method and sets the
        // preview listener on the same view.
        tv_ok.setOnClickListener(this);

        // 文章接口
        HashMap<String, String> params = new HashMap<>();
        // The article id comes from the brand_article_id intent extra; saveBrandArticle sends the
        // same extra back as the id.
        params.put("id", getIntent().getStringExtra("brand_article_id"));
        String url = NetUtil.getUrl(ApiInterface.EBRAND_ONEARTICLE, params);
        // 请求数据
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Gson gson = new Gson();
                // A code of 1 marks success. On any other code, and on a network error, the form
                // is left empty.
                BrandArticleBean result = gson.fromJson(json, BrandArticleBean.class);
                if (result.code == 1) {
                    brandArticleData = result.data;
                    // 标题
                    InfoUtils.setInfo(et_new_article_title, brandArticleData.title);
                    // 排序
                    InfoUtils.setInfo(et_new_article_sort, brandArticleData.sort);
                    // 简介
                    InfoUtils.setInfo(et_new_article_desc, brandArticleData.description);
                    // 封面图片
                    InfoUtils.setPicture(getApplicationContext(), iv_new_article_icon, brandArticleData.thumb, R.mipmap.app_default_icon);
                    // 内容
                    richText.insertHTML(brandArticleData.content);
                    // 分类名
                    initCaitName(brandArticleData.catid);
                }

            }

            @Override
            public void requestError(VolleyError e) {

            }
        });

    }

    // 获取品牌文章分类
    private void initCaitName(final String catid) {
        // Fetches the full category list and writes the name of the entry whose id equals catid
        // into the category label. Example: catid "12" with data [{id 3, name A}, {id 12, name B}]
        // sets the label to B. If no entry matches, the label keeps its current text.
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                intentJson = json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A non-1 code shows the server's msg; otherwise the list is scanned.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(EditArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getString returns text even for a numeric id, so the comparison with
                            // catid is a plain string match.
                            String id = object.getString("id");
                            if (catid.equals(id)) {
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
     * Wires the toolbar to the shared onClick and installs the listeners for the panels, the save
     * button, the preview, the cover picker and the music screen.
     */
    private void initEvent() {
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);

        // 点击后显示添加图片
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                // Marks an editing session so the keyboard listener starts tracking, and swaps the
                // tab group for the formatting toolbar.
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);
            }
        });

        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view's height minus the content's height approximates the keyboard
                // height under ADJUST_RESIZE. Example: root 1920 and content 1100 give 820, which
                // is above 500, so the keyboard counts as open. A later 1920 - 1700 = 220 counts
                // as closed.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    // The 500 threshold is in raw pixels, so it does not scale with screen
                    // density.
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

        rab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.GONE);
                base_info.setVisibility(View.VISIBLE);
            }
        });

        rab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.VISIBLE);
                base_info.setVisibility(View.GONE);
            }
        });

        rab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the title first and then the category label; the first failing check
                // shows its toast and stops.
                String title = et_new_article_title.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
                } else {
                    // The label is non-empty once initCaitName matched the article's category or a
                    // category was picked via request 4.
                    String classify = tv_new_article_classify.getText().toString().trim();
                    if (TextUtils.isEmpty(classify)) {
                        Toast.makeText(getApplicationContext(), "请选择分类", Toast.LENGTH_SHORT).show();
                    } else {
                        saveBrandArticle();
                    }
                }
            }
        });

        // 选择文章分类
        new_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, ArticleClassifyActivity.class);
                // Request 4 is handled in onActivityResult only when the picker returns result
                // code 104.
                startActivityForResult(intent, 4);
            }
        });

        // 文章预览
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" is the only value that opens the preview page after a successful
                // response.
                getUrl("1");
            }
        });

        // 获取图片
        iv_new_article_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listed ids are the dialog buttons that get click callbacks. Camera leads to
                // request 708 and album to request 702.
                List<Integer> list = new ArrayList<>();
                list.add(R.id.dialog_edit_photo_camera);
                list.add(R.id.dialog_edit_photo_album);
                list.add(R.id.tv_dialog_edit_photo_cancel);
                final CustomBottomDialog dialog = new CustomBottomDialog(EditArticleRichActivity.this, R.layout
                        .dialog_edit_photo, list);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            // 拍照取图
                            case R.id.dialog_edit_photo_camera:
                                clickCamera();
                                dialog.dismiss();
                                break;
                            // 从相册获取
                            case R.id.dialog_edit_photo_album:
                                clickAlbum();
                                dialog.dismiss();
                                break;
                            // 取消
                            case R.id.tv_dialog_edit_photo_cancel:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });

                // 控制背景透明
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {

                    @Override
                    public void isShow(boolean isShow) {
                        // Dims the activity window to 0.6 alpha while the dialog is shown and
                        // restores 1 when it closes.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = (isShow == true ? 0.6f : 1f);
                        getWindow().setAttributes(params);
                    }
                });

            }
        });

        et_new_article_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, MusicBgActivity.class);
                startActivity(intent);
            }
        });

    }

    // 保存品牌文章
    private void saveBrandArticle() {
        // Sends every field as text, trimmed except the rich content; the cover goes as a File
        // only when a new one was picked.
        RequestParams params = new RequestParams();
        // Reuses the intent's article id so the server updates the article that initData loaded.
        params.put("id", getIntent().getStringExtra("brand_article_id"));
        params.put("title", et_new_article_title.getText().toString().trim());
        // id keeps its initial 0 until a category is picked (request 4), so the server's catid is
        // sent back. When the article never loaded, brandArticleData is null and nothing is sent
        // in its place.
        if (id == 0) {
            params.put("catid", brandArticleData == null ? null : brandArticleData.catid);
        } else {
            params.put("catid", String.valueOf(id));
        }
        params.put("sort", et_new_article_sort.getText().toString().trim());
        // thumbFile is assigned only when a cover comes back (request 701). While it is still
        // null, the thumb value already stored on the server is sent unchanged.
        if (thumbFile == null) {
            params.put("thumb", brandArticleData == null ? null : brandArticleData.thumb);
        } else {
            params.put("thumb", thumbFile);
        }
        params.put("description", et_new_article_desc.getText().toString().trim());
        // The editor's "text" entry is its serialized content, the same value the preview sends.
        params.put("content", richText.getRichEditData().get("text").toString());
        params.put("link", et_new_article_link.getText().toString().trim());
        // On code 1 the msg is shown and the activity finishes; on any other code the msg is shown
        // and editing continues.
        IRequest.post(this, ApiInterface.EBRAND_EDITARTICLE, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(EditArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(EditArticleRichActivity.this, jsonObject.getString("msg"));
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

    /**
     * 名称:  获取预览数据
     */
    private void getUrl(final String type) {

        // The title is sent untrimmed here, unlike in saveBrandArticle.
        RequestParams params = new RequestParams();
        params.put("title", et_new_article_title.getText().toString());
        params.put("content", richText.getRichEditData().get("text").toString());
        // 传入数据
        IRequest.post(this, ApiInterface.PREVIEW_EBRANDARTICLE, params, "正在跳转,请稍等...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(EditArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        // On success, data is the preview page URL; only type "1" opens it, in
                        // CollegeWebAtivity.
                        String aricleUrl = jsonObject.getString("data");
                        if ("1".equals(type)) {
                            Intent intent = new Intent(EditArticleRichActivity.this, CollegeWebAtivity.class);
                            intent.putExtra("college_url", aricleUrl);
                            intent.putExtra("college_title", "文章预览");
                            startActivity(intent);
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

    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stores the new target in file so the request-708 handler, and a recreated activity, know
        // where the photo was written.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);// 将拍取的照片保存到指定URI
        // Request 708 results go to CameraUtils.cameraResult along with this same file.
        startActivityForResult(intent, 708);
    }

    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request 702 results go to CameraUtils.albumResult.
        startActivityForResult(intent, 702);
    }

    private void openCamera() {
        // Creates the photo directory if needed, names the photo with a timestamp and starts the
        // camera under request 100. If no camera activity exists, the exception is caught and
        // nothing happens.
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // Assigned before the camera starts because the request-100 handler reads its absolute
            // path.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    // 创建拍照意图
    private Intent getTakePickIntent(File f) {
        // The camera writes the full-size photo to the given file instead of returning it in the
        // result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    // 用时间给照片名称,并加上照片后缀
    private String getPhotoFileName() {
        // The quoted IMG is literal text, giving names like IMG_yyyy_MM_dd_HH_mm_ss.jpg. The
        // resolution is one second, so two photos taken in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request checks below are independent ifs, so each result is matched against all of
        // them in turn.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == 104) {
            // Stores the picked category id for saveBrandArticle and switches the label from its
            // hint color to dark text.
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID", -1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }
        if (requestCode == 708 && resultCode == RESULT_OK) {
            // Hands the photo written to file to CameraUtils, with the same trailing arguments as
            // the album path below.
            CameraUtils.cameraResult(this, data, iv_new_article_icon, file, 6
                    , false, Constant.ICameraUtils.FIXED_108_71);

        }
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 6, false, Constant.ICameraUtils.FIXED_108_71);

        }
        if (requestCode == 701 && resultCode == 7) {
            // This result carries no path in its intent; the cover path is read from preferences,
            // kept as thumbFile for the save, and decoded for the preview.
            thumbPath = PreferencesUtils.getString(this, "brand_article_icon_path");
            thumbFile = new File(thumbPath);
            onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }

        String url;
        if (requestCode == 3388 && resultCode == 1025) {

            // The counter is incremented before the switch, so the first business card is case 1.
            // Each count pairs its own KnifeParser method with its own placeholder image. The
            // ninth card and later ones raise the count but insert nothing.
            microBusinessCount++;
            url = data.getStringExtra("html_url");
            switch (microBusinessCount) {
                case 1:
                    KnifeParser.insertMyImage(url, 1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMyImage1(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMyImage2(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMyImage3(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMyImage4(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMyImage5(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMyImage6(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMyImage7(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card8.png", "wm");
                    break;
                default:

                    break;
            }
        }
        if (requestCode == 3389 && resultCode == 1025) {
            String url1 = data.getStringExtra("html_url");

            // Text ads have no counter; each returned URL goes straight into the editor.
            richText.inserTextAd(url1);
        }
        if (requestCode == 3390 && resultCode == 1025) {

            HashMap<String, String> adMap;
            // Each image ad registers a one-entry map of link URL to image with KnifeParser before
            // the matching insert method runs, and the image itself goes into the editor. Only the
            // first five image ads are inserted.
            imageAdCount++;
            url = data.getStringExtra("html_url");
            final String image = data.getStringExtra("html_image");
            switch (imageAdCount) {
                case 1:

                    adMap = new HashMap<>();
                    adMap.put(url, image);

                    KnifeParser.imageMap(adMap);
                    KnifeParser.insertMyImageAd(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 2:

                    adMap = new HashMap<>();
                    adMap.put(url, image);

                    KnifeParser.imageMap(adMap);
                    KnifeParser.insertMyImageAd1(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 3:
                    adMap = new HashMap<>();
                    adMap.put(url, image);

                    KnifeParser.imageMap(adMap);
                    KnifeParser.insertMyImageAd2(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 4:
                    adMap = new HashMap<>();
                    adMap.put(url, image);

                    KnifeParser.imageMap(adMap);
                    KnifeParser.insertMyImageAd3(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 5:
                    adMap = new HashMap<>();
                    adMap.put(url, image);

                    KnifeParser.imageMap(adMap);
                    KnifeParser.insertMyImageAd4(url);
                    richText.insertImageAD(image, "wm");
                    break;
                default:
                    break;
            }
        }

        if (requestCode == 3391 && resultCode == 1025) {

            // Video ads follow the same counter scheme as business cards, with up to eight
            // inserted.
            videoAdCount++;
            url = data.getStringExtra("html_url");
            switch (videoAdCount) {
                case 1:
                    KnifeParser.insertMymVedio(url, 1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMymVedio1(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMymVedio2(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMymVedio3(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMymVedio4(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMymVedio5(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMymVedio6(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMymVedio7(url);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video8.png", "wm");
                    break;
                default:
                    break;
            }
        }
        // Gallery and camera results for content images are uploaded first; the editor gets the
        // server URL in uploadImage's callback.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // The picked content URI is turned into a file path before scaling.
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                if (resultCode == RESULT_OK) {
                    uploadImage(mCameraImageFile.getAbsolutePath());
                }
            }
            // 选择分类
            if (requestCode == 1000 && resultCode == RESULT_OK && null != data) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0L));
            }
        }
    }

    /**
     * 名称:  上传RichText的图片
     */
    private void uploadImage(String data) {
        // Each content image is scaled to the editor's current width before upload.
        contentFile = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));

        // 开始上传
        RequestParams params = new RequestParams();
        params.put("imges", contentFile);
        // The scaled file is posted under the key imges. On code 1 the returned data.imges URL is
        // inserted into the editor; on any other code the msg is shown for a long toast.
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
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
            public void requestError(VolleyError e) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image files that FileUtils holds for the editor when the screen is destroyed.
        mFileUtils.deleteRichTextImage();
    }

    private void ShowDialog(String msg) {
        // The message is padded with a blank line above and below; the OK button only closes the
        // dialog.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the toolbar and the popup items, which inflated popups attach
        // to this activity.
        switch (v.getId()) {
            //返回
            case R.id.tv_back:
                finish();
                break;
            //字体加粗
            case R.id.img_bold:
                // Passes the negation of richText.contains with the number paired to this case, so
                // the style is applied when contains reports false and removed when it reports
                // true. The color and size cases below follow the same pattern, each with its own
                // number.
                richText.bold(!richText.contains(1));
                break;
            //下划线
            case R.id.img_underline:
                richText.underline(!richText.contains(3));
                break;
            //字体颜色
            case R.id.img_italic:
                clickTextColor();
                break;
            //字体大小
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            //插入图片
            case R.id.img_addPicture:
                insertImage();
                break;
            //插入广告
            case R.id.img_insert_ad:
                clickInsertAd();
                break;
            case R.id.tv_ok:
                // When the label reads 修改, the first tap only switches it to 提交 and lets both
                // layouts pass touches through. Later taps show the decoded content and then the
                // image URL list in two dialogs.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                    return;
                }
                richText.getRichEditData().toString();
                HashMap<String, Object> result = richText.getRichEditData();
                ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
                ShowDialog(result.get("imgUrls").toString());
                break;
            // 颜色1
            case R.id.rich_text_color1:
                // Each color item toggles its own color with the number paired to it.
                richText.richColor1(!richText.contains(9));
                break;
            // 颜色2
            case R.id.rich_text_color2:
                richText.richColor2(!richText.contains(16));
                break;
            // 颜色3
            case R.id.rich_text_color3:
                richText.richColor3(!richText.contains(17));
                break;
            // 颜色4
            case R.id.rich_text_color4:
                richText.richColor4(!richText.contains(18));
                break;
            // 颜色5
            case R.id.rich_text_color5:
                richText.richColor5(!richText.contains(19));
                break;
            // 颜色6
            case R.id.rich_text_color6:
                richText.richColor6(!richText.contains(20));
                break;
            // 颜色7
            case R.id.rich_text_color7:
                richText.richColor7(!richText.contains(21));
                break;
            // 颜色8
            case R.id.rich_text_color8:
                richText.richColor8(!richText.contains(22));
                break;
            // 颜色9
            case R.id.rich_text_color9:
                richText.richColor9(!richText.contains(23));
                break;
            // 颜色10
            case R.id.rich_text_color10:
                richText.richColor10(!richText.contains(24));
                break;
            // 字体大小1
            case R.id.rich_text_size1:
                // The three size items toggle in the same way with their own numbers.
                richText.textSize1(!richText.contains(8));
                break;
            // 字体大小2
            case R.id.rich_text_size2:
                richText.textSize2(!richText.contains(25));
                break;
            // 字体大小3
            case R.id.rich_text_size3:
                richText.textSize3(!richText.contains(32));
                break;

            default:
                break;
        }
    }

    // 颜色菜单
    private void clickTextColor() {
        // A new popup is built on each call; its ten color items report to onClick, and the field
        // keeps only the latest popup.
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

        // Measuring with 0, 0 gives the popup's natural size, which then becomes the PopupWindow
        // size.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //根据图标位置设置气泡
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // The vertical offset is the icon's y plus 6, rounded by adding 0.5 before truncating: y
        // 20.3 gives 26. The horizontal offset is a tenth of the icon width: 100 px gives 10.
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = imgWidth / 2 / 5;
        //显示气泡位置
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the editor keeps its focus and keyboard. The background drawable lets
        // outside touches dismiss the popup.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);

    }

    // 字体菜单
    private void clickTextSize() {
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //根据图标位置设置气泡
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        // Unlike the color popup, the size popup is shifted by a fifth of the icon width: 100 px
        // gives 20.
        int diffX = imgWidth / 5;
        //显示气泡位置
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        // The listeners are attached after showing; the items still report to onClick.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);

    }

    // 插入广告
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);

        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //根据图标位置设置气泡
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        // Centers the popup under its icon. Example: popup 300 and icon 80 give -(150 - 40) =
        // -110.
        int diffX = -(width / 2 - imgWidth / 2);
        //显示气泡位置
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

        //微名片广告
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, MicroBusinessHtmlActivity.class);
                // Each ad type opens its own editor screen with its own request code (3388 to
                // 3391), and the popup closes at once.
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });
        //文字链广告
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });
        //图片墙广告
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
        //视频广告
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditArticleRichActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });

    }

    // 插入一照片
    private void insertImage() {

        // Same dialog as for the cover, but camera goes through openCamera (request 100) and album
        // through the multi-select gallery.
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
                    // 拍照取图
                    case R.id.dialog_edit_photo_camera:
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    // 从相册获取
                    case R.id.dialog_edit_photo_album:
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    // 取消
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // 控制背景透明
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {

            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (isShow == true ? 0.6f : 1f);
                getWindow().setAttributes(params);
            }
        });

    }

    // 拍照插入图片
    private void clickCameraMy() {
        openCamera();

    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();

    // 相册多张获取
    private void clickAlbumMy() {
        // The progress dialog must exist before the gallery returns, because insertImageMore shows
        // it.
        mpDialog = new ProgressDialogView(this, "上传中...");
        // Allows up to 9 photos under request code 1023; results come back through
        // mOnHanlderResultCallback, not onActivityResult.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);

    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is skipped; a failure callback does nothing.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }

    };

    /**
     * Scales every selected photo to the display width, then sends all of them in one multipart
     * request under the key iamges, with the stored apikey as a header (empty if none is stored).
     * The response goes to ResponseLintener and any error to ResponseError.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        // 压缩后上传
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager()
                    .getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(),
                "iamges", files);
        mr.addHeader("apikey", token);
        // Queued on the application-wide queue rather than going through IRequest.
        MyApplication.queue.add(mr);

    }

    /**
     * Dismisses the progress dialog, then pulls one URL from each comma-separated entry of data
     * and inserts them into the editor in order.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            mpDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(EditArticleRichActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                // Trace for data {"k":"a\/b.jpg"}: dropping the outer braces leaves
                // "k":"a\/b.jpg". Text after the first colon, minus its last character, is
                // "a\/b.jpg (opening quote still there). Removing backslashes gives "a/b.jpg, and
                // dropping the first character gives a/b.jpg.
                object = object.substring(1, object.length() - 1);
                String[] imagesUrl = object.split(",");
                for (int j = 0; j < imagesUrl.length; j++) {
                    int index = imagesUrl[j].indexOf(":");
                    String image = imagesUrl[j].substring(index + 1, imagesUrl[j].length() - 1).replace("\\", "").substring(1);
                    richText.addEdittextImage(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the progress dialog and asks the user to upload again; nothing is inserted into the
     * editor.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(EditArticleRichActivity.this, "上传失败，请重新上传");

        }
    }
}
