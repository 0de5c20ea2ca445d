/*
 * Runs an article editor in which the body is HTML edited inside a WebView that shows a bundled
 * page. Native toolbars, popups and pickers push formatting commands, images and ad snippets into
 * that page. onCreate looks up the views, reads the article from the launching Intent and starts
 * loading the page; when loading completes, the shared page counter makes sure the first HTML is
 * injected only once. The page talks back through the JsInteration object registered as "control":
 * the preview HTML reaches onGetContent, and the HTML returned to onSaveContent is uploaded by
 * saveArticle, which then opens the published screen. Results from every launched picker and ad
 * screen come back through onActivityResult, keyed by request code.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoRadioGroup;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.extend.article.ArticleLibraryClassifyActivity;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also takes keyboard-state reports from ResizeLayout and handles clicks for tabs,
 * toolbar icons and popup entries through one onClick switch.
 */
@SuppressLint("SimpleDateFormat")
public class NewAricleAddRichActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {

    private TextView tv_back, tv_ok, tv_title, tv_edit_article_classify;
    private TextView et_edit_article_title;
    private EditText et_edit_article_description;
    private ImageView card_ad_add_photo;
    private RelativeLayout edit_article_classify_btn;
    private RelativeLayout resize_layout1, base_info;
    private CustomBottomDialog dialog;
    private ArrayList<Integer> button_id;
    private JsInteration mJsInteration;
    private Context context;
    /**
     * Article HTML from the Intent after replaceiframe. It is injected into the page on first
     * load, and saveArticle sends it as the body when the page returns blank HTML.
     */
    private String content;
    private WebView web_view;
    private LinearLayout line_addImg, main_radioBtn_group;
    private ResizeLayout line_rootView;
    /**
     * Counts load-complete signals from both the WebChromeClient (progress 100) and the
     * WebViewClient (onPageFinished). Whichever arrives first moves it to 1 and injects content;
     * later signals see 2 or more and do nothing, so the first HTML is never inserted twice.
     */
    private int page;
    /**
     * checkType is 1 while the base-info tab is showing and 2 while the rich editor tab is
     * showing, and onKeyboardStateChanged reads it to pick which bars to show. checkNum counts
     * taps on the editor tab and is only acted on at API level 19 and below.
     */
    private int checkType = 2, checkNum = 0;
    private AutoRadioGroup rg_1;
    private RadioButton rab1, rab2;
    private Button rab3;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity, which is
     * the main thread. onKeyboardStateChanged sends it message 1 from a worker thread to make the
     * image toolbar visible.
     */
    private Handler mHandler;
    private String classifyName;
    /**
     * Category id chosen in ArticleLibraryClassifyActivity, kept as a string; saveArticle sends
     * "0" when it is empty.
     */
    private String groupID;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run first, because initData and initEvent dereference the views it looks
        // up. The two camera files are then read back from the keys written in
        // onSaveInstanceState. This lets a capture started before the activity was recreated still
        // find its target file when the result arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_add_aricle_rich);
        context = this;
        mpDialog = new ProgressDialogView(this, "上传中...");
        initView();
        initData();
        initEvent();
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the camera output targets under the keys that onCreate reads back. The camera app
        // writes to a file chosen before launch, and the activity can be recreated before
        // onActivityResult runs; a recreated instance starts with file and mCameraImageFile null.
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    /**
     * Attaches every listener. rab3 and tv_ok first get this activity as their listener and are
     * then given their own anonymous listeners further down; a View holds one click listener, so
     * the later ones are the ones that run.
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
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 counts as one load-complete signal. If it is the first signal, from
                // here or from onPageFinished, the article is injected with its newlines removed
                // through RichWebEditor.setContent.
                if (newProgress == 100) {
                    page++;
                    if (page == 1) {
                        RichWebEditor.setContent(web_view, content.replaceAll("\n", ""));
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shares the page counter with onProgressChanged. When this callback is the first
                // signal, it injects the article through this class's own setContent, which
                // escapes the text for a javascript: URL.
                page++;
                if (page == 1) {
                    // content must be non-null by now; it comes from the article_content extra
                    // read in initData.
                    setContent(content.replaceAll("\n", "").trim());
                    if (!TextUtils.isEmpty(content)) {
                        if (Integer.parseInt(Build.VERSION.SDK) > 19) {

                        } else {
                        }
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Opens the share sheet. Every choice except cancel asks the page for its HTML via
        // RichWebEditor.saveContent and records in saveType what happens after the upload: 1 saves
        // only, and 2 to 5 share to the matching target. onSaveContent reads saveType when it
        // runs.
        rab3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog = new CustomBottomDialog(NewAricleAddRichActivity.this, R.layout.popup_extend_share, button_id);
                dialog.show();

                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.cancelBtn://取消

                                dialog.dismiss();
                                break;
                            // The share choices leave the sheet open; saveArticle closes it
                            // through the dialog field after a successful upload.
                            case R.id.share_friends_btn://朋友圈
                                RichWebEditor.saveContent(web_view);
                                saveType = 2;
                                break;
                            case R.id.share_wechat_btn://微信好友
                                RichWebEditor.saveContent(web_view);
                                saveType = 3;
                                break;
                            case R.id.share_qq_btn://QQ
                                RichWebEditor.saveContent(web_view);
                                saveType = 4;
                                break;
                            case R.id.share_qq_space_btn://QQ空间
                                RichWebEditor.saveContent(web_view);
                                saveType = 5;
                                break;
                            case R.id.saveBtn://保存
                                RichWebEditor.saveContent(web_view);
                                saveType = 1;
                                dialog.dismiss();
                                break;
                        }
                    }
                });

            }
        });
        // Category picker. Its result arrives under request code 1000 and fills
        // tv_edit_article_classify and groupID.
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, ArticleLibraryClassifyActivity.class);
                startActivityForResult(intent, 1000);
            }
        });
        // Preview asks the page for its HTML. The answer reaches JsInteration.onGetContent, which
        // hands it to RichWebEditor.getUrl along with the preview endpoint.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContent(web_view);
            }
        });
        // Cover image picker: the camera path uses request code 700 and the album path uses 702.
        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });
        // Background music picker; result code 5566 on request 5522 sets music_id and the name
        // shown.
        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, MusicBgActivity.class);
                startActivityForResult(intent, 5522);
            }
        });
    }

    /**
     * Injects HTML by loading a javascript: URL that calls androidSetContent with a double-quoted
     * string literal. Before escaping, each single quote becomes й and each double quote becomes a
     * single quote, so the text has no double quotes of its own. For example, <p
     * class="a">it's</p> becomes <p class='a'>itйs</p>; escapeJsString then handles backslashes,
     * percent signs and line breaks.
     */
    private void setContent(String content_) {
        String call = "javascript:androidSetContent(\"" + escapeJsString(content_.replaceAll("'", "й").replaceAll("\"", "'").toString()) + "\")";
        web_view.loadUrl(call);
    }

    /**
     * Escapes text for use inside a double-quoted JavaScript literal. Backslash, double quote, CR,
     * LF and the U+2028/U+2029 separators become escape sequences, since each would otherwise end
     * the literal or the line. % becomes \x25 so the javascript: URL does not percent-decode it;
     * for example, 50% becomes 50\x25. The builder gets 16 spare chars to absorb a few expansions.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private void initData() {

        // Starts loading the bundled editor page. The page callbacks set in initEvent only run
        // after onCreate returns, so content, assigned at the end of this method, is ready when
        // they fire.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        // Exposes the @JavascriptInterface methods of JsInteration to page scripts under the name
        // control. Those methods are called on a WebView background thread, not on the main
        // thread.
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = getIntent().getStringExtra("description");
        et_edit_article_description.setText(description);
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        mFileUtils = new FileUtils(context);
        et_edit_article_title.setText(getIntent().getStringExtra("et_edit_article_title"));
        // thumb keeps the cover image URL from the Intent. It is the fallback share image and the
        // source that onSaveContent turns into webImageFile.
        thumb = getIntent().getStringExtra("card_ad_add_photo");
        InfoUtils.setPicture(this, card_ad_add_photo, getIntent().getStringExtra("card_ad_add_photo"), R.mipmap.app_default_icon);
        description = getIntent().getStringExtra("description");
        et_edit_article_description.setText(description);
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        mFileUtils = new FileUtils(context);
        // content passes through replaceiframe, which needs a non-null string, so the
        // article_content extra is required.
        if (getIntent() != null) {
            Url = getIntent().getStringExtra("article_link");
            content = getIntent().getStringExtra("article_content");
            content = replaceiframe(content);
        }
    }

    private String replaceiframe(String html) {
        String regEx = "<iframe[\\s\\S\\n]*?</iframe>";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        while (matcher.find()) {
            if ((matcher.group(0).indexOf("data-src=") > 0)
                    && (matcher.group(0).indexOf("qq.com") > 0)) {
                String S2 = matcher.group(0);
                String regExQQ = "vid=(.*?)&";
                Pattern pQQ = Pattern.compile(regExQQ);
                Matcher matcherQQ = pQQ.matcher(S2);
                if (matcherQQ.find()) {
                    String IDQQ = matcherQQ.group(0).replace("vid=", "")
                            .replace("&", "");
                    S2 = "<iframe src=\"http://v.qq.com/iframe/player.html?vid=" +
                            IDQQ
                            + "&tiny=0&auto=0\" height=\"300\" width=\"100%\" allowfullscreen=\"true\" frameborder=\"0\"></iframe>";
                    html = html.replace(matcher.group(0), S2);
                }
            }
        }
        return html;
    }

    /**
     * Bridge object registered as control. Its methods run on the WebView's JavaScript thread, so
     * anything that touches views or dialogs is posted with runOnUiThread. onSetContent, call and
     * onContent accept calls and do nothing.
     */
    public class JsInteration {

        public JsInteration() {

        }

        @JavascriptInterface
        public void onSetContent(String result) {
        }

        @JavascriptInterface
        public void onGetContent(String result) {
            // Turns every &amp; into &; for example, a&amp;b becomes a&b. Any literal text "amp;"
            // is removed as well.
            webContent = result.replaceAll("amp;", "");
            // Also stores the cleaned HTML in webContent, then passes a freshly cleaned copy and
            // the title view to RichWebEditor.getUrl, which targets the preview endpoint.
            RichWebEditor.getUrl(NewAricleAddRichActivity.this, et_edit_article_title, result.replaceAll("amp;", ""), ApiInterface.PREVIEW_SPREADARTICLE);

        }

        /**
         * Receives the page HTML after a share-sheet choice. The progress dialog is created on the
         * main thread. A worker thread then turns thumb into a local file with
         * CameraUtils.saveWebIcon and posts saveArticle back to the main thread. webImageFile is
         * written on the worker before that post, so saveArticle sees the new value; the dialog
         * post is queued first, so dialogView exists when saveArticle's callbacks dismiss it.
         */
        @JavascriptInterface
        public void onSaveContent(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogView = new ProgressDialogView(NewAricleAddRichActivity.this,"上传中...");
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

        @JavascriptInterface
        public void call(String phone) {
        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }

    String Url;

    /**
     * Returns the whole first match of regEx in html (group 0, not a capture group), or "" when
     * nothing matches. For example, html "vid=abc&x" with "vid=(.*?)&" gives "vid=abc&".
     */
    private String GetregEx(String html, String regEx) {
        String Result;
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        if (matcher.find()) {
            Result = matcher.group(0);
        } else {
            Result = "";
        }
        return Result;
    }

    /**
     * Last preview HTML from onGetContent, with every "amp;" removed.
     */
    private String webContent;

    /**
     * Set from data.id and data.url of a successful upload. saveArticle sends id "" while saveUrl
     * is empty and sends saveId afterwards.
     */
    private String saveId;
    /**
     * Post-upload action chosen in the share sheet: 1 save, 2 WeChat Moments, 3 WeChat friends, 4
     * QQ, 5 Qzone, matching the cases in saveArticle.
     */
    private int saveType;
    private String saveUrl;
    private String description;
    /**
     * Local copy of thumb made in onSaveContent; it is uploaded as thumb when no cardFile was
     * picked.
     */
    private File webImageFile;
    private Bitmap webImageBitmap1;
    private Bitmap webImageBitmap22;
    private String thumb;

    /**
     * Builds the upload form and posts it to SPREADARTICLE_ADD. The thumb field takes the first
     * available of cardFile, webImageFile and the original card_ad_add_photo URL string. content
     * is the page HTML unless it is blank after trimming; in that case the article HTML from the
     * Intent is sent instead. musid is "0" when no music was picked, since music_id starts at 0.
     * Each handled outcome dismisses dialogView, and only code 1 goes on to the action chosen by
     * type.
     */
    private void saveArticle(final int type, String content) {

        RequestParams params = new RequestParams();

        if (TextUtils.isEmpty(saveUrl)) {
            params.put("id", "");
        } else {
            params.put("id", saveId);
        }
        params.put("title", et_edit_article_title.getText().toString());

        if (cardFile == null) {
            if (webImageFile != null) {
                params.put("thumb", webImageFile);
            } else {
                String thumb = getIntent().getStringExtra("card_ad_add_photo");
                params.put("thumb", thumb);
            }

        } else {
            params.put("thumb", cardFile);
        }

        if (TextUtils.isEmpty(groupID)) {
            params.put("catid", "0");
        } else {
            params.put("catid", groupID);
        }

        if (TextUtils.isEmpty(content.trim())) {
            params.put("content", this.content);
        } else {
            params.put("content", content);
        }

        params.put("musid", String.valueOf(music_id));
        params.put("description", et_edit_article_description.getText().toString().trim());

        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, new RequestListener() {

            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        if (dialogView != null)
                            dialogView.dismiss();
                        AppUtils.showToast(NewAricleAddRichActivity.this,
                                jsonObject.getString("msg"));
                    } else {
                        if (dialogView != null)
                            dialogView.dismiss();
                        AppUtils.showToast(NewAricleAddRichActivity.this,
                                jsonObject.getString("msg"));
                        // A successful response must carry data.url and data.id. A missing key
                        // throws JSONException, which is caught below after the dialog has already
                        // closed, so no screen change happens.
                        JSONObject object = jsonObject.getJSONObject("data");
                        saveUrl = object.getString("url");
                        saveId = object.getString("id");
                        Intent intent = new Intent(NewAricleAddRichActivity.this, ArticlePublishedActivity.class);
                        // Type 1 opens ArticlePublishedActivity and closes the editor. Types 2 to
                        // 5 first share saveUrl, using the title from the view and the description
                        // field read from the Intent. They then dismiss the share sheet, open the
                        // published screen and close the editor.
                        switch (type) {
                            case 1:
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                ShareBean wechatMomentsBean = new ShareBean();
                                wechatMomentsBean.shareUrl = saveUrl;
                                // Moments uses icon_url whenever it is set and falls back to
                                // thumb; the other targets below choose by whether cardFile is
                                // null instead.
                                if(TextUtils.isEmpty(icon_url)){
                                    wechatMomentsBean.imageUrl = thumb;
                                }else {
                                    wechatMomentsBean.imageUrl = icon_url;
                                }

                                wechatMomentsBean.title = et_edit_article_title.getText().toString();
                                wechatMomentsBean.content = description;
                                ShareUtils.wechatMomentsShare(NewAricleAddRichActivity.this, wechatMomentsBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            case 3:
                                ShareBean wechatBean = new ShareBean();
                                wechatBean.shareUrl = saveUrl;
                                if(cardFile==null){
                                    wechatBean.imageUrl = thumb;
                                }else {
                                    wechatBean.imageUrl = icon_url;
                                }
                                wechatBean.title = et_edit_article_title.getText().toString();
                                wechatBean.content = description;
                                ShareUtils.wechatsShare(NewAricleAddRichActivity.this, wechatBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            case 4:
                                ShareBean QQBean = new ShareBean();
                                QQBean.shareUrl = saveUrl;
                                if(cardFile==null){
                                    QQBean.imageUrl = thumb;
                                }else {
                                    QQBean.imageUrl = icon_url;
                                }
                                QQBean.title = et_edit_article_title.getText().toString();
                                QQBean.content = description;
                                ShareUtils.QQShare(NewAricleAddRichActivity.this, QQBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                            case 5:
                                ShareBean QZoneBean = new ShareBean();
                                QZoneBean.shareUrl = saveUrl;
                                if(cardFile==null){
                                    QZoneBean.imageUrl = thumb;
                                }else {
                                    QZoneBean.imageUrl = icon_url;
                                }
                                QZoneBean.title = et_edit_article_title.getText().toString();
                                QZoneBean.content = description;
                                ShareUtils.QZoneShare(NewAricleAddRichActivity.this, QZoneBean);
                                dialog.dismiss();
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialogView != null)
                        dialogView.dismiss();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A network failure only closes the progress dialog; no message is shown.
                if (dialogView != null)
                    dialogView.dismiss();
            }
        });
    }

    private FileUtils mFileUtils;

    /**
     * Looks up every view this class uses, and must run before initData and initEvent. Above API
     * level 19 the rich editor tab is selected and shown; otherwise the base-info tab is.
     * checkType keeps its initial 2 until a tab is tapped.
     */
    private void initView() {
        music_name = (TextView) findViewById(R.id.music_name);
        music_layout = (RelativeLayout) findViewById(R.id.music_layout);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        resize_layout1 = (RelativeLayout) findViewById(R.id.resize_layout1);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        rg_1 = (AutoRadioGroup) findViewById(R.id.rg_1);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        tv_ok = (TextView) findViewById(R.id.save_btn);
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

    @Override
    public void onClick(View v) {
        // One handler serves the tabs, the toolbar icons, and the swatches and size entries inside
        // the popups. The popup entries reach it because clickTextColor and clickTextSize register
        // this activity on them.
        switch (v.getId()) {
            case R.id.tv_back:
                // Reloads the page before finishing, as the back key does in onKeyDown.
                web_view.reload();
                finish();
                break;
            case R.id.main_rb1:
                checkType = 1;
                base_info.setVisibility(View.VISIBLE);
                line_rootView.setVisibility(View.GONE);
                break;
            // At API level 19 and below, the article is injected only on the first tap of this tab
            // (checkNum 1); later taps keep the edits.
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                if (Integer.parseInt(Build.VERSION.SDK) > 19) {

                } else {
                    if (checkNum == 1) {
                        RichWebEditor.setContent(web_view, content);
                    }
                }
                base_info.setVisibility(View.GONE);
                line_rootView.setVisibility(View.VISIBLE);
                break;
            // bold_boolean starts true, so the first tap leaves editor_article_b_icon1 showing and
            // sets the flag false; the next tap shows editor_article_b_icon and sets it true. The
            // bold command is sent to the page on every tap either way.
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
            // Same icon toggle as bold, using underline_boolean and the u icons.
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
            // img_italic opens the text color popup and img_strikethrough opens the text size
            // popup.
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
            // The colour swatches exist only inside the popup built by clickTextColor, so
            // mPopupTextColor is set whenever these ids arrive. Each swatch sends its hex colour
            // through setforecolor and closes the popup.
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
            // Size entries from clickTextSize: entries 1 to 3 map to 24px, 22px and 20px.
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
        }

    }

    public NewAricleAddRichActivity() {
        // Built in the constructor, so mHandler exists before onCreate wires any listener that
        // sends to it. It shows line_addImg for message 1 and ignores every other message.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    line_addImg.setVisibility(View.VISIBLE);
                    line_addImg.postInvalidate();
                }
            }
        };
    }

    private TextView music_name;
    /**
     * Id returned by MusicBgActivity. It is 0 until a track is picked and is sent as musid.
     */
    private int music_id;

    /**
     * Bottom sheet for the cover image: camera goes to clickCamera, album goes to clickAlbum, and
     * each choice closes the sheet. While the sheet is visible the activity window is dimmed to
     * alpha 0.6, and it is set back to 1 when the sheet hides.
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
                    case R.id.dialog_edit_photo_camera: // 照相机
                        clickCamera();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel: // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (isShow ? 0.6f : 1f);
                getWindow().setAttributes(params);
            }
        });

    }


    /**
     * System picker for a single image; the result is handled under request code 702 by
     * CameraUtils.albumResult.
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    /**
     * Output file for the cover photo taken in clickCamera. It is kept across recreation under
     * camera_file and passed to CameraUtils.cameraResult.
     */
    private File file;
    private Uri fileUri;

    private void clickCamera() {
        // The camera app writes the photo to file through EXTRA_OUTPUT, so the file is chosen
        // before launch and must survive until request 700 returns.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);// create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file
        startActivityForResult(intent, 700);
    }

    /**
     * Server URL of the cover image uploaded in the 701 branch; saveArticle uses it as the share
     * image.
     */
    private String icon_url;
    /**
     * Local cover file whose path is read from the card_ad_path preference; when set, it is
     * uploaded as thumb.
     */
    private File cardFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code through separate if checks, so each result is tested against
        // every branch. The ad, music and multi-image branches read extras from data directly, so
        // those screens must return an Intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }

        // With result code 7 on request 701, the cover path is read from the card_ad_path
        // preference. The image is shown at once and uploaded, and on code 1 its server URL goes
        // into icon_url.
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
                    Log.d("TAG", "json============>" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(NewAricleAddRichActivity.this, jsonObject.getString("msg"));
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
            CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // The four ad screens opened from clickInsertAd (business card, text, image, video) return
        // their snippet as html_url with result code 1025. Tabs and newlines are removed and the
        // snippet is injected through setContent.
        if (requestCode == 3388 && resultCode == 1025) {
            String html_url = data.getStringExtra("html_url").replaceAll("\t", "").replaceAll("\n", "").trim();
            setContent(html_url.toString());
        }
        if (requestCode == 3389 && resultCode == 1025) {
            String html_url = data.getStringExtra("html_url").replaceAll("\t", "").replaceAll("\n", "").trim();
            setContent(html_url.toString());
        }
        if (requestCode == 3390 && resultCode == 1025) {
            String html_url = data.getStringExtra("html_url").replaceAll("\t", "").replaceAll("\n", "").trim();
            setContent(String.valueOf(html_url));
        }
        if (requestCode == 3391 && resultCode == 1025) {
            String html_url = data.getStringExtra("html_url").replaceAll("\t", "").replaceAll("\n", "").trim();
            setContent(html_url);
        }
        if (requestCode == 5522 && resultCode == 5566) {
            music_id = data.getIntExtra("music_id", 0);
            music_name.setText(data.getStringExtra("music_name"));

        }
        // GalleryFinal multi-select uses request 1023. Result code 2048 carries response_json,
        // which moreInsertImage parses.
        if (requestCode == 1023 && resultCode == 2048) {
            String response_json = data.getStringExtra("response_json");
            moreInsertImage(response_json);
        }
        // Inserts images into the article: 200 takes a content Uri and resolves it to a path, and
        // 100 takes the file written by openCamera; both go through uploadImage. The category
        // result is also read here, and a missing classifyID gives groupID "0".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                String filePath = mFileUtils.getFilePathFromUri(uri);
                uploadImage(filePath);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }
    }

    /**
     * Scales the image at the given path with RichTextEditor.ScaledBitmap(…, 340) and posts the
     * resulting file as imges to MATTER_UPLOADIMAGE. For code 1 the returned data.imges URL is
     * inserted into the page with the arguments "340" and "0"; any other code shows the server
     * message, and request failures are ignored.
     */
    private void uploadImage(String data) {
        File f = new File(RichTextEditor.ScaledBitmap(data, 340));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"),
                                Toast.LENGTH_LONG).show();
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

    /**
     * A code other than 1 shows the message and stops. Otherwise data is read as text and cut up
     * by hand: the first and last characters are dropped, the rest is split on commas, and each
     * piece is split on "iamges" plus at most one digit and a colon. The last part, without its
     * surrounding quotes, is the URL. For example, {"iamges0":"a.jpg","iamges1":"b.jpg"} yields
     * a.jpg then b.jpg, and each is inserted followed by <br><br>.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(NewAricleAddRichActivity.this, jsonObject.getString("msg"));
                return;
            }
            String object = jsonObject.getString("data");
            String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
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
     * Builds the colour popup under img_italic. Measuring with 0, 0 (unspecified specs) gives the
     * content's natural size, which becomes the popup size. diffY is img_italic's Y plus 6,
     * rounded down after adding 0.5; diffX is a tenth of the icon width by integer division. For
     * example, width 100 and Y 12.3 give diffX 10 and diffY 18. The swatches report to onClick.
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
        int diffY = (int) (imgY + 6 + 0.5);

        int diffX = (imgWidth / 2) / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the popup does not take focus from the window below. Outside touches
        // dismiss it; a background drawable is set because older Android versions only dismiss on
        // an outside touch when one is present.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);

    }

    /**
     * Built the same way as clickTextColor, but anchored under img_strikethrough with diffX a
     * fifth of its width; for example, a width of 100 gives 20. The size entries get this activity
     * as their listener after the popup is shown, which still works since clicks come later.
     */
    @SuppressLint("NewApi")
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

    private PopupWindow mPopupTextColor, mPopupTextSize, mPopupInsertAd;
    TextView insert_video_ad;

    /**
     * Popup listing four ad types. Its width is measured from the layout, while the icon width and
     * Y offset come from img_insert_ad, yet the popup is anchored under img_addPicture. diffX =
     * -(width/2 - imgWidth/2), and then 70 is added: a 300 px popup and a 60 px icon give -120 +
     * 70 = -50. Each entry opens its ad screen with request codes 3388 to 3391 and dismisses the
     * popup.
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

        insert_business_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddRichActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });

    }

    private RelativeLayout music_layout;

    /**
     * bold_boolean and underline_boolean below only choose which icon is shown; nothing reads the
     * page's formatting into them.
     */
    private ImageView
            img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture, img_insert_ad;
    // 加粗
    private boolean bold_boolean = true;
    // 下划线
    private boolean underline_boolean = true;
    private RequestQueue mSingleQueue;
    /**
     * Request codes checked in the RESULT_OK block of onActivityResult: openCamera launches 100,
     * and 200 is treated as a picked image Uri.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Target file of openCamera, kept across recreation under camera_image_file so that request
     * 100 can still read its path.
     */
    private File mCameraImageFile;

    /**
     * Uses the same bottom sheet and dimming as clickPhoto, but for images inside the article.
     * Camera goes to openCamera, and album goes to a GalleryFinal multi-select of up to 9 photos.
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
                    case R.id.dialog_edit_photo_camera: // 照相机
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel: // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (isShow ? 0.6f : 1f);
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * Receives the GalleryFinal selection; a null list is ignored, and so are failures.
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

    private void clickAlbumMy() {
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * mpDialog covers the multi-image upload and is created in onCreate; dialogView covers
     * saveArticle and is created in onSaveContent.
     */
    private ProgressDialogView mpDialog;
    private ProgressDialogView dialogView;

    /**
     * Scales each selected photo to the screen width in a new file, then sends all the files in
     * one multipart request under the field iamges. The stored apikey goes in a header, as an
     * empty string when none is stored. The progress dialog is shown before the request joins the
     * shared MyApplication.queue; ResponseLintener and ResponseError both dismiss it.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(),
                    getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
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
     * Volley delivers this on the main thread, so it can touch the WebView directly. It uses the
     * same hand-split parsing as moreInsertImage, inserting each URL, followed by two line breaks,
     * in the order the pieces appear.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(NewAricleAddRichActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                    String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                    Log.i("abc", image);
                    RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the progress dialog and shows a retry message for any upload failure.
     */
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(NewAricleAddRichActivity.this, "上传失败，请重新上传");
        }
    }

    /**
     * Creates the storage directory if needed, names a file with getPhotoFileName and starts the
     * camera with that file as output under request 100. If no app handles the capture intent, the
     * exception is swallowed and nothing happens.
     */
    private void openCamera() {
        // 步骤一：创建存储照片的文件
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
     * Builds a name from the current local time: the quoted IMG is literal, followed by year,
     * month, day, hour, minute and second joined by underscores, plus .jpg. Two captures in the
     * same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reloads the page and finishes, matching tv_back. The method returns false for every
        // key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }

    /**
     * WebViewClient that loads each navigated URL inside the same WebView and reports the
     * navigation as handled.
     */
    private class HelloWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        // Reloads the page before the superclass tears the activity down.
        web_view.reload();
        super.onDestroy();
    }
}
