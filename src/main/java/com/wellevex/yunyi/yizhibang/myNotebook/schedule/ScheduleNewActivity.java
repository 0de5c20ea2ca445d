/*
 * Creates a new schedule entry: the user types a title and a rich-text body, may add images, picks
 * a reminder time and a repeat type, then saves. onCreate builds the views and wires all
 * listeners. onDateSet and the repeat dialog fill the time fields, weekDay and repeatType. The
 * save button calls addSchedule, which posts to the server and, only on success, hands the
 * returned id to setAlarmClock to store and start a local alarm. Images come from the camera
 * through onActivityResult and uploadImage, or from the gallery through insertImageMore and
 * ResponseLintener; both paths upload the files and insert the returned URLs into the editor.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weekday format uses the Chinese locale on purpose, because the weekday name is matched against
 * fixed strings.
 */
@SuppressLint("SimpleDateFormat")
public class ScheduleNewActivity extends AutoLayoutActivity implements View.OnClickListener, OnDateSetListener {
    private LinearLayout line_addImg;
    private InterceptLinearLayout line_intercept;
    private LinearLayout line_rootView;
    private TextView tv_ok;
    /**
     * Taken from the result delivered under request code 3 in onActivityResult, together with
     * groupName and groupId.
     */
    private int ischeckGroup;


    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;

    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private FileUtils mFileUtils;

    private RichTextEditor richText;

    /**
     * Becomes true when the title gains focus or the body layout is tapped. The keyboard listener
     * in initEvent ignores layout passes while this is false, so the toolbar is only shown or
     * hidden after editing has begun.
     */
    private boolean isEditTouch;

    /**
     * Records that a layout pass has seen the keyboard open, so the toolbar is hidden only after
     * an open-then-close sequence and not on the passes before the keyboard finishes opening.
     */
    private boolean isKeyBoardUp;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * camera results from picked images.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    /**
     * Target file the camera app writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the path is still known if the activity is recreated while the camera is open.
     */
    private File mCameraImageFile;

    private TextView tv_title;
    private TextView tv_back;


    private final String TAG = "RichTextActivity";
    private RequestQueue mSingleQueue;
    /**
     * Replaced in initData by the "role" intent extra, which is null when the launching intent
     * lacks that extra.
     */
    private String ROLE = "add";
    /**
     * Created in clickAlbumMy, shown in insertImageMore and dismissed by both upload listeners, so
     * the gallery path must start from clickAlbumMy.
     */
    private ProgressDialogView mpDialog;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private Context context;


    private RelativeLayout remind_time_btn;
    private RelativeLayout repeat_btn;

    private EditText notebook_title;
    private TextView new_notebook_group_name;
    private TextView warn_time;
    private TextView repeat_name;

    private String groupName;
    private String groupId;
    /**
     * Single instance created in initData and filled in place by setAlarmClock.
     */
    private AlarmClock alarmClock;

    Date date;
    Calendar calendar;

    /**
     * Set by onDateSet from the picked time; both stay 0 when no time has been picked before
     * saving.
     */
    public int timedHour;
    public int timedMinute;

    String weekDay;

    /**
     * Stays null until the repeat dialog reports one of its five labels; addSchedule turns null or
     * empty into "no".
     */
    private String repeatType;
    /**
     * Gallery selections arrive here and go straight to upload; a failure or a null list does
     * nothing.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before any view exists, so a result delivered after
        // recreation can still find the file.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        // ADJUST_RESIZE shrinks the window content when the keyboard opens, which is what lets the
        // global layout listener detect the keyboard from a height difference.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_schedule_new);
        context = this;
        // Order matters: initData and initEvent use the view fields that initView assigns.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "cameraImageFile" key.
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
    }


    private void initView() {
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);

        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        warn_time = (TextView) findViewById(R.id.warn_time);
        repeat_name = (TextView) findViewById(R.id.repeat_name);
        new_notebook_group_name = (TextView) findViewById(R.id.new_notebook_group_name);
        notebook_title = (EditText) findViewById(R.id.et_name);
        richText = (RichTextEditor) findViewById(R.id.richText);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // The formatting and picture icons are looked up inside the toolbar row line_addImg, whose
        // visibility the keyboard logic toggles.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);

        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
        repeat_btn = (RelativeLayout) findViewById(R.id.repeat_btn);

    }

    private void initData() {
        if (getIntent() != null) {
            ROLE = getIntent().getStringExtra("role");
        }

        mFileUtils = new FileUtils(context);
        tv_back.setOnClickListener(this);
        // A View holds only one click listener, so the one that initEvent later sets on tv_ok
        // replaces this one.
        tv_ok.setOnClickListener(this);
        tv_title.setText("新增日程");
        alarmClock = new AlarmClock();
    }


    private void initEvent() {
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        //增加响应粗体的点击事件
        img_bold.setOnClickListener(this);
        //增加响应下划线的点击事件
        img_underline.setOnClickListener(this);
        //增加响应文字颜色的点击事件
        img_italic.setOnClickListener(this);
        //增加响应文字大小的点击事件
        img_strikethrough.setOnClickListener(this);

        //标题获得焦点时显示编辑工具栏
        notebook_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus matters; losing focus leaves the toolbar as it is, and hiding
                // happens in the keyboard listener.
                if (hasFocus) {
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });
        //监听正文输入点击事件
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                //监听文本布局的点击事件
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });
        //监听软键盘的弹出隐藏
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // 高度测量
                        int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                        if (isEditTouch) {
                            if (heightDiff > 500) {
                                // 软键盘弹出
                                isKeyBoardUp = true;
                                line_addImg.setVisibility(View.VISIBLE);
                            } else if (isKeyBoardUp) {
                                // 软键盘隐藏
                                isKeyBoardUp = false;
                                isEditTouch = false;  //重置状态值
                                line_addImg.setVisibility(View.GONE);
                            }
                        }
                    }
                });

        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type.ALL asks for both date and time; the dialog reports back through this
                // activity's onDateSet.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(ScheduleNewActivity.this)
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

        // Blocks saving with an empty title: a toast is shown and no request is sent.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(notebook_title.getText().toString())) {
                    addSchedule();
                } else {
                    Toast.makeText(getApplicationContext(), "请输入标题", Toast.LENGTH_LONG).show();
                }
            }
        });
        repeat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen label, which is shown as it is and mapped to the
                // repeat code sent to the server; a label outside the five cases leaves repeatType
                // unchanged.
                RepeatDialog dialog = new RepeatDialog(ScheduleNewActivity.this, new RepeatDialog.MyListener() {
                    @Override
                    public void refreshActivity(String stuts) {
                        repeat_name.setText(stuts);
                        switch (stuts) {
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

    //新增日程
    private void addSchedule() {
        RequestParams params = new RequestParams();
        params.put("title", notebook_title.getText().toString().trim());
        // Only the "text" entry of the editor data is sent as the body.
        params.put("content", richText.getRichEditData().get("text").toString());
        // warn_time holds onDateSet's "yyyy-MM-dd HH:mm" text, so this adds the seconds as ":00";
        // if no time was picked, whatever text warn_time still shows gets the suffix.
        params.put("time", warn_time.getText() + ":00");
        // The default is stored back into repeatType and not only sent, because the success
        // callback switches on repeatType, and a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(repeatType)) {
            repeatType = "no";
            params.put("repeat", "no");
        } else {
            params.put("repeat", repeatType);
        }
        // Asynchronous: the alarm is set and the activity finishes only inside the success
        // callback below.
        IRequest.post(this, ApiInterface.SCHEDULE_ADD, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 shows the server message and keeps the activity open
                    // so the user can retry.
                    if (code != 1) {
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        //加入日程提醒
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("msg"));
                        // The "data" field of the reply becomes the alarm tag, linking the local
                        // alarm to the server record. The weekday lists use the numbering seen in
                        // the weekly mapping below: Monday 2 through Saturday 7 and Sunday 1.
                        switch (repeatType) {
                            case "no":
                                // "one" makes setAlarmClock skip setWeeks, so a one-off alarm
                                // keeps whatever week value the AlarmClock already holds.
                                setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "one", "day");
                                break;
                            case "day":
                                setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "2,3,4,5,6,7,1", "day");
                                break;
                            case "week":

                                // weekDay is set only in onDateSet, so the weekly case needs a
                                // time to be picked first. It is formatted with these names;
                                // any other name schedules no alarm.
                                switch (weekDay) {
                                    case "星期一":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "2,", "week");
                                        break;
                                    case "星期二":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "3,", "week");
                                        break;
                                    case "星期三":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "4,", "week");
                                        break;
                                    case "星期四":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "5,", "week");
                                        break;
                                    case "星期五":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "6,", "week");
                                        break;
                                    case "星期六":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "7,", "week");
                                        break;
                                    case "星期日":
                                        setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "1,", "week");
                                        break;
                                }
                                break;
                            case "month":
                                // Monthly and yearly repeats pass every weekday; the difference
                                // reaches the alarm only through the type string.
                                setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "2,3,4,5,6,7,1", "month");
                                break;
                            case "year":
                                setAlarmClock(jsonObject.getString("data"), timedHour, timedMinute, "2,3,4,5,6,7,1", "year");
                                break;
                        }

                        // Reached only on code 1; a JSONException or a network error leaves the
                        // activity open with no further feedback, since requestError is empty.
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
     * Fills the shared alarmClock, persists it through AlarmClockOperate and then starts it with
     * MyUtil.startAlarmClock. The repeat type goes into the ring URL field and the trimmed title
     * into the ring name, so code that reads the alarm finds them there.
     */
    private void setAlarmClock(String id, int hour, int minute, String fWeekDay, String type) {
        alarmClock.setHour(hour);
        alarmClock.setMinute(minute);
        alarmClock.setTag(id);
        alarmClock.setOnOff(true);
        if (!fWeekDay.equals("one")) {
            alarmClock.setWeeks(fWeekDay);
        }
        alarmClock.setRingUrl(type);
        alarmClock.setRingName(notebook_title.getText().toString().trim());
        AlarmClockOperate.getInstance().saveAlarmClock(alarmClock);
        MyUtil.startAlarmClock(this, alarmClock);
    }

    // 将HTML拆分为文本和图片,依次插入编辑器
    private void insertHTML(String html) {
        // Splits the HTML at the first img tag, inserts the text before it, then the image, then
        // recurses on the rest. For "ab<img src='u'/>cd": s is 2, "ab" is inserted as text, the
        // tag becomes URL "u", and the recursion inserts "cd" as text when no further tag matches.
        String regEx_img = "<img.*?src\\s*?=\\s*(.*?)[^>]*?>";
        Pattern pattern = Pattern.compile(regEx_img);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            int s = html.indexOf(matcher.group());
            richText.insertTextHTML(html.substring(0, s));
            richText.insertImageByURL(matcher.group().replaceAll("<img src='", "").replaceAll("'/>", ""));
            String endStr = html.replace(html.substring(0, s), "");
            endStr = endStr.replaceFirst(matcher.group(), "");
            insertHTML(endStr);
        } else {
            richText.insertTextHTML(html);
        }
    }

    // 打开相机
    private void openCamera() {
        try {
            // Creates the storage directory on demand so the camera has somewhere to write.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            // Kept in the field and not in a local, because onActivityResult reads it after the
            // camera returns.
            mCameraImageFile = new File(PHOTO_DIR,
                    getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    // 封装打开相机的Intent
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file, so the result intent is
        // not needed for camera results.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    // 用当前时间给取得的图片命名
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal prefix, followed by timestamp fields joined by
        // underscores, so names differ from one second to the next.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 carries a group choice and is handled whatever resultCode is, as long as
        // data is present.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                    groupName = data.getStringExtra("groupName");
                    groupId = data.getStringExtra("groupId");

                    new_notebook_group_name.setText("分组：" + groupName);
                }
                break;
        }
        // Image results are acted on only when the other app reports RESULT_OK; a cancel leaves
        // the editor unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // 相册
                Uri uri = data.getData();
                // A picked image arrives as a content URI and is turned into a file path before
                // upload.
                String realPath = mFileUtils.getFilePathFromUri(uri);
                uploadImage(realPath);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // 相机
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
        }
    }

    /**
     * 上传图片
     *
     * @param data 图片路径
     */
    private void uploadImage(final String data) {
        // The image is scaled to the editor's width into a new file before upload; the reply's
        // data.imges URL is what gets inserted into the editor.
        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
        RequestParams params = new RequestParams();
        params.put("imges", f);

        IRequest.post(ScheduleNewActivity.this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        richText.addEdittextImage(object.getString("imges"));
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
        // Removes the temporary image files that FileUtils kept for the editor.
        mFileUtils.deleteRichTextImage();
    }

    private void ShowDialog(String msg) {
        // The extra newlines pad the message vertically; the OK button only closes the dialog.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Shared handler for the toolbar icons and for the buttons inside both popups, which register
     * this activity as their listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold:
                // Each style button passes the negation of richText.contains for that style's
                // code, so repeated clicks alternate the value passed.
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline:
                richText.underline(!richText.contains(3));
                break;
            // This icon opens the colour popup and the next one opens the size popup; their
            // buttons come back here as the rich_text_color and rich_text_size cases.
            case R.id.img_italic:
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.tv_ok: {
                // When the button reads "修改" it switches to editing by turning off both touch
                // intercepts; otherwise it shows two dialogs, the decoded text and then the image
                // URL list, the second opening over the first.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);

                } else {
                    String content = richText.getRichEditData().toString();
                    HashMap<String, Object> map = richText.getRichEditData();

                    ShowDialog(RichTextEditor.decodeUnicode2(map.get("text").toString()));
                    ShowDialog(map.get("imgUrls").toString());
                }
                break;
            }
            case R.id.rich_text_color1:
                richText.richColor1(!richText.contains(9));
                break;
            case R.id.rich_text_color2:
                richText.richColor2(!richText.contains(16));
                break;
            case R.id.rich_text_color3:
                richText.richColor3(!richText.contains(17));
                break;
            case R.id.rich_text_color4:
                richText.richColor4(!richText.contains(18));
                break;
            case R.id.rich_text_color5:
                richText.richColor5(!richText.contains(19));
                break;
            case R.id.rich_text_color6:
                richText.richColor6(!richText.contains(20));
                break;
            case R.id.rich_text_color7:
                richText.richColor7(!richText.contains(21));
                break;
            case R.id.rich_text_color8:
                richText.richColor8(!richText.contains(22));
                break;
            case R.id.rich_text_color9:
                richText.richColor9(!richText.contains(23));
                break;
            case R.id.rich_text_color10:
                richText.richColor10(!richText.contains(24));
                break;
            case R.id.rich_text_size1:
                richText.textSize1(!richText.contains(8));
                break;
            case R.id.rich_text_size2:
                richText.textSize2(!richText.contains(25));
                break;
            case R.id.rich_text_size3:
                richText.textSize3(!richText.contains(32));
                break;
            default:
                break;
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

        // Measuring with zero specs, which are MeasureSpec.UNSPECIFIED, gives the popup's natural
        // size, which must be known before the PopupWindow is built.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Offsets from the anchor icon: with imgY 10.0 the vertical offset is (int) 16.5 = 16;
        // with an icon width of 60 the horizontal offset is 30 / 5 = 6.
        int diffY = (int) (imgY + (6) + 0.5);
        int diffX = (imgWidth / 2) / 5;

        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the editor keeps focus and the keyboard stays; the ColorDrawable
        // background together with outside touch lets a tap outside dismiss the popup.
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
        int diffY = (int) (imgY + (6) + 0.5);
        // Same placement rule as the colour popup, but with the full icon width divided by 5, so a
        // 60-pixel icon gives an offset of 12.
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

    // 插入本地图片
    private void insertImage() {
        // The dialog wires click handling only to the ids in this list, and they are the three ids
        // the switch below handles.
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

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity to 60% opacity while the bottom dialog shows and restores full
                // opacity when it closes.
                lp.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(lp);

            }
        });
    }

    // 相机
    private void clickCameraMy() {
        openCamera();
    }

    // 相册
    private void clickAlbumMy() {
        // Must exist before the gallery returns, because insertImageMore calls show on it without
        // a null check.
        mpDialog = new ProgressDialogView(ScheduleNewActivity.this, "上传中...");
        // Opens the multi-select gallery; selections are delivered to mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * 上传相册选择的图片
     *
     * @param data 选中的图片
     */
    private void insertImageMore(final List<PhotoInfo> data) {

        final List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Each selected photo is scaled to the display width into a new file before upload.
            String realPath = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(realPath);
            files.add(f);
        }

        // The stored "apikey" value is sent as a header, because this multipart request goes
        // through the shared MyApplication queue and not through IRequest.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(),
                new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    /**
     * Parses the "data" string by hand. For an entry such as "0":"\/img\/a.jpg", it takes the text
     * after the first colon, drops the last quote, removes the backslashes and then drops the
     * leading quote, which leaves /img/a.jpg for the editor.
     */
    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            // Dismissed first, so the progress dialog closes even when the reply code is an error
            // or parsing fails.
            mpDialog.dismiss();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ScheduleNewActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                // Strips the outer braces of data and splits it into one entry per uploaded image.
                String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
                for(int i = 0; i < imagesUrl.length; i++) {
                    int index = imagesUrl[i].indexOf(":");
                    String image = imagesUrl[i].substring(index+1, imagesUrl[i].length()-1).replace("\\", "").substring(1);
                    richText.addEdittextImage(image);

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // On a network failure none of the images are inserted, and the user is asked to
            // upload again.
            mpDialog.dismiss();
            AppUtils.showToast(ScheduleNewActivity.this, "上传失败，请重新上传");
        }
    }

    /**
     * Shared by onDateSet to fill warn_time and to recover the hour and minute from the same text.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        Date d = new Date(millseconds);
        warn_time.setText(sf.format(d));
        // The time is read back from the formatted string: the "HH:mm" half "09:05" splits into
        // hour 9 and minute 5, which setAlarmClock later uses.
        String[] mTimes = sf.format(d).split(" ");
        String[] mtimes = mTimes[1].split(":");
        timedHour = Integer.parseInt(mtimes[0]);
        timedMinute = Integer.parseInt(mtimes[1]);
        // "EEEE" gives the full weekday name in Chinese. addSchedule compares this name
        // to fixed strings.
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE", Locale.CHINA);
        weekDay = format1.format(d);
    }


}
