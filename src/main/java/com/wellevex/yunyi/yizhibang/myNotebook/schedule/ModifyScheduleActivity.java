/*
 * Lets the user edit an existing schedule entry. The starting title, rich-text content, reminder
 * time and repeat rule arrive as Intent extras, are shown in editable widgets, and are posted back
 * to the server when the save button is tapped. onCreate must run initView, then initData, then
 * initEvent, because the later two use the views the first one finds. Images can be added from the
 * camera, from a single picked file or from a multi-select gallery, and each path scales the
 * image, uploads it and inserts the returned URL into the editor. Shared fields such as
 * repeatType, warn_time and mCameraImageFile carry state between dialogs, activity results and the
 * final submit.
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
import android.util.Log;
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
import com.wellevex.yunyi.yizhibang.customView.WhlleViewDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改日程
 */
@SuppressLint("SimpleDateFormat")
public class ModifyScheduleActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Request code for the camera Intent; onActivityResult matches it and uploads the file written
     * to mCameraImageFile.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code checked in onActivityResult for a picked image, whose content Uri is resolved
     * to a file path and uploaded.
     */
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private final String TAG = "RichTextActivity";
    private ImageView img_bold, img_underline, img_italic, img_strikethrough,
            img_addPicture;
    private ImageView img_takePicture;
    private TextView warn_time;
    private TextView repeat_name;
    private LinearLayout line_addImg;
    private LinearLayout line_rootView;
    private InterceptLinearLayout line_intercept;
    private EditText notebook_title;
    private RequestQueue mSingleQueue;
    private TextView tv_ok;
    private RichTextEditor richText;
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    //标记编辑框是否被触碰
    private boolean isEditTouch;
    //标记键盘是否弹起
    private boolean isKeyBoardUp;
    private TextView tv_back;
    private FileUtils mFileUtils;
    private File mCameraImageFile;
    private Context context;
    private TextView tv_title;
    private TextView new_notebook_group_name;
    /**
     * These group selection values are filled only from a result with request code 3 in
     * onActivityResult.
     */
    private int ischeckGroup;
    private String groupName;
    private String groupId;
    private RelativeLayout remind_time_btn;
    private RelativeLayout repeat_btn;
    Calendar calendar;
    Date date;
    /**
     * Set by the reminder dialog's callback together with the warn_time label; the submitted time
     * is built from the label text.
     */
    public int timedHour;
    public int timedMinute;
    /**
     * Starting position of the reminder dialog, parsed once from the scheduleRemind extra in
     * initData. Later picks do not update it, so reopening the dialog starts from the original
     * time again.
     */
    private int dialogHour;
    private int dialogMinute;
    /**
     * Repeat code sent to the server. It stays null until initData or the repeat dialog sets it,
     * and in that case scheduleModify sends "no".
     */
    private String repeatType;
    /**
     * Defaults to "add", but initData overwrites it with the "role" extra, which is null when that
     * extra is absent.
     */
    private String ROLE = "add";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output file if the activity was recreated while the camera app was
        // open, so onActivityResult can still find the photo; onSaveInstanceState stores it under
        // the same key.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "cameraImageFile", mCameraImageFile);
        // The resize mode lets the root layout shrink when the keyboard opens, and the
        // global-layout listener in initEvent relies on this to detect the keyboard by height
        // difference.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_schedule_new);
        context = this;
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as onCreate; without this a recreated activity would have a null
        // mCameraImageFile when the camera result arrives.
        CameraUtils.keepFile(outState, "cameraImageFile", mCameraImageFile);
    }

    /**
     * 初始化控件
     */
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

        // The formatting buttons are looked up inside the toolbar container line_addImg, whose
        // visibility initEvent toggles with the keyboard.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg
                .findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
        repeat_btn = (RelativeLayout) findViewById(R.id.repeat_btn);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent() != null) {
            //角色 是编辑 还是新增 两种情况
            ROLE = getIntent().getStringExtra("role");
        }
        //文件管理器
        mFileUtils = new FileUtils(context);
        // A View keeps only one click listener, so initEvent replaces this one on tv_ok and save
        // taps end up calling scheduleModify.
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_title.setText("修改日程");
        notebook_title.setText(getIntent().getStringExtra("scheduleTitle"));
        richText.insertHTML(getIntent().getStringExtra("scheduleContent"));//富文本内容
        // The reminder extra is split on spaces, and its second token must be an HH:mm time. For a
        // value whose second token is "09:30", the label shows 09:30 and the dialog starts at hour
        // 9, minute 30. A value without a space or a colon throws here.
        String[] gettime = getIntent().getStringExtra("scheduleRemind").split(" ");
        String time = gettime[1];
        warn_time.setText(time);
        String[] timeSplit = time.split(":");
        dialogHour = Integer.parseInt(timeSplit[0]);
        dialogMinute = Integer.parseInt(timeSplit[1]);
        // The repeat text is matched by substring in a fixed order, so the first label found wins.
        // Text that matches none leaves repeat_name as laid out and repeatType null.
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
     * 设置事件监听
     */
    private void initEvent() {
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        // Focus on the title, or a tap in the editor, marks editing as started and shows the
        // toolbar; the layout listener below acts only once this flag is set.
        notebook_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Because of the resize soft-input mode, root height minus content height
                        // approximates the keyboard height. For example, a 1920 px root with an
                        // 1100 px content area gives 820, which is above the 500 threshold, so the
                        // keyboard counts as open.
                        int heightDiff = line_rootView.getRootView().getHeight()
                                - line_rootView.getHeight();
                        if (isEditTouch) {
                            if (heightDiff > 500) { // 如果高度差超过500像素，就很有可能是有软键盘
                                isKeyBoardUp = true;
                                line_addImg.setVisibility(View.VISIBLE);
                            } else {
                                // Only a change from open to closed hides the toolbar and resets
                                // both flags, so layout passes before the keyboard first appears
                                // leave the toolbar visible.
                                if (isKeyBoardUp) {
                                    isKeyBoardUp = false;
                                    isEditTouch = false;
                                    line_addImg.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
        //提醒事件跳转
        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with dialogHour and dialogMinute. Its callback writes
                // "hour:minute" to warn_time, which is the text later sent as the time.
                WhlleViewDialog dialog = new WhlleViewDialog(ModifyScheduleActivity.this, new WhlleViewDialog.MyListener() {
                    @Override
                    public void refreshActivity(Object object, Object minute) {
                        warn_time.setText(object.toString() + ":" + minute.toString());
                        timedHour = Integer.parseInt(object.toString());
                        timedMinute = Integer.parseInt(minute.toString());
                    }
                }, dialogHour, dialogMinute);
                dialog.show();
            }
        });
        // Overrides the listener set in initData, so saving goes straight to scheduleModify rather
        // than through onClick.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleModify();
            }
        });
        repeat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepeatDialog dialog = new RepeatDialog(ModifyScheduleActivity.this, new RepeatDialog.MyListener() {

                    @Override
                    public void refreshActivity(String object) {
                        // The label is shown exactly as received; a label outside the five cases
                        // changes the text but keeps the previous repeatType.
                        repeat_name.setText(object);
                        switch (object) {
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
     * 日程修改
     */
    private void scheduleModify() {
        RequestParams requestParams = new RequestParams();
        // The id comes from the "schedule_id_d" extra, the title is trimmed, and the content is
        // the editor's serialized "text" entry.
        requestParams.put("id", getIntent().getStringExtra("schedule_id_d"));
        requestParams.put("title", notebook_title.getText().toString().trim());
        requestParams.put("content", richText.getRichEditData().get("text").toString());
        if (TextUtils.isEmpty(repeatType)) {
            requestParams.put("repeat", "no");
        } else {
            requestParams.put("repeat", repeatType);
        }
        // The date part comes from the "scheduleTime" extra and the clock part from the warn_time
        // label, with seconds fixed at zero; label 09:30 gives "<scheduleTime> 09:30:00".
        requestParams.put("time", getIntent().getStringExtra("scheduleTime") + " " + warn_time.getText() + ":00");
        IRequest.post(this, ApiInterface.SCHEDULE_EDIT, requestParams, "正在提交...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code of 1 means success and closes the screen. Any other code shows the
                    // server's msg, and an unparsable reply is only logged.
                    if (code == 1) {
                        //如果修改成功 直接返回
                        ModifyScheduleActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }


    /**
     * 获取要编辑的文本内容
     *
     * @param html html格式数据
     */
    private void insertHTML(String html) {
        // Splits HTML into text and images recursively. Each call inserts the text before the
        // first img tag, then that image's URL, then recurses on the rest. For "a<img
        // src='p.jpg'/>b" it inserts text "a" and image p.jpg, and the next call inserts text "b".
        // The URL is found by stripping the literal "<img src='" and "'/>", so tags written any
        // other way keep extra characters.
        String regEx_img = "<img.*?src\\s*?=\\s*(.*?)[^>]*?>"; // 图片标签
        Pattern p = Pattern.compile(regEx_img);
        Matcher m = p.matcher(html);
        if (m.find()) {
            int start = html.indexOf(m.group());
            richText.insertTextHTML(html.substring(0, start)); // 截取text
            richText.insertImageByURL(m.group().replaceAll("<img src='", "").replaceAll("'/>", "")); // 获取图片的路径
            // Removes the leading text and then the matched tag, so the recursive call continues
            // after the image.
            String subText = html.replace(html.substring(0, start), "");
            subText = subText.replaceFirst(m.group(), "");
            insertHTML(subText);
        } else {
            richText.insertTextHTML(html);
        }
    }

    /**
     * 打开相机获取文件
     */
    private void openCamera() {
        try {
            //获取存放照片目录，不存在就创建
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            // mkdirs creates the directory and any missing parents before the camera is told to
            // write there.
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            //文件名，以时间戳分割
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            //获取intent
            Intent intent = getTakePickIntent(mCameraImageFile);
            //启动相机拍照
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 获取跳转至相机的intent
     *
     * @param file 文件
     * @return
     */
    private Intent getTakePickIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera to save the full image to this file Uri rather than
        // returning a thumbnail in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * 获得照片的文件名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so a name is IMG_ followed by year, month, day, hour,
        // minute and second joined by underscores, plus .jpg. Two shots in the same second get the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group-picker result (code 3) is handled whatever the result code, as long as data is
        // present; the image results below require RESULT_OK.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    //是否选择了分组
                    ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                    //如果选择了分组 获取分组name
                    groupName = data.getStringExtra("groupName");
                    //如果选择了分组 获取分组id
                    groupId = data.getStringExtra("groupId");
                    new_notebook_group_name.setText("分组：" + groupName);
                }
                break;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // Gallery result: FileUtils resolves the content Uri to a file path, which is then
                // uploaded.
                Uri uri = data.getData();
                String path = mFileUtils.getFilePathFromUri(uri);
                uploadImage(path);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // The camera result carries no data here, so the path comes from the file set in
                // openCamera or restored in onCreate.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
        }
    }

    //上传图片到服务器 获取图片地址
    private void uploadImage(String path) {
        // Scales the image to the editor's current width before upload; the resulting file is what
        // gets sent.
        File scaledBimtapFile = new File(RichTextEditor.ScaledBitmap(path, richText
                .getWidth()));
        RequestParams requestParams = new RequestParams();
        // Sent under the "imges" part name; on code 1 the server's data.imges URL is appended to
        // the editor.
        requestParams.put("imges", scaledBimtapFile);

        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, requestParams, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        richText.addEdittextImage(object.getString("imges"));
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空图片缓存
        mFileUtils.deleteRichTextImage();
    }

    /**
     * 简单的dialog 展示获取到的内容
     *
     * @param msg
     */
    private void ShowDialog(String msg) {
        // Surrounds the message with blank lines; the OK button only closes the dialog.
        new AlertDialog.Builder(this).setTitle("系统提示").setMessage("\n" + msg + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold:
                // Each format button asks the editor whether its style code is already applied and
                // passes the opposite, so a tap toggles that style on or off.
                boolean bold = richText.contains(1);
                richText.bold(!bold);
                break;
            case R.id.img_underline:
                boolean rich = richText.contains(3);
                richText.underline(!rich);
                break;
            // The italic and strikethrough buttons open the color and size popups instead of
            // applying those styles.
            case R.id.img_italic:
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            case R.id.tv_ok:
                // The label acts as a mode switch. "修改" unlocks editing of the intercept layout
                // and the editor and turns into "提交"; any other label shows the editor's decoded
                // text and image URLs in two dialogs.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                } else {
                    richText.getRichEditData().toString();
                    HashMap<String, Object> result = richText.getRichEditData();
                    ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
                    ShowDialog(result.get("imgUrls").toString());
                }
                break;
            // The color and size ids belong to views in the popups, which register this activity
            // as their click listener.
            case R.id.rich_text_color1:
                boolean color1 = richText.contains(9);
                richText.richColor1(!color1);
                break;
            case R.id.rich_text_color2:
                boolean color2 = richText.contains(16);
                richText.richColor2(!color2);
                break;
            case R.id.rich_text_color3:
                boolean color3 = richText.contains(17);
                richText.richColor3(!color3);
                break;
            case R.id.rich_text_color4:
                boolean color4 = richText.contains(18);
                richText.richColor4(!color4);
                break;
            case R.id.rich_text_color5:
                boolean color5 = richText.contains(19);
                richText.richColor5(!color5);
                break;
            case R.id.rich_text_color6:
                boolean color6 = richText.contains(20);
                richText.richColor6(!color6);
                break;
            case R.id.rich_text_color7:
                boolean color7 = richText.contains(21);
                richText.richColor7(!color7);
                break;
            case R.id.rich_text_color8:
                boolean color8 = richText.contains(22);
                richText.richColor8(!color8);
                break;
            case R.id.rich_text_color9:
                boolean color9 = richText.contains(23);
                richText.richColor9(!color9);
                break;
            case R.id.rich_text_color10:
                boolean color10 = richText.contains(24);
                richText.richColor10(!color10);
                break;

            case R.id.rich_text_size1:
                boolean size1 = richText.contains(8);
                richText.textSize1(!size1);
                break;
            case R.id.rich_text_size2:
                boolean size2 = richText.contains(25);
                richText.textSize2(!size2);
                break;
            case R.id.rich_text_size3:
                boolean size3 = richText.contains(32);
                richText.textSize3(!size3);
                break;
        }
    }

    /**
     * 字体颜色Dialog
     */
    private void clickTextColor() {
//      将布局转换成View对象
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

//      获取View中的宽高
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // The vertical offset is the button's y plus 6 px, rounded; y 10.2 gives (int) 16.7 = 16.
        // The horizontal offset is a tenth of the button width by integer division, so 60 px gives
        // 6.
        int diffY = (int) (6.0F + imgY + 0.5);
        int diffX = (imgWidth / 2) / 5;
//      创建PopupWindow
        mPopupTextColor = new PopupWindow(view, width, height);
        // 设置焦点、外部点击和背景
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        // 显示弹出框
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * 字体大小Dialog
     */
    private void clickTextSize() {
//      将布局转换成View对象
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

//      获取View中的宽高
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (6.0F + imgY + 0.5);
        // Unlike the color popup, the offset here is a fifth of the button width, so 60 px gives
        // 12.
        int diffX = (imgWidth) / 5;
//      创建PopupWindow
        mPopupTextSize = new PopupWindow(view, width, height);
        // 设置焦点、外部点击和背景
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        // 显示弹出框
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
        // The listeners are attached after showing the popup and route size taps to onClick.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * 插入图片弹出dialog
     */
    private void insertImage() {
        List<Integer> params = new ArrayList<Integer>();
        params.add(R.id.dialog_edit_photo_camera);
        params.add(R.id.dialog_edit_photo_album);
        params.add(R.id.tv_dialog_edit_photo_cancel);
        // The three ids are the bottom dialog's clickable views; each choice dismisses the dialog
        // after acting.
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, params);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_edit_photo_camera://拍照
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album://选择相册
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
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                // Dims the activity to 60% opacity while the dialog shows and restores full
                // opacity when it hides.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 拍照获取图片
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 相册中选取
     */
    private void clickAlbumMy() {
        // The progress dialog is created before the gallery opens, because insertImageMore shows
        // it and the response listeners dismiss it.
        mpDialog = new ProgressDialogView(this, "上传中...");
        // Results arrive through mOnHanlderResultCallback, which hands the selected photos to
        // insertImageMore.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    /**
     * 插入多张图片
     *
     * @param data
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> filelist = new ArrayList<File>();
        for (int i = 0; i < data.size(); i++) {
            // Each selected photo is scaled to the display width and collected as a file for one
            // multipart upload.
            String temp = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(temp);
            filelist.add(f);
        }
        // The stored apikey, or an empty string when none is saved, is sent as a request header.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest workMultires = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE,
                new ResponseError(), new ResponseLintener(),
                "iamges", filelist);
        workMultires.addHeader("apikey", token);
        MyApplication.queue.add(workMultires);
    }

    /**
     * Parses the multi-image upload reply and inserts each returned image URL into the editor.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String response) {
            mpDialog.dismiss();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ModifyScheduleActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String dataString = jsonObject.getString("data");
                Log.i("abc", dataString);
                // The data string is parsed by hand. The outer brackets are cut off and the
                // entries are split on commas. Each entry keeps the text after its first colon,
                // then drops its last character, its backslashes and its first character. For the
                // entry "0":"\/up\/x.jpg" this gives /up/x.jpg.
                String allata = dataString.substring(1, dataString.length() - 1);
                String[] eees = allata.split(",");
                for (int j = 0; j < eees.length; j++) {
                    int index = eees[j].indexOf(":");
                    String e = eees[j].substring(index + 1, eees[j].length() - 1).replace("\\", "").substring(1);
                    richText.addEdittextImage(e);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the shared progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mpDialog.dismiss();
            AppUtils.showToast(ModifyScheduleActivity.this, "上传失败，请重新上传");
        }
    }


    private ProgressDialogView mpDialog;
    //记录已选择的图片
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

    /**
     * A GalleryFinal success with a non-null list starts the multi-image upload.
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
}
