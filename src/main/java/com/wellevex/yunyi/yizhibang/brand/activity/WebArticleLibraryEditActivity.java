/*
 * Edits an existing brand article in a rich text editor hosted by a WebView that loads a local
 * asset page. onCreate builds the views, fetches the article by the id in the launching intent,
 * and injects its HTML into the page once the page has loaded; the page counter settles whichever
 * of the network reply and the page load comes second. Toolbar buttons, popups and pickers either
 * send commands to the page through RichWebEditor or start other screens whose results come back
 * through onActivityResult. Preview and save ask the page for its HTML, and JavaScript answers
 * through the "control" interface: onGetContent opens a preview, and onSaveContent posts the
 * article through saveBrandArticle.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.content.ActivityNotFoundException;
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
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoRadioGroup;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleClassifyActivity;
import com.wellevex.yunyi.yizhibang.brand.bean.BrandArticleBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.VedioAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.material.album.imageloader.SelectorAlbumActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for the toolbar, the save button, the category row, the logo
 * and the popup items, and it receives keyboard show and hide events from the ResizeLayout root.
 */
public class WebArticleLibraryEditActivity extends AutoLayoutActivity implements View.OnClickListener, ResizeLayout.IOnKeyboardStateChangedListener {
    File contentFile;
    /**
     * Set only when the article request returns code 1, so it stays null if that request fails;
     * saveBrandArticle then sends a null thumb unless a new thumbnail file was chosen.
     */
    private BrandArticleBean.BrandArticleData brandArticleData;
    private TextView tv_new_article_classify;
    private EditText et_new_article_title;
    private TextView tv_title;
    private TextView tv_edit_article_classify;
    private EditText et_new_article_desc;
    private EditText et_new_article_sort;
    private EditText et_new_article_link;
    private TextView tv_new_article_length;
    private LinearLayout line_addImg;
    private ResizeLayout line_rootView;
    private RelativeLayout base_info;
    private ImageView iv_new_article_icon;
    private ImageView img_insert_ad;
    private InterceptLinearLayout line_intercept;
    private TextView tv_ok;
    private RelativeLayout new_article_classify_btn;
    /**
     * Latest editor HTML from onGetContent, with every "amp;" removed.
     */
    private String webContent;
    //文章标题
    private TextView et_edit_article_title;
    private LinearLayout main_radioBtn_group;
    private BrandArticleBean mBrandArticleBean;
    private WebView web_view;
    private RichTextEditor richText;
    private TextView tv_back;
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private AutoRadioGroup rg_1;
    private RadioButton rab1;
    private RadioButton rab2;
    private Button rab3;
    /**
     * Request code for openCamera; the result uploads mCameraImageFile into the article body.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code checked by the pick-image branch of onActivityResult, which uploads the picked
     * file from its content Uri.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private FileUtils mFileUtils;
    /**
     * Photo target for images taken for the article body; onSaveInstanceState keeps it so the
     * result can still be read if the activity is re-created while the camera app is in front.
     */
    private File mCameraImageFile;
    private PopupWindow mPopupInsertAd;
    TextView insert_video_ad;
    /**
     * Counts onPageFinished calls on web_view; 0 means the editor page has not finished loading
     * yet, so article content cannot be injected.
     */
    private int page = 0;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupTextColor;
    /**
     * Current tab: 1 is the base info panel and 2 is the editor; the start value 2 matches
     * initView, which shows the editor first.
     */
    private int checkType = 2;
    private String TAG = "WebArticleLibraryEditActivity";
    /**
     * Raw category list response from initCaitName.
     */
    private String intentJson;
    //键盘弹起后显示编辑工具栏
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                line_addImg.setVisibility(View.VISIBLE);
                line_addImg.postInvalidate();
            }
        }
    };
    private Bitmap onLogoBitmap;
    /**
     * Uri of file, handed to the camera as its output location for the logo photo.
     */
    private Uri fileUri;
    /**
     * Logo photo target from clickCamera; kept across re-creation and passed to CameraUtils when
     * request 708 returns.
     */
    private File file;
    private String thumbPath;
    /**
     * When non-null, saveBrandArticle uploads this file as the thumb instead of the existing thumb
     * URL.
     */
    private File thumbFile;
    //栏目id
    private int id;
    /**
     * true while the bold icon shows its normal image; each bold click flips it. It follows clicks
     * only, not the real bold state of the selected text.
     */
    private boolean bold_boolean = true;
    private boolean underline_boolean = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera targets before any other setup, so a camera result delivered to a
        // re-created activity still finds the file it wrote.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_article_web_rich);
        //初始化View
        initView();
        //初始化数据
        initData();
        //初始化事件
        initEvent();

        // Read after initData has started its requests; initCaitName reads the same extra straight
        // from the intent and does not use this field.
        id = getIntent().getIntExtra("h5_sortId", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the keptFile calls in onCreate under the same keys.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView cache, including files on disk, when the screen goes away.
        web_view.clearCache(true);
        web_view.reload();
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        tv_new_article_classify = ((TextView) findViewById(R.id.tv_new_article_classify));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_edit_article_classify = ((TextView) findViewById(R.id.tv_edit_article_classify));
        et_new_article_desc = ((EditText) findViewById(R.id.et_new_article_desc));
        et_new_article_sort = ((EditText) findViewById(R.id.et_new_article_sort));
        et_new_article_link = ((EditText) findViewById(R.id.et_new_article_link));
        tv_new_article_length = ((TextView) findViewById(R.id.tv_new_article_length));
        line_addImg = ((LinearLayout) findViewById(R.id.line_addImg));
        line_rootView = ((ResizeLayout) findViewById(R.id.line_rootView));
        base_info = ((RelativeLayout) findViewById(R.id.base_info));
        iv_new_article_icon = ((ImageView) findViewById(R.id.iv_new_article_icon));
        img_insert_ad = ((ImageView) findViewById(R.id.img_insert_ad));
        line_intercept = ((InterceptLinearLayout) findViewById(R.id.line_intercept));
        tv_ok = ((TextView) findViewById(R.id.save_btn));
        //文章标题
        et_edit_article_title = ((TextView) findViewById(R.id.et_edit_article_title));
        main_radioBtn_group = ((LinearLayout) findViewById(R.id.main_radioBtn_group));
        new_article_classify_btn = ((RelativeLayout) findViewById(R.id.new_article_classify_btn));
        richText = ((RichTextEditor) findViewById(R.id.richText));
        tv_back = ((TextView) findViewById(R.id.tv_back));
        img_bold = ((ImageView) line_addImg.findViewById(R.id.img_bold));
        img_underline = ((ImageView) line_addImg.findViewById(R.id.img_underline));
        img_italic = ((ImageView) line_addImg.findViewById(R.id.img_italic));
        img_strikethrough = ((ImageView) line_addImg.findViewById(R.id.img_strikethrough));
        img_addPicture = ((ImageView) line_addImg.findViewById(R.id.img_addPicture));
        img_takePicture = ((ImageView) line_addImg.findViewById(R.id.img_takePicture));
        rg_1 = ((AutoRadioGroup) findViewById(R.id.rg_1));
        rab1 = ((RadioButton) findViewById(R.id.main_rb1));
        rab2 = ((RadioButton) findViewById(R.id.main_rb2));
        rab3 = ((Button) findViewById(R.id.main_rb3));
        web_view = ((WebView) findViewById(R.id.web_view));
        et_new_article_title = ((EditText) findViewById(R.id.et_new_article_title));

        // Opens on the editor tab, matching the start value of checkType.
        line_rootView.setVisibility(View.VISIBLE);
        base_info.setVisibility(View.GONE);

        // Early client that only counts page loads; initData replaces it once the article arrives,
        // and the count tells that code whether the page is already loaded.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                page++;
            }
        });
        //加载富文本
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        // JavaScript must be on for the RichWebEditor commands and for the page to call back into
        // JsInteration.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置编码
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        JsInteration mJsInteration = new JsInteration();
        // The page reaches JsInteration under the name "control"; the content callbacks arrive
        // this way.
        web_view.addJavascriptInterface(mJsInteration, "control");
    }

    private void initData() {
        // Launch type 2 only changes the screen title; the load and save flow is the same.
        if ((getIntent().getIntExtra("type", 0)) == 2) {
            tv_title.setText("采用文章");
        }
        //处理过来的数据
        HashMap<String, String> params = new HashMap<>();
        Log.d(TAG, "initData: " + getIntent().getStringExtra("brand_article_id"));
        // The article id comes as a string extra; saveBrandArticle sends the same extra as id, so
        // saving updates this article.
        params.put("id", getIntent().getStringExtra("brand_article_id"));
        String url = NetUtil.getUrl(ApiInterface.EBRAND_SHOWARTICLE, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Gson gson = new Gson();
                BrandArticleBean result = gson.fromJson(json, BrandArticleBean.class);
                // Any other code leaves the form empty and shows nothing.
                if (result.code == 1) {
                    brandArticleData = result.data;
                    //标题
                    InfoUtils.setInfo(et_new_article_title, brandArticleData.title);
                    //文章摘要
                    InfoUtils.setInfo(et_new_article_desc, brandArticleData.description);
                    //加载图片
                    InfoUtils.setAvatar(getApplicationContext(), iv_new_article_icon, brandArticleData.thumb);

                    // Replaces the counting client so the article HTML is injected when the page
                    // finishes loading, in case the reply came first.
                    web_view.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            page++;
                            // Only the first finished load after the reply injects. If page was 0
                            // when the reply came, this load makes it 1 and injects once; if it
                            // was already 1 or more, the branch below has injected and later loads
                            // take page to 2 or more, so this never runs.
                            if (page == 1) {
                                // Content is normalised before injection: image tags are rewritten
                                // first, then QQ video iframes.
                                RichWebEditor.setContent(web_view, replaceiframe(getImageSrc(brandArticleData.content)));
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            //断网或者网络连接超时
                        }
                    });
                    // Page already loaded before the reply arrived, so inject at once; no later
                    // onPageFinished will reach page == 1.
                    if (page >= 1) {
                        RichWebEditor.setContent(web_view, replaceiframe(getImageSrc(brandArticleData.content)));
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
        // Category name is fetched alongside the article request, not after it.
        initCaitName();
    }

    private void initEvent() {
        // Gives openCamera its storage directory and lets onActivityResult turn a content Uri into
        // a file path.
        mFileUtils = new FileUtils(this.getApplicationContext());
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        line_rootView.setOnKeyboardStateChangedListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        // Switches between the base info panel and the editor, and records the tab in checkType
        // for onKeyboardStateChanged.
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_rb1:
                        line_rootView.setVisibility(View.GONE);
                        base_info.setVisibility(View.VISIBLE);
                        checkType = 1;
                        break;
                    case R.id.main_rb2:
                        line_rootView.setVisibility(View.VISIBLE);
                        base_info.setVisibility(View.GONE);
                        checkType = 2;
                        break;
                }
            }
        });
        rab3.setOnClickListener(this);
        new_article_classify_btn.setOnClickListener(this);
        iv_new_article_icon.setOnClickListener(this);
    }

    /**
     * Rewrites QQ video iframes into a player iframe built from their vid. The lazy pattern
     * matches each <iframe ...></iframe> pair on its own, even across line breaks. An iframe is
     * rewritten only if it holds "data-src=", "qq.com" and a vid value ended by "&"; for example
     * vid=abc123&w=1 gives abc123, and the frame becomes the fixed player URL with height 300 and
     * full width. A vid at the end of the URL, with no "&", leaves the frame unchanged.
     */
    private String replaceiframe(String html) {
        String regEx = "<iframe[\\s\\S\\n]*?</iframe>";
        Pattern p = Pattern.compile(regEx);
        Matcher matcher = p.matcher(html);
        // The matcher scans the original string, so assigning the edited copy to html does not
        // disturb the search; replace also changes every identical copy of that iframe.
        while (matcher.find()) {
            if (matcher.group(0).indexOf("data-src=") > 0 && matcher.group(0).indexOf("qq.com") > 0) {
                String S2 = matcher.group(0);
                //处理QQ视频截取vid的值
                String regExQQ = "vid=(.*?)&";
                Pattern pQQ = Pattern.compile(regExQQ);
                Matcher matcherQQ = pQQ.matcher(S2);
                if (matcherQQ.find()) {
                    String IDQQ = matcherQQ.group(0).replace("vid=", "").replace("&", "");
                    S2 = "<iframe src=\"http://v.qq.com/iframe/player.html?vid=" + IDQQ + "&tiny=0&auto=0\" height=\"300\" width=\"100%\" allowfullscreen=\"true\" frameborder=\"0\">\n</iframe>";
                    html = html.replace(matcher.group(0), S2);
                }
            }
        }
        return html;
    }

    /**
     * Rewrites every img tag whose src ends in one of the listed image extensions, ignoring case,
     * into a bare tag with width 340, dropping all other attributes. Example: <IMG class="a"
     * src='p/x.PNG' alt=b> becomes <img  src="p/x.PNG" width="340" />. Tags whose src has another
     * or no extension are left as they are.
     */
    public String getImageSrc(String htmlCode) {
        List<String> imageSrcList = new ArrayList<String>();
        Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(htmlCode);
        String quote = null;
        String src = null;
        String htmlCode_ = htmlCode;
        while (m.find()) {
            quote = m.group(1);
            // Without quotes, the captured text may run on past a space, so only its first
            // whitespace-separated token is kept as the src; with quotes the capture is used
            // whole.
            src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            imageSrcList.add(src);
            // Each match is replaced in a copy while the matcher keeps reading the original, so
            // earlier rewrites never shift later matches.
            htmlCode_ = htmlCode_.replace(m.group(0), "<img  src=\"" + src + "\" width=\"340\" />");
        }
        return htmlCode_;
    }

    /**
     * 获取栏目设置Json
     */
    private void initCaitName() {
        // Shows the name of the category whose id matches the intent's h5_sortId. The ids are
        // compared as strings, so sort id 5 matches an entry whose id is "5". If no entry matches,
        // the label keeps its layout text, and clickSave refuses to save while that text is empty.
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                intentJson = json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        // A non-1 code shows the server message, and the category label is left
                        // unchanged.
                        AppUtils.showToast(WebArticleLibraryEditActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            if ((String.valueOf(getIntent().getIntExtra("h5_sortId", 0))).equals(id)) {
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

    @Override
    public void onClick(View v) {
        // One dispatcher for the activity's own views and for the popup items that clickTextColor
        // and clickTextSize register with this listener.
        switch (v.getId()) {
            case R.id.tv_back://返回
                clickBack();
                break;

            // The save_btn view starts a preview: clickOk asks the page for its HTML, and
            // onGetContent opens the preview.
            case R.id.save_btn://预览
                clickOk();
                break;

            // The third tab button saves: clickSave validates, then the page returns its HTML
            // through onSaveContent.
            case R.id.main_rb3://保存---上传文章
                clickSave();
                break;

            //粗体
            case R.id.img_bold:
                // The active icon is set first and then undone when the flag was false. Trace:
                // flag true gives the active icon and flag false; the next click sets the flag
                // back to true and restores the normal icon.
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean) {
                    bold_boolean = false;
                } else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                // The page command is sent on every click; the icon does not decide whether bold
                // is applied or removed.
                RichWebEditor.setCommand(web_view, "bold");
                break;
            //下划线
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
            // This view opens the text color popup.
            case R.id.img_italic:
                //设置字体颜色
                clickTextColor();
                break;
            // This view opens the text size popup.
            case R.id.img_strikethrough:
                //设置字体大小
                clickTextSize();
                break;
            case R.id.img_addPicture:
                //插入图片
                insertImage();
                break;
            //插入广告
            case R.id.img_insert_ad:
                clickInsertAd();
                break;

            case R.id.new_article_classify_btn://文章分类
                clickClassify();
                break;

            case R.id.iv_new_article_icon://文章logo
                clickIcon();
                break;

            //字体颜色的监听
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
            //字号，px为绝对大小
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
     * 插入广告
     */
    private void clickInsertAd() {
        // Opens a popup of four ad types. Each starts its own screen with request codes 3388 to
        // 3391, and a result code of 1025 brings back HTML for the article.
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        // Measuring with a zero (unspecified) spec gives the popup view its natural size before it
        // is shown, so the PopupWindow can be sized from it.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (6 + imgY + 0.5);
        // Offset that centres the popup over the ad icon. Example: popup 300 wide and icon 60 wide
        // gives -(150 - 30) = -120, then +70 at show time gives -50. diffY is 6 plus the icon's y,
        // rounded.
        int diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        // Not focusable, so the popup does not take focus from the WebView. Outside touches
        // dismiss it, and the background drawable is set because PopupWindow needs one on older
        // platform versions for that to work.
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        // Anchored below img_addPicture, although the offsets were taken from img_insert_ad.
        mPopupInsertAd.showAsDropDown(img_addPicture, diffX + 70, diffY);
        TextView insert_business_card = ((TextView) view.findViewById(R.id.insert_business_card));
        TextView insert_text_ad = ((TextView) view.findViewById(R.id.insert_text_ad));
        TextView insert_image_ad = ((TextView) view.findViewById(R.id.insert_image_ad));
        insert_video_ad = ((TextView) view.findViewById(R.id.insert_video_ad));

        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebArticleLibraryEditActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                mPopupInsertAd.dismiss();
            }
        });

        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebArticleLibraryEditActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });

        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebArticleLibraryEditActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });

        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebArticleLibraryEditActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });
    }

    /**
     * 图标上传
     */
    private void clickIcon() {
        // Bottom dialog for choosing the article logo: camera uses request 708 and album uses
        // request 714, both handled in onActivityResult through CameraUtils.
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
                    case R.id.dialog_edit_photo_camera://拍照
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
        // Dims the activity window to 0.6 alpha while the dialog is visible and restores full
        // alpha when it closes.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 拍照
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is kept in a field, not a local, so onActivityResult and
        // onSaveInstanceState can reach it after the camera returns.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 708);
    }

    /**
     * 相册
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Standard image picker; its result goes through CameraUtils.albumResult.
        startActivityForResult(intent, 714);
    }

    /**
     * 正文插入图片
     */
    private void insertImage() {
        // Same dialog as clickIcon, but the chosen image goes into the article body: camera uses
        // request 100 through openCamera, and album uses request 0x3FF through the in-app
        // multi-select album.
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
                    case R.id.dialog_edit_photo_camera://拍照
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
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickAlbumMy() {
        Intent intent = new Intent(this, SelectorAlbumActivity.class);
        // The album screen returns the server's JSON for uploaded images (result code 0x800),
        // which moreInsertImage turns into img tags.
        startActivityForResult(intent, 0x3FF);
    }

    private void clickCameraMy() {
        openCamera();
    }

    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            // The directory is created first, so the camera app can write its output file into it.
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

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // 'IMG' is a quoted literal in the pattern, so names read IMG_ then year, month, day,
        // hour, minute and second joined by underscores, then .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 字体大小
     */
    private void clickTextSize() {
        // Popup with three text sizes. Its items call back into onClick, which applies the size
        // and closes the popup. diffX shifts it left by half the icon width, for example -30 for a
        // 60 wide icon.
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (6 + imgY + 0.5);
        int diffX = -(imgWidth / 2);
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
     * Popup with ten text colors; each item calls back into onClick. diffX is half the icon width
     * plus 5 to the left, for example -35 for a 60 wide icon.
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
        int diffY = (int) (6 + imgY + 0.5);
        int diffX = -(imgWidth / 2 + 5);
        mPopupTextColor = new PopupWindow(view, width, height);
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * 栏目选择
     */
    private void clickClassify() {
        // Category screen; onActivityResult accepts its answer only with result code 104.
        Intent intent = new Intent(this, ArticleClassifyActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Requires a non-empty title and a non-empty category label before saving. Saving is then
     * asynchronous: the page returns its HTML through JsInteration.onSaveContent, which calls
     * saveBrandArticle. The label is checked, but the id actually sent is the id field.
     */
    private void clickSave() {
        String title = et_new_article_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(getApplicationContext(), "请输入标题!", Toast.LENGTH_SHORT).show();
        } else {
            String classify = tv_new_article_classify.getText().toString().trim();
            if (TextUtils.isEmpty(classify)) {
                Toast.makeText(getApplicationContext(), "请选择栏目", Toast.LENGTH_SHORT).show();
            } else {
                //获取富文本编辑器内容并保存
                RichWebEditor.saveContent(web_view);
            }
        }
    }

    private void clickBack() {
        finish();
    }

    /**
     * Asks the page for its HTML; the answer arrives in JsInteration.onGetContent, which opens the
     * preview.
     */
    private void clickOk() {
        Log.d(TAG, "clickOk: ");
        RichWebEditor.getContent(web_view);
    }

    /**
     * 键盘弹起或收起时切换底部栏
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        // -3 means the keyboard came up and -2 means it went down.
        switch (state) {
            case -3:
                //显示
                if (checkType == 2) {
                    // On the editor tab the tab bar hides at once, and the toolbar appears later
                    // when mHandler handles the message on the main thread.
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
                    // On the base info tab the formatting toolbar stays hidden and the tab bar
                    // stays visible.
                    line_addImg.setVisibility(View.GONE);
                    main_radioBtn_group.setVisibility(View.VISIBLE);
                }
                break;
            case -2:
                //隐藏
                if (checkType == 2) {
                    // Both tabs treat a hidden keyboard the same way: tab bar back and toolbar
                    // hidden.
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
     * Posts the article with the given HTML as content to EBRAND_ADDARTICLE, using the intent's
     * article id so the same article is updated. Title, description, sort and link are read
     * trimmed from the form. On code 1 it shows the server message and closes the screen; on any
     * other code it shows the message and stays open.
     */
    private void saveBrandArticle(String result) {
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("brand_article_id"));
        params.put("title", et_new_article_title.getText().toString().trim());
        // Category id from the id field: the intent value, or the last category picked.
        params.put("catid", String.valueOf(id));
        params.put("sort", et_new_article_sort.getText().toString().trim());

        // Thumb is sent as the new file when one was chosen, otherwise as the loaded article's
        // thumb value, or null if the article never loaded.
        if (thumbFile == null) {
            params.put("thumb", brandArticleData == null ? null : brandArticleData.thumb);
        } else {
            params.put("thumb", thumbFile);
        }
        params.put("description", et_new_article_desc.getText().toString().trim());
        params.put("content", result);
        Log.d(TAG, "saveBrandArticle: " + et_new_article_link.getText().toString().trim());
        params.put("link", et_new_article_link.getText().toString().trim());
        IRequest.post(this, ApiInterface.EBRAND_ADDARTICLE, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        //关闭当前页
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Category picked: store its id, with -1 if the extra is missing, show its name, and set
        // the label color.
        if (requestCode == 4 && resultCode == 104) {
            //栏目选择结果
            id = data.getIntExtra("NEW_ARTICLE_CLASSIFY_ID", -1);
            String name = data.getStringExtra("new_article_article_classify");
            tv_new_article_classify.setText(name);
            tv_new_article_classify.setTextColor(Color.parseColor("#333333"));
        }

        //相册插入url图片
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            Uri uri = data.getData();
            uploadImage(mFileUtils.getFilePathFromUri(uri));
        }
        //相机上传图片
        else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
            uploadImage(mCameraImageFile.getAbsolutePath());
        }
        //多图上传
        if (requestCode == 0x3FF && resultCode == 0x800) {
            //服务器返回的url地址
            String json = data.getStringExtra("response_json");
            moreInsertImage(json);
        }
        //拍照带过来的图片
        if (requestCode == 708 && resultCode == RESULT_OK) {
            // Logo photo from clickCamera, handed to CameraUtils with the file it was written to
            // and the logo view.
            CameraUtils.cameraResult(this, data, iv_new_article_icon, file, 6, false, Constant.ICameraUtils.FIXED_108_71);
        }
        //相册带过来的图片
        if (requestCode == 714 && resultCode == RESULT_OK) {
            // Logo image from the album, handed to CameraUtils.
            CameraUtils.albumResult(this, data, 6, false, Constant.ICameraUtils.FIXED_108_71);
        }
        //内容页接受的缩略图
        if (requestCode == 701 && resultCode == 7) {
            thumbPath = PreferencesUtils.getString(this, "brand_article_icon_path");
            thumbFile = new File(thumbPath);
            onLogoBitmap = BitmapFactory.decodeFile(thumbPath);
            iv_new_article_icon.setImageBitmap(onLogoBitmap);
            iv_new_article_icon.setBackgroundResource(R.drawable.border_extend);
        }

        //插入商务名片
        if (requestCode == 3388 && resultCode == 1025) {
            // Business card, text and image ads all use setContentAD with the returned html_url.
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }
        //插入文字广告
        if (requestCode == 3389 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }
        //插入图片广告
        if (requestCode == 3390 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            data.getStringExtra("html_image");
            RichWebEditor.setContentAD(web_view, url);
        }
        //插入视频广告
        if (requestCode == 3391 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            // The video ad goes through setContent, not setContentAD.
            RichWebEditor.setContent(web_view, url);
        }
    }

    /**
     * 多图上传,添加到正文
     *
     * @param json 服务器返回的json
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            // A non-1 code shows the message, and nothing is inserted.
            if (jsonObject1.getInt("code") != 1) {
                AppUtils.showToast(WebArticleLibraryEditActivity.this, jsonObject1.getString("msg"));
                return;
            }
            String object = jsonObject1.getString("data");
            object = object.substring(1, object.length() - 1);//去掉中括号
            String[] imagesUrl = object.split(",");//以逗号分开
            //循环取参，放到富文本编辑器上
            for (int i = 0; i < imagesUrl.length; i++) {
                String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                Log.d(TAG, "moreInsertImage: " + image);
                //处理返回的路径，插入到富文本编辑器
                RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                RichWebEditor.setContent(web_view, "<br><br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片上传
     *
     * @param path 本地图片路径
     */
    private void uploadImage(String path) {
        // The image is scaled through RichTextEditor.ScaledBitmap with width 340, and the file at
        // the returned path is uploaded under the key "imges". On code 1 the URL in data.imges is
        // inserted into the editor at width 340. Any other code shows the server message as a long
        // toast.
        File f = new File(RichTextEditor.ScaledBitmap(path, 340));
        RequestParams params = new RequestParams();
        params.put("imges", f);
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
                        //加图片
                        Log.d(TAG, "requestSuccess: " + object.getString("imges"));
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
     * 富文本编辑器回调
     */
    private class JsInteration {
        @JavascriptInterface
        public void call(String phone) {

        }

        @JavascriptInterface
        public void onSetContent(String result) {

        }

        @JavascriptInterface
        public void onGetContent(String result) {
            // Removing "amp;" turns escaped ampersands back into plain ones, for example a&amp;b
            // becomes a&b; any other "amp;" text is removed too.
            webContent = result.replaceAll("amp;", "");
            RichWebEditor.getUrl(WebArticleLibraryEditActivity.this, et_new_article_title, result.replaceAll("amp;", ""), ApiInterface.PREVIEW_EBRANDARTICLE);
        }

        @JavascriptInterface
        public void onSaveContent(final String result) {
            // Moves to the UI thread, because saveBrandArticle reads the EditTexts and starts a
            // request with a progress message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveBrandArticle(result.replaceAll("amp;", ""));
                }
            });
        }
    }
}
