/*
 * Edits an existing brand-library article. The article id from the intent is fetched, and its
 * title and HTML body fill the title field and the rich editor. A category request sets the
 * category label that matches the intent's sort id. Two radio buttons switch between the editor
 * pane and a basic-info pane. A toolbar shown while the editor has the keyboard opens styling
 * popups, picture insertion and ad insertion. Results come back through onActivityResult or the
 * gallery callback and are inserted into the editor. Saving posts every field and closes the
 * screen once the server accepts it.
 */
package com.wellevex.yunyi.yizhibang.brand;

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
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandArticleClassifyActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.brand.bean.BrandLibraryArticleBean;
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
 * The lint suppression covers the SimpleDateFormat built without an explicit Locale in
 * getPhotoFileName. The class is also its own click listener, so toolbar buttons and the views
 * inside the color and size popups all land in the single onClick switch below.
 */
@SuppressLint("SimpleDateFormat")
public class EditBrandArticleRichActivity extends AutoLayoutActivity implements View.OnClickListener {


    /**
     * Set to this in onCreate before initView runs, so FileUtils and later helpers get the
     * activity as their context.
     */
    private Context context;
    /**
     * Stays null until the article-detail request succeeds with code 1. Its title and content are
     * copied into the views once, and later edits go only to the views.
     */
    private BrandLibraryArticleBean mBrandArticleBean;
    /**
     * Going by onClick, img_italic opens the text-color popup and img_strikethrough opens the
     * text-size popup. Both popups use the button's own position to place themselves.
     */
    private ImageView img_bold, img_italic, img_underline, img_strikethrough, img_addPicture, img_takePicture, img_insert_ad;
    /**
     * Looked up as a plain Button even though it sits beside the two radio buttons. Its listener
     * validates the title and category and then calls saveBrandArticle.
     */
    private Button rab3;
    /**
     * classifyName and groupID are filled only by the result branch for request code 1000. The
     * local title in rab3's listener shadows the field of the same name.
     */
    private String classifyName, groupID, content, title;
    /**
     * The editor holds the article body. Save and preview read its text through
     * getRichEditData().get("text"), and uploads and ad results are inserted into it.
     */
    private RichTextEditor richText;
    /**
     * tv_ok is bound to the save_btn view id, not tv_ok, so the R.id.tv_ok case in onClick is
     * matched only by a view that actually has that id.
     */
    private TextView tv_back, tv_ok;
    private EditText et_new_article_title;

    /**
     * The formatting toolbar. It is shown when the editor layout is tapped or the keyboard rises
     * after such a tap. It is hidden, with the radio group restored, when the keyboard drops
     * again.
     */
    private LinearLayout line_addImg;

    //判断是否是编辑栏
    private boolean isEditTouch;
    //判断键盘是否弹起
    private boolean isKeyBoardUp;
    /**
     * The editor pane. Its height change drives the keyboard detection in initEvent, and it is
     * shown or hidden opposite base_info by the two radio buttons.
     */
    private LinearLayout line_rootView;
    /**
     * Its interception is switched off, together with the editor's, when the onClick tv_ok case
     * sees the first label, so taps reach the children after that.
     */
    private InterceptLinearLayout line_intercept;
    //基本信息
    private RelativeLayout base_info;
    /**
     * Shows the article thumbnail, first from the intent URL, then from a camera result or a
     * cropped file. Tapping it opens the camera/album chooser.
     */
    private ImageView iv_new_article_icon;
    private EditText et_new_article_desc, et_new_article_sort, et_new_article_link;
    /**
     * tv_edit_article_classify receives the classifyName from the request-code-1000 result.
     * et_edit_article_title is looked up but never read in the methods here.
     */
    private TextView et_edit_article_title, tv_edit_article_classify;

    private RequestQueue mSingleQueue;

    /**
     * Holds the radio buttons. It is hidden while the formatting toolbar is up and made visible
     * again when the keyboard closes.
     */
    private LinearLayout main_radioBtn_group;
    private RadioButton rab1;
    private RadioButton rab2;

    private TextView tv_new_article_classify, tv_new_article_length;
    private RelativeLayout new_article_classify_btn, music_layout;
    /**
     * thumbUrl is the server thumbnail from the intent and is sent as the thumb when no new file
     * exists. thumbPath is read from preferences when the crop result (701/7) arrives.
     */
    private String thumbUrl, thumbPath;
    /**
     * intentJson keeps the raw category response exactly as received. articleId comes from the
     * intent, is sent as id when saving, and is replaced by the server's data value after a
     * successful save.
     */
    private String intentJson, articleId;
    /**
     * Null until the crop result arrives. While it is null, saveBrandArticle sends thumbUrl as a
     * string instead of uploading a file.
     */
    private File thumbFile;
    /**
     * Target file for openCamera's capture (request 100). It is saved in onSaveInstanceState, so a
     * process restart during capture can still find the picture.
     */
    private File mCameraImageFile;
    private Bitmap onLogoBitmap;
    /**
     * Category id sent as catid. It is set from the intent's h5_sortId at the end of onCreate and
     * overwritten by the classify result, which falls back to -1 when the extra is missing.
     */
    private int id;
    /**
     * Each popup field is replaced by a new PopupWindow on every button tap. Only the insert-ad
     * one is dismissed from code, when one of its entries is chosen.
     */
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupInsertAd;
    private Uri fileUri;
    /**
     * Output file of the thumbnail camera capture (request 708). It is kept across recreation
     * because onActivityResult hands it to CameraUtils.cameraResult.
     */
    private File file;
    /**
     * Created in clickAlbumMy, shown in insertImageMore, and dismissed by both multipart
     * listeners. insertImageMore therefore relies on clickAlbumMy having run first.
     */
    private ProgressDialogView mpDialog;

    /**
     * Request codes for the in-editor camera capture and image pick. The RESULT_OK block of
     * onActivityResult checks them.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Not read by any method in this class.
     */
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    /**
     * Created in initData. It supplies the photo directory for openCamera, converts picked URIs to
     * paths, and deletes the editor's saved images in onDestroy.
     */
    private FileUtils mFileUtils;
    /**
     * mInt, mInt1 and mInt2 count the business cards, image ads and video ads inserted during this
     * activity instance. Each count picks which numbered parser method and preview image the next
     * insertion uses.
     */
    private int mInt;
    private int mInt1;
    private int mInt2;

    /**
     * Receives the multi-select gallery result started in clickAlbumMy. A non-null list goes to
     * insertImageMore for scaling and upload.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        // A gallery failure is ignored, so the progress dialog created in clickAlbumMy is never
        // shown and the editor is left unchanged.
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Order matters here. The camera files are restored before any result can arrive, and the
     * window mode is set before the layout. initView must run before initData and initEvent
     * because both use the views it finds. id is read last, after the requests have started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the bundle is null and the current field value is passed through; after
        // recreation the file stored under the same key is used.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // The keyboard stays hidden at start. Resize mode shrinks line_rootView when it opens,
        // which is what the height-difference check in initEvent measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_article_rich);
        context = this;
        initView();
        initData();
        initEvent();
        // A missing extra gives 0, which saveBrandArticle sends as catid "0" unless a category is
        // picked later.
        id = getIntent().getIntExtra("h5_sortId", 0);
    }

    /**
     * Stores both camera target files under the same keys onCreate reads, so a capture can finish
     * after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Only looks up views and sets the starting pane. No listeners are attached here except those
     * set later in initData and initEvent.
     */
    private void initView() {
        music_layout = findViewById(R.id.music_layout);
        //实例化控件
        tv_new_article_classify = findViewById(R.id.tv_new_article_classify);
        tv_edit_article_classify = findViewById(R.id.tv_edit_article_classify);
        et_new_article_desc = findViewById(R.id.et_new_article_desc);
        et_new_article_sort = findViewById(R.id.et_new_article_sort);
        et_new_article_link = findViewById(R.id.et_new_article_link);
        tv_new_article_length = findViewById(R.id.tv_new_article_length);
        line_addImg = findViewById(R.id.line_addImg);
        line_rootView = findViewById(R.id.line_rootView);
        base_info = findViewById(R.id.base_info);
        iv_new_article_icon = findViewById(R.id.iv_new_article_icon);
        line_intercept = findViewById(R.id.line_intercept);
        tv_ok = findViewById(R.id.save_btn);
        et_edit_article_title = findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = findViewById(R.id.main_radioBtn_group);
        new_article_classify_btn = findViewById(R.id.new_article_classify_btn);

        richText = findViewById(R.id.richText);
        tv_back = findViewById(R.id.tv_back);
        // The formatting buttons are searched inside line_addImg, while img_insert_ad is searched
        // from the whole activity layout.
        img_bold = line_addImg.findViewById(R.id.img_bold);
        img_underline = line_addImg.findViewById(R.id.img_underline);
        img_italic = line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = line_addImg.findViewById(R.id.img_takePicture);
        img_insert_ad = findViewById(R.id.img_insert_ad);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);
        et_new_article_title = findViewById(R.id.et_new_article_title);

        //默认图文编辑
        line_rootView.setVisibility(View.VISIBLE);
        // The editor pane starts visible and the basic-info pane hidden, which matches rab2's
        // state.
        base_info.setVisibility(View.GONE);
    }

    /**
     * Loads intent values into the basic-info pane, starts the article-detail request, then the
     * category request. Both are asynchronous, so their views fill in whenever each response
     * arrives.
     */
    private void initData() {
        thumbUrl = getIntent().getStringExtra("college_thumb");
        // The default icon is passed for the case where the URL is missing or cannot be loaded.
        InfoUtils.setPicture(this, iv_new_article_icon, thumbUrl, R.mipmap.app_default_icon);
        et_new_article_desc.setText(getIntent().getStringExtra("college_description"));
        //初始化 图片路径
        mFileUtils = new FileUtils(context);

        // initEvent later gives tv_ok a preview listener, and a View keeps only its last click
        // listener, so tapping it runs getUrl("1") rather than onClick.
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


        // 获取文章详情
        HashMap<String, String> params = new HashMap<>();
        // The same article id is used for this fetch and later sent as id in saveBrandArticle.
        articleId = getIntent().getStringExtra("brand_article_id");
        params.put("id", articleId);
        String url = NetUtil.getUrl(ApiInterface.EBRAND_SHOWARTICLE, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 shows the server's msg as a toast and leaves the title
                    // and editor empty.
                    if (code != 1) {
                        AppUtils.showToast(EditBrandArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        mBrandArticleBean = new BrandLibraryArticleBean();
                        mBrandArticleBean.fromJson(object);
                        et_new_article_title.setText(mBrandArticleBean.title);
                        // The stored HTML goes into the editor as-is. Later, save and preview read
                        // it back through getRichEditData.
                        richText.insertHTML(mBrandArticleBean.content);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing field is only printed, so the screen stays in
                    // whatever state it had reached.
                    e.printStackTrace();
                }
            }

            // Network errors are ignored with no toast.
            @Override
            public void requestError(VolleyError e) {

            }
        });

        initCaitName();

    }

    /**
     * Fetches all categories and shows the name of the one whose id matches the intent's
     * h5_sortId. If none matches, the label keeps its layout text, which decides whether rab3's
     * empty-category check passes.
     */
    private void initCaitName() {
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                // Stored before parsing, so it holds the raw body even when code is not 1 or
                // parsing fails.
                intentJson = json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(EditBrandArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            // The int extra is turned into a string to compare with the string id.
                            // For example, an extra of 12 becomes "12" and matches an entry whose
                            // id is "12". A missing extra gives "0".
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
     * Wires the toolbar buttons, the keyboard watcher, the pane switches, save, category picking,
     * preview, the thumbnail picker and the music screen.
     */
    private void initEvent() {
        //添加事件
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        // Marks that the editor was touched, which arms the keyboard watcher, and swaps the radio
        // group for the toolbar.
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch = true;
                // 显示编辑图片
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);
            }
        });
        //判断键盘是否弹起
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With resize mode, an open keyboard makes line_rootView shorter than the root
                // view. For example, a 1920 px root and a 1100 px layout give 820, above the 500
                // px threshold, so the keyboard counts as up.
                int heightDiff =
                        line_rootView.getRootView().getHeight()
                                - line_rootView.getHeight();

                // Layout passes are ignored until the editor is tapped, so keyboard changes from
                // other fields do not touch the toolbar.
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        //键盘弹起
                        line_addImg.setVisibility(View.VISIBLE);
                    } else {
                        // The toolbar is hidden only on a change from up to down. A
                        // small-difference pass right after the tap, before the keyboard has
                        // opened, leaves the toolbar visible.
                        if (isKeyBoardUp) {
                            isKeyBoardUp = false;
                            isEditTouch = false;
                            //键盘收起
                            line_addImg.setVisibility(View.GONE);
                            main_radioBtn_group.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        //基本信息部分
        rab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.GONE);
                base_info.setVisibility(View.VISIBLE);
            }
        });

        //文章编辑部分
        rab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.VISIBLE);
                base_info.setVisibility(View.GONE);
            }
        });


        // Saving is checked in two steps: the title must not be empty after trimming, then the
        // category label must not be empty. Only when both pass does saveBrandArticle run.
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断标题是否为空
                String title = et_new_article_title.getText().toString().trim();
                if (TextUtils.isEmpty(title))
                    Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u6807\u9898!", Toast.LENGTH_SHORT).show();
                else {

                    //判断栏目是否为空
                    String class_rg = tv_new_article_classify.getText().toString().trim();

                    // Only the label text is checked, not id. A label set by initCaitName passes
                    // while id still holds the intent value.
                    if (TextUtils.isEmpty(class_rg))
                        Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u680f\u76ee", Toast.LENGTH_SHORT).show();
                    else {
                        saveBrandArticle();
                    }
                }
            }

        });


        // Opens the category picker with request code 4. onActivityResult accepts its answer only
        // with result code 104.
        new_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditBrandArticleRichActivity.this, BrandArticleClassifyActivity.class);
                startActivityForResult(intent, 4);
            }
        });

        //预览文章
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl("1");
            }
        });

        // Thumbnail chooser. Camera goes to clickCamera (request 708) and album to clickAlbum
        // (request 702), and the dialog is dismissed after either choice.
        iv_new_article_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传图片
                List<Integer> list = new ArrayList<>();
                list.add(R.id.dialog_edit_photo_camera);
                list.add(R.id.dialog_edit_photo_album);
                list.add(R.id.tv_dialog_edit_photo_cancel);
                final CustomBottomDialog dialog = new CustomBottomDialog(EditBrandArticleRichActivity.this, R.layout.dialog_edit_photo, list);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_edit_photo_camera:// 拍照
                                clickCamera();
                                dialog.dismiss();
                                break;
                            case R.id.dialog_edit_photo_album:// 相册
                                clickAlbum();
                                dialog.dismiss();
                                break;
                            case R.id.tv_dialog_edit_photo_cancel:// 取消
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Dims the activity window to 0.6 alpha while the bottom dialog is showing and
                // restores full opacity when it hides.
                dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
                    @Override
                    public void isShow(boolean isShow) {
                        WindowManager.LayoutParams params = EditBrandArticleRichActivity.this.getWindow().getAttributes();
                        params.alpha = isShow ? 0.6f : 1.0f;
                        EditBrandArticleRichActivity.this.getWindow().setAttributes(params);
                    }
                });
            }
        });

        et_new_article_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the music screen without asking for a result, so nothing chosen there comes back
        // to this activity.
        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditBrandArticleRichActivity.this, MusicBgActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 保存品牌库文章
     */
    private void saveBrandArticle() {
        // Posts the whole article to the add-article endpoint. The id is included only when
        // articleId is non-empty, so an empty id sends no id field at all.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(articleId))
            params.put("id", articleId);
        params.put("title", et_new_article_title.getText().toString().trim());
        // The category id is sent as a string: 0 from a missing intent extra, -1 from a classify
        // result without the id extra.
        params.put("catid", String.valueOf(id));
        params.put("sort", et_new_article_sort.getText().toString().trim());
        // A cropped file from the crop result is uploaded as a file; otherwise the original
        // thumbnail URL from the intent is sent back as text.
        if (thumbFile == null)
            params.put("thumb", thumbUrl);
        else
            params.put("thumb", thumbFile);
        params.put("description", et_new_article_desc.getText().toString().trim());

        // The editor's serialized text under the "text" key is what the server stores as content.
        // Preview sends the same value.
        params.put("content", richText.getRichEditData().get("text").toString());
        params.put("link", et_new_article_link.getText().toString().trim());
        params.put("status", String.valueOf(0));
        // The string argument is shown as a progress message while the request runs.
        IRequest.post(EditBrandArticleRichActivity.this, ApiInterface.EBRAND_ADDARTICLE, params, "\u4e0a\u4f20\u4e2d...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.i("abc", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(EditBrandArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        // On success the returned data replaces articleId before the screen
                        // closes. On failure the server message is shown and the screen stays
                        // open.
                        articleId = jsonObject.getString("data");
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
     * Posts the current title and editor text to get a preview URL. Only type "1" opens the URL in
     * the web screen; any other type fetches the URL and does nothing with it.
     */
    private void getUrl(final String type) {
        // 生成一个预览文章的url
        RequestParams params = new RequestParams();
        // The title is sent untrimmed here, while saveBrandArticle trims it.
        params.put("title", et_new_article_title.getText().toString());
        params.put("content", richText.getRichEditData().get("text").toString());
        IRequest.post(EditBrandArticleRichActivity.this, ApiInterface.PREVIEW_SPREADARTICLE, params, "\u6b63\u5728\u8df3\u8f6c,\u8bf7\u7a0d\u7b49...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(EditBrandArticleRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        String articleUrl = jsonObject.getString("data");

                        // The only caller passes "1", so every successful preview opens the web
                        // screen with the returned URL.
                        if ("1".equals(type)) {
                            Log.i("abc", articleUrl);
                            Intent intent = new Intent(EditBrandArticleRichActivity.this, CollegeWebAtivity.class);
                            intent.putExtra("college_url", articleUrl);
                            intent.putExtra("college_title", "\u6587\u7ae0\u9884\u89c8");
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

    /**
     * 照相
     */
    private void clickCamera() {
        // Captures a new thumbnail. The output file is kept in the file field so onActivityResult
        // (708) and onSaveInstanceState can reach it after the camera returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 708);
    }

    /**
     * Picks one image for the thumbnail. Request 702 hands the result to CameraUtils.albumResult.
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }



    /**
     * Camera capture for pictures inside the article. The photo directory is created if missing,
     * and the result comes back as REQUEST_CODE_CAPTURE_CAMEIA, which uploads mCameraImageFile.
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            // The field must be set before the camera starts, because the result branch reads its
            // path and the field is saved with instance state.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Builds the capture intent with a file URI pointing at the given file as the output location.
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }


    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // The name is the literal IMG followed by year, month, day, hour, minute and second joined
        // by underscores, plus .jpg. Two captures within the same second produce the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }


    /**
     * Each request code has its own if-block, so the blocks act independently. The trailing
     * RESULT_OK block handles the in-editor picture results and request 1000.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定栏目 new_article_article_classify
        //分类回调数据
        if (requestCode == 4 && resultCode == 104) {
            // The picked id replaces the one from the intent and is sent as catid on save; -1 is
            // used if the extra is missing.
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID", -1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            // The label is switched to a dark text color once a category has been chosen.
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }
        //拍照
        if (requestCode == 708 && resultCode == RESULT_OK) {
            // Handles the thumbnail capture, using the file chosen in clickCamera. The remaining
            // arguments are passed through unchanged to CameraUtils.
            CameraUtils.cameraResult(EditBrandArticleRichActivity.this, data, iv_new_article_icon, file, 6, true, Constant.ICameraUtils.FIXED_4_3);
        }
        //相册
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(EditBrandArticleRichActivity.this, data, 6, false, Constant.ICameraUtils.FIXED_4_3);
        }
        //裁剪
        if (requestCode == 701 && resultCode == 7) {
            //拿到存储的封面图片路径
            thumbPath = PreferencesUtils.getString(EditBrandArticleRichActivity.this, "brand_article_icon_path");
            // From now on saveBrandArticle uploads this file instead of sending thumbUrl. The
            // bitmap is decoded at full size from the saved path.
            thumbFile = new File(thumbPath);
            onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }
        //插入名片
        if (requestCode == 3388 && resultCode == 1025) {
            // The count is raised before the switch, so the first card uses case 1 and the eighth
            // uses case 8. Past eight, no case matches and nothing is inserted.
            mInt++;
            String data1 = data.getStringExtra("html_url");
            // For each slot, the returned HTML URL goes to that slot's KnifeParser method, and the
            // editor shows that slot's fixed preview image tagged "wm".
            switch (mInt) {
                case 1:
                    KnifeParser.insertMyImage(data1, 1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMyImage1(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMyImage2(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMyImage3(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMyImage4(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMyImage5(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMyImage6(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMyImage7(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/card8.png", "wm");
                    break;
            }
        }

        //插入文字广告
        if (requestCode == 3389 && resultCode == 1025) {
            // Text ads have no counter: every result goes straight to the editor's text-ad insert.
            String data1 = data.getStringExtra("html_url");
            richText.inserTextAd(data1);
        }
        //插入图片广告
        if (requestCode == 3390 && resultCode == 1025) {
            // Same counter scheme as cards, with five slots. Each slot registers the URL-to-image
            // pair with KnifeParser, then uses its numbered insert method and the ad's own image
            // as the preview.
            mInt1++;
            String data1 = data.getStringExtra("html_url");
            String data2 = data.getStringExtra("html_image");

            switch (mInt1) {
                case 1:
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put(data1, data2);
                    KnifeParser.imageMap(maps);
                    KnifeParser.insertMyImageAd(data1);
                    richText.insertImageAD(data2, "wm");
                    break;
                case 2:
                    HashMap<String, String> maps1 = new HashMap<>();
                    maps1.put(data1, data2);
                    KnifeParser.imageMap(maps1);
                    KnifeParser.insertMyImageAd1(data1);
                    richText.insertImageAD(data2, "wm");
                    break;
                case 3:
                    HashMap<String, String> maps2 = new HashMap<>();
                    maps2.put(data1, data2);
                    KnifeParser.imageMap(maps2);
                    KnifeParser.insertMyImageAd2(data1);
                    richText.insertImageAD(data2, "wm");
                    break;
                case 4:
                    HashMap<String, String> maps3 = new HashMap<>();
                    maps3.put(data1, data2);
                    KnifeParser.imageMap(maps3);
                    KnifeParser.insertMyImageAd3(data1);
                    richText.insertImageAD(data2, "wm");
                    break;
                case 5:
                    HashMap<String, String> maps4 = new HashMap<>();
                    maps4.put(data1, data2);
                    KnifeParser.imageMap(maps4);
                    KnifeParser.insertMyImageAd4(data1);
                    richText.insertImageAD(data2, "wm");
                    break;
            }
        }
        //插入视频广告
        if (requestCode == 3391 && resultCode == 1025) {
            // Video ads use the same counter scheme as cards, with eight slots and fixed preview
            // images.
            mInt2++;

            String data1 = data.getStringExtra("html_url");

            switch (mInt2) {
                case 1:
                    KnifeParser.insertMymVedio(data1, 1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMymVedio1(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMymVedio2(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMymVedio3(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMymVedio4(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMymVedio5(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMymVedio6(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMymVedio7(data1);
                    richText.insertImageAD("http://html.brand-editor.example/static/images/video8.png", "wm");
                    break;
            }
        }

        if (resultCode == RESULT_OK) {
            // A picked image's content URI is turned into a file path by FileUtils before
            // uploading.
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
                    && resultCode == RESULT_OK) {
                // Uploads the file chosen in openCamera. The field survives recreation through the
                // saved instance state.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            // Classification result carrying a name and a long id. The id is stored as a string in
            // groupID, with 0 when the extra is absent.
            if (requestCode == 1000
                    && resultCode == RESULT_OK
                    && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }

    }

    /**
     * Scales the image to the editor's current width and uploads it under the field "imges". On
     * code 1, the URL in data.imges is appended to the editor.
     */
    private void uploadImage(String data) {
        // ScaledBitmap returns the path of the scaled copy, which is uploaded instead of the
        // original.
        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(EditBrandArticleRichActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "\u52a0\u8f7d\u4e2d...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        // A server error shows the message as a long toast and leaves the editor
                        // unchanged.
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


    /**
     * Deletes the image files FileUtils saved locally for the editor when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除落地图片
        mFileUtils.deleteRichTextImage();
    }

    /**
     * Shows msg with a blank line above and below. The positive button's handler is empty, so
     * pressing it only closes the dialog.
     */
    private void ShowDialog(String msg) {
        new AlertDialog.Builder(this).setTitle("\u7cfb\u7edf\u63d0\u793a").setMessage("\n" + msg + "\n").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {

            }
        }).show();
    }

    /**
     * One dispatcher for the activity's own listeners. Each formatting case passes the negation of
     * contains for its own code, so one tap turns a style on and the next turns it off.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold:
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline:
                richText.underline(!richText.contains(3));
                break;
            case R.id.img_italic:
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.img_takePicture:
                clickCameraMy();
                break;
            case R.id.img_insert_ad:
                clickInsertAd();
                break;
            case R.id.tv_ok:
                // The first tap, while the label equals the first string, only swaps the label and
                // lets touches through. break then skips the dialogs below.
                if ("\u4fee\u6539".equals(tv_ok.getText())) {
                    tv_ok.setText("\u63d0\u4ea4");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                    break;
                }

                richText.getRichEditData().toString();
                HashMap<String, Object> result = richText.getRichEditData();
                // Two dialogs open back to back, the decoded text first and the image URL list on
                // top of it.
                ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
                ShowDialog(result.get("imgUrls").toString());
                break;

            // Each color entry toggles through its own richColor method and its own contains code,
            // in the same pattern as bold.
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


            // The three size entries follow the same toggle pattern with their own codes.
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

    /**
     * 设置文字颜色
     */
    private void clickTextColor() {

        // Inflates the color palette, sends every swatch click to onClick, then opens it under the
        // color button.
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

        //测量view的宽高
        view.measure(0, 0);
        // measure(0, 0) uses unspecified specs, so the detached view reports its natural size,
        // which then sizes the PopupWindow.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //得到按钮相对父类的Y位置及宽度
        int imgWidth = img_italic.getWidth();
        // The vertical offset is the button's Y plus 6, rounded: a Y of 10.3 gives (int) 16.8 =
        // 16. The horizontal offset is a tenth of the button width: 80 px gives 40 / 5 = 8.
        float imgY = img_italic.getY();

        //相对按钮位置的纵向偏移
        int diffY = (int) (imgY + 6 + 0.5);
        //横向偏移
        int diffX = (imgWidth / 2) / 5;

        mPopupTextColor = new PopupWindow(view, width, height);
        // Without focus the keyboard stays up. Outside-touchable plus a background drawable lets a
        // tap outside dismiss the popup.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * 文字大小
     */
    private void clickTextSize() {

        // Same layout as the color popup, but the horizontal offset is a fifth of the button width
        // (80 px gives 16). The size listeners are attached after the popup is shown.
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);


        //测量view的宽高
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();


        //得到按钮相对父类的Y位置及宽度
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();

        //相对按钮位置的纵向偏移
        int diffY = (int) (imgY + 6 + 0.5);
        //横向偏移
        int diffX = (imgWidth) / 5;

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
        // Picture chooser for the article body. Camera goes to openCamera (request 100) and album
        // to the gallery multi-select, unlike the thumbnail chooser, which uses clickCamera and
        // clickAlbum.
        final List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(EditBrandArticleRichActivity.this, R.layout.dialog_edit_photo, list);
        dialog.show();
        //监听按钮的点击
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:// 拍照
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:// 相册
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:// 取消
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = EditBrandArticleRichActivity.this.getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                EditBrandArticleRichActivity.this.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 插入广告
     */
    private void clickInsertAd() {

        // Opens the ad menu centered under the insert-ad button. Each of its four entries starts
        // its own screen with request codes 3388 to 3391 and closes the menu.
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        //测量view的宽高
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();


        //得到按钮相对父类的Y位置及宽度
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();

        //相对按钮位置的纵向偏移
        int diffY = (int) (imgY + 6 + 0.5);
        //popupwindow与按钮水平居中对齐
        int diffX = -((width) / 2 - imgWidth / 2);

        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);


        // The entry views are looked up after the popup is shown. Each listener dismisses
        // mPopupInsertAd, which still refers to this popup unless the menu was reopened.
        TextView insert_business_card = view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = view.findViewById(R.id.insert_video_ad);


        //插入名片
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditBrandArticleRichActivity.this, MicroBusinessHtmlActivity.class);

                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });
        //插入文字广告
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditBrandArticleRichActivity.this, TextAdHtmlActivity.class);

                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });

        //插入图片广告
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditBrandArticleRichActivity.this, ImageAdHtmlActivity.class);

                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
        //插入视频广告
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditBrandArticleRichActivity.this, VedioAdHtmlActivity.class);

                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });
    }


    /**
     * 照相
     */
    private void clickCameraMy() {
        openCamera();
    }

    private void clickAlbumMy() {
        // The progress dialog must exist before the gallery returns, because insertImageMore shows
        // it and the response listeners dismiss it. The gallery is opened with request code 1023
        // and a limit of 9.
        mpDialog = new ProgressDialogView(this, "\u4e0a\u4f20\u4e2d...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * Scales every chosen photo to the display width, then sends all files in one multipart
     * request on the application queue. The ResponseLintener and ResponseError listeners handle
     * the reply.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(),this.getWindowManager().getDefaultDisplay().getWidth(),getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        // The stored apikey goes into the request header, with an empty string when none is saved.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        // Files go under the field "iamges", while single uploads in uploadImage use "imges".
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    /**
     * Handles the multipart reply. On code 1 it takes the data string apart by hand and adds one
     * image to the editor per comma-separated piece.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(final String data1) {
            // The dialog is dismissed first, so it closes whether the code is an error or parsing
            // fails.
            mpDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(data1);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(EditBrandArticleRichActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                //返回结果是json数组
                String[] imges = (object.substring(1, object.length() - 1)).split(",");
                String done = null;
                for (int i = 0; i < imges.length; i++) {
                    int st = imges[i].indexOf(":");
                    // Takes the text after the piece's first colon without its final character,
                    // then removes every backslash.
                    String path = imges[i].substring(st + 1, imges[i].length() - 1).replace("\\", "");
                    // The first character of that text is dropped, and the rest is the URL added
                    // to the editor.
                    done = path.substring(1, path.length());
                    richText.addEdittextImage(done);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any network or server failure of the multipart upload closes the progress dialog and shows a
     * retry toast. The editor is left unchanged.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();

            AppUtils.showToast(EditBrandArticleRichActivity.this, "\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0a\u4f20");
        }
    }
}
