/*
 * Edits an existing schedule entry, with a title, a reminder time, a repeat rule and a rich-text
 * body shown in a WebView that loads a local HTML editor page. onCreate restores pending camera
 * files, then initView binds the views, initData loads the editor and fills the fields from intent
 * extras, and initEvent wires the listeners. Saving is split into two steps: the save button asks
 * the page for its HTML, and JsInteration.onGetContent receives it and calls addSchedule, which
 * posts the edit. Pictures from the camera or an album come back through onActivityResult, are
 * uploaded, and their returned URLs are inserted into the editor.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichWebEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.customView.WhlleViewDialog;
import com.wellevex.yunyi.yizhibang.my.material.album.imageloader.SelectorAlbumActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.RepeatDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AlarmManagerUtil;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the toolbar and popup items, and as the keyboard listener of
 * the ResizeLayout root, so both onClick and onKeyboardStateChanged switch over every view or
 * state this screen uses.
 */
@SuppressLint("SimpleDateFormat")
public class ScheduleModifyRichAcitity extends AutoLayoutActivity implements ResizeLayout
        .IOnKeyboardStateChangedListener, View.OnClickListener {

    private RelativeLayout remind_time_btn;
    private TextView warn_time;
    private RelativeLayout repeat_btn;
    private TextView repeat_name;
    private RelativeLayout resize_layout1;

    /**
     * The reminder hour and minute. initData sets them from the intent, the time dialog replaces
     * them, and the "每天" repeat choice passes them to AlarmManagerUtil.
     */
    public int timedHour;
    public int timedMinute;
    private String title;
    private String content;
    private String thumb;
    private Context context;
    private FileUtils mFileUtils;          // 文件操作工具类(可用于获取文件绝对路径)

    private ResizeLayout line_rootView;
    private WebView web_view;
    private EditText et_edit_article_description;//编辑文章简介
    private EditText et_name;
    private TextView tv_ok;
    private TextView new_notebook_group_name;
    private TextView tv_title;
    private ImageView card_ad_add_photo;//插入广告
    private TextView tv_back;
    private String description;
    private String icon_url;
    private String saveId;
    private String aricleId;
    private LinearLayout line_addImg;

    private String classifyName;
    private String groupID;
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_insert_ad;
    private PopupWindow mPopupTextColor;

    TextView insert_video_ad;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupInsertAd;
    /**
     * The bridge object that initData registers on the WebView under the name "control".
     */
    private JsInteration mJsInteration;
    /**
     * Selects the keyboard behaviour in onKeyboardStateChanged: 2 (the default) lets the image
     * toolbar reappear when the keyboard shows, and 1 keeps it hidden; the main_rb1 and main_rb2
     * clicks set it.
     */
    private int checkType = 2;
    /**
     * Counts main_rb2 clicks.
     */
    private int checkNum = 0;
    private ImageView img_takePicture;
    /**
     * Request code that openCamera uses; onActivityResult then uploads mCameraImageFile.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code that onActivityResult treats as a single picked image; the returned Uri is
     * resolved to a path through mFileUtils.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private File mCameraImageFile;//拍照所得的图片文件

    /**
     * Toggle state for the bold icon. It starts true, so the first click shows the active icon and
     * sets it to false, and the next click restores the normal icon and sets it back to true.
     * underline_boolean works the same way.
     */
    private boolean bold_boolean = true;
    private boolean underline_boolean = true;
    /**
     * Counts onPageFinished calls; progressPage counts how many times loading reached 100%.
     */
    private int page;
    private int progressPage;
    /**
     * file holds the camera output from clickCamera, which is saved and restored across
     * recreation; cardFile is the picture read back for request 701.
     */
    private File cardFile, file;
    private Uri fileUri;
    private String groupId, webContent;
    private int ischeckGroup;
    private String groupName;
    /**
     * True while the title field does not have focus; mHandler re-shows the image toolbar only
     * when this is true.
     */
    private boolean isEditTouch;
    private String saveUrl;
    /**
     * The repeat value sent to the server: "no", "day", "week", "month" or "year". If it is still
     * empty at save time, addSchedule sends "no".
     */
    private String repeatType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_new_rich);
        context = this;
        // The camera output files are read back from the saved state before anything else runs, so
        // that a capture result arriving after the activity was recreated can still find its file.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        // The order matters: initData and initEvent both use the views that initView looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores both camera files under the same keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
        CameraUtils.keepFile(outState, "camera_file", file);
    }

    /**
     * Registers every listener, including the WebView clients that decide when the original
     * schedule body is pushed into the editor page.
     */
    private void initEvent() {

        line_rootView.setOnKeyboardStateChangedListener(this);
        tv_back.setOnClickListener(this);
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
                // Loading can reach 100% more than once, for example after a reload, so
                // progressPage makes sure the "scheduleContent" extra is injected only the first
                // time. Only devices with an API level above 19 get this step, which matches
                // initView showing the editor only on those devices.
                if (newProgress == 100) {

                    progressPage++;
                    if (progressPage == 1) {
                        if (Integer.parseInt(Build.VERSION.SDK) > 19) {
                            RichWebEditor.setContent(web_view, getIntent().getStringExtra("scheduleContent"));
                        }
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Counts finished page loads. The condition below only decides whether the
                // superclass callback is called again.
                page++;
                if (page != 1 || !TextUtils.isEmpty(content)) {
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

        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is always given 12 and 0, whatever timedHour and timedMinute
                // currently hold.
                WhlleViewDialog myDialog = new WhlleViewDialog(ScheduleModifyRichAcitity.this, new
                        WhlleViewDialog.MyListener() {

                    @Override
                    public void refreshActivity(Object timeHour, Object timeMinute) {
                        // The label is built from the raw values. If the dialog reports 9 and 5,
                        // the label reads "9:5" and the fields become 9 and 5; addSchedule later
                        // sends this label text with ":00" appended.
                        warn_time.setText(timeHour.toString() + ":" + timeMinute.toString());
                        timedHour = Integer.parseInt(timeHour.toString());
                        timedMinute = Integer.parseInt(timeMinute.toString());
                    }
                }, 12, 0);

                myDialog.show();


            }
        });

        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the title field has focus the image toolbar is hidden, and isEditTouch is
                // cleared so that the keyboard handler does not bring it back. Leaving the field
                // shows the toolbar again.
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

                // Nothing is sent from here. The submission continues when the editor content
                // arrives in JsInteration.onGetContent.
                RichWebEditor.getContent(web_view);

            }
        });


        repeat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepeatDialog repeatDialog = new RepeatDialog(ScheduleModifyRichAcitity.this, new RepeatDialog
                        .MyListener() {

                    @Override
                    public void refreshActivity(String repeatName) {
                        repeat_name.setText(repeatName);

                        // Maps the chosen label to repeatType. A label not listed here leaves
                        // repeatType unchanged.
                        switch (repeatName) {
                            case "永不":
                                repeatType = "no";
                                break;
                            case "每天":
                                repeatType = "day";
                                // "每天" also sets an alarm using timedHour and timedMinute as they
                                // are at this moment, so a reminder time changed afterwards is not
                                // passed to this call.
                                Calendar calendar = Calendar.getInstance();
                                AlarmManagerUtil.setAlarm(context, 0, timedHour, timedMinute, 3, 0, "闹钟响了", 0);
                                break;
                            case "每周":
                                repeatType = "week";
                                break;
                            case "每月":
                                repeatType = "month";
                                break;
                            case "每年":
                                repeatType = "year";
                                break;
                        }


                    }
                });

                repeatDialog.show();
            }
        });
    }


    private void initData() {
        mFileUtils = new FileUtils(context);
        // Loads the bundled editor page. JavaScript has to be on and the "control" bridge
        // registered for the content round trip on save to work.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        web_view.addJavascriptInterface(mJsInteration, "control");

        description = getIntent().getStringExtra("description");

        tv_title.setText("修改日程");
        et_name.setText(getIntent().getStringExtra("scheduleTitle"));
        // Precondition: the "scheduleRemind" extra holds a date, a space and then the time.
        // split[1] is read without a check, so "<date> 08:30" gives the label "08:30" and sets
        // hour 8 and minute 30.
        String warn_time_hour = getIntent().getStringExtra("scheduleRemind");
        String[] split = warn_time_hour.split(" ");


        String time = split[1];
        warn_time.setText(time);
        String[] splitTime = time.split(":");
        // The parsed hour and minute are also copied into dialogHour and dialogMinute.
        dialogHour = timedHour = Integer.parseInt(splitTime[0]);
        dialogMinute = timedMinute = Integer.parseInt(splitTime[1]);


        // Matches by substring, in the order week, month, year, day, then "一次性", which is shown as
        // "永不" and stored as "no". If nothing matches, repeatType stays null and the save sends
        // "no".
        String scheduleRepeat = getIntent().getStringExtra("scheduleRepeat");
        if (scheduleRepeat.contains("每周")) {
            repeat_name.setText("每周");
            repeatType = "week";
        } else if (scheduleRepeat.contains("每月")) {
            repeat_name.setText("每月");
            repeatType = "month";
        } else if (scheduleRepeat.contains("每年")) {
            repeat_name.setText("每年");
            repeatType = "year";
        } else if (scheduleRepeat.contains("每天")) {
            repeat_name.setText("每天");
            repeatType = "day";
        } else if (scheduleRepeat.contains("一次性")) {
            repeat_name.setText("永不");
            repeatType = "no";
        }


    }

    /**
     * Runs on the main thread. Message 1 comes from the background thread started in
     * onKeyboardStateChanged and shows the image toolbar only while isEditTouch is true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    if (isEditTouch) {

                        line_addImg.setVisibility(View.VISIBLE);
                        line_addImg.postInvalidate();
                    }
                    break;
                default:

            }

        }
    };
    /**
     * Set only in initData, from the reminder extra.
     */
    private int dialogHour;
    private int dialogMinute;

    private void initView() {

        repeat_btn = (RelativeLayout) findViewById(R.id.repeat_btn);
        warn_time = (TextView) findViewById(R.id.warn_time);
        repeat_name = (TextView) findViewById(R.id.repeat_name);
        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
        resize_layout1 = (RelativeLayout) findViewById(R.id.resize_layout1);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        web_view = (WebView) findViewById(R.id.web_view);

        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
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

        // Build.VERSION.SDK is a string and is parsed here. The editor container is shown only
        // above API 19, the same threshold that guards content injection.
        if (Integer.parseInt(Build.VERSION.SDK) > 19) {

            line_rootView.setVisibility(View.VISIBLE);
        } else {

            line_rootView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The editor page is reloaded before the screen closes; onKeyDown does the same
                // for the back key.
                web_view.reload();
                finish();
                break;
            // main_rb1 and main_rb2 switch the keyboard mode used by onKeyboardStateChanged and
            // hide or show the editor container.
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
            case R.id.img_bold:
                // Shows the active icon first; the branch below reverts it to the normal icon on
                // every second click, and the bold command is sent to the editor either way.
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
            // The italic button opens the colour popup, and the strikethrough button opens the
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
            // These ids exist only inside the colour popup, which clickTextColor registers with
            // this handler, so mPopupTextColor is already assigned whenever one of them is
            // clicked.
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

            // The size items belong to the popup that clickTextSize creates, so mPopupTextSize is
            // already assigned when they are clicked.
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
     * Sends the edit. The id comes from the "schedule_id_d" extra and the time is "scheduleTime"
     * plus a space, the reminder label and ":00"; a label of "08:30" becomes "<scheduleTime>
     * 08:30:00".
     */
    private void addSchedule(final String content) {


        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("schedule_id_d"));
        params.put("title", et_name.getText().toString().trim());

        params.put("content", content);
        if(!TextUtils.isEmpty(repeatType)){
            params.put("repeat",repeatType);

        }else {
            params.put("repeat", "no");
        }
        params.put("time",getIntent().getStringExtra("scheduleTime")+" "+warn_time.getText()+":00");

            // A response with code 1 shows its message and closes the screen; any other code shows
            // the message and keeps the screen open. JSON parse errors are only printed, and
            // network errors produce no feedback.
            IRequest.post(this, ApiInterface.SCHEDULE_EDIT, params, "正在提交...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {


                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") != 1) {
                            AppUtils.showToast(getApplicationContext(), jsonObject.getString
                                    ("msg"));
                        } else {

                            AppUtils.showToast(getApplicationContext(), jsonObject.getString
                                    ("msg"));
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
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case -3://显示出键盘的时候
                // The toolbar is shown through mHandler from a new thread, so the view change
                // still happens on the main thread through message 1.
                if (checkType == 2) {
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
                }
                break;
            case -2://隐藏出键盘的时候
                if (checkType == 2) {


                    line_addImg.setVisibility(View.GONE);
                } else if (checkType == 1) {

                    line_addImg.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * 点击照片 按钮 拍照或从相册获得照片
     */
    private void clickPhoto() {
        // Offers camera, album or cancel. The camera path uses request 700 with file, and the
        // album path uses request 702.
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout
                .dialog_edit_photo, list);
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
        // 设置 选择照片的 dialog 背景色变暗
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                // Dims the activity window to 60% alpha while the dialog is showing and restores
                // full opacity when it closes.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 根据选择 从相册获得照片
     */
    private void clickAlbum() {
        // A system image picker; its result returns under request code 702.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    /**
     * 根据选择 相机拍照
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Kept in the field, and saved in onSaveInstanceState, so that the handler for request 700
        // can pass the same file to CameraUtils.cameraResult.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks below are independent ifs rather than else-ifs, so each block tests its own
        // request and result pair, and a request code that appears in no pair is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5565 && resultCode == 3) {
            if (data != null) {
                ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                groupName = data.getStringExtra("groupName");
                groupId = data.getStringExtra("groupId");
                new_notebook_group_name.setText("分组：" + groupName);
            }
        }
        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100);
        }
        if (requestCode == 701 && resultCode == 7) {
            // For request 701 the picture path is read from the "card_ad_path" preference, shown
            // in card_ad_add_photo and uploaded; on success the returned URL is kept in icon_url.
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);

            RequestParams requestParams = new RequestParams();
            requestParams.put("imges", cardFile);


            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, requestParams, "上传中...",
                    new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {

                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getInt("code") != 1) {
                                    AppUtils.showToast(ScheduleModifyRichAcitity.this, jsonObject
                                            .getString("msg"));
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
                                //超时
                            }

                        }
                    });


        }
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 100);
        }
        // For requests 3388 and 1023, data is used without a null check, so these results must
        // return an Intent.
        if (requestCode == 3388 && resultCode == 1025) {//html文本插入广告卡
            String url =data.getStringExtra("html_url");

            RichWebEditor.setContentAD(web_view, url);
        }
        if (requestCode == 1023 && resultCode == 2048) {//多张图片插入
            String json = data.getStringExtra("response_json");//多张图片拼接而成的数据
            moreInsertImage(json);
        }

        // Requests 700 and 702 also return RESULT_OK, but they do not match 200, 100 or 1000, so
        // only their own blocks above handle them.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                final Uri uri = data.getData();
                String file = mFileUtils.getFilePathFromUri(uri);
                uploadImage(file);


            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
                    && resultCode == RESULT_OK) {

                // mCameraImageFile is set in openCamera, or restored in onCreate if the activity
                // was recreated in between.
                uploadImage(mCameraImageFile.getAbsolutePath());

            }

            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    classifyName = data.getStringExtra("classifyName");
                    // The classify id is read as a long and stored as text; if it is missing,
                    // groupID becomes "0".
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }

    }

    /** * 上传图片 * / */
    private void uploadImage(String data) {

        // The picture is first scaled through RichTextEditor.ScaledBitmap with 340, and the file
        // at the returned path is what gets uploaded. On code 1 the server URL is inserted into
        // the editor with the same 340 and "0".
        File f = new File(RichTextEditor.ScaledBitmap(data, 340));

        RequestParams requestParams = new RequestParams();
        requestParams.put("imges", f);

        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, requestParams, "加载中...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code != 1) {
                                Toast.makeText(getApplicationContext(),
                                        jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                JSONObject object = jsonObject.getJSONObject("data");

                                RichWebEditor.androidinsertimage(web_view, object.getString
                                        ("imges"), "340", "0");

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
     * 多张图片直接插入
     */
    private void moreInsertImage(String json) {

        String[] split;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(ScheduleModifyRichAcitity.this, jsonObject.getString("msg"));
                return;
            }
            String data = jsonObject.getString("data");
            // Parses the "data" object as text. Given {"iamges":"u1","iamges2":"u2"}, the outer
            // braces are removed, the text is split at commas, each part is split on the key
            // pattern, and the surrounding quotes are dropped, which yields u1 and then u2. Commas
            // inside a URL would break the split.
            data = data.substring(1, data.length() - 1);
            split = data.split(",");
            for (int i = 0; i < split.length; i++) {
                String[] jsons = split[i].split("\"iamges\\d?\":");
                String s = jsons[jsons.length - 1].substring(1, jsons[jsons.length - 1].length
                        () - 1);
                // Each inserted image is followed by a setContent call with two line breaks.
                RichWebEditor.androidinsertimage(web_view, s, "340", "0");
                RichWebEditor.setContent(web_view, "<br><br>");

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds a new popup on every click and routes all ten colour items to onClick.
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

        //获取宽高
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int width = img_italic.getWidth();
        float y = img_italic.getY();
        int my = (int) (y + 6 + 0.5);
        int mx = width / 2 / 5;
        mPopupTextColor = new PopupWindow(contentView, popupWidth, popupHeight);
        // A non-focusable popup that accepts outside touches and has a background drawable, so a
        // tap outside it dismisses it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, mx, my);
    }

    private void clickTextSize() {
        View contentView = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = contentView.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = contentView.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = contentView.findViewById(R.id.rich_text_size3);
        //获取宽高
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int width = img_strikethrough.getWidth();
        float y = img_strikethrough.getY();
        int my = (int) (y + 6 + 0.5);
        // Unlike the colour popup, the x offset here is a fifth of the full button width; a width
        // of 60 gives mx = 12.
        int mx = width / 5;
        mPopupTextSize = new PopupWindow(contentView, popupWidth, popupHeight);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, mx, my);
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }


    /**
     * 选择插入广告
     */
    private void clickInsertAd() {
        View contentView = View.inflate(this, R.layout.popup_insert_advertisement, null);

        contentView.measure(0, 0);
        //获取宽高
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int width = img_insert_ad.getWidth();
        float y = img_insert_ad.getY();
        int my = (int) (y + 6 + 0.5);
        //设置弹出窗距离原始View的中间位置
        int mx = -(popupWidth / 2 - width / 2);

        mPopupInsertAd = new PopupWindow(contentView, popupWidth, popupHeight);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, mx, my);

        TextView insert_business_card = (TextView) contentView.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) contentView.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) contentView.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) contentView.findViewById(R.id.insert_video_ad);

    }

    /**
     * 插入图片
     */

    private void insertImage() {
        // Uses the same dialog as clickPhoto but takes a different path: the camera goes to
        // openCamera (request 100) and the album goes to SelectorAlbumActivity (request 1023).
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout
                .dialog_edit_photo, list);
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
        // 设置 选择照片的 dialog 背景色变暗
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 根据选择 相机拍照
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 根据选择 从相册获得照片
     */
    private void clickAlbumMy() {
        // A successful selection returns result code 2048 with a "response_json" extra, which
        // moreInsertImage reads.
        Intent intent = new Intent(this, SelectorAlbumActivity.class);
        startActivityForResult(intent, 1023);

    }

    private void openCamera() {
        try {
            // The storage directory comes from FileUtils and is created if it is missing.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());

            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }

            // The file is kept in mCameraImageFile so that both the result handler for request 100
            // and the saved state can reach it.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            // 给新照的照片文件命名

            final Intent intent = getTakePickIntent(mCameraImageFile);

            // If no app can handle the capture intent, the exception is caught and nothing
            // happens.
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
        // The quoted 'IMG' is literal text, followed by year, month, day, hour, minute and second
        // joined with underscores, then ".jpg". Two photos taken within the same second get the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /** * 监听返回键 * / */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reloads the page and finishes. Every key returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }



    /**
     * The only method the editor page can call. WebView runs these methods off the main thread, so
     * any UI work is posted with runOnUiThread.
     */
    public class JsInteration {
        @JavascriptInterface
        public void onGetContent(final String result) {
            // Removing "amp;" turns each "&amp;" back into "&", so "a&amp;b" becomes "a&b". The
            // same cleaned text is what gets submitted.
            webContent = result.replaceAll("amp;", "");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty title stops the save with a toast, and nothing is sent.
                    if (!TextUtils.isEmpty(et_name.getText().toString())) {
                        addSchedule(result.replaceAll("amp;", ""));

                    } else {
                        Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

}
