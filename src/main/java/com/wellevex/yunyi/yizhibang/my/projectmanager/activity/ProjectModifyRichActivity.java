/*
 * Edits an existing project: it fills the title, contact, phone, description and cover image from
 * a project-detail JSON, then fills a local HTML editor page in a WebView with the project's HTML
 * body. The JSON is fetched from PROJECT_DETAIL when the intent's "project_manager_type" is 1;
 * otherwise it is parsed from the "my_project_id" extra. Toolbar buttons drive the page through
 * RichWebEditor, and the page answers through JsInteration, registered as "control": onGetContent
 * feeds a preview and onSaveContent runs saveArticle, which validates the form and posts it to
 * PROJECT_ADD. Images from the camera, the album or the multi-picker are scaled, uploaded to
 * MATTER_UPLOADIMAGE, and the returned URLs are inserted into the editor body. onCreate must call
 * initView before initData and initEvent, because both use the views it looks up.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.wellevex.yunyi.yizhibang.my.bean.ProjectDetailBean;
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

/**
 * 修改项目页面，富文本编辑
 *
 */
@SuppressLint("SimpleDateFormat")
public class ProjectModifyRichActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {


    /*-----视图控件定义------*/

    private WebView web_view;
    /**
     * Holds the editor area and reports keyboard states to onKeyboardStateChanged; it is always
     * shown or hidden opposite to base_info.
     */
    private ResizeLayout line_rootView;
    /**
     * Row of image tools, shown only through mHandler when state -3 arrives while the editor tab
     * is active.
     */
    private LinearLayout line_addImg;
    /**
     * Form panel for the plain fields, visible on the rab1 tab and hidden on the rab2 tab.
     */
    private RelativeLayout base_info;
    /**
     * Tab bar holding rab1, rab2 and rab3; hidden while state -3 is in effect on the editor tab so
     * the image row can take its place.
     */
    private LinearLayout main_radioBtn_group;

    private RelativeLayout resize_layout1;

    /**
     * rab1 switches to the form panel, rab2 to the HTML editor; rab3 asks the page to save its
     * content.
     */
    private RadioButton rab1, rab2;
    private Button rab3;
    /**
     * In onClick, img_italic opens the text-colour popup and img_strikethrough opens the text-size
     * popup; only the bold and underline buttons send a direct editor command.
     */
    private ImageView img_addPicture,//本地图片按钮
            img_takePicture, //拍照按钮
            img_bold,//粗体按钮
            img_underline,//下划线按钮
            img_italic,//斜体按钮
            img_strikethrough,//删除线按钮
            img_insert_ad;

    //编辑文章页面
    private TextView tv_title;//标题
    private TextView tv_back;//返回
    private TextView tv_ok; // 保存
    private TextView tv_new_project_classify;//分类
    /**
     * Shows the music name returned for request 5522.
     */
    private TextView music_name;
    private TextView tv_edit_article_classify;//分类


    /*-----数据定义定义------*/

    private Context context;
    /**
     * Registered under the JavaScript name "control", so the editor page calls its methods as
     * control.onGetContent and control.onSaveContent.
     */
    private JsInteration mJsInteration;
    /**
     * Supplies the directory for editor-body photos and turns picked image URIs into file paths.
     */
    private FileUtils mFileUtils; //文件工具类

    /**
     * Each popup is rebuilt every time its button is tapped; the colour and size cases in onClick
     * dismiss the field, so they rely on the popup having been shown first.
     */
    private PopupWindow mPopupTextColor, mPopupTextSize, mPopupInsertAd;


    //编辑页面
    private ArrayList<Integer> button_id;
    private String title;//标题
    /**
     * HTML body of the loaded project after replaceiframe; saveArticle falls back to it when the
     * page returns empty content, and the load callbacks push it into the editor.
     */
    private String content;//内容
    private String description;//描述
    private String saveId;//需要保存的id
    private int saveType;

    //编辑页面数据
    private String thumb;//图片缩略图
    /**
     * Although it is named like an input, it is looked up as a TextView; saveArticle refuses to
     * send when its text is empty.
     */
    private TextView et_edit_article_title;//标题
    private EditText et_new_project_desc;//输入文本
    private ImageView card_ad_add_photo;
    private RelativeLayout music_layout;
    private int music_id;

    /**
     * checkType is 1 on the form tab and 2 on the editor tab, and onKeyboardStateChanged reads it.
     * checkNum counts rab2 taps so that older SDKs push the content only on the first tap.
     */
    private int checkType = 2, checkNum = 0;

    /**
     * Both fields must be non-empty before saveArticle will send.
     */
    private EditText et_new_project_user, et_new_project_user_phone;//联系人，联系电话

    /**
     * file is the camera output for the cover photo (request 700). cardFile is the cropped cover;
     * once it is non-null, saveArticle uploads it as the thumb instead of the old URL.
     */
    private File file, cardFile;
    private Uri fileUri;
    /**
     * Created only in clickAlbumMy, shown in insertImageMore and dismissed by ResponseLintener or
     * ResponseError, so the multi-upload path depends on clickAlbumMy having run first.
     */
    private ProgressDialogView mpDialog;
    /**
     * Receives the URL the server returns after uploading the cropped cover for request 701.
     */
    private String icon_url;

    //项目信息
    private ProjectDetailBean bean;

    private CustomBottomDialog dialog;
    /**
     * Set from the save response's "data" string after a successful save.
     */
    String projectId;
    /**
     * Request codes read at the end of onActivityResult: 100 is the editor-body photo started by
     * openCamera, and 200 is a picked image whose URI is resolved to a path.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    /**
     * Target file of openCamera; it is kept in the saved state so its path survives if the
     * activity is recreated while the camera app is in front.
     */
    private File mCameraImageFile;

    /**
     * Counts load-complete callbacks from both WebView clients so the content is pushed only on
     * the first one; initData also reads it to see whether the page has loaded.
     */
    private  int page;
    /**
     * Holds the "article_link" extra; it stays null when initData returns early.
     */
    String Url;

    private  String TAG = "ProjectModifyRichActivity";

    /**
     * Restores both camera file paths first, passing the current field value as the fallback,
     * because a result for request 700 or 100 may arrive after the activity was recreated. Views
     * are then bound, the data is loaded and the listeners are attached, in that order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.acticity_add_project_rich);
        context = this;
        initView();
        initData();
        initEvent();

    }

    /**
     * Saves both camera paths so onActivityResult can still find the captured files after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Attaches the listeners. rab3 and tv_ok are first given this activity as listener and then an
     * anonymous one; setOnClickListener keeps only the last listener, so their clicks go to the
     * anonymous ones and never reach onClick.
     */
    private void initEvent() {
        line_rootView.setOnKeyboardStateChangedListener(this);

        //底部按钮事件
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

        web_view.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // page is also incremented in onPageFinished, so only the first load-complete
                    // event from either client sees page == 1. The content is pushed here when
                    // this progress callback is that first event, and in onPageFinished when that
                    // one is.
                    page++;
                    if (page==1) {

                        // Build.VERSION.SDK is the API level as a string, hence parseInt. Only
                        // levels above 19 get the content pushed on load; older levels get it on
                        // the first rab2 tap in onClick.
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) > 19)

                            RichWebEditor.setContent(web_view, content);
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web_view.setWebViewClient(new WebViewClient() {


            /**
             * 这里是加载失败的错误，包括断网
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This counter is shared with onProgressChanged, so whichever callback fires first
                // sees page == 1; the one that fires later sees 2 or more and skips the push.
                page++;

                if (page==1){
                    // An empty body is not pushed here; initData pushes it after a later network
                    // load when page is already at least 1.
                    if (!TextUtils.isEmpty(content)) {
                        if (Integer.parseInt(android.os.Build.VERSION.SDK) > 19) {
                            RichWebEditor.setContent(web_view, content);
                        }
                    }
                }



            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }
        });

        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks the page for its HTML; the page answers through JsInteration.onSaveContent,
                // which then runs saveArticle on the UI thread.
                RichWebEditor.saveContent(web_view);
            }
        });

        tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request 1023 returns the chosen category as project_group_id and project_title;
                // the same code is also handled for multi-image results in onActivityResult.
                Intent intent = new Intent(ProjectModifyRichActivity.this,ProjectMoreActivity.class);
                startActivityForResult(intent,1023);

            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page for its HTML; the reply comes to JsInteration.onGetContent, which
                // hands the content and title to RichWebEditor.getUrl with the
                // PREVIEW_SPREADARTICLE address.
                RichWebEditor.getContent(web_view);
            }
        });

        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover photo opens its own camera/album dialog, separate from the image
                // insert for the editor body.
                clickPhoto();
            }
        });
    }

    /**
     * Starts loading the editor page before reading the project, so the page's load callbacks, not
     * this method, usually push content into it.
     */
    private void initData() {

        // The load is asynchronous: the callbacks in initEvent fire on the main thread only after
        // onCreate has returned.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        //配置webview
        WebSettings mWebSettings = web_view.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 支持js
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //增加js接口调用
        web_view .getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf
        mJsInteration = new JsInteration();
        // Exposes mJsInteration to page scripts as window.control; JavaScript must already be
        // enabled for the page to call it.
        web_view.addJavascriptInterface(mJsInteration, "control");

        // The description passed by the caller is shown until the project data overwrites the
        // field.
        description = getIntent().getStringExtra("description");
        //设置控件内容
        et_new_project_desc.setText(description);
        et_edit_article_title.setText(getIntent().getStringExtra("et_edit_article_title"));//标题
        InfoUtils.setPicture(this, card_ad_add_photo, getIntent().getStringExtra("card_ad_add_photo"), R.mipmap.app_default_icon);
        //文件管理工具类
        mFileUtils = new FileUtils(context);

        // Mode 1 fetches the project by its article_id extra; any other value parses a full
        // response body handed over in the "my_project_id" extra.
        if (getIntent().getIntExtra("project_manager_type", 0)==1){
            RequestParams requestParams = new RequestParams();
            strId = getIntent().getStringExtra("article_id");//需要修改的文章id
            requestParams.put("id", strId);
            // The loading text is shown by IRequest while the request runs.
            IRequest.post(this, ApiInterface.PROJECT_DETAIL, requestParams, "加载中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // A code other than 1 only shows the server's message; the fields keep the
                        // intent values, and bean stays as it was.
                        if (code != 1) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject object = jsonObject.getJSONObject("data");
                            bean = new ProjectDetailBean();
                            bean.fromJson(object);
                            et_edit_article_title.setText(bean.name);
                            et_new_project_user.setText(bean.whose);
                            et_new_project_user_phone.setText(bean.phone);
                            et_new_project_desc.setText(bean.description);
                            Log.d(TAG, "requestSuccess: "+bean.thumb);
                            InfoUtils.setPicture(ProjectModifyRichActivity.this, card_ad_add_photo, bean.thumb,R.mipmap.app_default_icon);
                            // Tencent video iframes are rewritten before the HTML is stored, so
                            // both the editor and the save fallback use the rewritten form.
                            content = replaceiframe( bean.content);
                            // When the response arrives after the page has loaded (page >= 1), the
                            // load callbacks have already passed, so the content is pushed here.
                            // When it arrives first (page == 0), content is set and the first load
                            // callback pushes it.
                            if (page >= 1 && Integer.parseInt(android.os.Build.VERSION.SDK) > 19) {
                                RichWebEditor.setContent(web_view, content);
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

        }else {
            try {
                // The extra must be a JSON string with the same code/msg/data shape as the
                // PROJECT_DETAIL response.
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("my_project_id"));
                int code = jsonObject.getInt("code");
                if (code != 1) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // Returning here skips reading "article_link", so Url stays null in this case.
                    return;
                } else {
                    JSONObject object = jsonObject.getJSONObject("data");
                    bean = new ProjectDetailBean();
                    bean.fromJson(object);
                    et_edit_article_title.setText(bean.name);
                    et_new_project_user.setText(bean.whose);
                    et_new_project_user_phone.setText(bean.phone);
                    et_new_project_desc.setText(bean.description);
                    Log.d(TAG, "requestSuccess: "+bean.thumb);
                    InfoUtils.setPicture(ProjectModifyRichActivity.this, card_ad_add_photo, bean.thumb,R.mipmap.app_default_icon);
                    // This branch runs inside onCreate, before any page callback can fire, so
                    // content is pushed later by whichever load callback comes first.
                    content = replaceiframe( bean.content);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Url = getIntent().getStringExtra("article_link");
    }

    /**
     * 通过正则表达式统一网页中图片标签的宽度
     * @param htmlCode
     * @return
     */
    public String getImageSrc(String htmlCode){  //htmlCode 整个网页文本
        // Finds each img tag whose src ends in one of the listed image extensions and returns the
        // HTML with every such tag rebuilt as a bare tag with width 340; other attributes are
        // dropped.
        List<String> imageSrcList = new ArrayList<String>();
        Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote=null,src=null;
        String htmlCode_ = htmlCode;
        while (m.find()) {
            quote = m.group(1);
            // Without quotes the captured src may run on past a space, so only its first word is
            // kept. Example: src=a.png data=1 keeps only "a.png", while src="a.png" style="x"
            // gives "a.png" from the quoted group.
            src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            imageSrcList.add(src);
            // The matcher walks the original htmlCode while replacements go into a copy, so
            // rewriting never shifts match positions. String.replace swaps every identical copy of
            // that tag at once.
            htmlCode_ = htmlCode_.replace(m.group(0), "<img  src=\"" + src + "\"" + " width=\"340\" />");
        }
        return htmlCode_;
    }
    /*
     * 将网页中带 data-src 的腾讯视频 iframe 替换为播放器地址
     * */
    private String replaceiframe( String html){
        // Matches each iframe lazily up to its own closing tag. Only iframes containing both
        // "data-src=" and "qq.com" are rewritten; html must be non-null, because Pattern.matcher
        // throws on null.
        String regEx = "<iframe[\\s\\S\\n]*?</iframe>";
        String Result="";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        while(matcher.find()){
            String S=matcher.group(0);
            // S always starts with "<iframe", so an index above 0 simply means the text is
            // present.
            if((S.indexOf("data-src=")>0)){
                if((S.indexOf("qq.com")>0)){
                    S=matcher.group(0);
                    String regExQQ="vid=(.*?)&";
                    Pattern pQQ=Pattern.compile(regExQQ);
                    Matcher matcherQQ=pQQ.matcher(S);
                    if(matcherQQ.find()){
                        // The match includes the delimiters; removing "vid=" and "&" leaves the
                        // id. Example: "vid=abc12&" gives "abc12". A vid with no following "&" is
                        // not matched and that iframe is left unchanged.
                        String IDQQ=matcherQQ.group(0);
                        IDQQ=IDQQ.replace("vid=", "");
                        IDQQ=IDQQ.replace("&","");
                        String URL="http://v.qq.com/iframe/player.html?vid="+IDQQ+"&tiny=0&auto=0";
                        S="<iframe src=\""+URL+"\" height=\"300\" width=\"100%\" allowfullscreen=\"true\" frameborder=\"0\">\n"+
                                "</iframe>";
                        // Replaces the literal iframe text in html while the matcher keeps
                        // scanning the original string, so later matches are still found.
                        html=html.replace(matcher.group(0),S);
                    }
                }
            }
        }
        Result=html;
        return Result;
    }


    /**
     * 用于解析内容使用正则表达式
     * @param html
     * @param regEx
     * @return
     */
    private String GetregEx(String html,String regEx){
        // Returns the first full match of regEx in html, or "" when nothing matches. Example: html
        // "id=42;" with regEx "id=\\d+" gives "id=42".
        String Result;
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        if(matcher.find()){
            Result=matcher.group(0);
        }else{
            Result="";
        }
        return Result;
    }

    /**
     * classifyName and groupID are filled from a request-1000 result; groupID is the long
     * "classifyID" as a string, 0 when it is absent.
     */
    private String classifyName, groupID;
    private String strId;
    /**
     * Checks the three required fields in order and shows a toast for the first empty one, without
     * sending. When all are present it builds the request: content2 is the HTML the page returned,
     * and the stored content is used when content2 is empty.
     */
    private void saveArticle(int type,String content2){

        if (TextUtils.isEmpty(et_edit_article_title.getText().toString())){
            AppUtils.showToast(this,"请输入项目名称");
        }else if (TextUtils.isEmpty(et_new_project_user.getText().toString())){
            AppUtils.showToast(this,"请输入联系人");
        }else if (TextUtils.isEmpty(et_new_project_user_phone.getText().toString())){
            AppUtils.showToast(this,"请输入联系电话");
        }else {


            RequestParams params = new RequestParams();
            // The id comes from the "article_id" extra in both load modes.
            params.put("id",getIntent().getStringExtra("article_id"));
            params.put("name", et_edit_article_title.getText().toString());
            params.put("description", et_new_project_desc.getText().toString());
            // With no category picked from ProjectMoreActivity, the loaded project's catid is
            // resent, or the fixed value "37" when none was loaded.
            if (TextUtils.isEmpty(project_group_id)){
                params.put("catid", bean == null ? "37" : bean.catid);
            }else {
                params.put("catid", project_group_id);
            }

            if (TextUtils.isEmpty(content2)){
                params.put("content",content);
            }else {
                params.put("content",content2);
            }

            // Without a newly cropped cover, the existing thumb URL from bean is sent back as a
            // string, or none when nothing was loaded; otherwise the cropped file itself is uploaded.
            if (cardFile==null){
                params.put("thumb", bean == null ? null : bean.thumb);
            }else {
                params.put("thumb", cardFile);
            }

            // Contact and phone are sent as typed; only emptiness is checked.
            params.put("whose", et_new_project_user.getText().toString());
            params.put("phone", et_new_project_user_phone.getText().toString());

            // A multipart-capable post that shows its own progress text; a server code other than
            // 1 only shows the message, and the screen stays open.
            IRequest.post(this, ApiInterface.PROJECT_ADD, params, "上传中...", new RequestListener() {

                @Override
                public void requestSuccess(String result) {

                    try {

                        JSONObject json = new JSONObject(result);
                        int code = json.getInt("code");
                        if (code != 1) {
                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {

                            // equals is called on the "article_audit" extra, so callers must pass
                            // it. When it is "1", a fixed notice replaces the server message.
                            if (getIntent().getStringExtra("article_audit").equals("1")){
                                Toast.makeText(getApplicationContext(), "已投放项目内容不可修改", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                            // finish only schedules closing, so the next line still runs and
                            // stores the returned id.
                            finish();
                            projectId = json.getString("data");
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

    }

    /**
     * Binds every view and picks the starting tab. It must run before initData and initEvent,
     * which use these fields.
     */
    private void initView() {

        /*------查找控件------*/
        et_new_project_user_phone = (EditText)findViewById(R.id.et_new_project_user_phone);
        et_new_project_user=(EditText)findViewById(R.id.et_new_project_user);
        music_name=(TextView)findViewById(R.id.music_name);
        tv_new_project_classify = (TextView) findViewById(R.id.tv_new_project_classify);
        music_layout=(RelativeLayout)findViewById(R.id.music_layout);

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
        tv_title.setText(R.string.my_edit_project_title);

        // The title view is cast to TextView, and saveArticle and getUrl use it that way.
        et_edit_article_title = (TextView) findViewById(R.id.add_project_title);
        card_ad_add_photo = (ImageView) findViewById(R.id.iv_new_project_icon);

        tv_back = (TextView) findViewById(R.id.tv_back);

        //底部按钮
        img_bold = (ImageView) findViewById(R.id.img_bold);
        img_underline = (ImageView) findViewById(R.id.img_underline);
        img_italic = (ImageView) findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) findViewById(R.id.img_strikethrough);


        img_addPicture = (ImageView) findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) findViewById(R.id.img_takePicture);

        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);


        //初始化编辑器

        if (Integer.parseInt(Build.VERSION.SDK) > 19) {

            rab2.setChecked(true);
            base_info.setVisibility(View.GONE);
            line_rootView.setVisibility(View.VISIBLE);
        } else {
            rab1.setChecked(true);
            base_info.setVisibility(View.VISIBLE);
            line_rootView.setVisibility(View.GONE);
        }

        // The tab bar starts visible; onKeyboardStateChanged later hides it on state -3.
        main_radioBtn_group.setVisibility(View.VISIBLE);
    }


    /**
     * Single handler for the toolbar, the tabs and the views inside the colour and size popups;
     * clickTextColor and clickTextSize register those popup views with this activity.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                // Reloads the editor page before closing; the back key does the same in onKeyDown.
                web_view.reload();
                finish();
                break;
            case R.id.main_rb1:
                checkType = 1;
                base_info.setVisibility(View.VISIBLE);
                line_rootView.setVisibility(View.GONE);
                break;



            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                // On older SDKs the load callbacks never push content, so the first switch to the
                // editor does it. checkNum stops later switches from overwriting edits: a second
                // tap makes checkNum 2 and skips the push.
                if (Integer.parseInt(android.os.Build.VERSION.SDK) <= 19&&checkNum==1){
                    RichWebEditor.setContent(web_view, content);

                }
                base_info.setVisibility(View.GONE);
                line_rootView.setVisibility(View.VISIBLE);
                break;

            case R.id.img_bold:

                //加粗

                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean){
                    bold_boolean = false;
                }else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                // Sends the command on every tap, so the editor toggles bold for the selection,
                // independent of the icon flag.
                RichWebEditor.setCommand(web_view, "bold");
                break;
            case R.id.img_underline:
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
                if (underline_boolean){
                    underline_boolean = false;
                }else {
                    underline_boolean=true;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon);
                }
                //下划线
                RichWebEditor.setCommand(web_view, "underline");
                break;
            case R.id.img_italic:
                //字体颜色
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                //字体大小
                clickTextSize();
                break;
            case R.id.img_addPicture:
                //添加图片
                insertImage();
                break;
            case R.id.img_insert_ad:
                //插入广告
                clickInsertAd();
                break;
            //设置颜色
            case R.id.rich_text_color1://#333333
                RichWebEditor.setforecolor(web_view, "#333333");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color2://#666666
                RichWebEditor.setforecolor(web_view, "#666666");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color3://#999999
                RichWebEditor.setforecolor(web_view, "#999999");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color4://#F75B47
                RichWebEditor.setforecolor(web_view, "#F75B47");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color5://#7283A6
                RichWebEditor.setforecolor(web_view, "#7283A6");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color6://#B4CD50
                RichWebEditor.setforecolor(web_view, "#B4CD50");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color7://#CA7F12
                RichWebEditor.setforecolor(web_view, "#CA7F12");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color8://#76A16C
                RichWebEditor.setforecolor(web_view, "#76A16C");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color9://#6D4161
                RichWebEditor.setforecolor(web_view, "#6D4161");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color10://#FDEB51
                RichWebEditor.setforecolor(web_view, "#FDEB51");
                mPopupTextColor.dismiss();
                break;

            //字体大小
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
     * Created without a Looper argument, so it posts to the thread that builds the activity, the
     * main thread; the worker thread in onKeyboardStateChanged uses it to show line_addImg there.
     */
    private Handler mHandler = new Handler() {
        //重写handleMessage() 方法
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//判断标志位
                line_addImg.setVisibility(View.VISIBLE);
                line_addImg.postInvalidate();
            }
        }
    };

    /**
     * 编辑器键盘监听
     * @param state
     */
    @Override
    public void onKeyboardStateChanged(int state) {

        // Only states -3 and -2 change anything; the values come from ResizeLayout, and every
        // other state is ignored.
        switch (state) {
            case -3:
                //显示图片
                if (checkType == 2) {
                    main_radioBtn_group.setVisibility(View.GONE);
                    // The thread only posts message 1, so the image row appears in a later
                    // main-thread pass, after the tab bar has been hidden.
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

                // For state -2 both tabs restore the same layout: tab bar shown and image row
                // hidden.
                if (checkType == 2) {
                    //隐藏图片
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                } else if (checkType == 1) {
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                    line_addImg.setVisibility(View.GONE);
                }
                break;

        }


    }




    /**\
     * 添加封面图片
     */

    private void clickPhoto() {
        //弹框
        List<Integer> list = new ArrayList<Integer>();
        // The dialog handles only these three button ids; their order matches the layout
        // dialog_edit_photo.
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
                        //拍照
                        clickCamera();
                        // Each choice starts its activity before the dialog is closed; the result
                        // comes back through onActivityResult as request 700 or 702.
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        //相册
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();

                        break;
                }
            }
        });

        //按钮被触发，背景变暗
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean result) {
                // Dims the window to 60% opacity while the dialog is shown and restores full
                // opacity when it hides.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = result ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //相册
    private void clickAlbum() {
        // Picks one image of any type; onActivityResult passes the result to
        // CameraUtils.albumResult with the same size settings as the camera path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    //拍照
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is kept in the field and in the saved state, because cameraResult needs
        // it for request 700 after the camera app returns.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    private String saveUrl ;
    /**
     * The request-code checks are separate ifs, not else-ifs, so one result can hit several
     * branches; for example, request 1023 with data present and result 2048 updates the category
     * and also inserts images.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //拍照
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            // Passes the captured file and the cover view on, with the same 100, false and
            // FIXED_108_71 settings used for the album path.
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // 照片截取
        if (requestCode == 701 && resultCode == 7) {


            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {

                    try {
                        JSONObject json = new JSONObject(result);

                        int code = json.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(ProjectModifyRichActivity.this, json.getString("msg"));

                        } else {
                            JSONObject object = json.getJSONObject("data");
                             icon_url = object.getString("imges");

                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    if (volleyError instanceof TimeoutError) {}
                }
            });
        }
        //相册选择
        if (requestCode == 702 && resultCode == Activity.RESULT_OK) {
            CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // Requests 3388, 3389 and 3390 (business card, text ad and image ad) insert the returned
        // html_url with setContentAD; 3391 (video) passes it to setContent instead.
        if (requestCode == 3388&&resultCode == 1025){
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view,url);
        }
        if (requestCode == 3389&&resultCode == 1025){
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view,url);
        }
        if (requestCode == 3390&&resultCode == 1025){
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view,url);
        }
        if (requestCode == 3391&&resultCode == 1025){
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContent(web_view,url );
        }
        if (requestCode == 5522&&resultCode == 5566){
            music_id = data.getIntExtra("music_id",0);
            music_name.setText(data.getStringExtra("music_name"));
        }
        //项目分类
        if (requestCode ==1023 && data!= null ){
            project_group_id = data.getStringExtra("project_group_id");
            tv_new_project_classify.setText(data.getStringExtra("project_title"));
        }
        if (requestCode == 1023&&resultCode ==2048){
            moreInsertImage(data.getStringExtra("response_json"));
        }

        // Requests 200 and 100 insert an image into the editor body: a picked URI is resolved to a
        // path, and a camera shot uses the file openCamera created.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            // Request 1000 sets the article category label and groupID; the id defaults to 0 when
            // the extra is missing.
            if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }
    }

    /**
     * Scales the image with RichTextEditor.ScaledBitmap, using 340 as the target, uploads it under
     * "imges", and on success inserts the returned URL into the editor with width "340". Failures
     * other than code != 1 show nothing.
     */
    private void uploadImage(String data) {
        //压缩图片
        File f = new File(RichTextEditor.ScaledBitmap(data,340));
        RequestParams params = new RequestParams();
        params.put("imges",f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                try {

                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = json.getJSONObject("data");
                        RichWebEditor.androidinsertimage(web_view,object.getString("imges"), "340", "0");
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
     * Parses a multi-upload response whose "data" string is an object of image keys. Example:
     * {"iamges0":"p1.jpg","iamges1":"p2.jpg"} loses its braces, splits on commas, has each piece
     * cut after its "iamgesN": key, and has the surrounding quotes removed, giving p1.jpg and
     * p2.jpg.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("code") != 1) {
                AppUtils.showToast(ProjectModifyRichActivity.this, object.getString("msg"));
                return;
            }
            String obj = object.getString("data");
            String substring = obj.substring(1, obj.length() - 1);
            String[] imagesUrl = substring.split(",");
            for (int i = 0; i < imagesUrl.length; i++) {
                // The key pattern allows one optional digit, so "iamges" through "iamges9" are
                // stripped; taking the last split element keeps just the quoted URL.
                String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                String image = split[split.length - 1].substring(1,split[split.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view,image, "340", "0");
                // After each image, "<br><br>" is passed through setContent.
                RichWebEditor.setContent(web_view,"<br><br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * ====================================
     * 以下是PopupWindow
     * ====================================
     *
     * */
    private void clickTextColor() {

        // Inflated without a parent, so it is measured with UNSPECIFIED specs to get its natural
        // size before the popup is created.
        View view = View.inflate(this, R.layout.popup_text_color, null);

        //设置view的点击事件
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

        //测量
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //获取控件的宽和高
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //获取imageView的宽和y坐标
        int imgWidth = img_italic.getWidth();

        float imgY = img_italic.getY();
        //计算x,y坐标(弹出框位置)
        int diffY = (int) (imgY + 0.5f + 6);//6为微调数据
        int diffX = (imgWidth / 2) / 5;

        //弹窗
        mPopupTextColor = new PopupWindow(view, width, height);
        // The popup does not take focus, so the WebView keeps its selection for setforecolor. The
        // empty background together with outside touch lets a tap outside close it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());

        //showAsDropDown(anchor, xoff, yoff)=》1：控件 2：x轴偏移量 3：y轴偏移量
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);

    }

    /**
     * Builds the size popup the same way as the colour popup but uses a fifth of the anchor width
     * as diffX; the size options are wired after it is shown.
     */
    private void clickTextSize() {

        View view = View.inflate(this, R.layout.popup_text_size, null);

        //设置view的点击事件
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

        //测量
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //获取控件的宽和高
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //获取imageView的宽和y坐标
        int imgWidth = img_strikethrough.getWidth();

        float imgY = img_strikethrough.getY();

        //计算x,y坐标(弹出框位置)
        int diffY = (int) (imgY + 0.5f + 6);//6为微调数据
        int diffX = imgWidth / 5;

        //弹窗
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());

        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);

    }
    TextView insert_video_ad;
    /**
     * Builds the ad menu and centres it under img_insert_ad. Each entry opens its HTML activity
     * with its own request code (3388 to 3391) and closes the menu; the result is inserted in
     * onActivityResult.
     */
    private void clickInsertAd() {

        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);

        //测量
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //获取控件的宽和高
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        //获取imageView的宽和y坐标
        int imgWidth = img_insert_ad.getWidth();

        float imgY = img_insert_ad.getY();

        //计算x,y坐标(弹出框位置)
        int diffY = (int) (imgY + 0.5f + 6);//6为微调数据
        // Centring offset: with a popup width of 300 and an anchor width of 80, diffX is -(150 -
        // 40) = -110, so the popup's middle lines up with the icon's middle.
        int diffX = - ((width / 2) - (imgWidth / 2));

        //弹窗
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());

        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectModifyRichActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent,3388);
                mPopupInsertAd.dismiss();
            }
        });

        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectModifyRichActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent,3389);
                mPopupInsertAd.dismiss();

            }
        });

        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectModifyRichActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent,3390);
                mPopupInsertAd.dismiss();

            }
        });

        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectModifyRichActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent,3391);
                mPopupInsertAd.dismiss();

            }
        });
    }




    /**\
     * 添加图片
     */
    private void insertImage() {
        //弹框
        List<Integer> list = new ArrayList<Integer>();
        // Same three-button dialog as the cover picker, but these choices insert into the editor
        // body: camera through request 100, album through GalleryFinal multi-select.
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
                        //拍照
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album:
                        //相册
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();

                        break;
                }
            }
        });

        //按钮被触发，背景变暗
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean result) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = result ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    private void clickAlbumMy() {


        // The progress dialog must exist before the picker returns, because insertImageMore shows
        // it and the Volley listeners dismiss it.
        mpDialog = new ProgressDialogView(this,"上传中...");
        // Lets the user select up to 9 images; results come back through mOnHanlderResultCallback,
        // not onActivityResult.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();


    /**
     * A null list is ignored, and a failure does nothing, so the progress dialog is never shown in
     * either case.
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
     * Scales each photo to the screen width, then sends all files in one multipart request under
     * the part name "iamges". The stored "apikey" preference, default "", goes in a header. Volley
     * delivers the reply to ResponseLintener or ResponseError on the main thread.
     */
    private void insertImageMore(List<PhotoInfo> data) {

        List<File> files = new ArrayList<>();
        for (int i=0; i < data.size(); i++){

            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(),getApplicationContext());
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
     * Creates the storage directory if needed and starts the camera with a timestamped output
     * file; when no camera app exists the ActivityNotFoundException is caught and nothing happens.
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
        } catch (ActivityNotFoundException anfe) {


        }
    }
    //调用照相机返回图片文件
    private Intent getTakePickIntent(File f) {
        // EXTRA_OUTPUT makes the camera write the full image to the file, so onActivityResult
        // reads the file instead of the returned data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }
    //用当前时间给取得的图片命名
    private String getPhotoFileName() {

        // Quoting 'IMG' keeps it literal, giving names of the form IMG_yyyy_MM_dd_HH_mm_ss.jpg;
        // two shots within the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * JS交互接口
     */
    public class JsInteration {
        @JavascriptInterface
        public void onSetContent(String result) {
        }

        @JavascriptInterface
        public void onGetContent(String result) {
            // Dropping "amp;" turns each "&amp;" back into "&", so "a=1&amp;b=2" becomes
            // "a=1&b=2". Any literal "amp;" in the text is removed too.
            webContent = result.replaceAll("amp;", "");
            // Keeps the cleaned HTML in webContent and passes it with the title view to
            // RichWebEditor.getUrl for the preview address.
            RichWebEditor.getUrl( ProjectModifyRichActivity.this,et_edit_article_title,result.replaceAll("amp;", ""), ApiInterface.PREVIEW_SPREADARTICLE);
        }

        @JavascriptInterface
        public void onSaveContent(final String result) {
            // saveArticle reads views and shows toasts, so it has to run on the UI thread, not the
            // JavaScript bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveArticle(saveType,result.replaceAll("amp;", ""));
                }
            });
        }

        @JavascriptInterface
        public void call(String phone) {


        }

        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }
    /**
     * Last HTML received from onGetContent, after the "amp;" removal.
     */
    private String webContent;


    /**
     * Category id from the request-1023 result; while it is empty, saveArticle falls back to
     * bean's catid.
     */
    private String project_group_id;
    /**
     * Both flags start true and only decide which icon the bold and underline buttons show next.
     */
    private boolean bold_boolean = true;
    private boolean underline_boolean = true;

    /**
     * Handles the multi-image upload reply with the same key-splitting parse as moreInsertImage.
     * The progress dialog is closed first, so it closes whether the reply succeeds, reports an
     * error code or fails to parse.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {

            mpDialog.dismiss();
            try {
                JSONObject object = new JSONObject(s);
                if (object.getInt("code") != 1) {
                    AppUtils.showToast(ProjectModifyRichActivity.this, object.getString("msg"));
                    return;
                }
                String obj = object.getString("data");
                Log.i("abc", obj);
                String substring = obj.substring(1, obj.length() - 1);
                String[] imagesUrl = substring.split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                    String image = split[split.length - 1].substring(1,split[split.length - 1].length() - 1);
                    RichWebEditor.androidinsertimage(web_view,image, "340", "0");
                    RichWebEditor.setContent(web_view,"<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On a network or server failure it closes the progress dialog and asks the user to upload
     * again.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(ProjectModifyRichActivity.this, "上传失败，请重新上传");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back reloads the editor page and closes the screen, like tv_back; the method returns
        // false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }
}
