/*
 * Edits an existing schedule entry: its title, reminder time and repeat rule, plus a rich-text
 * body in a WebView editor page loaded from the app's assets. onCreate runs initView, initData and
 * initEvent in that order. initData fills the form from intent extras and cancels the entry's
 * current alarm. initEvent puts the body into the editor, either fetched from the server or taken
 * from an intent extra. Saving asks the page's script for its HTML, which comes back through
 * JsInteration.onGetContent into addSchedule; a successful post then reschedules the alarm through
 * setAlarmClock. Camera and gallery images are uploaded first, and only the returned URLs are
 * inserted into the editor.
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
import com.wellevex.yunyi.yizhibang.network.NetUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改日程
 */
@SuppressLint("SimpleDateFormat")
public class ScheduleAllModifyRichAcitity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener, View.OnClickListener, OnDateSetListener {
    private RelativeLayout repeat_btn, remind_time_btn, resize_layout1;
    private TextView repeat_name, warn_time, new_notebook_group_name, tv_title, tv_back, tv_ok;
    TextView insert_video_ad;
    private EditText et_name, et_edit_article_description;
    private LinearLayout line_addImg;
    /**
     * Keyboard mode read by onKeyboardStateChanged: 2 (the default) shows the image toolbar after
     * the keyboard event, 1 keeps it hidden; only the main_rb1 and main_rb2 click cases change it.
     */
    private int checkType = 2;
    /**
     * Counts main_rb2 clicks; nothing in this class acts on the count.
     */
    private int checkNum = 0;
    private ResizeLayout line_rootView;
    private WebView web_view;
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture, img_insert_ad, card_ad_add_photo;
    private String repeatType;
    public int timedHour;
    public int timedMinute;
    private PopupWindow mPopupTextColor, mPopupTextSize, mPopupInsertAd;
    private Context context;
    /**
     * Request codes for openCamera and the image picker; onActivityResult uploads the resulting
     * image into the editor when either returns RESULT_OK.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private File mCameraImageFile;
    private FileUtils mFileUtils;
    /**
     * False while the title field has focus and true after it loses focus; mHandler only reveals
     * the image toolbar when this is true.
     */
    private boolean isEditTouch;
    /**
     * Icon-state flags for the bold and underline buttons; each click flips them, while the editor
     * command itself toggles on every click regardless.
     */
    private boolean bold_boolean = true;
    private boolean underline_boolean = true;
    private ProgressDialogView mpDialog;
    private String title, content,description;
    private JsInteration mJsInteration;
    String weekDay;
    /**
     * Shared "yyyy-MM-dd HH:mm" format, used both to format the picked reminder time and to parse
     * the stored date joined to the displayed time for weekly alarms.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Written by onActivityResult (classification and card-image upload results); nothing else in
     * this class reads them.
     */
    private String classifyName, groupID, aricleId, icon_url,thumb;
    /**
     * Created once in initData and filled in place by setAlarmClock after each successful save.
     */
    private AlarmClock alarmClock;
    private Uri fileUri;
    private File file;
    private File cardFile;
    private RequestQueue mSingleQueue;
    private int ischeckGroup;
    private String groupName,groupId;
    private String saveId, saveUrl;
    /**
     * Counts load completions so the schedule body is injected into the editor only once, on the
     * first completion, even when the page finishes or reaches 100% again.
     */
    private int page;
    private String webContent;
    /**
     * Runs on the main thread so that a message sent from a worker thread in
     * onKeyboardStateChanged can touch the views; what == 1 is the only message handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (isEditTouch) {
                    line_addImg.setVisibility(View.VISIBLE);
                    line_addImg.postInvalidate();
                }
            }
        }
    };
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    /**
     * Receives the multi-select gallery result opened by clickAlbumMy; a non-null list is scaled,
     * uploaded and inserted by insertImageMore.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output files saved by onSaveInstanceState under the same keys, so a
        // camera result can still be handled if the activity was recreated while the camera app
        // was in front.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        file = CameraUtils.keptFile(savedInstanceState, "cameraFile", file);
        // The layout must be set before initView looks up views.
        setContentView(R.layout.activity_schedule_new_rich);
        context = this;

        // Order matters: initData and initEvent both use the views that initView assigns.
        initView();

        initData();

        initEvent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
        CameraUtils.keepFile(outState, "cameraFile", file);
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
        img_insert_ad.setOnClickListener(this);

        // Old-version branch: the body is fetched from the server by schedule id instead of taken
        // from the intent, and it is injected either when the page finishes loading or right away
        // if loading is already done.
        if (MyApplication.getInstance().getVersion() <= 19) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id",getIntent().getStringExtra("schedule_id_d"));
            String url = NetUtil.getUrl(ApiInterface.SCHEDULE_DETAIL, params);
            IRequest.get(this, url, "加载中...", new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject object = new JSONObject(jsonObject.getString("data"));
                            title = object.getString("title");
                            // Rewrites every matching image tag to a bare full-width tag before
                            // the body goes into the editor.
                            content = getImageSrc(object.getString("content"));

                            // Covers the case where the server answers before the editor page
                            // finishes; page reaching 1 makes sure only the first finish injects
                            // the body.
                            web_view.setWebViewClient(new WebViewClient(){
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    page++;
                                    if (page == 1){
                                        // Single quotes become "й" first, and only then do double
                                        // quotes become single quotes, so the original quotes and
                                        // the converted ones stay distinguishable; swapping the
                                        // order would turn every quote into "й".
                                        content = content.replaceAll("'","й");
                                        content = content.replaceAll("\"", "'"); //因为传到js页面需要用到",所以替换
                                        RichWebEditor.setContent(web_view, content);
                                    }
                                }
                            });
                            // If the page had already fully loaded before the response arrived,
                            // onPageFinished will not fire again for it, so the body is injected
                            // here; bumping page to 1 makes a later onPageFinished skip injection.
                            if (web_view.getProgress() == 100 && page == 0) {
                                page++;
                                content = content.replaceAll("'","й");
                                content = content.replaceAll("\"", "'");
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
        } else {
            // Newer-version branch: the body comes from the "scheduleContent" extra and is
            // injected the first time progress reaches 100; later 100% reports only raise page
            // further and are ignored.
            web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        page++;
                        if (page == 1 && Integer.parseInt(Build.VERSION.SDK) > 19)
                            RichWebEditor.setContent(web_view, getIntent().getStringExtra("scheduleContent"));
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }

        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full date-and-time picker; the chosen value arrives in onDateSet, which this
                // activity implements.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(ScheduleAllModifyRichAcitity.this)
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
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });

        // Hides the image toolbar while the title is edited and shows it again once focus moves
        // elsewhere, keeping isEditTouch in step for mHandler.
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
                // Only asks the editor page for its HTML; the result comes back later through
                // JsInteration.onGetContent, which does the actual save.
                RichWebEditor.getContent(web_view);
            }
        });

        repeat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the display name chosen in RepeatDialog to the repeat code sent to the
                // server; a name outside these five cases leaves repeatType unchanged.
                RepeatDialog dialog = new RepeatDialog(ScheduleAllModifyRichAcitity.this, new RepeatDialog.MyListener() {
                    @Override
                    public void refreshActivity(String repeatName) {
                        repeat_name.setText(repeatName);
                        switch (repeatName) {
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
        });
    }

    /**
     * Rewrites image tags whose source ends in one of the listed extensions. Group 1 is the
     * optional opening quote and group 2 the source path. When the source is unquoted, group 2 can
     * run past spaces into later attributes, so only its first whitespace-separated token is kept.
     * For example, `<img class="c" src="x/p.jpg">` becomes `<img  src="x/p.jpg" width="100%" />`.
     * String.replace swaps every literal copy of the matched tag at once. Tags whose source has no
     * listed extension are left as they are.
     */
    public String getImageSrc(String htmlCode) {
        Pattern p = Pattern.compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>", Pattern.CASE_INSENSITIVE);
        String src = "";
        String htmlCode_ = htmlCode;
        Matcher m = p.matcher(htmlCode);
        while (m.find()) {
            String quote = m.group(1);
            if (quote == null || quote.trim().length() == 0) {
                src = m.group(2).split("\\s+")[0];
            } else {
                src = m.group(2);
            }
            htmlCode_ = htmlCode_.replace(m.group(0), "<img  src=\"" + src + "\" width=\"100%\" />");

        }
        return htmlCode_;
    }

    private void initData() {
        // Loads the editor page from assets and turns on JavaScript. Under the name "control", the
        // page's script can call JsInteration.onGetContent to hand back the edited HTML.
        mFileUtils = new FileUtils(context);
        alarmClock = new AlarmClock();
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
        // "scheduleRemind" must hold a space followed by HH:mm. For example "<date> 08:30" shows
        // "08:30" and sets timedHour 8 and timedMinute 30, which is the five-character form
        // addSchedule checks for.
        String[] timeParts = getIntent().getStringExtra("scheduleRemind").split(" ");
        String warnTime = timeParts[1];
        warn_time.setText(warnTime);
        String[] timeFields = warnTime.split(":");
        timedHour = Integer.parseInt(timeFields[0]);
        timedMinute = Integer.parseInt(timeFields[1]);
        String scheduleRepeat = getIntent().getStringExtra("scheduleRepeat");
        //repeatType
        if (scheduleRepeat.contains("每周")) {
            repeat_name.setText("每周");
            repeatType = "week";
        } else if (scheduleRepeat.contains("每月")) {
            repeat_name.setText("每月");
            repeatType = "month";
        } else if (scheduleRepeat.contains("每年")) {
            repeat_name.setText("每年");
            repeatType = "year";
        }else if (scheduleRepeat.contains("每天")) {
            repeat_name.setText("每天");
            repeatType = "day";
        }else if (scheduleRepeat.contains("一次性")) {
            repeat_name.setText("永不");
            repeatType = "no";
        }

        //先取消闹钟
        MyUtil.cancelAlarmClock(this, Integer.parseInt(getIntent().getStringExtra("schedule_id_d")));
    }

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

        if (Integer.parseInt(android.os.Build.VERSION.SDK) > 19) {
            line_rootView.setVisibility(View.VISIBLE);
        } else {
            line_rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the toolbar buttons and for the items in the color and size popups,
        // which register this activity as their listener when the popups are built.
        switch (v.getId()) {
            case R.id.tv_back:
                // Back button: reloads the editor page, then closes without saving.
                web_view.reload();
                finish();
                break;
            case R.id.main_rb1:
                checkType = 1;
                line_rootView.setVisibility(View.VISIBLE);
                break;
            case R.id.main_rb2:
                checkType = 2;
                checkNum++;
                if (Integer.parseInt(android.os.Build.VERSION.SDK) > 19) {
                    if (checkNum == 1) {
                    }
                } else {
                }
                line_rootView.setVisibility(View.VISIBLE);
                break;
            // 加粗
            case R.id.img_bold:
                // First click shows the active icon and clears the flag; the next click sets the
                // flag again and restores the normal icon. The editor's bold command is sent on
                // every click.
                img_bold.setImageResource(R.mipmap.editor_article_b_icon1);
                if (bold_boolean) {
                    bold_boolean = false;
                } else {
                    bold_boolean = true;
                    img_bold.setImageResource(R.mipmap.editor_article_b_icon);
                }
                RichWebEditor.setCommand(web_view, "bold");
                break;
            // 下划线
            case R.id.img_underline:
                // Same two-state icon toggle as bold, sending the editor's underline command.
                img_underline.setImageResource(R.mipmap.editor_article_u_icon1);
                if (underline_boolean) {
                    underline_boolean = false;
                } else {
                    underline_boolean = true;
                    img_underline.setImageResource(R.mipmap.editor_article_u_icon);
                }
                RichWebEditor.setCommand(web_view, "underline");
                break;
            // 文字颜色
            case R.id.img_italic:
                clickTextColor();
                break;
            // 文字大小
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            // 插入图片或从手机相册选择
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.img_insert_ad:
                clickInsertAd();
                break;
            // 文字颜色
            case R.id.rich_text_color1:// #333333
                // Each swatch applies its color to the editor selection and closes the popup;
                // mPopupTextColor is always set, because these views only exist inside the popup
                // clickTextColor creates.
                RichWebEditor.setforecolor(web_view, "#333333");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color2:// #666666
                RichWebEditor.setforecolor(web_view, "#666666");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color3:// #999999
                RichWebEditor.setforecolor(web_view, "#999999");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color4:// #F75B47
                RichWebEditor.setforecolor(web_view, "#F75B47");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color5:// #7283A6
                RichWebEditor.setforecolor(web_view, "#7283A6");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color6:// #B4CD50
                RichWebEditor.setforecolor(web_view, "#B4CD50");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color7:// #CA7F12
                RichWebEditor.setforecolor(web_view, "#CA7F12");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color8:// #76A16C
                RichWebEditor.setforecolor(web_view, "#76A16C");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color9:// #6D4161
                RichWebEditor.setforecolor(web_view, "#6D4161");
                mPopupTextColor.dismiss();
                break;
            case R.id.rich_text_color10:// #FDEB51
                RichWebEditor.setforecolor(web_view, "#FDEB51");
                mPopupTextColor.dismiss();
                break;
            // 文字大小
            case R.id.rich_text_size1:
                // Three fixed sizes from largest to smallest; mPopupTextSize is created by
                // clickTextSize before these items can be tapped.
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
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats the pick as "yyyy-MM-dd HH:mm", so warn_time now holds 16 characters instead of
        // the five-character "HH:mm" from initData; addSchedule relies on that length difference.
        Date d = new Date(millseconds);
        warn_time.setText(sf.format(d));
        String mTime = sf.format(d);
        String[] mTimes = mTime.split(" ");
        // Hour and minute are parsed back from the formatted text; for "… 14:05" that gives 14 and
        // 5.
        String[] mtimes = mTimes[1].split(":");
        timedHour = Integer.parseInt(mtimes[0]);
        timedMinute = Integer.parseInt(mtimes[1]);

        // Full Chinese weekday name, such as "星期三", which the weekly branch in addSchedule matches
        // against.
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.CHINA);
        weekDay = format1.format(d);
    }

    /**
     * Sends the edited schedule to the server, then re-registers the local alarm according to
     * repeatType and closes the screen. Only a response with code 1 reaches the alarm step.
     */
    private void addSchedule(String content) {
        RequestParams params = new RequestParams();
        params.put("id",getIntent().getStringExtra("schedule_id_d"));
        params.put("title", et_name.getText().toString().trim());
        params.put("content",content);
        if (TextUtils.isEmpty(repeatType)){
            params.put("repeat", "no");
        }else{
            params.put("repeat",repeatType);
        }
        // Five characters or fewer means the time was never re-picked, so the stored date from
        // "scheduleTime" is prepended. For example "08:30" becomes "<scheduleTime> 08:30:00",
        // while a picked "<date> 08:30" just gets ":00" appended.
        if(warn_time.getText().toString().length() <= 5){
            params.put("time", getIntent().getStringExtra("scheduleTime") + " " + warn_time.getText() + ":00");
        }else{
            params.put("time", warn_time.getText() + ":00");
        }
        IRequest.post(this, ApiInterface.SCHEDULE_EDIT, params, "正在提交...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));

                        // Weekday codes count Sunday as 1 through Saturday as 7, as the weekly
                        // mapping below shows; the daily, monthly and yearly alarms all pass the
                        // full list "2,3,4,5,6,7,1", and "one" marks a single alarm.
                        switch (repeatType) {
                            case "no":
                                setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"one","day");
                                break;
                            case "day":
                                //先取消闹钟
                                MyUtil.cancelAlarmClock(ScheduleAllModifyRichAcitity.this, Integer.parseInt(getIntent().getStringExtra("schedule_id_d")));
                                setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"2,3,4,5,6,7,1","day");
                                break;
                            case "week":
                                // weekDay is only set by onDateSet. When the time was not
                                // re-picked, warn_time still holds "HH:mm", so it is joined to the
                                // stored date and parsed with sf to find the weekday. A parse
                                // failure gives "", which matches no case below, so no weekly
                                // alarm is set.
                                if (weekDay == null) {
                                    try {
                                        weekDay = new SimpleDateFormat("EEEE", Locale.CHINA).format(sf.parse(getIntent().getStringExtra("scheduleTime") + " " + warn_time.getText()));
                                    } catch (ParseException e) {
                                        weekDay = "";
                                    }
                                }
                                switch (weekDay) {
                                    case "星期一":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"2,","week");
                                        break;
                                    case "星期二":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"3,","week");
                                        break;
                                    case "星期三":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"4,","week");
                                        break;
                                    case "星期四":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"5,","week");
                                        break;
                                    case "星期五":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"6,","week");
                                        break;
                                    case "星期六":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"7,","week");
                                        break;
                                    case "星期日":
                                        setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"1,","week");
                                        break;
                                }
                                break;
                            case "month":
                                setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"2,3,4,5,6,7,1","month");
                                break;
                            case "year":
                                setAlarmClock(getIntent().getStringExtra("schedule_id_d"),timedHour, timedMinute,"2,3,4,5,6,7,1","year");
                                break;
                        }
                        // Closes the screen only after the server reports success; on any other
                        // code the user stays here to retry.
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

    /**
     * Fills the single shared AlarmClock in place: the tag is the schedule id, the ring URL field
     * carries the repeat type string, and the ring name is the title. Weeks are left untouched for
     * "one". The alarm is then stored through AlarmClockOperate and started, and since onOff has
     * just been set true, it always starts.
     */
    private void setAlarmClock(String id ,int hour, int minute, String fWeekDay, String type) {
        alarmClock.setHour(hour);
        alarmClock.setMinute(minute);
        alarmClock.setTag(id);
        alarmClock.setOnOff(true);
        if (!fWeekDay.equals("one")){
            alarmClock.setWeeks(fWeekDay);
        }
        alarmClock.setRingUrl(type);
        alarmClock.setRingName(et_name.getText().toString().trim());

        AlarmClockOperate.getInstance().updateAlarmClock(alarmClock);
        if (alarmClock.isOnOff()) {
            MyUtil.startAlarmClock(this, alarmClock);
        }
    }

    /**
     * 键盘监听
     */
    @Override
    public void onKeyboardStateChanged(int state) {
        // States -3 and -2 come from ResizeLayout. For -3 in mode 2, a worker thread posts message
        // 1, and mHandler then shows the toolbar on the main thread only when isEditTouch is true.
        // For -2 the toolbar is hidden in both modes.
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
        }
    }

    /**
     * Bottom sheet offering camera, album or cancel. It routes to clickCamera or clickAlbum and
     * closes itself after either action. While the sheet is showing, the window is dimmed to 0.6
     * alpha.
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
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the activity while the sheet is visible and restores full opacity when it
                // goes away.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Code 702 is answered in onActivityResult through CameraUtils.albumResult.
        startActivityForResult(intent, 702);

    }

    private void clickCamera() {
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is kept in a field, and saved in onSaveInstanceState, so that
        // onActivityResult for code 700 can still find it after the camera returns.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file); // create a file to save the image
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
        startActivityForResult(intent2, 700);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择备忘录分组
        if (requestCode == 5565 && resultCode == 3) {
            if (data != null) {
                ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                groupName = data.getStringExtra("groupName");
                groupId = data.getStringExtra("groupId");
                new_notebook_group_name.setText("分组：" + groupName);
            }
        }
        if (requestCode == 700 && resultCode == RESULT_OK) {
            //调用相机返回
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file, 100);
        }
        if (requestCode == 701 && resultCode == 7) {
            // The card image path is read from preferences under "card_ad_path". It is shown in
            // the preview, then uploaded, and the returned image URL is kept in icon_url.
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
                        if (code != 1) {
                            AppUtils.showToast(ScheduleAllModifyRichAcitity.this, jsonObject.getString("msg"));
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

        if (requestCode == 3388 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            // Inserts the HTML link returned by the advertisement screen into the editor.
            RichWebEditor.setContentAD(web_view, url);
        }

        if (requestCode == 1023 && resultCode == 2048) {
            // Result code 2048 carries the upload response as JSON text, which is parsed and
            // inserted the same way as a multi-image upload.
            moreInsertImage(data.getStringExtra("response_json"));

        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // Picker result: the content URI is turned into a file path before upload.
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // mCameraImageFile comes from openCamera, or from onCreate when the activity was
                // recreated meanwhile.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    classifyName = data.getStringExtra("classifyName");
                    // The classification id arrives as a long and is stored as text; it is 0 when
                    // the extra is absent.
                    groupID = String.valueOf(data.getLongExtra("classifyID", 0));
                }
            }
        }
    }

    /**
     * Scales the image through RichTextEditor.ScaledBitmap with 340, which returns a new path, and
     * posts it as the "imges" part. When the response code is 1, it inserts the returned URL into
     * the editor with the same 340 and 0 arguments; otherwise it shows the server message.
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
                        Toast.makeText(ScheduleAllModifyRichAcitity.this.getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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

    //插入多张图片
    private void moreInsertImage(String json) {
        try {
            JSONObject object1 = new JSONObject(json);
            if (object1.getInt("code") != 1) {
                AppUtils.showToast(ScheduleAllModifyRichAcitity.this, object1.getString("msg"));
                return;
            }
            String data = object1.getString("data");
            String str = data.substring(1, data.length() - 1);
            String[] s = str.split(",");
            for (int i = 0; i < s.length; i++) {
                String[] split = s[i].split("\"iamges\\d?\":");
                String str1 = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, str1, "340", "0");
                // Adds two line breaks after each inserted image, so consecutive images do not sit
                // on the same line.
                RichWebEditor.setContent(web_view, "<br><br>");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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

        // Measuring with 0, 0 (unspecified) gives the popup its natural size. Its offsets are a
        // tenth of the icon's width and the icon's Y plus 6, rounded down. For a 60-pixel icon at
        // Y 10.2, that gives diffX 6 and diffY 16.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        int diffX = imgWidth / 2 / 5;

        mPopupTextColor = new PopupWindow(view, width, height);
        // Non-focusable so the editor keeps the keyboard; the background drawable is set so that
        // outside touches can close the popup.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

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
        // Shifted right by a fifth of the icon's width, so 12 pixels for a 60-pixel icon; vertical
        // offset as in clickTextColor.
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

    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        TextView insert_business_card, insert_text_ad, insert_image_ad;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        // Centers the popup under its icon. For a 300-pixel-wide popup and a 60-pixel icon, diffX
        // is -(150 - 30) = -120.
        int diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);
        insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);
    }

    /**
     * Same camera/album/cancel sheet as clickPhoto, but both actions here lead to images being
     * uploaded and inserted into the editor rather than into the card preview.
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
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    private void clickAlbumMy() {
        // The progress dialog is created here because insertImageMore shows it and both upload
        // listeners dismiss it; the gallery allows up to 9 picks.
        mpDialog = new ProgressDialogView(this, "上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * Scales each chosen photo to the screen width. It then sends all the files in one multipart
     * request under the part name "iamges", with the stored apikey (empty when absent) as a
     * header, on the application-wide queue. The response goes to ResponseLintener or
     * ResponseError.
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager()
                    .getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE,
                new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    /**
     * Handles the multi-image upload response: it closes the progress dialog first and then parses
     * and inserts the URLs exactly as moreInsertImage does.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String s) {
            mpDialog.dismiss();
            try {
                JSONObject object1 = new JSONObject(s);
                if (object1.getInt("code") != 1) {
                    AppUtils.showToast(ScheduleAllModifyRichAcitity.this, object1.getString("msg"));
                    return;
                }
                String data = object1.getString("data");
                Log.i("abc", data);
                String str = data.substring(1, data.length() - 1);
                String[] s1 = str.split(",");
                for (int i = 0; i < s1.length; i++) {
                    String[] split = s1[i].split("\"iamges\\d?\":");
                    String str1 = split[split.length - 1].substring(1, split[split.length - 1].length() - 1);
                    Log.i("abc", str1);
                    RichWebEditor.androidinsertimage(web_view, str1, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any upload failure closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(ScheduleAllModifyRichAcitity.this, "上传失败，请重新上传");
        }
    }

    /**
     * Creates the storage directory if needed and names the photo after the current second, then
     * starts the camera with code 100. If no camera app can handle the intent, nothing happens.
     */
    private void openCamera() {
        try {
            // Launch camera to take photo
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists())
                PHOTO_DIR.mkdirs();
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
     * Produces "IMG_" followed by underscore-separated year, month, day, hour, minute and second
     * fields and ".jpg"; two photos taken within the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * js调用这个方法，请求获取返回的数据
     */
    public class JsInteration {

        @JavascriptInterface
        public void onGetContent(final String result) {
            webContent = result.replaceAll("amp;","");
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            web_view.reload();
            finish();
        }
        return false;
    }
}
