/*
 * Edits a published article in an HTML rich-text editor hosted in a WebView, with a second tab for
 * title, description, category, cover image and background music. onCreate runs initView, initData
 * and initEvent in that order. initData loads the editor page, fetches the article and pushes its
 * HTML into the page once the page has loaded, while initEvent wires the tabs, toolbar and
 * dialogs. Saving and previewing go through the page: a button asks the page for its HTML, the
 * page answers through the JsInteration bridge, and onSaveContent hands that HTML to saveAricle
 * together with the saveType the share dialog set. Images, ads and music picked in other screens
 * come back through onActivityResult or library callbacks, and uploads insert server image URLs
 * into the page.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.extend.article.ArticleLibraryClassifyActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the toolbar icons and for the entries of the colour
 * and size popups, and its own keyboard listener for the ResizeLayout root, so one onClick switch
 * and one onKeyboardStateChanged serve all of them.
 */
@SuppressLint("SimpleDateFormat")
public class AricleAddRichActivityTest extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {

    /**
     * Go by the handlers, not the names: in onClick, img_italic opens the text colour popup and
     * img_strikethrough opens the text size popup.
     */
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture ;
    /**
     * acicle_library_cencle_tbn clears the chosen music. It is visible only while music_id is
     * above 0, both after loading and after the music picker returns.
     */
    private ImageView img_insert_ad, acicle_library_cencle_tbn;
    TextView insert_video_ad;
    /**
     * Holds 1 while the base-info tab is shown and 2 while the editor tab is shown, and
     * onKeyboardStateChanged reads it. It starts at 2 and changes only when rab1 or rab2 is
     * clicked, not when initView checks one of them.
     */
    private int checkType = 2 ;
    private LinearLayout line_addImg ;
    private Context context ;
    // 软键盘弹出后显示插图工具栏
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                line_addImg.setVisibility(View.VISIBLE);
                line_addImg.postInvalidate();
            }
        }
    };
    private TextView tv_back, tv_title, tv_ok;
    private TextView music_name;
    private RelativeLayout resize_layout1, music_layout;
    private ResizeLayout line_rootView ;
    private TextView tv_edit_article_classify;
    private EditText et_edit_article_description;
    private TextView et_edit_article_title;
    private RadioButton rab1, rab2 ;
    private Button rab3 ;
    private WebView web_view ;
    private LinearLayout main_radioBtn_group ;
    private RelativeLayout edit_article_classify_btn, base_info;
    /**
     * Set only when the article was loaded with type 1; otherwise saveAricle sends an empty id.
     */
    private String aricleId;
    /**
     * groupID comes from the category picker (request 1000), and saveAricle sends catid "0" while
     * it is empty. saveUrl is the link returned by a successful save and becomes the share URL.
     */
    private String description, classifyName, groupID, saveUrl;
    /**
     * 1 means a plain save, and 2 to 5 each pick a share helper in saveAricle. The share dialog
     * sets it right after asking the page for its content, and saveAricle reads it when the page
     * calls back.
     */
    private int saveType;
    private String saveId;
    /**
     * Counts rab2 clicks. On API 19 and below, the loaded content is pushed into the page only on
     * the first click, because initData skips that step on those versions.
     */
    private int checkNum = 0 ;
    private ImageView card_ad_add_photo;
    /**
     * thumb is the cover URL from the server, icon_url is the URL returned after uploading a new
     * cover, and webContent is the cleaned HTML last sent to preview.
     */
    private String title, content, webContent, thumb, icon_url;
    /**
     * Set only when a cover comes back with result 7 on request 701. While it is non-null,
     * saveAricle uploads this file as thumb instead of the thumb URL.
     */
    private File cardFile;
    /**
     * Camera output for the cover photo: clickCamera creates it and the request 700 result reads
     * it.
     */
    private File file ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both camera files are restored before anything else, using the same keys
        // onSaveInstanceState writes. A result that arrives after the activity was recreated
        // therefore still finds the file the camera wrote to.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.acticity_add_aricle_rich_test);
        context = this ;

        //弹框样式
        mpDialog = new ProgressDialogView(this, "上传中...");

        // The order matters: initData and initEvent use the views that initView looks up, and
        // initEvent's share dialog reads the button_id list built in initData.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initEvent() {
        //软键盘监听
        line_rootView.setOnKeyboardStateChangedListener(this);
        rab1.setOnClickListener(this);
        rab2.setOnClickListener(this);
        rab3.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);
        acicle_library_cencle_tbn.setOnClickListener(this);
        //分享
        rab3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //显示分享弹框
                dialog = new CustomBottomDialog(AricleAddRichActivityTest.this, R.layout.popup_extend_share, button_id) ;
                dialog.show();

                //按钮点击事件
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancelBtn :
                                dialog.dismiss();
                                break;
                            case R.id.saveBtn:
                                // The page is asked for its HTML. saveAricle runs only when the
                                // page answers through onSaveContent, and it reads saveType at
                                // that moment.
                                RichWebEditor.saveContentQZ(web_view);
                                saveType = 1 ;
                                // Only the save branch dismisses the dialog here; for the share
                                // branches, saveAricle dismisses it after a successful save.
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_btn:
                                RichWebEditor.saveContentQZ(web_view);
                                saveType = 4 ;
                                break;
                            case R.id.share_qq_space_btn:
                                RichWebEditor.saveContentQZ(web_view);
                                saveType = 5 ;
                                break;
                            case R.id.share_friends_btn:
                                RichWebEditor.saveContentQZ(web_view);
                                saveType = 2 ;
                                break;
                            case R.id.share_wechat_btn:
                                RichWebEditor.saveContentQZ(web_view);
                                saveType = 3 ;
                                break;
                        }
                    }
                });
            }
        });
        //跳转文章分类
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 1000 returns classifyName and classifyID, which are handled in the
                // RESULT_OK block of onActivityResult.
                Intent intent = new Intent(AricleAddRichActivityTest.this, ArticleLibraryClassifyActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        // This replaces the activity as tv_ok's listener. The page answers getContentQZ through
        // onGetContent, which opens the preview.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContentQZ(web_view);
            }
        });
        //配图
        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera-or-album chooser for the cover image.
                clickPhoto();
            }
        });
        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 5522 with result 5566 sets music_id and the music name label.
                Intent intent = new Intent(AricleAddRichActivityTest.this, MusicBgActivity.class);
                startActivityForResult(intent, 5522);
            }
        });

    }


    // webview加载html文件
    private void initData() {
        // 设置webview加载android_asset中的html文件
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        // JavaScript must be enabled for the editor page to work and for its calls into the
        // control bridge registered below.
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF-8");
        // Page script reaches JsInteration under the name control, and the object stays in a field
        // for the life of the activity.
        mJsInteration = new JsInteration();
        web_view.addJavascriptInterface(mJsInteration,"control");
        // 文章描述
        description = getIntent().getStringExtra("description");
        // Only the intent value is stored. The share beans in saveAricle use this field rather
        // than later edits of the description box, while the save request sends the box text.
        et_edit_article_description.setText(description);
        //分享平台的 button_id
        button_id = new ArrayList<>() ;
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);

        // Used to resolve picked image URIs (request 200) and to find the camera directory in
        // openCamera.
        mFileUtils = new FileUtils(context) ;

        // A value of 1 loads through SPREADARTICLE_ONE and also reads musid, music_name and id.
        // Any other value, including the default 0 when the extra is absent, uses
        // SPREADARTICLES_GETCONTENT and leaves the music and aricleId unset.
        final int  type = getIntent().getIntExtra("aricleMineEditActivity", 0);

        HashMap<String,String> params = new HashMap<>();
        params.put("id",getIntent().getStringExtra("article_published_id")) ;
        String url = "";
        if (type == 1) {
            url = NetUtil.getUrl(ApiInterface.SPREADARTICLE_ONE,params) ;
        } else {
            url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_GETCONTENT,params) ;
        }
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json) ;
                    int code = jsonObject.getInt("code");
                    // Code 1 means success. Any other code only shows the server message and
                    // leaves the editor empty.
                    if (code != 1) {
                        AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");

                        title = object.getString("title");
                        content = object.getString("content");
                        thumb = object.getString("thumb");
                        if (type == 1) {
                            music_id = object.getInt("musid");
                            music_name_tv = object.getString("music_name");
                            // Android's org.json returns the text "null" from getString for a JSON
                            // null, so that text is treated as no music name.
                            if (music_name_tv.equals("null")) {
                                music_name.setText("");
                            } else {
                                music_name.setText(music_name_tv);
                            }
                            acicle_library_cencle_tbn.setVisibility(music_id > 0 ? View.VISIBLE : View.INVISIBLE);
                        }
                        if (type == 1) {
                            aricleId = object.getString("id");
                        }
                        MyApplication.imageloader.displayImage(thumb, card_ad_add_photo);
                        et_edit_article_title.setText(title);
                        //webview 加载进度条
                        web_view.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) {
                                    page++;
                                    if (page==1){
                                        // Build.VERSION.SDK is the API level as a string. Above 19
                                        // the content is pushed as soon as the page is ready; on
                                        // 19 and below it waits for the first rab2 click.
                                        if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                                            RichWebEditor.setContentQZ(web_view, content);
                                        }
                                    }
                                }
                                super.onProgressChanged(view, newProgress);
                            }
                        });
                        // This covers a page that finished loading before this response arrived,
                        // so no further report of 100 is expected and the content is pushed here.
                        // Raising page to 1 stops the chrome client from pushing it again. Trace:
                        // progress is already 100 and page is 0, so page becomes 1 and the content
                        // is set; a later reload reports 100, page becomes 2, and nothing is set.
                        if (web_view.getProgress() == 100 && page == 0) {
                            page++;
                            if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                                RichWebEditor.setContentQZ(web_view, content);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Missing keys or malformed JSON end up here, and any fields already filled
                    // keep their values.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }


    /**
     * type is the saveType chosen in the share dialog, and articleContent is the page HTML with
     * amp; removed.
     */
    private void saveAricle(final int type, String articleContent) {
        RequestParams params = new RequestParams() ;
        if (TextUtils.isEmpty(aricleId)) {
            params.put("id", "");
        } else {
            params.put("id",aricleId) ;
        }
        params.put("title", et_edit_article_title.getText().toString());
        // A new cover file is sent as a file part; otherwise the existing cover URL is sent back
        // unchanged.
        if (cardFile == null) {
            params.put("thumb", thumb) ;
        } else {
            params.put("thumb", cardFile) ;
        }
        // catid falls back to "0" when no category has been picked in this session.
        if (TextUtils.isEmpty(groupID)) {
            params.put("catid", "0");
        } else {
            params.put("catid", groupID) ;
        }
        params.put("content", articleContent) ;
        // music_id is 0 when no music was loaded or picked, and also after clickDeleteMusic.
        params.put("musid", String.valueOf(music_id));
        params.put("description", et_edit_article_description.getText().toString().trim());
        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Both outcomes show the server message as a toast; only code 1 goes on to
                    // read data.
                    if (code != 1) {
                        AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                        JSONObject object = jsonObject.getJSONObject("data");
                        // saveUrl becomes the shareUrl of every ShareBean built below.
                        saveUrl = object.getString("url") ;
                        saveId = object.getString("id");

                        Intent intent = new Intent(AricleAddRichActivityTest.this, ArticlePublishedActivity.class);
                        // Type 1 opens ArticlePublishedActivity and closes the editor. Types 2 to
                        // 5 first pass a ShareBean to the matching ShareUtils helper and dismiss
                        // the share dialog, then do the same. Any other value stops after the
                        // toast.
                        switch (type) {
                            case 1:
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                ShareBean wechatMomentsBean = new ShareBean() ;
                                wechatMomentsBean.shareUrl = saveUrl ;
                                // This branch picks the image by whether icon_url is empty and
                                // falls back to thumb. Branches 3 to 5 test cardFile instead, and
                                // use icon_url whenever a new cover file exists.
                                if (TextUtils.isEmpty(icon_url)) {
                                    wechatMomentsBean.imageUrl = thumb ;
                                } else {
                                    wechatMomentsBean.imageUrl = icon_url ;
                                }
                                wechatMomentsBean.title = et_edit_article_title.getText().toString() ;
                                // The content comes from the intent description captured in
                                // initData, not from the description box.
                                wechatMomentsBean.content = description ;
                                ShareUtils.wechatMomentsShare(AricleAddRichActivityTest.this, wechatMomentsBean);
                                dialog.dismiss() ;
                                startActivity(intent);
                                finish();
                                break;
                            case 3:
                                ShareBean wechatBean = new ShareBean() ;
                                wechatBean.shareUrl = saveUrl ;
                                if (cardFile == null) {
                                    wechatBean.imageUrl = thumb ;
                                } else {
                                    wechatBean.imageUrl = icon_url ;
                                }
                                wechatBean.title = et_edit_article_title.getText().toString() ;
                                wechatBean.content = description ;
                                ShareUtils.wechatsShare(AricleAddRichActivityTest.this, wechatBean);
                                dialog.dismiss() ;
                                startActivity(intent);
                                finish();
                                break;
                            case 4:
                                ShareBean QQBean = new ShareBean() ;
                                QQBean.shareUrl = saveUrl ;
                                if (cardFile == null) {
                                    QQBean.imageUrl = thumb ;
                                } else {
                                    QQBean.imageUrl = icon_url ;
                                }
                                QQBean.title = et_edit_article_title.getText().toString() ;
                                QQBean.content = description ;
                                ShareUtils.QQShare(AricleAddRichActivityTest.this, QQBean);
                                dialog.dismiss() ;
                                startActivity(intent);
                                finish();
                                break;
                            case 5:
                                ShareBean QZoneBean = new ShareBean() ;
                                QZoneBean.shareUrl = saveUrl ;
                                if (cardFile == null) {
                                    QZoneBean.imageUrl = thumb ;
                                } else {
                                    QZoneBean.imageUrl = icon_url ;
                                }
                                QZoneBean.title = et_edit_article_title.getText().toString() ;
                                QZoneBean.content = description ;
                                ShareUtils.QZoneShare(AricleAddRichActivityTest.this, QZoneBean);
                                dialog.dismiss() ;
                                startActivity(intent);
                                finish();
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
        }) ;
    }

    /**
     * Each cast must match the widget type in the layout, or it throws ClassCastException here.
     */
    private void initView() {
        music_layout = (RelativeLayout) findViewById(R.id.music_layout);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        resize_layout1 = (RelativeLayout) findViewById(R.id.resize_layout1);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        music_name = (TextView) findViewById(R.id.music_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo) ;
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_bold = (ImageView) findViewById(R.id.img_bold);
        img_underline = (ImageView) findViewById(R.id.img_underline);
        img_italic = (ImageView) findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) findViewById(R.id.img_takePicture);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
        acicle_library_cencle_tbn = (ImageView) findViewById(R.id.acicle_library_cencle_tbn);
        // Newer devices start on the editor tab. API 19 and below start on the base-info tab, and
        // there the content is pushed into the page only when rab2 is first clicked.
        if (Integer.parseInt(Build.VERSION.SDK) > 19) {//4.4以上
            rab2.setChecked(true);
            base_info.setVisibility(View.GONE);
            line_rootView.setVisibility(View.VISIBLE);
        } else {
            rab1.setChecked(true);
            base_info.setVisibility(View.VISIBLE);
            line_rootView.setVisibility(View.GONE);
        }
        main_radioBtn_group.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Toolbar icons, tab buttons and popup entries all share this switch. rab3 and tv_ok have
        // their own listeners, so their clicks never arrive here.
        switch (v.getId()) {
            case R.id.tv_back:
                // This is the same sequence the hardware back key runs in onKeyDown.
                web_view.reload();
                finish();
                break;
            case R.id.acicle_library_cencle_tbn:
                clickDeleteMusic();
                break;
            case R.id.main_rb1:
                // Only switches panels; the page keeps its content.
                checkType = 1 ;
                base_info.setVisibility(View.VISIBLE);
                line_rootView.setVisibility(View.GONE);
                break;
            case R.id.main_rb2:
                checkType = 2 ;
                // The content push below depends on this being the first rab2 click.
                checkNum+=1 ;
                if (Integer.parseInt(Build.VERSION.SDK) <= 19) {//4.4以下
                    if (checkNum == 1) {
                        RichWebEditor.setContentQZ(web_view, content);
                    }
                }
                base_info.setVisibility(View.GONE);
                line_rootView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_bold :
                // The icon is reset first and restored only when the flag turns true. Trace from
                // the start value true: click 1 sets the flag false and leaves
                // editor_article_b_icon1; click 2 sets it true and shows editor_article_b_icon.
                // The bold command goes to the page on every click, so the page decides the actual
                // toggle.
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1) ;
                if (bold_boolean) {
                    bold_boolean = false ;
                } else {
                    bold_boolean = true ;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon) ;
                }
                RichWebEditor.setCommandQZ(web_view, "bold");
                break;
            case R.id.img_underline :
                // Uses the same toggle pattern as bold, with underline_boolean and the underline
                // icons.
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1) ;
                if (underline_boolean) {
                    underline_boolean = false ;
                } else {
                    underline_boolean = true ;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon) ;
                }
                RichWebEditor.setCommandQZ(web_view, "underline");
                break;
            case R.id.img_italic :
                // Opens the colour popup, whose entries call back into this switch.
                clickTextColor();
                break;
            case R.id.img_strikethrough :
                clickTextSize();
                break;
            case R.id.img_addPicture :
                insertImage();
                break;
            case R.id.img_insert_ad :
                clickInsertAd();
                break;
            // Each colour entry sends one hex colour to the page and closes the popup;
            // rich_text_color5 only closes it.
            case R.id.rich_text_color1 :
                RichWebEditor.setforecolorQZ(web_view, "#333333");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color2 :
                RichWebEditor.setforecolorQZ(web_view, "#666666");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color3 :
                RichWebEditor.setforecolorQZ(web_view, "#999999");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color4 :
                RichWebEditor.setforecolorQZ(web_view, "#F75B47");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color5 :
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color6 :
                RichWebEditor.setforecolorQZ(web_view, "#B4CD50");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color7 :
                RichWebEditor.setforecolorQZ(web_view, "#CA7F12");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color8 :
                RichWebEditor.setforecolorQZ(web_view, "#76A16C");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color9 :
                RichWebEditor.setforecolorQZ(web_view, "#6D4161");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color10 :
                RichWebEditor.setforecolorQZ(web_view, "#FDEB51");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_size1 :
                //设置字体大小
                RichWebEditor.setforesizeQZ(web_view, "24px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size2 :
                RichWebEditor.setforesizeQZ(web_view, "22px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size3 :
                RichWebEditor.setforesizeQZ(web_view, "20px");
                mPopupTextSize.dismiss();
                break;
        }
    }

    private void clickDeleteMusic() {
        // With music_id at 0, the next save sends musid "0".
        music_id = 0;
        music_name.setText("");
        acicle_library_cencle_tbn.setVisibility(View.INVISIBLE);
    }

    //软键盘中输入图片，监听软键盘的伸缩，和伸缩不同时操作的事件
    @Override
    public void onKeyboardStateChanged(int state) {
        // Only states -2 and -3 from ResizeLayout are handled. State -2 shows the tab bar and
        // hides the insert bar in either tab. State -3 in the editor tab hides the tab bar and has
        // mHandler show the insert bar; in the base-info tab it keeps the tab bar and hides the
        // insert bar.
        switch (state) {
            case -2:
                if (checkType==2) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                }else if (checkType==1) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                }
                break;
            case -3:
                if (checkType==2) {
                    main_radioBtn_group.setVisibility(View.GONE);
                    // The worker thread only sends a message, so the insert bar appears on the
                    // main thread in a message handled after the tab bar has been hidden.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message() ;
                            msg.what = 1 ;
                            mHandler.sendMessage(msg) ;
                        }
                    }).start();
                }else if (checkType==1) {
                    line_addImg.setVisibility(View.GONE);
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public class JsInteration {

        @JavascriptInterface
        public void call(String phone) {

        }

        @JavascriptInterface
        public void onSetContent(String result) {
        }

        //点击预览后跳转
        @JavascriptInterface
        public void onGetContent(String result) {
            // Removing "amp;" turns each "&amp;" back into "&", for example "a&amp;b" becomes
            // "a&b". It also removes the letters "amp;" wherever they occur in the text.
            // webContent keeps the same cleaned string that is sent to the preview.
            webContent = result.replaceAll("amp;", "");
            // Preview passes the title view, the cleaned HTML and the preview endpoint to
            // RichWebEditor.getUrl.
            RichWebEditor.getUrl(AricleAddRichActivityTest.this, et_edit_article_title, result.replaceAll("amp;", ""),
                    ApiInterface.PREVIEW_SPREADARTICLE) ;
        }

        //保存文章内容
        @JavascriptInterface
        public void onSaveContent(final String result) {
            // saveAricle reads views, starts a request and may start an activity, so it is run on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveAricle(saveType, result.replaceAll("amp;", ""));
                }
            });
        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }

    /**
     * Cover image chooser: camera goes to clickCamera (request 700) and album goes to clickAlbum
     * (request 702). insertImage uses the same dialog layout for images inside the article.
     */
    private void clickPhoto() {
        List<Integer> list = new ArrayList<>() ;
        list.add(R.id.dialog_edit_photo_camera) ;
        list.add(R.id.dialog_edit_photo_album) ;
        list.add(R.id.tv_dialog_edit_photo_cancel) ;
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list) ;
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album :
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
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the window to alpha 0.6 while the dialog is shown and restores it to 1 when
                // the dialog hides.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickAlbum() {

        Intent intent = new Intent(Intent.ACTION_PICK) ;
        intent.setType("image/*") ;
        // The result is handled by CameraUtils.albumResult in onActivityResult.
        startActivityForResult(intent,702) ;
    }

    private Uri fileUri ;
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
        // Kept in a field so the request 700 result and onSaveInstanceState can reach it.
        // Uri.fromFile gives the camera app a file URI to write to.
        file = CameraUtils.getOutputMediaFile(1) ;
        fileUri = Uri.fromFile(file) ; //照片文件路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri) ;
        startActivityForResult(intent,700) ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches are separate ifs, each keyed on a request code and result code pair, so
        // every returning screen is matched by its own pair. The RESULT_OK block at the end covers
        // the in-article image results and the category result.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==700&&resultCode==RESULT_OK) {
            // Passes the file the camera wrote, together with 100, false and the FIXED_16_9
            // setting, to CameraUtils.
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false, Constant.ICameraUtils.FIXED_16_9);
        }
        if (requestCode==701&&resultCode==7){
            // The cover path is read from preferences under card_ad_path, not from the intent. The
            // image is previewed and uploaded at once; on code 1, icon_url gets the uploaded URL
            // that sharing uses later. A failed upload leaves icon_url unchanged.
            String path = PreferencesUtils.getString(this, "card_ad_path") ;
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            RequestParams params = new RequestParams() ;
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params,"上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json) ;
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                        } else {
                            JSONObject object = jsonObject.getJSONObject("data");
                            icon_url = object.getString("imges");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    if (e instanceof TimeoutError){

                    }
                }
            }) ;
        }
        if (requestCode==702&&resultCode==RESULT_OK){
            // An album cover goes through CameraUtils with the same settings as the camera branch.
            CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_16_9);
        }
        // Requests 3388, 3389 and 3390 come from three of the ad entries in clickInsertAd and
        // insert the returned html_url with setContentADqz. Request 3391 inserts it with
        // setContentQZ instead.
        if (requestCode==3388&&resultCode==1025){
            String url =  data.getStringExtra("html_url") ;
            RichWebEditor.setContentADqz(web_view, url) ;
        }
        if (requestCode==3389&&resultCode==1025){
            String url =  data.getStringExtra("html_url") ;
            RichWebEditor.setContentADqz(web_view, url) ;
        }
        if (requestCode==3390&&resultCode==1025){
            String url =  data.getStringExtra("html_url") ;
            data.getStringExtra("html_image") ;
            RichWebEditor.setContentADqz(web_view, url) ;
        }
        if (requestCode==3391&&resultCode==1025){
            String url =  data.getStringExtra("html_url") ;
            RichWebEditor.setContentQZ(web_view, url) ;
        }
        if (requestCode==5522&&resultCode==5566) {
            // A missing music_id reads as 0, which hides the clear button.
            music_id = data.getIntExtra("music_id", 0);
            music_name.setText(data.getStringExtra("music_name"));
            acicle_library_cencle_tbn.setVisibility(music_id > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (requestCode==1023&&resultCode==2048){
            // moreInsertImage parses response_json the same way the multi-upload response is
            // parsed.
            moreInsertImage(data.getStringExtra("response_json")) ;
        }

        if (resultCode == RESULT_OK) {

            // Request 200 resolves a picked URI to a path through mFileUtils, and request 100 uses
            // the file openCamera created. Both upload the image and insert it into the page.
            if (requestCode == 200) {
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            }
            /* 通过摄像头拍照获取图片后处理结果 */
            else if (requestCode == 100 && resultCode == RESULT_OK) {
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            if (requestCode==1000&&resultCode==RESULT_OK){
                if (data!=null) {
                    classifyName = data.getStringExtra("classifyName");
                    tv_edit_article_classify.setText(classifyName);
                    // classifyID is read as a long and sent as text; when it is absent it becomes
                    // "0".
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }

    }

    private void uploadImage(String data) {
        // The image is first passed through RichTextEditor.ScaledBitmap with 340, and the returned
        // path is uploaded under the field imges. The same 340 is passed again when the image is
        // inserted.
        File f = new File(RichTextEditor.ScaledBitmap(data,340)) ;
        RequestParams params = new RequestParams() ;
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json) ;
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        // A failure code shows a long Toast with the server message; request
                        // errors are ignored.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        RichWebEditor.androidinsertimageQZ(web_view,
                                object.getString("imges"), "340", "0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        }) ;
    }

    /**
     * The data value is split by hand rather than parsed as JSON. Trace: data
     * {"iamges":"u1","iamges1":"u2"} loses its braces and splits on commas into "iamges":"u1" and
     * "iamges1":"u2". Each part is then split on the key pattern, and the last piece loses its
     * quotes, giving u1 and u2. The code therefore expects a flat object whose values hold no
     * commas and whose keys are iamges plus at most one digit.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json) ;
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                return;
            }
            String object = jsonObject.getString("data");
            String[] images = object.substring(1, object.length() - 1).split(",");
            for (int i = 0; i < images.length; i++) {
                String[] split = images[i].split("\"iamges\\d?\":") ;
                String image = split[split.length-1].substring(1, split[split.length-1].length()-1) ;
                RichWebEditor.androidinsertimageQZ(web_view, image, "340", "0");
                // One <br> follows each inserted image here, whereas the multi-upload listener
                // adds two.
                RichWebEditor.setContentQZ(web_view, "<br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in fields so the onClick branches can dismiss whichever popup is open.
     */
    private PopupWindow mPopupTextColor ; // 字体颜色弹出框
    private PopupWindow mPopupTextSize ; // 字体大小弹出框
    private PopupWindow mPopupInsertAd ; // 插入商业广告弹出框
    private void clickTextColor() {
        final View view = View.inflate(this, R.layout.popup_text_color, null) ;
        View rich_text_color1 = view.findViewById(R.id.rich_text_color1) ;
        View rich_text_color2 = view.findViewById(R.id.rich_text_color2) ;
        View rich_text_color3 = view.findViewById(R.id.rich_text_color3) ;
        View rich_text_color4 = view.findViewById(R.id.rich_text_color4) ;
        View rich_text_color5 = view.findViewById(R.id.rich_text_color5) ;
        View rich_text_color6 = view.findViewById(R.id.rich_text_color6) ;
        View rich_text_color7 = view.findViewById(R.id.rich_text_color7) ;
        View rich_text_color8 = view.findViewById(R.id.rich_text_color8) ;
        View rich_text_color9 = view.findViewById(R.id.rich_text_color9) ;
        View rich_text_color10 = view.findViewById(R.id.rich_text_color10) ;
        rich_text_color1.setOnClickListener(this); // 黑
        rich_text_color2.setOnClickListener(this);
        rich_text_color3.setOnClickListener(this); // 灰
        rich_text_color4.setOnClickListener(this); // 红
        rich_text_color5.setOnClickListener(this);
        rich_text_color6.setOnClickListener(this); // 绿
        rich_text_color7.setOnClickListener(this);
        rich_text_color8.setOnClickListener(this);
        rich_text_color9.setOnClickListener(this);
        rich_text_color10.setOnClickListener(this);
        // measure(0,0) uses unspecified specs, which gives the popup its wrap-content size. The
        // offsets come from the icon: a width of 100 gives diffX 100/2/5 = 10, and a getY of 12.3
        // gives diffY (int)(12.3+6+0.5) = 18.
        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth() ; // x
        float imgY = img_italic.getY() ; // y
        int diffY = (int) (imgY+6+0.5) ;
        int diffX = imgWidth/2/5;
        mPopupTextColor = new PopupWindow(view,width,height);
        // Not focusable, so the editor keeps focus. Outside touch plus a background drawable lets
        // a touch outside the popup dismiss it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic,diffX,diffY);
    }

    /**
     * Works like clickTextColor, but diffX is a fifth of the icon width (a width of 100 gives 20),
     * and the entry listeners are attached after the popup is shown.
     */
    private void clickTextSize() {
        final View view = View.inflate(this, R.layout.popup_text_size, null) ;
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1) ;
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2) ;
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3) ;
        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth() ; // x
        float imgY = img_strikethrough.getY() ; // y
        int diffY = (int) (imgY+6+0.5) ;
        int diffX = imgWidth/5 ;
        mPopupTextSize = new PopupWindow(view,width,height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough,diffX,diffY);
        rich_text_size1.setOnClickListener(this); // 24
        rich_text_size2.setOnClickListener(this); // 22
        rich_text_size3.setOnClickListener(this); // 20
    }

    /**
     * The offsets come from img_insert_ad, but the popup is anchored to img_addPicture with 70
     * added to diffX. Trace: a popup width of 300 and an icon width of 100 give diffX -(150-50) =
     * -100, so the offset actually used is -30. Each entry starts its own picker, 3388 to 3391,
     * and closes the popup; onActivityResult handles the results.
     */
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null) ;
        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth() ; // x
        float imgY = img_insert_ad.getY() ; // y
        int diffY = (int) (imgY+6+0.5) ;
        int diffX = -(width/2-imgWidth/2) ;
        mPopupInsertAd = new PopupWindow(view,width,height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_addPicture,diffX+70,diffY);
        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card) ;
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad) ;
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad) ;
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad) ;
        // 插入名片
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivityTest.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });
        // 插入文本广告
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivityTest.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss() ;
            }
        });
        // 插入图片广告
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivityTest.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
        // 插入视频广告
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivityTest.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });
    }

    /**
     * Inserts images into the article body: camera goes to openCamera (request 100) and album goes
     * to the GalleryFinal multi-select.
     */
    private void insertImage() {
        List<Integer> list = new ArrayList<>() ;
        list.add(R.id.dialog_edit_photo_camera) ;
        list.add(R.id.dialog_edit_photo_album) ;
        list.add(R.id.tv_dialog_edit_photo_cancel) ;
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list) ;
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera:
                        clickCameraMy() ;
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album :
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
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 拍照
    private void clickCameraMy() {
        openCamera() ;
    }
    // 相册
    private void clickAlbumMy() {
        // GalleryFinal delivers the selection to mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023,9,mOnHanlderResultCallback);
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>() ;
    private ProgressDialogView mpDialog ;

    /**
     * A null list and failures are ignored; a non-null list goes to insertImageMore.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList!=null){
                insertImageMore(resultList);
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Each photo is scaled against the display width, and then all files go in one
     * MultipartRequest under iamges with the stored apikey as a header. mpDialog stays up until
     * ResponseLintener or ResponseError dismisses it.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>() ;
        for(int i = 0 ; i <data.size() ; i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), this.getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext()) ;
            File f = new File(s);
            files.add(f) ;
        }
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr =  new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE,new ResponseError(),new ResponseLintener(),
                "iamges", files) ;
        mr.addHeader("apikey",token) ;
        MyApplication.queue.add(mr) ;
    }

    /**
     * Uses the same hand parsing as moreInsertImage but adds two <br> after each image. The dialog
     * is dismissed before parsing, so it closes even on a failure code or bad JSON.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            mpDialog.dismiss() ;
            try {
                JSONObject jsonObject = new JSONObject(json) ;
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(AricleAddRichActivityTest.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                String[] images = object.substring(1, object.length() - 1).split(",");
                for (int i = 0; i < images.length; i++) {
                    String[] split = images[i].split("\"iamges\\d?\":") ;
                    String image = split[split.length-1].substring(1, split[split.length-1].length()-1) ;
                    RichWebEditor.androidinsertimageQZ(web_view, image, "340", "0");
                    RichWebEditor.setContentQZ(web_view, "<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Volley error closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss() ;
            AppUtils.showToast(AricleAddRichActivityTest.this, "上传失败，请重新上传");
        }
    }

    /* 打开相机获取图片部分 */
    private File mCameraImageFile;
    /**
     * The directory comes from mFileUtils and is created when missing. The timestamped file is
     * kept in mCameraImageFile, which onSaveInstanceState preserves, so the request 100 result can
     * upload it. If no camera app can take the intent, the ActivityNotFoundException is only
     * printed.
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) PHOTO_DIR.mkdirs();
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * The quoted IMG is literal text, followed by the year, month, day, hour, minute and second
     * joined by underscores, then .jpg. Two shots taken in the same second get the same name and
     * therefore the same file.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    private String TAG = "AricleAddRichActivity" ;
    /**
     * These hold the same values as the literal codes 100 and 200 checked in onActivityResult.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private FileUtils mFileUtils ;
    private JsInteration mJsInteration ;
    private String music_name_tv ;
    /**
     * page is the load counter used by the chrome client in initData, and music_id is the music
     * sent with each save.
     */
    private int music_id, musid_tv, page ;
    private ArrayList<Integer> button_id ;
    private CustomBottomDialog dialog ;
    /**
     * Both flags start true, so the first bold or underline click sets the flag false and shows
     * the icon1 image.
     */
    private boolean bold_boolean = true ;
    private boolean underline_boolean = true ;
    private boolean ad_boolean = true ;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reloads the page and closes the editor without saving. The method returns false for
        // every key and does not call super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            web_view.reload();
            finish();
        }
        return false ;
    }

    @Override
    protected void onDestroy() {
        // Reloads the page before the activity's own teardown, as the back paths do before
        // finishing.
        web_view.reload();
        super.onDestroy();
    }
}
