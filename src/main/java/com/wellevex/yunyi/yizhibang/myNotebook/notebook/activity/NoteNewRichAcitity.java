/*
 * Runs a screen for writing a new diary note in a WebView that loads an HTML editor page from the
 * app's assets. The toolbar icons send formatting commands to the page through RichWebEditor, and
 * color and size popups route their picks back into the shared onClick. Photos come from the
 * camera or from a multi-select gallery, are scaled and uploaded, and each returned URL is
 * inserted into the page as an image. Saving is two-step: the save button asks the page for its
 * HTML, and the page answers through the JsInteration bridge registered as "control", whose
 * onGetContent posts title, group id and content. Keyboard show and hide events from ResizeLayout
 * decide whether the toolbar row line_addImg is visible.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建日记
 */
@SuppressLint("SimpleDateFormat")
public class NoteNewRichAcitity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener {
    /**
     * Shows "分组：" plus the group name once ChooseGroupActivity returns a group under request 5565.
     */
    private TextView new_notebook_group_name;
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture, img_insert_ad;
    private EditText et_name;
    private WebView web_view;
    private LinearLayout line_addImg;
    private TextView tv_back, tv_title, tv_ok;
    private ResizeLayout line_rootView;
    private ScrollView scrollView_;
    /**
     * Editor mode read by onKeyboardStateChanged: 2 (the starting value) defers re-showing the
     * toolbar after the keyboard hides, 1 keeps it hidden; only the main_rb1 and main_rb2 click
     * cases change it.
     */
    private int checkType = 2;
    /**
     * Counts main_rb2 clicks, so the first click can be told apart from later ones.
     */
    private int checkNum = 0;
    /**
     * Both onProgressChanged (at 100%) and onPageFinished increment this counter, so a single page
     * load can advance it twice, and each page == 1 test matches only in whichever callback runs
     * first.
     */
    private int page;
    private RelativeLayout remind_time_btn, resize_layout1;
    private String groupName;// 分组名称
    private String groupId;// 分组ID
    /**
     * Read in onGetContent: 0 saves under the "groupId" extra of the launching intent, 1 under
     * groupId from the chooser; any other value saves nothing. A chooser result without the extra
     * yields 0.
     */
    private int ischeckGroup; // 选中哪个分组，0原来，1新分组
    private String classifyName;
    /**
     * Set from the "classifyID" long of a request 1000 result, turned into text; "0" when the
     * extra is absent.
     */
    private String groupID;
    private String aricleId;

    //操作插入广告选择菜单
    private PopupWindow mPopupInsertAd;
    /**
     * Bridge instance exposed to the editor page's script under the name "control".
     */
    private JsInteration mJsInteration;
    /**
     * Preview for the card photo; both the camera (700) and the preference-path (701) results draw
     * into it.
     */
    private ImageView card_ad_add_photo;
    /**
     * URL the server returns for the uploaded card photo on a 701 result; left unchanged when the
     * upload's code is not 1.
     */
    private String icon_url;
    //拍照请求码
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private FileUtils mFileUtils;
    /**
     * Target file for the editor's own camera capture. It is saved in onSaveInstanceState and
     * restored in onCreate, so a result that arrives after the activity was recreated still finds
     * the file.
     */
    private File mCameraImageFile;
    //调用系统图库
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private RequestQueue mSingleQueue;
    private File cardFile;
    //广告插入
    TextView insert_video_ad;
    //操作文字颜色选择菜单
    private PopupWindow mPopupTextColor;
    //操作文字大小选择菜单
    private PopupWindow mPopupTextSize;
    private String thumb;
    private String saveUrl;
    private String saveId;
    //加粗，下划线
    private boolean bold_boolean = true, underline_boolean = true;

    /**
     * The order matters: camera files are restored first, views are bound in initView before
     * initData and initEvent use them, and context is set before initData builds FileUtils with
     * it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match the ones written in onSaveInstanceState: "cameraImageFile" for the
        // editor capture and "cameraFile" for the card capture.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "cameraFile", file);
        setContentView(R.layout.activity_notebook_new_rich);
        context = this;
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
        CameraUtils.keepFile(outState, "cameraFile", file);
    }
    //事件初始化
    private void initEvent() {
        // The keyboard state callbacks arrive in onKeyboardStateChanged below.
        line_rootView.setOnKeyboardStateChangedListener(this);
        tv_back.setOnClickListener(this);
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
                // Only a finished load (100) advances the shared page counter; partial progress is
                // passed straight to super.
                if (newProgress == 100) {
                    page++;
                    if (page == 1 && Integer.parseInt(android.os.Build.VERSION.SDK) > 19) {
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The client overrides error, SSL-error, page-start and page-finish callbacks; the error
        // callbacks have empty bodies.
        web_view.setWebViewClient (new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shares the counter with onProgressChanged, so page here may already be past 1 on
                // the first load.
                page++;
                if (page == 1) {
                    if (!TextUtils.isEmpty(content)) {
                        super.onPageFinished(view, url);
                    }
                } else {
                    super.onPageFinished(view, url);

                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler
                    handler, SslError error) {
            }
        });

        // Opens the group chooser with request code 5565; onActivityResult accepts its answer only
        // with result code 3 and non-null data.
        remind_time_btn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (NoteNewRichAcitity.this, ChooseGroupActivity.class);
                startActivityForResult (intent, 5565);
            }
        });

        // While the title field has focus the toolbar is hidden and isEditTouch is false. Losing
        // focus shows it again and lets the keyboard-hide handler re-show it.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                }else{
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Saving does not post anything here; it only asks the page for its HTML, and the upload
        // starts when the page calls onGetContent on the bridge.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContent(web_view);
            }
        });
    }

    //调用接口，添加项
    private void addNote(String id, String content) {
        // An empty title stops the save with a toast, and no request is sent.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Toast.makeText(getApplicationContext(), "保存失败，未填入日记标题", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("title", et_name.getText().toString().trim());
            params.put("catid", id);
            params.put("content", content);
            // Posts title, catid and content to the diary-add endpoint; IRequest receives
            // "正在保存..." as its text.
            IRequest.post(this, ApiInterface.DIARY_ADD, params, "正在保存...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    Log.i("abc", json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // In org.json getString also returns the text form of a numeric value, so
                        // both "1" and 1 count as success; success closes the screen.
                        if (jsonObject.getString("code").equals("1")){
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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

    private String title ;
    private String content ;
    private String webContent ;
    private String description ;
    private void initData() {
        mFileUtils = new FileUtils(context);
        // The editor page lives in the app's assets; RichWebEditor commands and the "control"
        // bridge both need this page loaded.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        // JavaScript must be on for the formatting commands and for the page to call the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm (WebSettings.LayoutAlgorithm.SINGLE_COLUMN) ;//适应屏幕
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");//设置字符编码
        mJsInteration = new JsInteration();
        // Only methods marked @JavascriptInterface in JsInteration can be called from the page
        // script.
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = getIntent().getStringExtra("description");
    }
    /**
     * 控件初始化
     */
    private void initView() {
        // Binds every view used later; tv_ok is the save_btn view and tv_back is the back text.
        remind_time_btn = (RelativeLayout) findViewById (R.id.remind_time_btn) ;
        resize_layout1 = (RelativeLayout) findViewById (R.id.resize_layout1) ;
        line_addImg = (LinearLayout) findViewById (R.id.line_addImg) ;
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        web_view = (WebView) findViewById(R.id.web_view);
        scrollView_ = (ScrollView) findViewById(R.id.scrollView_);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        new_notebook_group_name = (TextView) findViewById (R.id.new_notebook_group_name) ;
        tv_title = (TextView) findViewById(R.id.tv_title);
        card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo);
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_bold = (ImageView) findViewById(R.id.img_bold);
        img_underline = (ImageView) findViewById(R.id.img_underline);
        img_italic = (ImageView) findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) findViewById(R.id.img_takePicture);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar icons and also the popup items, because clickTextColor
        // and clickTextSize register this activity as their listener.
        switch (v.getId()) {
            // Same as the hardware back key in onKeyDown: reload the page, then close the screen
            // without saving.
            case R.id.tv_back:
                web_view.reload();
                finish();
                break;
            //选择编辑器
            case R.id.main_rb1:
                checkType = 1;
                line_rootView.setVisibility(View.GONE);
                break;
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                } else {
                    if (checkNum == 1) {
                    }
                }

                line_rootView.setVisibility(View.VISIBLE);
                break;
            // Trace: on the first click the highlighted icon is set and the flag goes true→false.
            // On the second click it is set again, then the flag goes false→true and the plain
            // icon returns. The "bold" command is sent on every click.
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
            // Same icon-toggle pattern as bold, with the "underline" command.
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
            // Despite its name, this button opens the text color popup.
            case R.id.img_italic://字体颜色
                clickTextColor();
                break;
            // Despite its name, this button opens the text size popup.
            case R.id.img_strikethrough://字体大小
                clickTextSize();
                break;
            case R.id.img_addPicture://插入图片
                insertImage();
                break;
            case R.id.img_insert_ad://插入广告
                clickInsertAd();
                break;
            // Each color item applies its hex color to the page and closes the popup.
            // mPopupTextColor is always set here, because these items only exist after
            // clickTextColor created it.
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
            // The three size items apply 24px, 22px and 20px, then close the popup made in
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

    //键盘状态变换监听
    private boolean isEditTouch;//编辑操作栏目是否可见
    /**
     * Created as a field on the main thread, so messages sent from the worker thread in
     * onKeyboardStateChanged are handled on the main thread, where views may be changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Re-shows the toolbar only when isEditTouch is true, meaning the title field is not
            // focused, so typing a title keeps it hidden.
            if (msg.what == 1) {
                if (isEditTouch) {
                    line_addImg.setVisibility(View.VISIBLE);
                    line_addImg.postInvalidate();
                }
            }
        }
    };

    /**
     * -3 means the keyboard is hidden and -2 means it is shown, as listed in the case labels.
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3:// 隐藏
                if (checkType == 2) {
                    // The thread only posts what=1, so the toolbar becomes visible on a later turn
                    // of the main loop rather than during this callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                    break;
                } else if (checkType == 1) {
                    line_addImg.setVisibility(View.GONE);
                }
                break;
            // A shown keyboard hides the toolbar in both modes.
            case -2:// 显示
                if (checkType == 2) {
                    line_addImg.setVisibility(View.GONE);
                    break;
                } else if (checkType == 1) {
                    line_addImg.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    //插入名片
    private void clickPhoto() {
        List<Integer> list = new ArrayList<Integer>();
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
                    default:
                        break;
                }
            }
        });
        // Dims the whole window to 0.6 alpha while the dialog is showing and restores 1.0 when it
        // goes away; insertImage does the same.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = (isShow ? 0.6f : 1.0f);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 打开相册选择图片
     */
    private void clickAlbum() {
        // The system picker is limited to images, and its answer is handled under request 702.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*"); // 查看类型
        startActivityForResult(intent, 702);
    }

    private File file;
    private Uri fileUri;

    /**
     * 打开摄像头拍照
     */
    private void clickCamera() {
        // The card capture writes to a file from CameraUtils.getOutputMediaFile(1), kept in file
        // so the 700 result, even after recreation, can pass it to cameraResult.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra (MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    /**
     * The request-code checks below are separate ifs, not else-ifs, so each one is tested on every
     * result in the order written.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's ischeckGroup and groupId decide which group id onGetContent saves under.
        if(requestCode == 5565 && resultCode == 3 && data !=null){
            ischeckGroup = data.getIntExtra ("ischeckGroup", 0);
            groupName = data.getStringExtra("groupName") ;
            groupId = data.getStringExtra ("groupId") ;
            new_notebook_group_name.setText ("分组：" + groupName);
        }

        /******************************插入名片**********************************/
        //拍照
        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100);
        }
        //自选头像
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(NoteNewRichAcitity.this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            //上传头像
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(NoteNewRichAcitity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 1) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            icon_url = object.getString("imges");
                        } else {
                            AppUtils.showToast(NoteNewRichAcitity.this, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void requestError(VolleyError e) {
                    if (e instanceof TimeoutError) { }
                }
            });
        }

        //调用图库选择图片
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(NoteNewRichAcitity.this, data, 100);
        }

        //插入业务卡片
        if (requestCode == 3388 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD (web_view, url);
        }
        //批量插入图片
        if (requestCode == 1023 && resultCode == 2048) {
            String response_json = data.getStringExtra("response_json");
            moreInsertImage(response_json);//插入图片
        }

        /**
         * 上传图片保存在自己服务器
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE:
                    Uri selectedImage = data.getData();
                    String path = mFileUtils.getFilePathFromUri(selectedImage);
                    uploadImage(path);
                    break;
                case REQUEST_CODE_CAPTURE_CAMEIA:
                    if (resultCode == RESULT_OK) {
                        uploadImage(mCameraImageFile.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
            // The classify result stores the name and the id as text for request 1000.
            if(requestCode == 1000 && resultCode == RESULT_OK && data !=null){
                classifyName = data.getStringExtra("classifyName") ;
                groupID = String.valueOf (data.getLongExtra("classifyID", 0)) ;
            }
        }
    }

    /**
     * Scales the image with RichTextEditor.ScaledBitmap(path, 340), uploads the scaled file as
     * "imges", and on code 1 inserts the returned URL with the arguments "340" and "0". A failed
     * code shows the server's msg.
     */
    private void uploadImage(String data) {
        //绝对位置
        String path = RichTextEditor.ScaledBitmap(data, 340);//图片缩放
        File f = new File(path);
        //上传
        RequestParams params = new RequestParams();
        params.put("imges", f);//后台请求字段
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String url = object.getString("imges");
                        RichWebEditor.androidinsertimage(web_view, url, "340", "0");
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
     * The "data" text is split by hand instead of parsed. For
     * {"iamges":"a.jpg","iamges1":"b.jpg"}, dropping the outer braces and splitting on commas
     * gives "iamges":"a.jpg" and "iamges1":"b.jpg". Splitting each on a key of iamges plus at most
     * one digit leaves "a.jpg" with its quotes, and trimming the first and last character leaves
     * a.jpg.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("code") != 1) {
                AppUtils.showToast(NoteNewRichAcitity.this, object.getString("msg"));
                return;
            }
            String data1 = object.getString("data");
            String substring = data1.substring(1, data1.length() - 1);
            String[] split1 = substring.split(",");
            for (int i = 0; i < split1.length; i++) {
                String[] iamges = split1[i].split("\"iamges\\d?\":");
                String url = iamges[iamges.length - 1].substring(1, iamges[iamges.length - 1].length() - 1);
                // Each image is followed by two line breaks, so the next image or typed text
                // starts below it.
                RichWebEditor.androidinsertimage(web_view, url, "340", "0");
                RichWebEditor.setContent(web_view, "<br><br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作文字颜色选择菜单
     */
    private void clickTextColor() {
        View contentView = View.inflate(this, R.layout.popup_text_color, null);
        View rich_text_color1 = contentView.findViewById(R.id.rich_text_color1);
        View rich_text_color2 = contentView.findViewById(R.id.rich_text_color2);
        View rich_text_color3 = contentView.findViewById(R.id.rich_text_color3);
        View rich_text_color4 = contentView.findViewById(R.id.rich_text_color4);
        View rich_text_color5 = contentView.findViewById(R.id.rich_text_color5);
        View rich_text_color6 = contentView.findViewById(R.id.rich_text_color6);
        View rich_text_color7 = contentView.findViewById(R.id.rich_text_color7);
        View rich_text_color8 = contentView.findViewById(R.id.rich_text_color8);
        View rich_text_color9 = contentView.findViewById(R.id.rich_text_color9);
        View rich_text_color10 = contentView.findViewById(R.id.rich_text_color10);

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

        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();//得到layout宽度
        int mPopupHeight = contentView.getMeasuredHeight();//获取layout高度
        int width = img_italic.getWidth();
        float Yt = img_italic.getY();
        int ly = (int) (Yt + 6.0f + 0.5);
        int lx = width / 2 / 5;
        mPopupTextColor = new PopupWindow(contentView, mPopupWidth, mPopupHeight);
        // A non-focusable popup leaves focus and the keyboard with the editor, and the background
        // drawable is what lets an outside touch close it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, lx, ly);
    }

    /**
     * 操作文字大小选择菜单
     */
    private void clickTextSize() {
        View contentView = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = contentView.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = contentView.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = contentView.findViewById(R.id.rich_text_size3);

        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();//得到layout宽度
        int mPopupHeight = contentView.getMeasuredHeight();//获取layout高度
        int width = img_strikethrough.getWidth();
        float Yt = img_strikethrough.getY();
        int ly = (int) (Yt + 6.0f + 0.5);
        int lx = width / 5;
        //弹出文字大小popupWindow
        mPopupTextSize = new PopupWindow(contentView, mPopupWidth, mPopupHeight);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, lx, ly);

        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * 操作插入广告选择菜单
     */
    private void clickInsertAd() {
        View contentView = View.inflate(this, R.layout.popup_insert_advertisement, null);

        contentView.measure(0, 0);
        int mPopupWidth = contentView.getMeasuredWidth();//得到layout宽度
        int mPopupHeight = contentView.getMeasuredHeight();//获取layout高度

        int width = img_insert_ad.getWidth();
        float Yt = img_insert_ad.getY();
        int ly = (int) (Yt + 6.0f + 0.5);
        int lx = -(mPopupWidth / 2 - width / 2);
        //弹出插入广告popupWindow
        mPopupInsertAd = new PopupWindow(contentView, mPopupWidth, mPopupHeight);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, lx, ly);
        TextView insert_business_card = (TextView) contentView.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) contentView.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) contentView.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) contentView.findViewById(R.id.insert_video_ad);
    }

    /**
     * 插入图片操作
     */
    private void insertImage() {
        List<Integer> list = new ArrayList<Integer>();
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
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = (isShow ? 0.6f : 1.0f);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 打开摄像头拍照
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 打开相册选择图片
     */
    private void clickAlbumMy() {
        // The progress dialog has to exist before insertImageMore shows it; this is the only place
        // it is created.
        mpDialog = new ProgressDialogView(this, "上传中...");
        // GalleryFinal multi-select with request code 1023 and 9 as the selection limit; its
        // answer comes through mOnHanlderResultCallback, not onActivityResult.
        GalleryFinal.openGalleryMuti (1023, 9, mOnHanlderResultCallback) ;
    }

    private ProgressDialogView mpDialog;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * A success with a non-null list starts the batch upload; failures are ignored.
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
     * the field "iamges", with the stored "apikey" as a header, on the app-wide
     * MyApplication.queue.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = data.get(i).getPhotoPath();
            String path = CameraUtils.scaledBitmap(s, getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(path);
            files.add(f);
        }
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    //上传图片成功监听
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(NoteNewRichAcitity.this, jsonObject.getString("msg"));
                    return;
                }
                String data = jsonObject.getString("data");
                Log.i("abc",data);
                String substring = data.substring(1, data.length() - 1);
                String[] split1 = substring.split(",");
                for (int i = 0; i < split1.length; i++) {
                    String[] iamges = split1[i].split("\"iamges\\d?\":");
                    String url = iamges[iamges.length - 1].substring(1, iamges[iamges.length - 1].length() - 1);
                    Log.i("abc",url);
                    RichWebEditor.androidinsertimage(web_view, url, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    //上传图片失败监听
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss() ;
            AppUtils.showToast (NoteNewRichAcitity.this, "上传失败，请重新上传") ;
        }
    }

    /**
     * Creates the storage directory if needed and points the capture at a timestamped file in it.
     * If no camera app can take the intent, the ActivityNotFoundException is caught and nothing
     * happens.
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
        }
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Yields "IMG_" plus year, month, day, hour, minute and second joined by underscores, then
     * ".jpg"; captures within the same second produce the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * Back reloads the page and closes the screen without saving. No key is consumed (false is
     * returned), and super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }
    private Context context ;
    /**
     * The page's script calls these methods on a WebView background thread, not the main thread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void onSetContent(String result) {

        }

        /**
         * Called with the page's HTML after the save button's getContent request; this is where
         * the actual save starts.
         */
        @JavascriptInterface
        public void onGetContent(final String result) {
            // Every "amp;" in the HTML is removed, so "a &amp; b" becomes "a & b". A literal
            // "amp;" typed as text is removed as well.
            webContent = result.replaceAll("amp;", "");
            // addNote reads the title field and shows toasts, so it has to run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Group selection: 0 uses the "groupId" extra of the launching intent, and 1
                    // uses the id returned by the group chooser.
                    if(ischeckGroup == 0){
                        addNote (getIntent ().getStringExtra ("groupId"), result.replaceAll("amp;", "")) ;
                    }else if(ischeckGroup == 1){
                        addNote (groupId, result.replaceAll("amp;", "")) ;
                    }
                }
            });
        }

        @JavascriptInterface
        public void onSaveContent(String result) {

        }
        //点击电话触发
        @JavascriptInterface
        public void call(String phone) {

        }

        //保存正文html触发
        @JavascriptInterface
        public void onContent(String mcontent) {

        }
    }
}
