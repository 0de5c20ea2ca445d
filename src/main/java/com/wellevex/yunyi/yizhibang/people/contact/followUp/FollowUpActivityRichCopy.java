/*
 * Runs a rich-text editor for a follow-up note on a contact: a local HTML editor page is loaded
 * into a WebView, toolbar buttons send formatting commands to it through RichWebEditor, and images
 * from the camera or gallery are scaled, uploaded, and inserted into the page by their returned
 * URL. Saving starts with RichWebEditor.saveContent; the HTML arrives later through the "control"
 * JavaScript bridge, whose onSaveContent hands it to saveFollowUp on the UI thread, which checks
 * the title and content and posts them with the contact id. The page counter, the capture file and
 * the progress dialog are shared between callbacks, so the order in which they are set matters.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
 * The lint suppression covers getPhotoFileName, which builds a SimpleDateFormat without passing a
 * locale.
 */
@SuppressLint("SimpleDateFormat")
public class FollowUpActivityRichCopy extends AutoLayoutActivity implements View.OnClickListener, ResizeLayout.IOnKeyboardStateChangedListener {

    private Context context;
    private WebView web_view;
    /**
     * Set to 1 when the save button is pressed.
     */
    private int saveType;
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture;
    /**
     * Passed to CameraUtils.cameraResult when request 700 returns RESULT_OK.
     */
    private File file;
    private boolean isKeyBoardUp;
    private ResizeLayout line_rootView;
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private JsInteration mJsInteration;
    private TextView tv_ok;
    private EditText et_name;
    private LinearLayout line_addImg;
    private int uid;
    /**
     * True while the title field does not have focus; onKeyboardStateChanged only brings the
     * toolbar back when the keyboard opens with this set.
     */
    private boolean isEditTouch;
    /**
     * Request code for the camera intent started by openCamera; onActivityResult reads the photo
     * from mCameraImageFile for this code.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Destination of the camera capture. It is written to the saved-state bundle so it survives
     * recreation, and it is deleted in onDestroy.
     */
    private File mCameraImageFile;
    private TextView tv_back;
    private int checkType = 1;
    private ProgressDialogView mpDialog;
    /**
     * Receives the uploaded image URL when request 701 succeeds.
     */
    private String icon_url;
    private FileUtils mFileUtils;
    private File cardFile;
    private RequestQueue mSingleQueue;
    /**
     * Only read by the onPageFinished check in web_viewSet, where a non-empty value lets the first
     * finished load pass that check.
     */
    private String webContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture path before anything else, using the same key that
        // onSaveInstanceState writes, so the photo can still be found in onActivityResult if the
        // activity was recreated while the camera was open.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.activity_follow_up_activity_rich_copy);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        context = this;
        // initView must run first, because initData and initEvent dereference the views it looks
        // up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }



    private void initView() {
        web_view = (WebView) findViewById(R.id.web_view);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_back = (TextView) findViewById(R.id.tv_back);

        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
    }

    private void initData() {
        // Defaults to -1 when the intent has no "contact_id"; that value is still sent as "uid" by
        // saveFollowUp.
        uid = getIntent().getIntExtra("contact_id", -1);
        mFileUtils = new FileUtils(context);
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        final WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应屏幕，内容将自动缩放
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");

        //交互
        mJsInteration = new JsInteration();
        // Exposes JsInteration to the page's JavaScript under the name "control". Only its
        // @JavascriptInterface methods can be called from the page.
        web_view.addJavascriptInterface(mJsInteration, "control");

        // Each time loading reaches 100 the shared page counter goes up. Only the first time (page
        // becomes 1) is the editor content set to an empty string, and only on API levels above
        // 19. A later reload takes page to 2 and leaves the content alone.
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {

                    page ++;
                    if(page == 1)
                    {
                        // Build.VERSION.SDK is the API level as a string, so "19" is parsed and
                        // compared as the number 19.
                        if(Integer.parseInt(Build.VERSION.SDK) > 19){
                            RichWebEditor.setContent(web_view,"");
                        }
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }




    private void initEvent() {
        line_rootView.setOnKeyboardStateChangedListener(this);
        tv_back.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        // Focus on the title field hides the formatting toolbar and clears isEditTouch. Leaving
        // the title shows the toolbar and sets the flag, so a later keyboard-up event restores the
        // toolbar for the body editor.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                } else {
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the page for its content. Validation and the network call happen when
                // the content comes back through JsInteration.onSaveContent.
                RichWebEditor.saveContent(web_view);
                saveType = 1;
            }
        });
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // ResizeLayout reports -3 when the soft keyboard appears and -2 when it hides.
        switch (state) {
            case -3://软件盘显示
                if (isEditTouch) {
                    // The background thread only sends message 1. mHandler then makes the toolbar
                    // visible on the main thread, where view changes must happen.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }

                break;
            case -2://软键盘隐藏
                line_addImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The trimmed title is checked before the content, so a missing title is reported first. The
     * content is checked untrimmed. Response code 1 shows the message and closes the editor, 0
     * shows the message, and 99 sends the user to login. Other codes and malformed JSON only
     * produce a stack trace.
     */
    private void saveFollowUp(String str) {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            AppUtils.showToast(this, getString(R.string.app_no_edit_title));
        } else if (TextUtils.isEmpty(str)) {
            AppUtils.showToast(this, getString(R.string.app_no_edit_content));
        } else {
            //提交
            RequestParams params = new RequestParams();
            params.put("uid", String.valueOf(uid));
            params.put("title", et_name.getText().toString().trim());
            params.put("content", str);
            IRequest.post(this, ApiInterface.FOLLOWUP_ADD, params, "保存中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            AppUtils.showToast(FollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                            finish();
                        }else if (code == 0){
                            AppUtils.showToast(FollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                        } else if (code == 99) {
                            AppUtils.jumpLogin(FollowUpActivityRichCopy.this);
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
     * Installs a chrome client and a web view client that both advance the shared page counter, so
     * with both in place a single load can raise page by two.
     */
    private void web_viewSet(){

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {

                    page ++;
                    if(page == 1)
                    {
                        if(Integer.parseInt(Build.VERSION.SDK) > 19){
                            RichWebEditor.setContent(web_view,"");
                        }
                    }

                }
                super.onProgressChanged(view, newProgress);
            }
        });

        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                page ++;
                // With webContent empty, the first finished load (page 1) skips this second super
                // call; any later load, or non-empty webContent, makes it run.
                if(page != 1 || !TextUtils.isEmpty(webContent))
                {
                    super.onPageFinished(view, url);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });

    }

    /**
     * Creates the storage directory if needed, then starts the camera with a timestamped output
     * file. The result comes back to onActivityResult as request 100. If no camera app exists, the
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    private void openCamera(){
        try {
            final File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }

            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            final Intent intent = getTakePickIntent(mCameraImageFile);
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
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // The quoted 'IMG' stays literal, giving IMG_ followed by year, month, day, hour, minute
        // and second separated by underscores, then .jpg. Two photos taken in the same second get
        // the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The blocks below are independent if statements keyed on request and result codes.
        // Request 700 passes the camera result to CameraUtils together with the file field.
        if (requestCode == 700
                && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, null, file, REQUEST_CODE_CAPTURE_CAMEIA);
        }
        // Request 701 with result code 7 uploads the image whose path is stored in preferences
        // under "card_ad_path" and keeps the returned URL in icon_url.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") == 1) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            icon_url = object.getString("imges");
                        } else {
                            AppUtils.showToast(FollowUpActivityRichCopy.this, jsonObject.getString("msg"));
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

        // Request 702 with RESULT_OK passes the album result to CameraUtils.albumResult, tagged
        // with request code 100.
        if (requestCode == 702
                && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, REQUEST_CODE_CAPTURE_CAMEIA);
        }

        //多张照片插入后返回信息
        if (requestCode == 1023 && resultCode == 2048) {
            // Request 1023 with result 2048 carries the server's multi-image upload reply, which
            // moreInsertImage parses and inserts.
            String response_json = data.getStringExtra("response_json");
            moreInsertImage(response_json);
        }

        // Handles a single picked image (code 200), whose content URI is resolved to a path, and a
        // camera capture (code 100), which is read from the EXTRA_OUTPUT file. Both are then
        // uploaded.
        if(resultCode == RESULT_OK){
            String imagePath;
            if (requestCode == REQUEST_CODE_PICK_IMAGE){
                Uri uri = data.getData();
                imagePath = mFileUtils.getFilePathFromUri(uri);
                uploadImage(imagePath);
            }else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                imagePath = mCameraImageFile.getAbsolutePath();
                uploadImage(imagePath);
            }
        }
    }

    //插入图片数据解析
    private void moreInsertImage(String response_json)
    {
        // Parses "data" as text, not as JSON. The outer characters are dropped, the rest is split
        // on commas, each piece is split on an "iamges" key with an optional single digit and a
        // colon, and the outer characters of the last part are dropped. For example,
        // {"iamges0":"u1"} yields u1. Each URL is inserted at 340 and followed by two line breaks.
        try {
                JSONObject jsonObject = new JSONObject(response_json);
                String data = jsonObject.getString("data");
                String data_json = data.substring(1,data.length()-1);
                String[] mArr = data_json.split(",");
                for (int i = 0; i < mArr.length; i++){
                    String[] objs = mArr[i].split("\"iamges\\d?\":");
                    String img_url = objs[objs.length-1].substring(1,objs[objs.length-1].length()-1);
                    RichWebEditor.androidinsertimage(web_view,img_url,"340","0");
                    RichWebEditor.setContent(web_view,"<br><br>");
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads a copy produced by RichTextEditor.ScaledBitmap with 340 under the part name "imges".
     * On code 1 the returned data.imges URL is inserted at 340; optString yields an empty string
     * if that key is missing. Any other code shows the server's msg.
     */
    private void uploadImage(String imgPath) {
        String path = "";
        path = RichTextEditor.ScaledBitmap(imgPath, 340);
        final File f = new File(path);
        RequestParams reqParams = new RequestParams();
        reqParams.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, reqParams, "加载中...",
                new RequestListener() {

                    @Override
                    public void requestSuccess(String json) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(json);

                            int index = jsonObj.getInt("code");
                            if (index == 1) {
                                JSONObject jsonData = jsonObj.getJSONObject("data");
                                RichWebEditor.androidinsertimage(web_view,jsonData.optString("imges"),"340","0");
                            } else {
                                String message = jsonObj.getString("msg");
                                Toast.makeText(getApplicationContext(), message , Toast.LENGTH_LONG).show();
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
        // Removes the temporary rich-text images and the camera capture once the editor is gone.
        mFileUtils.deleteRichTextImage();
        if (mCameraImageFile != null) {
            mCameraImageFile.delete();
        }
        MyApplication.getInstance().removeActivity(this);
    }



    //显示弹窗的方法
    private void ShowDialog(String msg) {

        new AlertDialog.Builder(this).setTitle("系统提示")//设置对话框标题

                .setMessage("\n" + msg + "\n")//设置显示的内容

                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {//在确定按钮的响应事件

                    }

                }).show();

    }

    /**
     * Counts finished page loads. The initial empty setContent runs only when the counter first
     * reaches 1.
     */
    private int page = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Reloads the editor page before finishing, the same as the hardware back key in
            // onKeyDown.
            case R.id.tv_back:
                web_view.reload();
                finish();
                break;

            case R.id.img_bold:
                //加粗
                RichWebEditor.setCommand(web_view, "bold");
                break;
            case R.id.img_underline:
                //下划线
                RichWebEditor.setCommand(web_view, "underline");
                break;
            // The italic button opens the text-colour popup, and the strikethrough button opens
            // the text-size popup.
            case R.id.img_italic:
                //改变字体颜色
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                //改变字体大小
                clickTextSize();
                break;
            case R.id.img_addPicture:
                //插入图片
                insertImage();
                break;
            // These ids exist only inside the popups inflated by clickTextColor and clickTextSize,
            // so the matching PopupWindow field has already been created when they are clicked.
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


    //设置字体颜色弹窗
    private void clickTextColor() {
        // Each call inflates a new popup and replaces mPopupTextColor. Every swatch reuses the
        // activity's onClick, which applies the colour and dismisses the popup.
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

        // Measuring with unspecified specs (0) gives the popup its natural content size.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Adding 0.5 before the int cast rounds. For example, imgY 20.3 gives 26, and an icon 100
        // px wide gives diffX 100/2/5 = 10 by integer division.
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = imgWidth / 2 / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        // Non-focusable but outside-touchable, with a background drawable set so that a tap
        // outside the popup dismisses it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());

        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    //设置字体大小弹窗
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
        // Integer division, so an icon 100 px wide shifts the popup 20 px to the right.
        int diffX = imgWidth / 5;
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());

        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        // Listeners are attached after showing, which still works because they are in place before
        // any tap can arrive.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    //插入图片
    private void insertImage() {
        // These three ids are the clickable buttons that the bottom dialog reports to
        // buttonOnClick.
        List<Integer> id = new ArrayList<>();
        id.add(R.id.dialog_edit_photo_camera);
        id.add(R.id.dialog_edit_photo_album);
        id.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo,id);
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

        // Dims the activity window to 0.6 alpha while the bottom dialog is showing, and restores
        // full opacity when it closes.
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean bl) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = bl ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickCameraMy() {

        openCamera();

    }

    private void clickAlbumMy() {
        // The progress dialog must be created here, before the gallery opens, because
        // insertImageMore shows it and the response listeners dismiss it.
        mpDialog = new ProgressDialogView(this,"上传中...");
        // Allows up to 9 photos, using request id 1023; results arrive through
        // mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

    //选择多张照片
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is ignored, and failures are ignored as well, so cancelling the gallery
            // does nothing.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Scales each photo against the current display width before upload.
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(),getWindowManager().getDefaultDisplay().getWidth(),getApplicationContext());
             File f = new File(s);
            files.add(f);
        }
        // The stored "apikey" is sent as a request header and defaults to an empty string when
        // none is saved.
        String token = (String)SPUtils.get(getApplicationContext(),"apikey","");
        mpDialog.show();
        // Every file is sent under the part name "iamges" on the application-wide queue. The reply
        // goes to ResponseLintener, and failures go to ResponseError.
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey",token);
        MyApplication.queue.add(mr);


    }

    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String response_json) {
            // Dismisses the progress dialog first, so it closes whether the server accepts or
            // rejects the upload.
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(response_json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(FollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                    return;
                }
                String data = jsonObject.getString("data");
                Log.i("abc",data);
                // Uses the same text-based extraction as moreInsertImage, inserting each URL at
                // 340 followed by two line breaks.
                String data_json = data.substring(1,data.length()-1);
                String[] mArr = data_json.split(",");
                for (int i = 0; i < mArr.length; i++){
                    String[] objs = mArr[i].split("\"iamges\\d?\":");
                    String img_url = objs[objs.length-1].substring(1,objs[objs.length-1].length()-1);
                    RichWebEditor.androidinsertimage(web_view,img_url,"340","0");
                    RichWebEditor.setContent(web_view,"<br><br>");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Any network or server error closes the progress dialog and asks the user to upload
            // again.
            mpDialog.dismiss();
            AppUtils.showToast(FollowUpActivityRichCopy.this, "上传失败，请重新上传");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reloads the page and finishes the activity. Every key returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            web_view.reload();
            finish();
        }
        return false;
    }

    //Js交互
    public class JsInteration {
        public JsInteration() {
        }

        @JavascriptInterface
        public void onGetContent(String result) {


        }

        @JavascriptInterface
        public void onSetContent(String result) {
            //设置内容H5 回调


        }

        /**
         * Switches to the UI thread because saveFollowUp reads the title field, shows toasts and
         * starts a request, which this bridge thread must not do.
         */
        @JavascriptInterface
        public void onSaveContent(final String result) {
            // Removing every "amp;" turns "&amp;" back into "&", so "a&amp;b" is sent as "a&b".
            // Any literal "amp;" the user typed is removed too.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveFollowUp(result.replaceAll("amp;",""));
                }
            });
        }

        @JavascriptInterface
        public void call(String phone) {
        }

        @JavascriptInterface
        public void onContent(final String mcontent) {


        }
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled there. Only
     * message 1 is acted on, and it shows the formatting toolbar after the keyboard opens.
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

}
