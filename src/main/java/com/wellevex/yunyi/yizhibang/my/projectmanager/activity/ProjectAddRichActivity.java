/*
 * Lets the user create a project from a form (name, description, contact, phone, category and
 * cover image) plus a rich-text body edited inside a WebView page loaded from the app assets.
 * Toolbar buttons and popups send formatting commands into that page through RichWebEditor. Photos
 * are uploaded to the server and the returned URLs are inserted into the page, and HTML snippets
 * returned by the ad-picker screens are injected the same way. HTML comes back from the page
 * through the JsInteration bridge registered as "control", and onSaveContent feeds it into
 * saveArticle, which validates the form and posts everything to the project endpoint. Camera
 * target files survive activity recreation through onSaveInstanceState, and the radio buttons
 * switch between the form panel and the editor panel.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.activity;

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
import android.webkit.WebViewClient;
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
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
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
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ProjectAddRichActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {

    private TextView tv_back;
    private TextView tv_ok;
    private TextView tv_title;

    private RelativeLayout base_info;

    private ImageView card_ad_add_photo;
    private TextView et_edit_article_title;
    private TextView tv_new_project_classify;
    /**
     * Category id chosen in ProjectMoreActivity (request 1023); saveArticle sends a default catid
     * when it is still empty.
     */
    private String project_group_id;
    private EditText et_new_project_desc;
    private EditText et_new_project_user;
    private EditText et_new_project_user_phone;

    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;

    private ImageView img_insert_ad;

    /**
     * Hosts the editor page; every RichWebEditor call in this activity targets this view, so it
     * must be loaded before any formatting or insert command can take effect.
     */
    private WebView web_view;
    private RadioButton rab1, rab2;
    private Button rab3;

    private JsInteration mJsInteration;

    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private ResizeLayout line_rootView;
    private RelativeLayout music_layout;
    private ProgressDialogView dialogView;
    /**
     * saveType is passed to saveArticle from the bridge; it is never assigned here, so it stays 0.
     */
    private String saveUrl, saveId;
    private int saveType;
    private PopupWindow mPopupInsertAd;

    private RelativeLayout resize_layout1;
    TextView insert_video_ad;
    private LinearLayout line_addImg;
    private LinearLayout main_radioBtn_group;

    /**
     * Filled in initData with the share and cancel/save button ids.
     */
    private ArrayList<Integer> button_id;
    private String icon_url;
    String Url;
    private String webContent;
    /**
     * Shared by the WebChromeClient and WebViewClient callbacks, each of which adds one when it
     * fires, so only the first callback to fire sees the value 1.
     */
    private int page;

    private Context mContext;
    private Uri fileUri;
    private File file;

    /**
     * 1 while the form panel (base_info) is showing, 2 while the editor panel (line_rootView) is
     * showing; onKeyboardStateChanged uses it to decide which bars to show.
     */
    private int checkType = 2;
    /**
     * Counts clicks on rab2; on API 19 and below the article content is pushed into the editor
     * only on the first click.
     */
    private int checkNum = 0;
    private FileUtils mFileUtils;
    private TextView tv_edit_article_classify;
    private String groupID;
    private String classifyName;
    /**
     * Request code for the editor camera capture started by openCamera; onActivityResult uploads
     * mCameraImageFile when this code returns RESULT_OK.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Target file for the editor camera photo, distinct from file, which is the cover photo
     * target; both are restored in onCreate so a result that arrives after recreation still finds
     * its file.
     */
    private File mCameraImageFile;

    /**
     * True while the bold icon is in its plain state; each bold click flips it and swaps the icon,
     * mirroring the toggle sent to the page.
     */
    private boolean bold_boolean = true;
    private boolean underline_boolean = true;
    /**
     * Created in clickAlbumMy before the gallery opens, shown in insertImageMore and dismissed by
     * ResponseLintener or ResponseError, so those callbacks depend on clickAlbumMy having run
     * first.
     */
    private ProgressDialogView mpDialog;
    /**
     * Cover image taken from the preferences path on request 701; when set, it wins over every
     * other thumb source in saveArticle.
     */
    private File cardFile;
    String projectId;
    private TextView music_name;
    private int music_id;
    private String description;
    /**
     * Local copy of the intent's cover image, downloaded by onSaveContent on a worker thread; used
     * as the thumb when no cardFile was chosen.
     */
    private File webImageFile;
    private CustomBottomDialog dialog;
    /**
     * Created on the main thread during construction, so it is bound to the main looper; worker
     * threads send message 1 here to make line_addImg visible from the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                line_addImg.setVisibility(View.VISIBLE);
                line_addImg.postInvalidate();
            }
        }
    };
    /**
     * Article HTML taken from the intent with its qq.com iframes rewritten; it seeds the editor
     * once the page loads and is the fallback body when the editor returns only whitespace.
     */
    private String content;
    private String title;
    /**
     * Cover image URL from the intent, read again by onSaveContent each time the page delivers
     * content to save.
     */
    private String thumb;

    /**
     * Restores the two camera files before inflating the layout, then runs initView, initData and
     * initEvent in that order, because the latter two use the views that initView looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.acticity_add_project_rich);
        mContext = this;
        initView();
        initData();
        initEvent();

    }

    /**
     * Persists both camera target files so a camera result delivered after the process or activity
     * was recreated still refers to the file the camera wrote.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Listeners set later in this method replace earlier ones on the same view: rab3 and tv_ok
     * first get this activity as their listener and are then given the anonymous listeners below,
     * which are the ones that take effect.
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
        // loadUrl in initData starts loading asynchronously, so these clients are attached before
        // any load callback arrives on the main thread.
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When loading completes on API above 19 and this is the first bump of page, the
                // stored article content is pushed into the editor; on API 19 and below this is
                // deferred to the first rab2 click instead.
                if (newProgress == 100) {
                    page += 1;
                    if (page == 1 && Integer.parseInt(Build.VERSION.SDK) > 19) {
                        RichWebEditor.setContent(web_view, content);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Increments the same page counter as onProgressChanged; the branch below has an
                // empty body, so whichever callback bumps page second finds it at 2 and does
                // nothing.
                page += 1;
                if (page == 1 && !TextUtils.isEmpty(content) && Integer.parseInt(Build.VERSION.SDK) > 19) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // Asks the page to save its content; the HTML is expected back through the bridge's
        // onSaveContent, which leads to saveArticle.
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.saveContent(web_view);
            }
        });
        tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectAddRichActivity.this, ProjectMoreActivity.class);
                startActivityForResult(intent, 1023);

            }
        });
        // Asks the page for its content; onGetContent receives it and hands it to
        // RichWebEditor.getUrl with the preview endpoint.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContent(web_view);

            }
        });
        // Tapping the cover image opens the cover photo dialog (camera request 700 or album
        // request 702).
        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });
    }

    /**
     * Loads the editor page, enables JavaScript so RichWebEditor commands can run, registers the
     * bridge and fills the form from the intent extras.
     */
    private void initData() {
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");

        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        // Exposed to page scripts under the name "control"; the bridge methods run on a WebView
        // background thread, not the UI thread.
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = getIntent().getStringExtra("description");
        et_new_project_desc.setText(description);

        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);

        button_id.add(R.id.saveBtn);

        mFileUtils = new FileUtils(mContext);
        et_edit_article_title.setText(getIntent().getStringExtra("et_edit_article_title"));
        InfoUtils.setPicture(this, card_ad_add_photo, getIntent().getStringExtra("card_ad_add_photo"), R.mipmap.app_default_icon);
        description = getIntent().getStringExtra("description");
        et_new_project_desc.setText(description);
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        mFileUtils = new FileUtils(mContext);

        // replaceiframe receives the raw article_content extra and must be given a non-null
        // string, since Pattern.matcher throws NullPointerException on null.
        if (getIntent() != null) {
            Url = getIntent().getStringExtra("article_link");
            content = getIntent().getStringExtra("article_content");
            content = replaceiframe(content);
        }

    }

    // Rewrites embedded qq.com video iframes into the player iframe form
    private String replaceiframe(String html) {
        String regEx = "<iframe[\\s\\S\\n]*?</iframe>";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        while (matcher.find()) {
            if (matcher.group(0).indexOf("data-src=") > 0 && matcher.group(0).indexOf("qq.com") > 0) {
                String S2 = matcher.group(0);

                String regExQQ = "vid=(.*?)&";
                Pattern pQQ = Pattern.compile(regExQQ);
                Matcher matcherQQ = pQQ.matcher(S2);
                if (matcherQQ.find()) {
                    String IDQQ = matcherQQ.group(0).replace("vid=", "").replace("&", "");
                    S2 = "<iframe src=\"http://v.qq.com/iframe/player.html?vid=" + IDQQ + "&tiny=0&auto=0\" height=\"300\" width=\"100%\" allowfullscreen=\"true\" frameborder=\"0\">\n</iframe>";
                    // Replaces every occurrence of the matched text in html; the matcher keeps
                    // scanning the original string, so later matches are still found at their
                    // original positions.
                    html = html.replace(matcher.group(0), S2);
                }
            }
        }
        return html;
    }

    private String GetregEx(String html, String regEx) {
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        String Result;
        if (matcher.find()) {
            Result = matcher.group(0);
        } else {
            Result = "";
        }
        return Result;
    }

    /**
     * Checks name, contact and phone in that order and stops at the first empty one with a prompt,
     * dismissing the upload dialog opened by onSaveContent so it does not stay on screen. Valid
     * input becomes a multipart post to PROJECT_ADD; on code 1 the server message is shown, the
     * activity finishes and projectId takes the returned data, while any other code shows the
     * message and keeps the screen open.
     */
    private void saveArticle(int type, String htmlContent) {

        if (TextUtils.isEmpty(et_edit_article_title.getText().toString())) {
            if (dialogView != null) {
                dialogView.dismiss();
            }
            AppUtils.showToast(this, "请输入项目名称");
            return;
        }
        if (TextUtils.isEmpty(et_new_project_user.getText().toString())) {
            if (dialogView != null) {
                dialogView.dismiss();
            }
            AppUtils.showToast(this, "请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(et_new_project_user_phone.getText().toString())) {
            if (dialogView != null) {
                dialogView.dismiss();
            }
            AppUtils.showToast(this, "请输入联系电话");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name", et_edit_article_title.getText().toString());
        params.put("description", et_new_project_desc.getText().toString());
        // With no category chosen in ProjectMoreActivity, the fixed catid "37" is sent.
        if (TextUtils.isEmpty(project_group_id)) {
            params.put("catid", "37");
        } else {
            params.put("catid", project_group_id);
        }

        // An editor body that is empty after trimming falls back to the content received in the
        // intent, so an unloaded editor still submits the original article.
        if (TextUtils.isEmpty(htmlContent.trim())) {
            params.put("content", content);
        } else {
            params.put("content", htmlContent);
        }
        // Thumb priority: a newly picked cardFile first, then the downloaded webImageFile, and
        // only then the intent's image URL sent as a plain string.
        if (cardFile == null) {
            if (webImageFile != null) {
                params.put("thumb", webImageFile);
            } else {
                params.put("thumb", getIntent().getStringExtra("card_ad_add_photo"));
            }
        } else {
            params.put("thumb", cardFile);
        }
        params.put("whose", et_new_project_user.getText().toString());
        params.put("phone", et_new_project_user_phone.getText().toString());
        IRequest.post(this, ApiInterface.PROJECT_ADD, params, "上传中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code != 1) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                        .show();
                                finish();

                                projectId = jsonObject.getString("data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // Network failure dismisses the upload dialog and asks the user to upload
                        // again.
                        if (dialogView != null) {
                            dialogView.dismiss();
                        }
                        AppUtils.showToast(ProjectAddRichActivity.this, "上传失败，请重新上传");
                    }
                }

        );


    }

    /**
     * Looks up every view; on API above 19 the editor panel starts visible with rab2 checked,
     * otherwise the form panel starts visible with rab1 checked, matching where the article
     * content is first loaded.
     */
    private void initView() {
        et_new_project_user_phone = (EditText) findViewById(R.id.et_new_project_user_phone);
        et_new_project_user = (EditText) findViewById(R.id.et_new_project_user);
        music_name = (TextView) findViewById(R.id.music_name);
        tv_new_project_classify = (TextView) findViewById(R.id.tv_new_project_classify);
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
        et_new_project_desc = (EditText) findViewById(R.id.et_new_project_desc);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_edit_article_title = (TextView) findViewById(R.id.add_project_title);
        card_ad_add_photo = (ImageView) findViewById(R.id.iv_new_project_icon);
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_bold = (ImageView) findViewById(R.id.img_bold);
        img_underline = (ImageView) findViewById(R.id.img_underline);
        img_italic = (ImageView) findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) findViewById(R.id.img_takePicture);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);

        // Build.VERSION.SDK is the API level as a string, hence the parseInt; the same comparison
        // against 19 appears in initEvent and onClick and must stay consistent with this one.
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
     * Central click handler for the toolbar, panel switches and the colour and size popups, whose
     * item views are given this activity as listener when each popup is built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Reloads the page before finishing, the same sequence the back key runs in onKeyDown.
            case R.id.tv_back:
                web_view.reload();
                finish();
                break;

            case R.id.main_rb1:
                checkType = 1;
                base_info.setVisibility(View.VISIBLE);
                line_rootView.setVisibility(View.GONE);
                break;

            // Switches to the editor panel; on API 19 and below the first switch also loads the
            // stored content into the editor, since the page-load callbacks only do so above 19.
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                if (Integer.parseInt(Build.VERSION.SDK) <= 19 && checkNum == 1) {
                    RichWebEditor.setContent(web_view, content);
                }
                base_info.setVisibility(View.GONE);
                line_rootView.setVisibility(View.VISIBLE);
                break;

            // Sets the active icon first, then, if the button was already active (bold_boolean
            // false), flips back and restores the plain icon; example: plain to active on the
            // first click, active to plain on the second, with the bold command sent each time.
            case R.id.img_bold:
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean) {
                    bold_boolean = false;
                } else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }

                RichWebEditor.setCommand(web_view, "bold");
                break;

            // Same toggle pattern as bold, driven by underline_boolean.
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


            // img_italic opens the text colour popup and img_strikethrough opens the text size
            // popup, not italic or strike formatting.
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
            // Each colour item applies one fixed hex colour to the selection and closes the popup;
            // mPopupTextColor is set by clickTextColor, which has to run before these items exist.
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

            // Each size item applies a fixed pixel size and closes the popup built by
            // clickTextSize.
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

            default:
                break;
        }
    }

    /**
     * State -3 in editor mode hides the radio group and has a worker thread message mHandler,
     * which shows line_addImg on the main thread; in form mode it hides line_addImg and shows the
     * group. State -2 shows the radio group and hides line_addImg in both modes, and other states
     * are ignored.
     */
    @Override
    public void onKeyboardStateChanged(int state) {

        switch (state) {
            case -3:
                if (checkType == 2) {
                    main_radioBtn_group.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                } else if (checkType == 1) {
                    line_addImg.setVisibility(View.GONE);
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                }
                break;

            case -2:
                if (checkType == 2) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                } else if (checkType == 1) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Bottom dialog for the project cover: camera leads to clickCamera (request 700), album leads
     * to clickAlbum (request 702), and cancel only dismisses.
     */
    private void clickPhoto() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);

        CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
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
                    default:
                        break;
                }
            }
        });
        // Dims the activity window to 0.6 alpha while the dialog is showing and restores full
        // opacity when it hides.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Generic image picker; the result arrives as request 702 and is handled by
     * CameraUtils.albumResult.
     */
    private void clickAlbum() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, 702);
    }

    /**
     * Stores the output file in the field file so onActivityResult can pass it to cameraResult for
     * request 700, and onSaveInstanceState keeps it if the activity is recreated meanwhile.
     */
    private void clickCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, 700);

    }

    /**
     * Independent if-blocks dispatch on request and result codes, so more than one block can run
     * for one result: request 1023 with result 2048 and non-null data runs both the image insert
     * and the category update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // Request 701 with result 7 reads the cropped cover path saved in preferences under
        // card_ad_path, previews it and uploads it straight away; on code 1 icon_url takes the
        // returned imges value.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);

                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            icon_url = object.getString("imges");
                        } else {
                            AppUtils.showToast(ProjectAddRichActivity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Failures of this upload, including timeouts, leave the preview in place with no
                // message.
                @Override
                public void requestError(VolleyError e) {
                    if (e instanceof TimeoutError) {

                    }
                }
            });

        }

        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // Requests 3388, 3389 and 3390 come from the card, text-ad and image-ad pickers in
        // clickInsertAd; each returns html_url, which setContentAD inserts into the page.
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
            RichWebEditor.setContentAD(web_view, url);
        }
        // The video-ad picker (3391) inserts its html_url through setContent instead of
        // setContentAD.
        if (requestCode == 3391 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContent(web_view, url);
        }
        if (requestCode == 5522 && resultCode == 5566) {
            music_id = data.getIntExtra("music_id", 0);
            music_name.setText(data.getStringExtra("music_name"));
        }


        // Request 1023 is used both by the category screen and by the gallery in clickAlbumMy;
        // result 2048 carries an upload response JSON whose images are inserted into the editor.
        if (requestCode == 1023 && resultCode == 2048) {
            String ss = data.getStringExtra("response_json");
            moreInsertImage(ss);
        }
        // Any 1023 result carrying data updates the category id and label, and getStringExtra
        // yields null for an absent extra.
        if (requestCode == 1023 && data != null) {
            project_group_id = data.getStringExtra("project_group_id");
            tv_new_project_classify.setText(data.getStringExtra("project_title"));
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    Uri uri = data.getData();
                    uploadImage(mFileUtils.getFilePathFromUri(uri));
                    break;
                // Editor camera photo: mCameraImageFile was set by openCamera and restored in
                // onCreate if the activity was recreated.
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    if (resultCode == RESULT_OK) {
                        uploadImage(mCameraImageFile.getAbsolutePath());
                    }
            }
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    classifyName = data.getStringExtra("classifyName");
                    tv_edit_article_classify.setText(classifyName);
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }
    }

    /**
     * Scales the image with RichTextEditor.ScaledBitmap at 340 and uploads the resulting file
     * under the field imges; on code 1 the returned URL is inserted into the page with the
     * arguments "340" and "0", otherwise the server message is shown. Network errors are ignored.
     */
    private void uploadImage(final String data) {
        final File f = new File(RichTextEditor.ScaledBitmap(data, 340));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);

                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        RichWebEditor.androidinsertimage(web_view, object.getString("imges"), "340", "0");
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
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
     * Inserts every image URL from an upload response into the editor, each followed by two line
     * breaks. The data value is handled as text, not parsed as JSON: the outer braces are cut off,
     * the rest is split on commas, and each entry is split on a key matching iamges plus at most
     * one digit, with the surrounding quotes stripped from the last piece. Example: data
     * {"iamges":"a.jpg","iamges1":"b.jpg"} becomes the entries "iamges":"a.jpg" and
     * "iamges1":"b.jpg", then "a.jpg" and "b.jpg", and finally a.jpg and b.jpg.
     */
    private void moreInsertImage(String html) {


        try {
            JSONObject jsonObject1 = new JSONObject(html);
            // A code other than 1 shows the server message and inserts nothing.
            if (jsonObject1.getInt("code") != 1) {
                AppUtils.showToast(ProjectAddRichActivity.this, jsonObject1.getString("msg"));
                return;
            }
            String object = jsonObject1.getString("data");
            String substring = object.substring(1, object.length() - 1);
            final String[] imagesUrl = substring.split(",");
            for (int i = 0; i < imagesUrl.length; i++) {
                String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                RichWebEditor.setContent(web_view, "<br><br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the colour popup each time it is opened and routes its ten items to onClick, which
     * applies the colour and dismisses mPopupTextColor.
     */
    private void clickTextColor() {

        View contentView = View.inflate(this, R.layout.popup_text_color, null);

        View rich_text_color1 = (View) contentView.findViewById(R.id.rich_text_color1);
        View rich_text_color2 = (View) contentView.findViewById(R.id.rich_text_color2);
        View rich_text_color3 = (View) contentView.findViewById(R.id.rich_text_color3);
        View rich_text_color4 = (View) contentView.findViewById(R.id.rich_text_color4);
        View rich_text_color5 = (View) contentView.findViewById(R.id.rich_text_color5);
        View rich_text_color6 = (View) contentView.findViewById(R.id.rich_text_color6);
        View rich_text_color7 = (View) contentView.findViewById(R.id.rich_text_color7);
        View rich_text_color8 = (View) contentView.findViewById(R.id.rich_text_color8);
        View rich_text_color9 = (View) contentView.findViewById(R.id.rich_text_color9);
        View rich_text_color10 = (View) contentView.findViewById(R.id.rich_text_color10);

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

        // Measuring with 0, 0 (UNSPECIFIED) yields the popup's natural size, which is used as the
        // PopupWindow size.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int viewWidth = img_italic.getWidth();
        float viewY = img_italic.getY();

        // Offsets are relative to the anchor: Y is the anchor's getY plus 6, rounded by the +0.5
        // cast, and X is a tenth of the anchor width; example: width 100 and Y 12.3 give X 10 and
        // Y 18.
        int popupY = (int) (viewY + 6 + 0.5);
        int popupX = viewWidth / 2 / 5;

        mPopupTextColor = new PopupWindow(contentView, popupWidth, popupHeight);
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);

        // A background drawable is set alongside setOutsideTouchable(true).
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());

        mPopupTextColor.showAsDropDown(img_italic, popupX, popupY);
    }


    /**
     * Same construction as the colour popup, anchored to img_strikethrough with X at a fifth of
     * its width; example: width 100 gives X 20. The size items get this activity as listener after
     * the popup is shown.
     */
    private void clickTextSize() {


        View contentView = View.inflate(this, R.layout.popup_text_size, null);

        View rich_text_size1 = (View) contentView.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = (View) contentView.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = (View) contentView.findViewById(R.id.rich_text_size3);

        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int viewWidth = img_strikethrough.getWidth();
        float viewY = img_strikethrough.getY();

        int popupY = (int) (viewY + 6 + 0.5);
        int popupX = viewWidth / 5;

        mPopupTextSize = new PopupWindow(contentView, popupWidth, popupHeight);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);

        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());

        mPopupTextSize.showAsDropDown(img_strikethrough, popupX, popupY);

        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * Centres the ad popup on the img_insert_ad width, then shows it below img_addPicture shifted
     * 70 pixels to the right; example: popup width 300 and button width 100 give -(150 - 50) =
     * -100, shown at -30. Each item opens a picker with its own request code, 3388 to 3391, and
     * closes the popup.
     */
    private void clickInsertAd() {
        View contentView = View.inflate(this, R.layout.popup_insert_advertisement, null);
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int viewWidth = img_insert_ad.getWidth();
        float viewY = img_insert_ad.getY();

        int popupY = (int) (viewY + 6 + 0.5);
        int popupX = -(popupWidth / 2 - viewWidth / 2);

        mPopupInsertAd = new PopupWindow(contentView, popupWidth, popupHeight);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);

        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());

        mPopupInsertAd.showAsDropDown(img_addPicture, popupX + 70, popupY);
        TextView insert_business_card = (TextView) contentView.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) contentView.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) contentView.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) contentView.findViewById(R.id.insert_video_ad);
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectAddRichActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectAddRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectAddRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectAddRichActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });
    }

    /**
     * Bridge called by page scripts as control.*; these methods run on a WebView background
     * thread, so any UI work must be posted to the UI thread, as onSaveContent does.
     */
    public class JsInteration {
        @JavascriptInterface
        public void onContent(String mcontent) {
        }

        @JavascriptInterface
        public void call(String phone) {
        }


        @JavascriptInterface
        public void onSetContent(String result) {

        }

        /**
         * Strips every "amp;" so "&amp;" becomes "&"; example: "a=1&amp;b=2" becomes "a=1&b=2".
         * The cleaned HTML is stored in webContent and sent to RichWebEditor.getUrl with the title
         * view and the preview endpoint.
         */
        @JavascriptInterface
        public void onGetContent(String result) {

            webContent = result.replaceAll("amp;", "");
            RichWebEditor.getUrl(ProjectAddRichActivity.this, et_edit_article_title, result.replaceAll("amp;", ""), ApiInterface.PREVIEW_SPREADARTICLE);
        }

        /**
         * Shows the upload dialog, downloads the intent's cover image on a worker thread into
         * webImageFile, then runs saveArticle with the HTML stripped of "amp;" back on the UI
         * thread. The dialog runnable is queued before the worker starts, so dialogView already
         * exists when saveArticle runs and may dismiss it.
         */
        @JavascriptInterface
        public void onSaveContent(final String result) {
            thumb = getIntent().getStringExtra("card_ad_add_photo");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogView = new ProgressDialogView(ProjectAddRichActivity.this, "上传中...");
                    dialogView.show();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    webImageFile = CameraUtils.saveWebIcon(getApplicationContext(), thumb);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveArticle(saveType, result.replaceAll("amp;", ""));
                        }
                    });
                }
            }).start();

        }
    }


    /**
     * Bottom dialog for images inside the article body: camera leads to openCamera (request 100),
     * album leads to the multi-select gallery; cancel only dismisses.
     */
    private void insertImage() {
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);

        CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, list);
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
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    /**
     * The progress dialog must exist before the gallery result arrives, because insertImageMore
     * shows it and the response listeners dismiss it. openGalleryMuti lets the user pick up to 9
     * photos under request code 1023.
     */
    private void clickAlbumMy() {
        mpDialog = new ProgressDialogView(ProjectAddRichActivity.this, "上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored; failures from the gallery are ignored too.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * Scales every picked photo to the display width, then sends them all in one multipart request
     * under the field name iamges with the stored apikey header (empty string if none is stored).
     * The request goes onto the shared Volley queue and its result arrives in ResponseLintener or
     * ResponseError on the main thread.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<File>();

        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);

        }

        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");

        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }


    /**
     * Dismisses the progress dialog, then inserts every returned URL into the editor with the same
     * text-splitting parse as moreInsertImage; a code other than 1 shows the server message
     * instead.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String json) {

            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ProjectAddRichActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                String substring = object.substring(1, object.length() - 1);
                final String[] imagesUrl = substring.split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                    String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                    RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any Volley failure dismisses the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(ProjectAddRichActivity.this, "上传失败，请重新上传");
        }
    }

    /**
     * Creates the photo directory if needed and names the file by the current second, then starts
     * the capture with the file as EXTRA_OUTPUT; if no camera app handles the intent, the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());

            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {

        }
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * The quoted 'IMG' is a literal, followed by year, month, day, hour, minute and second joined
     * with underscores and a .jpg suffix; two captures within the same second produce the same
     * name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Back reloads the editor page and finishes, but the method returns false for every key, so
     * the event is never reported as consumed and default handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }
}
