/*
 * Creates a schedule entry whose body is edited in an HTML page loaded from the app's assets into
 * a WebView. Toolbar buttons and popups send formatting, color, size and image commands to that
 * page through RichWebEditor. Pictures are uploaded first, and the URLs the server returns are
 * inserted into the page. Saving takes two steps: the save button asks the page for its HTML, and
 * the page calls back into JsInteration.onGetContent, which posts the title, body, picked reminder
 * time and repeat code. On success, a local alarm is stored and started with the id the server
 * returned.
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
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.RepeatDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClock;
import com.wellevex.yunyi.yizhibang.myservice.db.AlarmClockOperate;
import com.wellevex.yunyi.yizhibang.myservice.util.MyUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 新建日程
 */
@SuppressLint("SimpleDateFormat")
public class ScheduleNewAllRichAcitity extends AutoLayoutActivity implements
        ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener, OnDateSetListener {
    private TextView tv_title;

    /**
     * Shows the picture returned by CameraUtils.cameraResult for request 700, or the bitmap
     * decoded from the saved "card_ad_path" for request 701.
     */
    private ImageView card_ad_add_photo;
    private TextView tv_back;// 返回
    private EditText et_name;// 标题
    private EditText et_edit_article_description;// 描述
    private TextView tv_ok;// 保存按钮
    private TextView warn_time;//提醒时间
    private TextView repeat_name;//重复时间
    private TextView new_notebook_group_name;// 分组
    private ResizeLayout line_rootView;// 主页布局
    private WebView web_view;// 富文本编辑框
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private ImageView img_insert_ad;
    private LinearLayout line_addImg;
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupInsertAd;
    /**
     * Bridge object that addJavascriptInterface registers under the name "control", so the editor
     * page can call onGetContent once it has gathered its HTML.
     */
    private JsInteration mJsInteration;

    /**
     * Set to 1 or 2 only by the main_rb1 and main_rb2 cases of onClick; onKeyboardStateChanged
     * reads it to decide what the image toolbar does when the keyboard opens.
     */
    private int checkType = 2;// 编辑模式：1 或 2
    /**
     * False while the title field has focus and true once it loses focus; mHandler shows the image
     * toolbar only when this is true, so the toolbar never appears while the title is being typed.
     */
    private boolean isEditTouch;
    private Context context;
    private FileUtils mFileUtils;
    /**
     * Target file for openCamera; onSaveInstanceState keeps it and onCreate restores it, so the
     * request-100 result can still read the path if the activity is recreated while the camera app
     * is open.
     */
    private File mCameraImageFile;
    /**
     * Target file for clickCamera (request 700), kept and restored the same way as
     * mCameraImageFile.
     */
    private File file;
    private Uri fileUri;
    private File cardFile;
    private String icon_url;
    /**
     * Counts main_rb2 clicks; only the first click matters to the check in onClick.
     */
    private int checkNum = 0;// 记录点击main_rb2的次数

    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private String title;
    private String content;//日程内容
    private String description;
    private ProgressDialogView mpDialog;
    private String aricleId;
    private String classifyName;
    private String saveId;
    private String groupName;
    private String groupId;
    private String groupID;
    private int ischeckGroup;
    private String saveUrl;
    /**
     * Last HTML received from the page, with every "amp;" removed.
     */
    private String webContent;//  日程内容
    /**
     * Chinese weekday name such as 星期三, written by onDateSet and matched in the "week" case of
     * addSchedule; it stays null until a time is picked.
     */
    String weekDay; //当前日期所对应的周几
    private RelativeLayout remind_time_btn; //提醒时间
    private RelativeLayout repeat_btn;//重复btn
    private RelativeLayout resize_layout1;

    private RequestQueue mSingleQueue;//请求队列
    /**
     * Counts page-load callbacks; both onProgressChanged (only at 100) and onPageFinished
     * increment it.
     */
    private int page;//网页加载回调的次数
    private String thumb;

    TextView insert_video_ad;

    /**
     * A single instance created in initData; setAlarmClock overwrites its fields before each save
     * and start.
     */
    private AlarmClock alarmClock;//闹钟
    /**
     * 24-hour hour of the picked reminder, parsed from the formatted time in onDateSet; both
     * fields stay 0 until a time is picked.
     */
    public int timedHour;// 时
    public int timedMinute;// 分
    /**
     * Repeat code sent to the server and used to choose the alarm pattern: "no", "day", "week",
     * "month" or "year", set from the repeat dialog label.
     */
    private String repeatType="no";
    /**
     * Each flag flips on every click of its button and decides which icon the button shows; true
     * means the plain icon.
     */
    private boolean bold_boolean = true,underline_boolean=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The two camera files are restored before the views are built, because a camera result
        // can arrive right after the activity is recreated.
        super.onCreate(savedInstanceState);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "cameraFile", file);
        setContentView(R.layout.activity_schedule_new_rich);
        context = ScheduleNewAllRichAcitity.this;
        // initView has to run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores both camera target paths so onActivityResult still finds them after the process
        // or activity is recreated.
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
        CameraUtils.keepFile(outState, "cameraFile", file);
    }

    /**
     * Wires every listener; each toolbar button and each popup item that onClick handles sends its
     * click to this activity.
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

        web_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // Only a fully loaded page (progress 100) counts toward page.
                if (newProgress == 100) {

                    page++;
                    if (page == 1) {
                        if (Integer.parseInt(Build.VERSION.SDK) > 19) {//判断sdk版本
                        }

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
                // Raises the same counter that onProgressChanged raises, so one load can count
                // twice.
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
        // ================================提醒时间监听================================
        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type.ALL shows both date and time wheels; the activity is the callback, so the
                // chosen moment arrives in onDateSet as milliseconds.
                TimePickerDialog dialog = new TimePickerDialog.Builder()
                        .setCallBack(ScheduleNewAllRichAcitity.this)
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("时间选择")
                        .setCyclic(false)

                        .setThemeColor(getResources().getColor(R.color.app_theme))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.app_theme))
                        .setWheelItemTextSize(12)
                        .build();
                dialog.show(getSupportFragmentManager(), "all");
            }
        });
        // Focus on the title hides the image toolbar; leaving the title marks the editor as
        // touched and shows the toolbar again.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { // 标题获得焦点
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                } else {// 标题失去焦点
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });

        //   save_btn保存页面按钮
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This returns nothing here; the page answers by calling
                // JsInteration.onGetContent, and the save runs from there.
                RichWebEditor.getContent(web_view);


            }
        });
    repeat_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog returns a display label that is shown as is and mapped to a repeat code,
            // for example 每周 becomes "week"; a label outside these five leaves repeatType at its
            // previous value.
            RepeatDialog dialog = new RepeatDialog(ScheduleNewAllRichAcitity.this,new RepeatDialog.MyListener(){
                @Override
                public void refreshActivity(String name) {
                    repeat_name.setText(name);
                    switch (name){
                        case "永不":
                            repeatType = "no";
                            break;
                        case "每天":
                            repeatType="day";
                            break;
                        case "每周":
                            repeatType="week";
                            break;
                        case "每月":
                            repeatType="month";
                            break;
                        case "每年":
                            repeatType="year";
                            break;
                    }
                }
            });
            dialog.show();
        }
    });

    }

    private void initData() {
        // FileUtils is later used for the camera storage directory and to turn picked-image URIs
        // into file paths.
        mFileUtils = new FileUtils(context);

        //----------------------初始化对象------------------------
        alarmClock = new AlarmClock();
        // The editor page comes from the APK assets, and every RichWebEditor command runs against
        // this page.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        // JavaScript must be on for the editor page itself, for the RichWebEditor commands and for
        // the page to reach the "control" bridge.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        // Pages loaded in this WebView can call the public @JavascriptInterface methods of
        // JsInteration through the name "control".
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = getIntent().getStringExtra("description");
    }

    private void initView() {
        repeat_btn = (RelativeLayout)findViewById(R.id.repeat_btn);
        warn_time = (TextView)findViewById(R.id.warn_time);
        repeat_name = (TextView)findViewById(R.id.repeat_name);
        remind_time_btn = (RelativeLayout)findViewById(R.id.remind_time_btn);
        resize_layout1 = (RelativeLayout)findViewById(R.id.resize_layout1);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);
        web_view = (WebView) findViewById(R.id.web_view);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        et_name = (EditText) findViewById(R.id.et_name);
        // The save button is bound to the save_btn id but kept in tv_ok.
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
        img_insert_ad= (ImageView) findViewById(R.id.img_insert_ad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The editor page is reloaded before the screen closes, and nothing that was typed
                // is saved.
                web_view.reload();
                ScheduleNewAllRichAcitity.this.finish();
                break;
            case R.id.main_rb1:
                checkType = 1;
                break;
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                // The branch body is empty, so this check has no effect.
                if (Integer.parseInt(Build.VERSION.SDK) <= 19 && checkNum == 1) {
                }
                break;
            case R.id.img_bold:
                // Trace from the plain state: the first click sets icon1 and flips the flag to
                // false; the second click sets icon1, then flips the flag back to true and
                // restores the plain icon. The bold command is sent on every click, so the page
                // toggles bold each time.
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean){
                    bold_boolean = false;
                }
                else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                RichWebEditor.setCommand(web_view, "bold");
                break;
            case R.id.img_underline:
                // Same two-state icon toggle as bold, driven by underline_boolean, and the
                // underline command is sent on every click.
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
                if (underline_boolean){
                    underline_boolean = false;
                }
                else {
                    underline_boolean = true;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon);
                }
                RichWebEditor.setCommand(web_view, "underline");
                break;
            case R.id.img_italic:
                // The img_italic button opens the text-color popup rather than applying italics.
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                // The img_strikethrough button opens the font-size popup.
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.img_insert_ad://插入广告
                clickInsertAd();
                break;
            case R.id.rich_text_color1:
                // Each color case applies one fixed hex color to the selection and closes the
                // popup. mPopupTextColor is set by clickTextColor, the only place these item views
                // come from.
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
                // The three size items apply 24px, 22px or 20px and close the popup that
                // clickTextSize created.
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
     * One shared formatter turns the picked moment into "yyyy-MM-dd HH:mm"; addSchedule appends
     * ":00" to this text to form the time it sends.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // For a picked time of 09:05, the formatted text ends with "09:05". Splitting on the space
        // gives "09:05", splitting that on the colon gives "09" and "05", and timedHour and
        // timedMinute become 9 and 5.
        Date d  = new Date(millseconds);
        warn_time.setText(sf.format(d));
        String[] mTimes = sf.format(d).split(" ");
        String[] mtimes = mTimes[1].split(":");
        //选择的时,分钟存储变量
        timedHour = Integer.parseInt(mtimes[0]);
        timedMinute = Integer.parseInt(mtimes[1]);
        // 记录所选日期是星期几，用于按周重复
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.CHINA);
        // "EEEE" in Chinese gives 星期一…星期日, the names the week switch in addSchedule matches.
        weekDay = format1.format(d);
    }

    /**
     * 添加日程
     */
    private void addSchedule(String content) {

        // The request body is built from what is on screen: the trimmed title, the HTML passed in,
        // the label text of warn_time with seconds added, and the repeat code.
        RequestParams params = new RequestParams();
        params.put("title", et_name.getText().toString().trim());//标题
        params.put("content", content);//内容
        // After a pick, the text is "yyyy-MM-dd HH:mm", so this sends "yyyy-MM-dd HH:mm:00";
        // without a pick, whatever text the layout gave warn_time is sent with ":00" added.
        params.put("time",warn_time.getText()+":00");//事件提醒开始时间
        //重复类型day天，week星，month月，year年，no不重复
        if (TextUtils.isEmpty(repeatType)){
            params.put("repeat", "no");
        } else {
            // repeatType starts as "no" and is only ever set to non-empty codes, so this branch
            // normally runs.
            params.put("repeat", repeatType);
        }
        // IRequest.post receives the activity and a loading message shown during the upload; the
        // result comes back through requestSuccess or requestError.
        IRequest.post(ScheduleNewAllRichAcitity.this, ApiInterface.SCHEDULE_ADD, params,"上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A code of 1 means success; the server's msg is shown as a toast in both
                    // outcomes.
                    if (code != 1) {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        //添加闹钟提醒
                        switch (repeatType) {
                            // The id returned in "data" tags the alarm. Weekdays use the numbering
                            // shown in the week cases: 1 for Sunday through 7 for Saturday, so
                            // "2,3,4,5,6,7,1" means every day.
                            case "no":
                                // "one" is a marker that makes setAlarmClock skip setWeeks, which
                                // leaves the weeks field of the new AlarmClock untouched.
                                setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute,"one","day");
                                break;
                            case "day":
                                setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute, "2,3,4,5,6,7,1","day");
                                break;
                            case "week":
                                // A null weekDay, meaning no time was picked, becomes an empty
                                // string that matches no case, so no alarm is set; the screen
                                // still closes below.
                                switch (weekDay == null ? "" : weekDay){
                                    case "星期一":
                                        // Only the weekday of the picked date is set, with a
                                        // trailing comma, for example Monday gives "2,"; the alarm
                                        // type is "week".
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute,"2,","week");
                                        break;
                                    case "星期二":
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute,"3,","week");
                                        break;
                                    case "星期三":
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute,"4,","week");
                                        break;
                                    case "星期四":
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute, "5,","week");
                                        break;
                                    case "星期五":
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute,"6,","week");
                                        break;
                                    case "星期六":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute,"7,","week");
                                        break;
                                    case "星期日":
                                        setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute, "1,","week");
                                        break;
                                }
                                break;
                            case "month":
                                // Month and year repeats pass all seven days, and the repeat
                                // period is carried only by the type argument.
                                setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute, "2,3,4,5,6,7,1","month");
                                break;
                            case "year":
                                setAlarmClock(jsonObject.getString("data"),timedHour, timedMinute, "2,3,4,5,6,7,1","year");
                                break;

                            default:
                                break;
                        }
                        // The screen closes only after a successful add; on a non-1 code it stays
                        // open so the user can correct the input and retry.
                        ScheduleNewAllRichAcitity.this.finish();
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
     * 设置闹钟
     */
    private void setAlarmClock(String id,int hour,int minute,String fWeekDay,String type){
        // Fills the shared alarmClock with the picked hour and minute and the server id as its
        // tag, then saves it before starting it. The repeat type goes into the ring URL field and
        // the title into the ring name field.
        alarmClock.setHour(hour);//小时
        alarmClock.setMinute(minute);//分钟
        alarmClock.setTag(id);//事件id
        alarmClock.setOnOff(true);//开启
        // The weeks string is applied for every pattern except the "one" marker.
        if (!fWeekDay.equals("one")){
            alarmClock.setWeeks(fWeekDay);//周几
        }
        alarmClock.setRingUrl(type);//重复类型day天，week星，month月，year年
        alarmClock.setRingName(et_name.getText().toString().trim());//事件内容
        // The alarm is stored first and then started, so the stored record matches the alarm that
        // was started.
        AlarmClockOperate.getInstance().saveAlarmClock(alarmClock);//存储闹钟
        MyUtil.startAlarmClock(ScheduleNewAllRichAcitity.this, alarmClock);//启动闹钟
    }





    //----------------------------处理监听事件--------------------------------

    @Override
    public void onKeyboardStateChanged(int state) {

        // The state codes come from ResizeLayout; only -3 and -2 are handled.
        switch (state) {

            case -3:// 键盘显示
                if (checkType == 2) {
                    // A worker thread sends what=1 to mHandler. mHandler was created on the main
                    // thread, so the visibility change in handleMessage runs on the UI thread.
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
            case -2:// 键盘隐藏
                if (checkType == 2) {
                    // Whatever checkType is, the image toolbar is hidden when the keyboard closes.
                    line_addImg.setVisibility(View.GONE);
                }else if (checkType == 1) {

                    line_addImg.setVisibility(View.GONE);

                }
                break;
        }
    }

    // 消息机制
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
            }
        }

    };


    /**
     * Bottom sheet offering camera, album or cancel. The camera choice uses clickCamera (request
     * 700), and each action button also dismisses the sheet.
     */
    private void clickPhoto() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);//拍照
        list.add(R.id.dialog_edit_photo_album);//相册
        list.add(R.id.tv_dialog_edit_photo_cancel);//取消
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
        //设置背景色
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // While the sheet is showing, the activity window is dimmed to 0.6 alpha; hiding
                // it restores 1.0.
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }
     /* 相册*/

    private void clickAlbum() {

        // The progress dialog must exist before insertImageMore shows it. The gallery is opened
        // with request code 1023, and its results arrive in mOnHanlderResultCallback rather than
        // in onActivityResult.
        mpDialog=new ProgressDialogView(ScheduleNewAllRichAcitity.this, "上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }
    /*
    * 上传多张图片
    * */

    private void insertImageMore(List<PhotoInfo> data) {

        // Each chosen photo is first rescaled by CameraUtils to the screen width, and the scaled
        // file path is what gets uploaded.
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        // The stored "apikey" value, or an empty string if none is stored, is sent as a request
        // header.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        // All files go in a single multipart request under the field name "iamges";
        // ResponseLintener handles the reply and ResponseError handles failures, and both dismiss
        // mpDialog.
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey",token );//自定义头文件的添加
        MyApplication.queue.add(mr);

    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    /*
    * 多个图片处理返回值*/
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is skipped, so no upload starts and the progress dialog is never
            // shown.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    };

    /**
     * The camera app writes the full picture to the file from CameraUtils.getOutputMediaFile;
     * request 700 is handled by CameraUtils.cameraResult in onActivityResult.
     */
    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // create a file to save the image
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file); // create a file to save the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file
        startActivityForResult(intent, 700);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is tested in its own if rather than an else-if chain, so a single
        // result is compared against every branch below.
        super.onActivityResult(requestCode, resultCode, data);
        //======================分组选择========================
        if (requestCode == 5565 && resultCode == 3 && data != null) {

            // Group choice result: the chosen name and id are stored, and the name is shown with a
            // "分组：" prefix.
            ischeckGroup = data.getIntExtra("ischeckGroup", 0);
            // 显示被选取的分组信息
            groupName = data.getStringExtra("groupName");
            groupId = data.getStringExtra("groupId");
            new_notebook_group_name.setText("分组：" + groupName);
        }
        if (requestCode == 700 && resultCode == RESULT_OK) {
            // Passes the file that clickCamera created along with the preview ImageView.
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, REQUEST_CODE_CAPTURE_CAMEIA);
        }
//=================================图片返回=============================
        if (requestCode == 701 && resultCode == 7) {
            //处理广告图片返回
            String path = PreferencesUtils.getString(this, "card_ad_path");
            // The ad picture path is read from preferences under "card_ad_path", previewed, and
            // uploaded; on success the returned URL is kept in icon_url.
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            //上传
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(ScheduleNewAllRichAcitity.this, jsonObject.getString("msg"));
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
        // Album result for request 702 is passed to CameraUtils.albumResult.
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, REQUEST_CODE_CAPTURE_CAMEIA);
        }
        //处理插入广告的返回
        if (requestCode == 3388 && resultCode == 1025) {
            // The ad page URL returned under "html_url" is inserted into the editor page.
            String url = data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }
        //处理插入多张图片回馈
        if (requestCode == 1023 && resultCode == 2048) {
            // The upload reply JSON travels in the "response_json" extra and is parsed by
            // moreInsertImage.
            String json = data.getStringExtra("response_json");
            moreInsertImage(json);
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // A gallery pick (request 200) gives a content URI, which FileUtils turns into a
                // file path before uploadImage.
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
                    && resultCode == RESULT_OK) {
                // A camera capture (request 100) was written to mCameraImageFile by openCamera,
                // which is why that field is kept across recreation.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }

            if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                // The classify id arrives as a long and is stored as a string; if it is missing,
                // groupID becomes "0".
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }
    }

    /**
     * The picture is scaled to 340 before upload, and on success the returned URL is inserted into
     * the page at width "340".
     */
    private void uploadImage(String data) {
        File f = new File(RichTextEditor.ScaledBitmap(data, 340));
        //上传之后插入图片
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A non-1 code shows the server message and inserts nothing.
                    if (code != 1) {
                        Toast.makeText(ScheduleNewAllRichAcitity.this.getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
     * Same parsing as ResponseLintener.onResponse. For data ["a.jpg","b.jpg"], removing the
     * brackets leaves "a.jpg","b.jpg"; splitting on commas gives "a.jpg" and "b.jpg"; any "iamges"
     * or "iamgesN" key prefix would be cut off, and dropping the first and last character leaves
     * a.jpg and b.jpg.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(ScheduleNewAllRichAcitity.this, jsonObject.getString("msg"));
                return;
            }
            String data = jsonObject.getString("data");
            String replace = data.substring(1, data.length() - 1);
            String[] split = replace.split(",");
            for (int i = 0; i < split.length; i++) {
                String[] split1 = split[i].split("\"iamges\\d?\":");
                String image = split1[split1.length - 1].substring(1, split1[split1.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                // Two line breaks follow each inserted image, so the next image and later typing
                // start below it.
                RichWebEditor.setContent(web_view, "<br><br>");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new popup is built on each call and replaces mPopupTextColor, and all ten color items are
     * routed to onClick.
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

        // Measuring with 0, 0 gives the layout's natural size, which becomes the popup's width and
        // height.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Offsets under the icon: diffY is the icon's y plus 6, rounded, and diffX is one tenth of
        // the icon width by integer division. For example, a width of 100 and a y of 20.4 give 10
        // and 26.
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = (imgWidth / 2) / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        // Without focus, the popup leaves focus, and so the keyboard, with the editor.
        mPopupTextColor.setFocusable(false);//不具备焦点
        mPopupTextColor.setOutsideTouchable(true);//触摸外部窗体时关闭
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * Same construction as clickTextColor, using the size layout. The three items get their
     * listeners after the popup is shown, which still works because clicks come later.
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
        // Here the horizontal offset is one fifth of the icon width, for example 100 gives 20.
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

    /**
     * Shows the ad-choice popup centered under its icon. Of the four item views looked up, only
     * insert_video_ad is kept in a field.
     */
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();


        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        // Shifting left by half the popup width minus half the icon width centers the popup on the
        // icon; for example, a 300-wide popup over a 100-wide icon gives -(150 - 50) = -100.
        int diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);

        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

        TextView view1 = (TextView) view.findViewById(R.id.insert_business_card);
        TextView view2 = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView view3 = (TextView) view.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
    }

    /*
    * * 插入图片的处理
    * */
    private void insertImage() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);//拍照
        list.add(R.id.dialog_edit_photo_album);//相册
        list.add(R.id.tv_dialog_edit_photo_cancel);//取消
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
                        clickAlbum();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        //设置背景色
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
     * 選擇拍照
     */
    private void clickCameraMy() {
        openCamera();
    }

    private void openCamera() {
        try {
            // The storage directory is created if it is missing, so the camera app has a place to
            // write the file.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }

            // The file object is stored before the camera starts, so onActivityResult can read its
            // path for request 100.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());

            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) { }
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            ScheduleNewAllRichAcitity.this.finish();
        }
        return false;
    }

    /**
     * * 多张图片回调
     */
    private class ResponseLintener implements
            Response.Listener<String> {

        @Override
        public void onResponse(String json) {
            // The progress dialog is dismissed before parsing, so it closes even when the reply is
            // an error code or malformed JSON.
            mpDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ScheduleNewAllRichAcitity.this, jsonObject.getString("msg"));
                    return;
                }
                String data = jsonObject.getString("data");
                Log.i("abc", data);
                //注意：删除data的两边的[]
                String replace = data.substring(1, data.length() - 1);
                String[] split = replace.split(",");
                for (int i = 0; i < split.length; i++) {
                    // Each comma-separated item has any "iamges" or "iamgesN" key prefix removed
                    // and its surrounding quote characters dropped before insertion, as traced in
                    // moreInsertImage.
                    String[] split1 = split[i].split("\"iamges\\d?\":");
                    String image = split1[split1.length - 1].substring(1, split1[split1.length - 1].length() - 1);
                    Log.i("abc", image);
                    RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*********************************
     * 多张图片错误的处理
     *********************************/
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Any network or server failure on the multi-image upload closes the dialog and asks
            // the user to upload again.
            mpDialog.dismiss();
            AppUtils.showToast(ScheduleNewAllRichAcitity.this, "上传失败，请重新上传");
        }
    }

    public class JsInteration {

        /**
         * Called from the page's script once RichWebEditor.getContent has run, so this is the
         * second half of the save started by tv_ok. Removing every "amp;" turns "&amp;" back into
         * "&", e.g. "a&amp;b" becomes "a&b". Any literal "amp;" typed by the user is removed too.
         * An empty title stops the save with a toast, and no request is sent.
         */
        @JavascriptInterface
        public void onGetContent(final String result) {
            // WebView calls bridge methods off the main thread, so only plain field work happens
            // here and everything that touches views is posted below.
            webContent = result.replaceAll("amp;","");
            // The title check, the toast and the network post all run on the UI thread, because
            // they read et_name and show UI.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(et_name.getText().toString())) {
                        addSchedule(result.replaceAll("amp;",""));
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

}
