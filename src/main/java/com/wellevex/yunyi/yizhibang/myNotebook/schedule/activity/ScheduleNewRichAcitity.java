/*
 * Lets the user compose and save a schedule entry: a title, a rich-text body edited in an HTML
 * editor page hosted in a WebView, a reminder time and a repeat type. onCreate runs initView,
 * initData and initEvent in that order. Saving starts at the save button, but the body reaches
 * addSchedule only through JsInteration.onGetContent, which the page calls through the "control"
 * bridge. On a successful post, setAlarmClock stores and starts a local alarm, then the activity
 * finishes. Images come from the camera or a multi-photo gallery, are uploaded, and the returned
 * URLs are inserted into the editor. The fields repeatType, timedHour, timedMinute and weekDay are
 * written by the pickers and read when the save response arrives.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ScheduleNewRichAcitity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener,View.OnClickListener,OnDateSetListener{


    /**
     * Root layout that reports keyboard state changes to onKeyboardStateChanged once initEvent
     * registers this activity as its listener.
     */
    private ResizeLayout line_rootView;
    private ImageView img_bold,img_underline,img_italic,img_strikethrough,
                    img_addPicture,img_takePicture,img_insert_ad;
    private TextView tv_back,new_notebook_group_name;
    private WebView web_view;
    private EditText et_edit_article_description;
    private TextView tv_ok;
    private TextView tv_title,warn_time;
    private ImageView card_ad_add_photo;
    private RelativeLayout repeat_btn,remind_time_btn;
    private RelativeLayout resize_layout1;

    /**
     * Written only by onDateSet. If no time is picked, both stay 0, and setAlarmClock receives
     * hour 0 and minute 0.
     */
    public int  timedHour,timedMinute;
    private int ischeckGroup,checkNum = 0;
    /**
     * repeatType starts as "no". The repeat dialog callback in initEvent changes it, and
     * addSchedule both sends it and switches on it to choose the alarm's week list.
     */
    private String title, groupID, icon_url, groupName,
            content, groupId, description, webContent,saveId,repeatType = "no";
    private Uri fileUri;
    private File file, cardFile;

    /**
     * Set by the title field's focus listener: true after the title loses focus, false while it
     * has focus. mHandler reads it to decide whether the image toolbar may reappear.
     */
    private boolean isEditTouch;

    /**
     * Incremented by both onProgressChanged at 100 and onPageFinished, so it counts callbacks
     * rather than page loads.
     */
    private int page;
    private Context context;

    /**
     * Created in initData. It resolves gallery URIs for request 200 and provides the storage
     * directory used by openCamera.
     */
    private FileUtils mFileUtils;

    private String thumb;

    private LinearLayout line_addImg;
    private EditText et_name;
    /**
     * Full Chinese weekday name. initData first sets it from the intent's date, and onDateSet
     * later replaces it with the day of the picked time.
     */
    private String weekDay;
    private TextView repeat_name;
    private String saveUrl;

    /**
     * File the camera app writes to for request 100. It is saved in onSaveInstanceState and
     * restored in onCreate, so the path survives if the activity is recreated while the camera app
     * is in front.
     */
    private File mCameraImageFile;

    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    public ScheduleNewRichAcitity() {}
    /**
     * One instance is created in initData and filled in place by setAlarmClock before it is saved
     * and started.
     */
    private AlarmClock alarmClock;
    /**
     * Date parsed from the "newDate" intent extra. It is used only to derive the first weekDay.
     */
    Date date1;


    /**
     * Runs on the main thread. It receives what == 1 from the worker thread started in
     * onKeyboardStateChanged and shows line_addImg only while isEditTouch is true. Any other
     * message is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (isEditTouch) {
                        line_addImg.setVisibility(View.VISIBLE);
                        line_addImg.postInvalidate();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private RequestQueue mSingleQueue;
    /**
     * Created by clickAlbum or clickAlbumMy before the gallery opens. insertImageMore shows it,
     * and both response classes dismiss it, so an upload must follow one of those two methods.
     */
    private ProgressDialogView mpDialog;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private JsInteration mJsInteration;
    private String aricleId;
    /**
     * Pattern for the reminder shown in warn_time. onDateSet splits this text on the space and the
     * colon, and addSchedule appends ":00" to it, so a shown "09:05" part is sent as "09:05:00".
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the two capture targets before any view work. A null bundle means a fresh
        // start, in which case CameraUtils.keptFile is passed the current field value.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "cameraFile", file);
        // The layout must be set before initView, because initView looks up every view from it.
        // initData and initEvent then use those views, so the three init calls must keep this
        // order.
        setContentView(R.layout.activity_schedule_new_rich);
        context = this;

        initView();

        initData();

        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists both capture targets so that onActivityResult can still find the photo after
        // the activity is recreated.
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
        CameraUtils.keepFile(outState, "cameraFile", file);
    }

    /**
     * Registers every listener. Toolbar icons share this activity's onClick, while the time,
     * repeat, save and title-focus controls get their own anonymous listeners.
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

        // Counts completed progress into page. The same counter is also incremented in
        // onPageFinished.
        web_view.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    page++;
                    // Build.VERSION.SDK is a string, so it is parsed before being compared. A
                    // value above 19 means a platform newer than API level 19.
                    if (page == 1 && Integer.parseInt(Build.VERSION.SDK) > 19) {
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
                page++;
                if (page == 1 && TextUtils.isEmpty(content)) {
                } else {
                    super.onPageFinished(view, url);
                }
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
            }
        });

        // Opens a date-and-time wheel (Type.ALL). Because this activity is passed as the callback,
        // the chosen value arrives in onDateSet.
        remind_time_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                                .setCallBack(ScheduleNewRichAcitity.this)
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
                        // Shown through the support fragment manager under the tag "all".
                        mDialogAll.show(getSupportFragmentManager(), "all");
                    }
                });

        // While the title has focus the image toolbar is hidden. Once focus leaves, the toolbar
        // returns and isEditTouch becomes true, which lets the keyboard handler show it again
        // later.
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
        // Starts the save chain. Nothing is posted here; posting waits for the page to hand its
        // content back through JsInteration.onGetContent.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichWebEditor.getContent(web_view);
            }
        });
        // Opens the repeat chooser. Its callback shows the chosen display name and maps it to the
        // code sent to the server: 永不 to "no", 每天 to "day", 每周 to "week", 每月 to "month" and 每年 to
        // "year". Any other name changes the label but leaves repeatType as it was.
        repeat_btn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       final RepeatDialog dialog=  new RepeatDialog(ScheduleNewRichAcitity.this, new RepeatDialog.MyListener() {

                            @Override
                            public void refreshActivity(String repeatName) {
                                repeat_name.setText(repeatName);
                                switch (repeatName){
                                    case "永不":
                                        repeatType = "no";
                                        break;
                                    case "每天":
                                        repeatType = "day";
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
                        dialog.show();


                    }
                }
        );
    }

    private void initData() {
        mFileUtils = new FileUtils(context);
        // Loads the editor page bundled in the app's assets. The RichWebEditor calls elsewhere act
        // on this page.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings webSettings = web_view.getSettings();
        // JavaScript must be on, both for the editor page to run and for it to reach the bridge
        // registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF -8");
        mJsInteration = new JsInteration();
        // Exposes mJsInteration to the page as the object "control". Only its @JavascriptInterface
        // methods, here onGetContent, can be called from the page.
        web_view.addJavascriptInterface(mJsInteration, "control");
        description = getIntent().getStringExtra("description");
        alarmClock = new AlarmClock();
        // The single-letter M accepts a one-digit or two-digit month when parsing, so a month
        // written as 3 or as 03 both parse. If parsing throws ParseException, the trace is printed
        // and date1 stays null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd");
        try {
            date1 = format.parse(getIntent().getStringExtra("newDate"));


        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "EEEE" gives the full day name in Chinese; addSchedule compares it with Chinese names
        // for weekly alarms.
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.CHINA);
        weekDay = format1.format(date1);
    }


    /**
     * Binds every view used elsewhere. Note that tv_ok is the view with id save_btn, and that the
     * image toolbar line_addImg and the title field et_name are both looked up here.
     */
    private void initView() {
        repeat_btn = (RelativeLayout)findViewById(R.id.repeat_btn);
        warn_time = (TextView)findViewById(R.id.warn_time);
        repeat_name = (TextView)findViewById(R.id.repeat_name);
        remind_time_btn = (RelativeLayout)findViewById(R.id.remind_time_btn);
        line_rootView = (ResizeLayout)findViewById(R.id.line_rootView);
        web_view = (WebView)findViewById(R.id.web_view);
        img_bold = (ImageView)findViewById(R.id.img_bold);
        img_underline = (ImageView)findViewById(R.id.img_underline);
        img_italic = (ImageView)findViewById(R.id.img_italic);
        img_strikethrough = (ImageView)findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView)findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView)findViewById(R.id.img_takePicture);
        img_insert_ad = (ImageView)findViewById(R.id.img_insert_ad);


        tv_back = (TextView)findViewById(R.id.tv_back);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        et_name = (EditText)findViewById(R.id.et_name);
        tv_ok = (TextView)findViewById(R.id.save_btn);

        new_notebook_group_name = (TextView)findViewById(R.id.new_notebook_group_name);
        tv_title = (TextView)findViewById(R.id.tv_title);
        card_ad_add_photo = (ImageView)findViewById(R.id.card_ad_add_photo);
        line_addImg = (LinearLayout)findViewById(R.id.line_addImg);
        resize_layout1 = (RelativeLayout)findViewById(R.id.resize_layout1);
    }


    /**
     * Track only the toolbar icons. Each press flips the flag, and the icon ends up highlighted
     * while the flag is false.
     */
    private boolean bold_boolean = true,underline_boolean = true;
    private PopupWindow mPopupTextColor,mPopupTextSize,mPopupInsertAd;
    TextView  insert_video_ad;
    /**
     * Starts at 2. The main_rb1 and main_rb2 cases of onClick set it, and onKeyboardStateChanged
     * reads it to choose how the image toolbar reacts.
     */
    private int checkType = 2;
    /**
     * Shared click handler for the toolbar icons and for the items of the colour and size popups,
     * which register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back reloads the editor page and then closes the activity, the same as the hardware
            // back key in onKeyDown.
            case R.id.tv_back:
                web_view.reload();
                finish();
                break;
            case R.id.main_rb1:
                checkType = 1;

                break;
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                if (Integer.parseInt(Build.VERSION.SDK) > 19){
                }else {
                    if (checkNum == 1){
                    }
                }
                line_rootView.setVisibility(View.VISIBLE);
                break;
            // The command is sent on every press, and only the icon follows the flag. On the first
            // press the icon turns highlighted and the flag goes from true to false. On the second
            // press the flag returns to true and the plain icon is restored.
            case R.id.img_bold:
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean){
                    bold_boolean = false;
                }else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                RichWebEditor.setCommand(web_view,"bold");
                break;

            case R.id.img_underline:
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
                if (underline_boolean){
                    underline_boolean = false;
                }else {
                    underline_boolean = true;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon);
                }
                RichWebEditor.setCommand(web_view,"underline");
                break;
            // The italic icon opens the text colour popup, and the strikethrough icon opens the
            // text size popup.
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
            // These ids are given this listener only in clickTextColor, which also creates
            // mPopupTextColor, so the popup exists when one of them is clicked. Each item applies
            // one hex colour to the page and closes the popup.
            case R.id.rich_text_color1:
                RichWebEditor.setforecolor(web_view,"#333333");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color2:
                RichWebEditor.setforecolor(web_view,"#666666");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color3:
                RichWebEditor.setforecolor(web_view,"#999999");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color4:
                RichWebEditor.setforecolor(web_view,"#F75B47");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color5:
                RichWebEditor.setforecolor(web_view,"#7283A6");
                mPopupTextColor.dismiss();
                break;

            case R.id.rich_text_color6:
                RichWebEditor.setforecolor(web_view,"#B4CD50");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color7:
                RichWebEditor.setforecolor(web_view,"#CA7F12");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color8:
                RichWebEditor.setforecolor(web_view,"#76A16C");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color9:
                RichWebEditor.setforecolor(web_view,"#6D4161");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color10:
                RichWebEditor.setforecolor(web_view,"#FDEB51");
                mPopupTextColor.dismiss();
                break;

            // Same pattern for the size popup created in clickTextSize: each item applies a pixel
            // size and then dismisses mPopupTextSize.
            case R.id.rich_text_size1:
                RichWebEditor.setforesize(web_view,"24px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size2:
                RichWebEditor.setforesize(web_view,"22px");
                mPopupTextSize.dismiss();
                break;
            case R.id.rich_text_size3:
                RichWebEditor.setforesize(web_view,"20px");
                mPopupTextSize.dismiss();
                break;
        }
    }
    /**
     * Callback from the time picker in initEvent. It formats the chosen instant with sf, shows the
     * result, and takes hour and minute from it. For example, "… 09:05" splits into "09" and "05",
     * which parseInt turns into 9 and 5.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date d = new Date(millseconds);
        warn_time.setText(sf.format(d));
        String[] mTimes = sf.format(d).split(" ");

        String[] mtimes = mTimes[1].split(":");
        timedHour = Integer.parseInt(mtimes[0]);
        timedMinute = Integer.parseInt(mtimes[1]);
        // Recomputed so that a weekly alarm follows the day of the picked time, not the date
        // passed in the intent.
        weekDay = new SimpleDateFormat("EEEE", Locale.CHINA).format(d);
    }
    /**
     * Bridge object the page calls as "control". Bridge calls arrive on a WebView background
     * thread, not the main thread, so any work that touches views is posted with runOnUiThread.
     */
    public class JsInteration {

        @JavascriptInterface
        public void onGetContent(final String result) {
            // Removing "amp;" turns every "&amp;" into "&", so "a&amp;b" becomes "a&b". The text
            // sent to addSchedule is the same as webContent.
            webContent = result.replaceAll("amp;", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title is required. With an empty title the user only sees a toast, and
                    // nothing is posted.
                    if (!TextUtils.isEmpty(et_name.getText().toString())) {
                        addSchedule(result.replaceAll("amp;", ""));
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            });
        }
    }

    /**
     * Posts the schedule with the trimmed title, the body, the shown time plus ":00", and the
     * repeat code. The response decides both the alarm and whether the activity closes.
     */
    private void addSchedule( String content) {
        RequestParams params = new RequestParams();
        params.put("title",et_name.getText().toString().trim());
        params.put("content",content);
        params.put("time",warn_time.getText()+":00");

        // Sends "no" if repeatType is empty, so the server always receives a repeat code.
        if(TextUtils.isEmpty(repeatType)) {
            params.put("repeat","no");
        }else{
            params.put("repeat",repeatType);
        }

        IRequest.post(ScheduleNewRichAcitity.this, ApiInterface.SCHEDULE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A code of 1 means success. The server's msg is shown as a toast in both
                    // branches.
                    if (code != 1) {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));

                        // The server's "data" value becomes the alarm tag. The week list uses 1
                        // for Sunday through 7 for Saturday, as the weekly cases below show:
                        // Monday is "2," and Sunday is "1,". "2,3,4,5,6,7,1" therefore lists all
                        // seven days, and "one" leaves the alarm's weeks unset.
                        switch (repeatType){
                            case "no":
                                setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"one","day");
                                break;
                            case "day":
                                setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"2,3,4,5,6,7,1","day");
                                break;
                            case "week":
                                // weekDay comes from the "EEEE" format in Chinese, so these
                                // cases match only Chinese day names. Any other name sets no
                                // alarm for a weekly schedule, although the schedule is still
                                // saved and the activity still finishes.
                                switch (weekDay){
                                    case "星期一":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"2,","week");
                                        break;
                                    case "星期二":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"3,","week");
                                        break;
                                    case "星期三":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"4,","week");
                                        break;
                                    case "星期四":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"5,","week");
                                        break;
                                    case "星期五":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"6,","week");
                                        break;
                                    case "星期六":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"7,","week");
                                        break;
                                    case "星期日":
                                        setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"1,","week");
                                        break;
                                }
                                break;
                            case "month":
                                setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"2,3,4,5,6,7,1","month");
                                break;
                            case "year":
                                setAlarmClock(jsonObject.getString("data"),timedHour,timedMinute,"2,3,4,5,6,7,1","year");
                                break;
                        }

                        // The activity closes only on success. A non-1 code leaves the form open
                        // so the user can try again.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request ends here without a message, and the form stays open.
            @Override
            public void requestError(VolleyError e) {

            }
        });

    }

    /**
     * Fills the shared alarmClock and switches it on. The repeat kind is stored through
     * setRingUrl, and the title is used as the ring name. The alarm is written to the database
     * before it is started.
     */
    private void setAlarmClock(String id,int hour,int minute,String fWeekDay,String type){
        alarmClock.setHour(hour);
        alarmClock.setMinute(minute);
        alarmClock.setTag(id);
        alarmClock.setOnOff(true);
        // For "one", setWeeks is skipped, so the alarm keeps whatever weeks value the AlarmClock
        // instance already holds.
        if(fWeekDay.equals("one")){
        }else{
            alarmClock.setWeeks(fWeekDay);
        }
        alarmClock.setRingUrl(type);
        alarmClock.setRingName(et_name.getText().toString().trim());
        //存入数据库
        AlarmClockOperate.getInstance().saveAlarmClock(alarmClock);
        //开启闹钟
        MyUtil.startAlarmClock(ScheduleNewRichAcitity.this, alarmClock);
    }


    /**
     * Only states -3 and -2 act, and every other state is ignored. For -3 with checkType 2,
     * message 1 is posted from a new thread, and mHandler then shows line_addImg only if
     * isEditTouch is true. For -3 with checkType 1, and for -2 in either type, the image toolbar
     * is hidden.
     */
    @Override
    public void onKeyboardStateChanged(int state) {

        switch (state) {
            case -3:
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
            case -2:
                if (checkType == 2) {
                    line_addImg.setVisibility(View.GONE);
                } else if (checkType == 1) {
                    line_addImg.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Bottom dialog offering camera, album and cancel. The camera choice goes to clickCamera
     * (request 700) and the album choice to clickAlbum. The window is dimmed to 0.6 alpha while
     * the dialog is shown and restored to 1.0 when it hides.
     */
    private void clickPhoto() {

        List<Integer> list = new ArrayList<Integer>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);

        final CustomBottomDialog dialog = new CustomBottomDialog(this,R.layout.dialog_edit_photo, list);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()){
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
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 打开相册上传
     */
    private void clickAlbum() {

        mpDialog = new ProgressDialogView(this, "上传中...");
        // Opens GalleryFinal's multi-select with request code 1023 and at most 9 photos. The
        // selection comes back through mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * 多选相册上传路径
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList!=null) {
                  insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };


    /**
     * 打开相机
     */
    private void clickCamera() {


        // Asks the camera app to write the picture into a file from
        // CameraUtils.getOutputMediaFile(1). That file is kept across recreation, and its result
        // arrives as request 700.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 700);

    }



    /**
     * Each request code is checked separately, so a single call can match more than one branch
     * only if both its code pairs fit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from a group chooser (request 5565, result 3). It updates the group fields and
        // the label shown to the user.
        if (requestCode == 5565 && resultCode == 3) {
            if (data != null) {
                ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                groupName = data.getStringExtra("groupName");
                groupId = data.getStringExtra("groupId");
                new_notebook_group_name.setText("分组："+groupName);
            }
        }

        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100);

        }
        // Request 701 with result 7 reads an image path saved under "card_ad_path", previews it,
        // and uploads it. The URL returned on success is kept in icon_url.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);

            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(ScheduleNewRichAcitity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(ScheduleNewRichAcitity.this, jsonObject.getString("msg"));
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
            CameraUtils.albumResult(this, data, 100);

        }

        // An advertisement URL returned by another screen is inserted into the editor page.
        if (requestCode == 3388 && resultCode==1025) {
            String url=data.getStringExtra("html_url");
            RichWebEditor.setContentAD(web_view, url);
        }

        // Request 1023 with result 2048 carries an upload response as JSON, which moreInsertImage
        // parses into images.
        if (requestCode == 1023 && resultCode == 2048) {
            moreInsertImage(data.getStringExtra("response_json"));
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {

                // Request 200 is a gallery pick. The content URI is resolved to a file path before
                // the file is uploaded.
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));

            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    uploadImage(mCameraImageFile.getAbsolutePath());
                }
            }
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    classifyName = data.getStringExtra("classifyName");
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }
    }

    /**
     * Scales the image to a width of 340 through RichTextEditor.ScaledBitmap, which returns a file
     * path, and uploads that file. On success the returned URL is inserted into the page at width
     * "340".
     */
    private void uploadImage(String data) {
        File f = new File(RichTextEditor.ScaledBitmap(data, 340));

        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(ScheduleNewRichAcitity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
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

    /**
     * Parses "data" as text rather than as a JSON object. It drops the first and last characters,
     * splits on commas, and strips each key. For example, {"iamges0":"u1","iamges1":"u2"} becomes
     * "iamges0":"u1" and "iamges1":"u2", and the regex split leaves "u1" and "u2". Removing the
     * quotes then gives u1 and u2.
     */
    private void moreInsertImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") != 1) {
                AppUtils.showToast(ScheduleNewRichAcitity.this, jsonObject.getString("msg"));
                return;
            }
            String object = jsonObject.getString("data");
            String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
            for (int i = 0; i < imagesUrl.length; i++) {
                // The pattern matches a quoted key "iamges" followed by at most one digit and a
                // colon. The last piece of the split is the quoted value.
                String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                final String image = split[split.length-1].substring(1, split[split.length-1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, image, "340", "0");
                // Two line breaks follow each image, so the next image or text starts below it.
                RichWebEditor.setContent(web_view, "<br><br>");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private String classifyName;

    /**
     * 文字颜色
     */
    private void clickTextColor() {
        View view = View.inflate(this, R.layout.popup_text_color,null);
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

        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        int diffY = (int) (imgY + 0.5 + 6);

        int diffX = (imgWidth/2/5);
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the page keeps its keyboard and selection while a colour is chosen.
        mPopupTextColor.setFocusable(false);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupTextColor.setOutsideTouchable(true);
        //点击外部消失
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic,diffX,diffY);
    }

    /**
     * 文字大小
     */
    private void clickTextSize() {
        View view = View.inflate(this, R.layout.popup_text_size,null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);
        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (imgY + 0.5 + 6);
        int diffX = (imgWidth/5);
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupTextSize.setOutsideTouchable(true);
        //点击外部消失
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough,diffX,diffY);
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * 插入广告
     */
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement,null);

        view.measure(0,0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();

        int diffY = (int) (imgY + 0.5 + 6);
        int diffX = -(width/2 - imgWidth/2);

        mPopupInsertAd = new PopupWindow(view, width, height);

        mPopupInsertAd.setFocusable(false);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupInsertAd.setOutsideTouchable(true);
        //点击外部消失
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad,diffX,diffY);
        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        // Only this popup item is kept in a field. The other three are local to this method.
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);


    }
    /**
     * 打开选择图片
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

    /**
     * 打开相机拍照
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 打开相册上传
     */
    private void clickAlbumMy() {
        // mpDialog must exist before insertImageMore runs, since that method shows it as soon as
        // the gallery returns.
        mpDialog = new ProgressDialogView(this, "上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }


    // 插入网络图片
    private void insertImageMore(final List<PhotoInfo> data) {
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
     * Handles the multipart upload response. It first dismisses the progress dialog, then splits
     * "data" exactly as moreInsertImage does and inserts each URL followed by two line breaks.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ScheduleNewRichAcitity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    String[] split = imagesUrl[i].split("\"iamges\\d?\":");
                    final String image = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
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
     * On any network or server error, the progress dialog is dismissed and the user is asked to
     * upload again.
     */
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(ScheduleNewRichAcitity.this, "上传失败，请重新上传");
        }
    }


    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            if (!PHOTO_DIR.exists()) PHOTO_DIR.mkdirs();// 创建照片的存储目录
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 创建指定名称的intent
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Back reloads the page and closes the activity, as the back view does in onClick. Every key
     * returns false without calling super.onKeyDown.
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
