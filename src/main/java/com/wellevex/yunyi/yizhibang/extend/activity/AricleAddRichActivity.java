/*
 * Runs an article editor screen: an HTML editor page from the app's assets runs in a WebView, and
 * the screen fetches an existing article from the server to fill the title, cover, music and body.
 * The toolbar sends formatting commands through RichWebEditor. Pictures are captured or picked,
 * uploaded, and the returned URLs are inserted into the page. Saving takes two steps: a button
 * asks the page for its HTML, and the page hands it back through the "control" bridge to
 * saveAricle, which posts every field and then either navigates or shares, depending on saveType.
 * Activity results from the category, music, cover and ad pickers update fields that saveAricle
 * reads later.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the locale-less SimpleDateFormat used to build camera file names in
 * getPhotoFileName.
 */
@SuppressLint("SimpleDateFormat")
public class AricleAddRichActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {
    private WebView web_view;
    private ProgressDialogView mpDialog;
    private RadioButton rab1, rab2;
    private Button rab3;
    private ImageView img_addPicture, img_takePicture, img_italic, img_underline, img_strikethrough, img_bold, img_insert_ad, card_ad_add_photo;
    private TextView tv_back, tv_title, tv_ok, et_edit_article_title, tv_edit_article_classify, music_name;
    private EditText et_edit_article_description;
    private LinearLayout main_radioBtn_group, line_addImg;
    private ImageView acicle_library_cencle_tbn;
    private RelativeLayout base_info, resize_layout1;
    private ResizeLayout line_rootView;
    /**
     * checkType records the visible tab: 1 is the base-info panel and 2 is the rich editor. It
     * defaults to 2 and drives the keyboard handling. checkNum counts taps on the editor tab so
     * that, on API 19 and below, the article body is pushed into the page only on the first tap.
     */
    private int checkType = 2, checkNum = 0;

    private JsInteration mJsInteration;
    private FileUtils mFileUtils;
    private Context context;
    private File mCameraImageFile;
    /**
     * Request code used by openCamera for a photo that is inserted into the article body. It is
     * matched in onActivityResult, which then uploads mCameraImageFile.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code matched in onActivityResult to upload an image chosen through a content Uri,
     * which mFileUtils resolves to a file path.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    private String TAG = "AricleAddRichActivity";
    /**
     * Local cover image file, set only when a cover result arrives with request code 701. When it
     * is non-null, saveAricle sends this file as "thumb" instead of the server's thumb URL.
     */
    private File cardFile;

    /**
     * bold_boolean and underline_boolean only pick which toolbar icon is shown: true shows the
     * plain icon and false shows the "1" variant. The command sent to the page is the same on
     * every tap.
     */
    private boolean bold_boolean = true, underline_boolean = true, ad_boolean = true;
    TextView insert_video_ad;

    /**
     * The Handler is built on the UI thread with no explicit Looper, so it binds to the main
     * looper. The keyboard callback posts message 1 from a worker thread, and this handler then
     * shows the image toolbar on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // 更新view
                    line_addImg.setVisibility(View.VISIBLE);
                    line_addImg.postInvalidate();
                    break;
            }
        }
    };
    /**
     * Article HTML from the server. It is pushed into the editor once the page has loaded, and
     * saveAricle falls back to it when the page returns empty content.
     */
    private String content;
    /**
     * View ids that CustomBottomDialog wires for clicks in the share sheet opened by rab3.
     */
    private ArrayList<Integer> button_id;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private String saveUrl;
    /**
     * URL returned by uploading the cover file. Before that upload succeeds it stays null, and the
     * share branches then rely on thumb or on this null value, depending on the branch.
     */
    private String icon_url;
    private CustomBottomDialog dialog;
    private String saveId;
    /**
     * Number of times the page has reached 100% load progress. The body is injected only while
     * this count moves from 0 to 1.
     */
    private int page;
    /**
     * Output file for the cover camera capture. onSaveInstanceState keeps it so the result can
     * still be handled if the activity is recreated while the camera app is open.
     */
    private File file;
    private Uri fileUri;
    private String webContent;
    private String thumb;
    private RelativeLayout edit_article_classify_btn;
    private String classifyName;
    /**
     * Category id chosen on the classify screen. When it is empty, saveAricle sends "0".
     */
    private String groupID;
    /**
     * Set only when the screen was opened with aricleMineEditActivity equal to 1. Otherwise
     * saveAricle sends an empty id.
     */
    private String aricleId;
    private String description;
    /**
     * Background music id. 0 means none: clickDeleteMusic resets it to 0, and the delete icon is
     * visible only while it is above 0.
     */
    private int music_id;
    private RelativeLayout music_layout;
    /**
     * Selects what saveAricle does after a successful save: 1 opens the published list, and 2 to 5
     * each call a different ShareUtils method first. The share sheet sets it just after requesting
     * the content, and the value is still in place when the save runs.
     */
    private int saveType;
    private String music_name_tv;
    private int musid_tv;
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupInsertAd;
    /**
     * Taken from the "me_aricle_back" extra. With value 1, both back paths open
     * ArticlePublishedActivity before finishing; with any other value they only finish.
     */
    private int back_type;
    private String title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores both camera file paths before any result is delivered, so onActivityResult can
        // find the captured image after recreation.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.acticity_add_aricle_rich);
        context = AricleAddRichActivity.this;
        mpDialog = new ProgressDialogView(this, "上传中...");
        // initView must run first, because initData and initEvent both use the view fields it
        // assigns.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Sends most controls to the shared onClick. rab3 and tv_ok get their own listeners further
     * down, which replace the ones set here, so their clicks never reach onClick(this).
     */
    private void initEvent() {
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

        // Share sheet: each share button and the save button ask the page for its HTML and record
        // saveType. Only cancel and save close the sheet here; for shares, the success branch of
        // saveAricle dismisses it.
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new CustomBottomDialog(AricleAddRichActivity.this, R.layout.popup_extend_share, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                            //朋友圈分享
                            case R.id.share_friends_btn:
                                // saveContent returns before the page answers. The bridge callback
                                // arrives on the WebView's own thread and is posted back to the UI
                                // thread, so it runs after this handler has set saveType.
                                RichWebEditor.saveContent(web_view);
                                saveType = 2;
                                break;
                            //微信分享
                            case R.id.share_wechat_btn:
                                RichWebEditor.saveContent(web_view);
                                saveType = 3;
                                break;
                            //QQ分享
                            case R.id.share_qq_btn:
                                RichWebEditor.saveContent(web_view);
                                saveType = 4;
                                break;
                            //QQ空间分享
                            case R.id.share_qq_space_btn:
                                RichWebEditor.saveContent(web_view);
                                saveType = 5;
                                break;
                            case R.id.saveBtn:
                                RichWebEditor.saveContent(web_view);
                                saveType = 1;
                                dialog.dismiss();
                                break;
                        }
                    }
                });

            }
        });

        // Opens the category chooser with request code 1000. onActivityResult reads classifyName
        // and classifyID only when the result is RESULT_OK and data is non-null.
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, ArticleLibraryClassifyActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        // Asks the page for its content. The page answers through onGetContent, which hands the
        // HTML on for preview instead of saving it.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContent(web_view);
            }
        });

        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });

        // Opens the music chooser with request code 5522. Only result code 5566 updates music_id
        // and the music label.
        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, MusicBgActivity.class);
                startActivityForResult(intent, 5522);
            }
        });

    }

    /**
     * Reads launch extras, loads the editor page with JavaScript on, registers the bridge, and
     * fetches the article. The fetch callback fills the fields and injects the body once the page
     * has loaded.
     */
    private void initData() {

        Intent intent = getIntent();
        back_type = intent.getIntExtra("me_aricle_back", 0);

        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        // 适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        // 与js交互
        mJsInteration = new JsInteration();
        // The page's script reaches JsInteration under the name "control". Only methods annotated
        // with @JavascriptInterface can be called from the page.
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = intent.getStringExtra("description");
        et_edit_article_description.setText(description);

        // share_message_btn is wired by the dialog but has no case in the share listener, so
        // tapping it does nothing there.
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        mFileUtils = new FileUtils(context);


        // With value 1 the screen edits one of the user's own articles: it calls SPREADARTICLE_ONE
        // and also reads musid, music_name and id. With any other value it only fetches title,
        // content and thumb through SPREADARTICLES_GETCONTENT.
        final int articleMineEdit = intent.getIntExtra("aricleMineEditActivity", 0);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", intent.getStringExtra("article_published_id"));
        String url;
        if (articleMineEdit == 1) {
            url = NetUtil.getUrl(ApiInterface.SPREADARTICLE_ONE, params);
        } else {
            url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_GETCONTENT, params);
        }
        IRequest.get(AricleAddRichActivity.this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 only shows the server message, and the fields stay
                    // empty.
                    if (code != 1) {
                        AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));

                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        title = object.getString("title");
                        content = object.getString("content");
                        thumb = object.getString("thumb");
                        Log.d(TAG, "requestSuccess: " + thumb);
                        if (articleMineEdit == 1) {
                            music_id = object.getInt("musid");
                            music_name_tv = object.getString("music_name");
                            // org.json's getString turns a JSON null into the text "null", so this
                            // check shows an empty label instead of that word.
                            if (music_name_tv.equals("null")) {
                                music_name.setText("");
                            } else {
                                music_name.setText(music_name_tv);
                            }
                            acicle_library_cencle_tbn.setVisibility(music_id > 0 ? View.VISIBLE : View.INVISIBLE);

                        }

                        if (articleMineEdit == 1) {
                            aricleId = object.getString("id");
                        }
                        MyApplication.imageloader.displayImage(thumb, card_ad_add_photo);
                        et_edit_article_title.setText(title);
                        // Two paths exist because the page may finish loading either before or
                        // after this response arrives. The page counter makes sure only the first
                        // 100% event injects the body. Example: if the page is still loading, the
                        // check below fails with page 0, and this callback later takes page to 1
                        // and injects; any later 100% events push page to 2 or more and are
                        // skipped.
                        web_view.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) {
                                    page = page + 1;
                                    if (page == 1) {
                                        // Build.VERSION.SDK is the API level as a string, so it is
                                        // parsed. On 19 and below nothing is injected here; the
                                        // first tap on rab2 does it instead.
                                        if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                                            RichWebEditor.setContent(web_view, content);
                                        }
                                    }
                                }
                                super.onProgressChanged(view, newProgress);
                            }
                        });
                        // Covers the case where the page had already loaded before the response
                        // came in. Raising page to 1 stops the chrome client from injecting a
                        // second time.
                        if (web_view.getProgress() == 100 && page == 0) {
                            page = page + 1;
                            if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                                RichWebEditor.setContent(web_view, content);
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

    //JavascriptInterface js交互
    public class JsInteration {


        @JavascriptInterface
        public void onContent(String mcontent) {

        }

        @JavascriptInterface
        public void onSetContent(String result) {

        }

        /**
         * Receives the HTML requested by tv_ok and stores the cleaned copy in webContent.
         * RichWebEditor.getUrl is then called with the title view and the PREVIEW_SPREADARTICLE
         * endpoint.
         */
        @JavascriptInterface
        public void onGetContent(String result) {
            // Strips "amp;" so HTML-escaped ampersands come back as plain ones. Example:
            // "a=1&amp;b=2" becomes "a=1&b=2". Any literal text "amp;" in the article is removed
            // too.
            webContent = result.replaceAll("amp;", "");
            RichWebEditor.getUrl(AricleAddRichActivity.this, et_edit_article_title, result.replaceAll("amp;", ""), ApiInterface.PREVIEW_SPREADARTICLE);
        }

        /**
         * saveAricle reads and writes views, so the call is posted to the UI thread instead of
         * running on the bridge thread.
         */
        @JavascriptInterface
        public void onSaveContent(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveAricle(saveType, result.replaceAll("amp;", ""));
                }
            });
        }

        @JavascriptInterface
        public void call(String phone) {
        }
    }

    //保存新添加的内容
    private void saveAricle(final int type, String htmlContent) {
        // Builds the save request with fallbacks: an empty id when no article id was loaded, the
        // new cover file or else the old thumb URL, catid "0" with no category, the server content
        // when the page returned nothing, and musid "0" when no music is set.
        RequestParams params = new RequestParams();

        if (TextUtils.isEmpty(aricleId)) {
            params.put("id", "");
        } else {
            params.put("id", aricleId);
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
        if (TextUtils.isEmpty(htmlContent)) {
            params.put("content", content);
        } else {
            params.put("content", htmlContent);
        }

        params.put("musid", String.valueOf(music_id));
        params.put("description", et_edit_article_description.getText().toString().trim());
        // Every branch of the switch below needs the url and id from this response. If code is not
        // 1, only the message is shown and the screen stays open.
        IRequest.post(AricleAddRichActivity.this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));
                        JSONObject object = jsonObject.getJSONObject("data");
                        saveUrl = object.getString("url");
                        saveId = object.getString("id");

                        // Every save type opens the published-article list and finishes, so this
                        // screen closes after any successful save.
                        Intent intent = new Intent(AricleAddRichActivity.this, ArticlePublishedActivity.class);
                        switch (type) {
                            //保存内容
                            case 1:
                                startActivity(intent);
                                finish();
                                break;
                            //朋友圈分享
                            case 2:
                                ShareBean wechatMomentsBean = new ShareBean();
                                wechatMomentsBean.shareUrl = saveUrl;
                                // This branch picks the image by whether icon_url is empty, while
                                // cases 3 to 5 test cardFile. If a cover file was chosen but its
                                // upload has not set icon_url, this branch uses thumb and the
                                // others pass icon_url as it is.
                                if (TextUtils.isEmpty(icon_url)) {
                                    wechatMomentsBean.imageUrl = thumb;
                                } else {
                                    wechatMomentsBean.imageUrl = icon_url;
                                }
                                wechatMomentsBean.title = et_edit_article_title.getText().toString();

                                // description holds the launch extra, not the text currently in
                                // et_edit_article_description, which is what saveAricle uploads.
                                wechatMomentsBean.content = description;
                                ShareUtils.wechatMomentsShare(AricleAddRichActivity.this, wechatMomentsBean);
                                // The share sheet stays open while the save runs, so it is closed
                                // here after sharing.
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            //微信分享
                            case 3:
                                ShareBean wechatBean = new ShareBean();
                                wechatBean.shareUrl = saveUrl;
                                if (cardFile == null) {
                                    wechatBean.imageUrl = thumb;
                                } else {
                                    wechatBean.imageUrl = icon_url;
                                }
                                wechatBean.title = et_edit_article_title.getText().toString();

                                wechatBean.content = description;

                                ShareUtils.wechatsShare(AricleAddRichActivity.this, wechatBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            //QQ分享
                            case 4:
                                ShareBean QQBean = new ShareBean();
                                QQBean.shareUrl = saveUrl;
                                if (cardFile == null) {
                                    QQBean.imageUrl = thumb;
                                } else {
                                    QQBean.imageUrl = icon_url;
                                }
                                QQBean.title = et_edit_article_title.getText().toString();
                                QQBean.content = description;
                                ShareUtils.QQShare(AricleAddRichActivity.this, QQBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            //QQ空间分享
                            case 5:
                                ShareBean QZoneBean = new ShareBean();
                                QZoneBean.shareUrl = saveUrl;
                                if (cardFile == null) {
                                    QZoneBean.imageUrl = thumb;
                                } else {
                                    QZoneBean.imageUrl = icon_url;
                                }
                                QZoneBean.title = et_edit_article_title.getText().toString();
                                QZoneBean.content = description;
                                ShareUtils.QZoneShare(AricleAddRichActivity.this, QZoneBean);
                                dialog.dismiss();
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
        });
    }

    /**
     * Binds the views and picks the starting tab from the API level: above 19 it opens on the
     * editor, where initData injects the body; at 19 or below it opens on base info, and the first
     * tap on rab2 injects the body.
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
        card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo);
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

        if (Integer.parseInt(Build.VERSION.SDK) > 19) {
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

    /**
     * Shared click handler for tabs, toolbar icons and popup items. The color and size popups
     * register this activity as the listener for their items, so those ids also arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Both back paths (this button and the hardware back key) reload the page and then
                // leave the same way, based on back_type.
                web_view.reload();
                if (back_type == 1) {
                    Intent intent = new Intent(AricleAddRichActivity.this, ArticlePublishedActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.acicle_library_cencle_tbn:
                clickDeleteMusic();
                break;
            case R.id.main_rb1:
                checkType = 1;
                base_info.setVisibility(View.VISIBLE);
                line_rootView.setVisibility(View.GONE);
                break;
            case R.id.main_rb2:
                checkType = 2;
                // The counter makes the injection happen once. Example on API 19: the first tap
                // takes checkNum to 1 and injects; a second tap takes it to 2 and skips.
                checkNum = checkNum + 1;
                if (Integer.parseInt(Build.VERSION.SDK) <= 19) {
                    if (checkNum == 1) {
                        RichWebEditor.setContent(web_view, content);
                    }
                }
                base_info.setVisibility(View.GONE);
                line_rootView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_bold:
                // Toggle trace: starting true, a tap shows the "1" icon and sets the flag false.
                // The next tap sets the "1" icon, then restores the plain icon and sets the flag
                // true. "bold" is sent on both taps.
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean) {
                    bold_boolean = false;
                } else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                RichWebEditor.setCommand(web_view, "bold");
                break;
            case R.id.img_underline:
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
                if (underline_boolean) {
                    underline_boolean = false;
                } else {
                    underline_boolean = true;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon);
                }
                RichWebEditor.setCommand(web_view, "underline");
                break;
            // This icon opens the text color popup, and img_strikethrough below opens the text
            // size popup.
            case R.id.img_italic:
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
            // These ids exist only in the popup made by clickTextColor, so mPopupTextColor has
            // been assigned before any of them can be clicked.
            case R.id.rich_text_color1:
                RichWebEditor.setforecolor(web_view, "#333333");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color2:
                RichWebEditor.setforecolor(web_view, "#666666");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color3:
                RichWebEditor.setforecolor(web_view, "#999999");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color4:
                RichWebEditor.setforecolor(web_view, "#F75B47");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color5:
                RichWebEditor.setforecolor(web_view, "#7283A6");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color6:
                RichWebEditor.setforecolor(web_view, "#B4CD50");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color7:
                RichWebEditor.setforecolor(web_view, "#CA7F12");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color8:
                RichWebEditor.setforecolor(web_view, "#76A16C");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color9:
                RichWebEditor.setforecolor(web_view, "#6D4161");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color10:
                RichWebEditor.setforecolor(web_view, "#FDEB51");
                mPopupTextColor.dismiss();
                break;
            // These size ids exist only in the popup made by clickTextSize, so mPopupTextSize is
            // set before any of them can be clicked.
            case R.id.rich_text_size1:
                RichWebEditor.setforesize(web_view, "24px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size2:
                RichWebEditor.setforesize(web_view, "22px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size3:
                RichWebEditor.setforesize(web_view, "20px");
                mPopupTextSize.dismiss();
                break;
        }
    }

    /**
     * Clears the music choice. The next save then sends musid "0", and the delete icon is hidden
     * to match.
     */
    private void clickDeleteMusic() {
        music_id = 0;
        music_name.setText("");
        acicle_library_cencle_tbn.setVisibility(View.INVISIBLE);
    }

    /**
     * On the editor tab, a shown keyboard hides the tab bar and shows the image toolbar. On the
     * base tab it keeps the tab bar and hides the toolbar. A hidden keyboard restores the tab bar
     * and hides the toolbar on both tabs.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3: // 软键盘显示状态
                if (checkType == 2) {
                    main_radioBtn_group.setVisibility(View.GONE);
                    // The toolbar is shown through the Handler rather than at once, so it becomes
                    // visible on a later pass of the main message loop, after this callback
                    // returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 创建一个消息对象，并且将执行结果放置进去
                            android.os.Message msg = new android.os.Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else if (checkType == 1) {
                    line_addImg.setVisibility(View.GONE);
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                }
                break;
            case -2: // 软键盘隐藏状态
                if (checkType == 2) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                } else if (checkType == 1) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Cover photo sheet: camera goes to clickCamera (request 700) and album goes to clickAlbum
     * (request 702). Both close the sheet after starting the picker.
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
            public void isShow(boolean isShow) {
                // Dims the activity window to 60% alpha while the sheet is shown and restores full
                // alpha when it closes.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    /**
     * CameraUtils picks the output file. Its Uri goes to the camera app as EXTRA_OUTPUT, and the
     * same file is passed to cameraResult when request 700 returns RESULT_OK.
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    /**
     * The checks are independent ifs, and each request code requires its own result code. Most use
     * custom result codes instead of RESULT_OK, and only the last block is limited to RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }

        // Cover result: the path stored under "card_ad_path" becomes cardFile and is shown at
        // once, then uploaded to set icon_url. cardFile is assigned before the upload, so a later
        // save sends the file even if this upload fails.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(AricleAddRichActivity.this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(AricleAddRichActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));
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
                    if (e instanceof TimeoutError) {

                    }
                }
            });
        }
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(AricleAddRichActivity.this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }

        // The ad builders for requests 3388, 3389 and 3390 return an "html_url" that goes into the
        // page through setContentAD. Request 3391 passes its value through setContent instead.
        if (requestCode == 3388 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }

        if (requestCode == 3389 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }

        if (requestCode == 3390 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            data.getStringExtra("html_image");
            RichWebEditor.setContentAD(web_view, url);
        }

        if (requestCode == 3391 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContent(web_view, url);
        }

        // A music_id of 0 from the extra's default hides the delete icon, just as clickDeleteMusic
        // does.
        if (requestCode == 5522 && resultCode == 5566) {
            music_id = data.getIntExtra("music_id", 0);
            music_name.setText(data.getStringExtra("music_name"));
            acicle_library_cencle_tbn.setVisibility(music_id > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // Any result with request 1023 and result code 2048 is parsed as an upload response, and
        // its image URLs are inserted into the body.
        if (requestCode == 1023 && resultCode == 2048) {
            moreInsertImage(data.getStringExtra("response_json"));
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // mFileUtils turns the returned content Uri into a file path, which uploadImage
                // then scales and uploads.
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK)
                uploadImage(mCameraImageFile.getAbsolutePath());

            if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                // classifyID is read as a long with default 0, so a missing extra becomes "0", the
                // same value saveAricle sends when no category was chosen.
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }
    }

    /**
     * RichTextEditor.ScaledBitmap returns the path of a scaled copy at size 340. That file is
     * uploaded as "imges", and the returned URL is inserted into the page with "340" and "0".
     */
    private void uploadImage(String data) {
        File f = new File(RichTextEditor.ScaledBitmap(data, 340));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(AricleAddRichActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        RichWebEditor.androidinsertimage(web_view, object.getString("imges"), "340", "0");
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

    /*
        * 多张图片上传
        *
        * */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));
                return;
            }
            String object = jsonObject.getString("data");
            int mid = object.length() - 1;
            String substring = object.substring(1, mid);
            // Example: data {"iamges0":"a.jpg","iamges1":"b.jpg"} loses its braces and splits into
            // two pieces. "iamges0":"a.jpg" then splits on the key pattern into "" and "a.jpg" in
            // quotes, and cutting the quotes gives a.jpg.
            String[] imagesUrl = substring.split(",");
            String image;
            for (int i = 0; i < imagesUrl.length; i++) {
                // The pattern allows at most one digit after the key name. If a piece does not
                // match, the whole piece is kept and only its first and last characters are
                // removed.
                String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                // After each image, "<br>" is passed through setContent.
                RichWebEditor.setContent(web_view, "<br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new color popup on each tap. measure(0, 0) passes UNSPECIFIED specs, so the popup
     * takes its natural size from the layout.
     */
    private void clickTextColor() {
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
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Adding 0.5 before the int cast rounds a non-negative value. Example: imgY 10.3 gives
        // 16.8, which becomes 16.
        int diffY = (int) (imgY + 6 + 0.5);
        // Integer division runs twice. Example: an icon 75 wide gives 37, then 7, so the popup
        // shifts right by about a tenth of the icon width.
        int diffX = (imgWidth / 2) / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        // The background drawable combined with setOutsideTouchable lets a tap outside the popup
        // dismiss it. setFocusable(false) keeps focus and the keyboard with the editor.
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * Same construction as the color popup, but diffX is a fifth of the icon width. Example: 75
     * gives 15. Listeners are attached after showing, which works because clicks can only come
     * later.
     */
    private void clickTextSize() {
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = (imgWidth / 5);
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
     * The popup is measured under img_insert_ad but anchored to img_addPicture. Example: popup
     * width 300 and icon width 60 give diffX -(150 - 30) = -120, and adding 70 shifts it to -50.
     */
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_addPicture, diffX + 70, diffY);
        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
        // Each of the four items opens a builder with its own request code, 3388 to 3391, which
        // onActivityResult maps back to an insertion, and then closes the popup.
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();

            }
        });

        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();

            }
        });
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();

            }
        });
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AricleAddRichActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();

            }
        });
    }

    /**
     * Same sheet as clickPhoto, but for the article body: camera goes to openCamera (request 100)
     * and album goes to a multi-select gallery, instead of the cover pickers.
     */
    private void insertImage() {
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
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    private void clickAlbumMy() {
        // Lets the user pick up to 9 photos. Results come back through mOnHanlderResultCallback,
        // not through onActivityResult.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * Scales each chosen photo to the screen width, then sends all of them in one multipart
     * request under the "iamges" part name. The stored apikey, which defaults to "", goes in the
     * header. mpDialog stays up until one of the two listeners dismisses it.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        final String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    /**
     * Handles the multi-image upload response with the same hand parsing as moreInsertImage, but
     * passes "<br><br>" after each image.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String json) {
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(AricleAddRichActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                int mid = object.length() - 1;
                String substring = object.substring(1, mid);
                String[] imagesUrl = substring.split(",");
                String image;
                for (int i = 0; i < imagesUrl.length; i++) {
                    String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                    image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                    RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the progress dialog and asks the user to upload again. No image is inserted.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(AricleAddRichActivity.this, "上传失败，请重新上传");
        }
    }

    /**
     * A null result list is ignored. A non-null list, even an empty one, goes to insertImageMore.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Creates the storage directory when it is missing, then names a timestamped file.
     * mCameraImageFile is assigned before the launch, so it holds a name even if no camera app is
     * found and the exception is only printed.
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求Camera程序
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Produces "IMG_" followed by year, month, day, hour, minute and second joined by underscores,
     * plus ".jpg". The quotes keep IMG as literal text, and two shots taken in the same second get
     * the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * The back key leaves on key-down with the same rule as tv_back. Every key returns false, and
     * super is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            if (back_type == 1) {
                Intent intent = new Intent(AricleAddRichActivity.this, ArticlePublishedActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        web_view.reload();
        super.onDestroy();
    }

}
