/*
 * Lets the user write a follow-up note for one contact: a title field plus a rich text editor
 * whose formatting and image toolbar appears above the soft keyboard while the body is being
 * edited. The contact id is read once at start and sent together with the trimmed title and the
 * editor's "text" output when the save button posts the note; a server code of 1 closes the
 * screen. Images come either from the camera, uploaded one at a time through IRequest, or from a
 * multi-select gallery, uploaded together as a multipart request. The uploaded image URLs returned
 * by the server are inserted into the editor. onCreate must bind views before data and listeners,
 * because the listeners and the image helpers use those fields.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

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
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.ChooseGroupActivity;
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建跟进
 *
 */
@SuppressLint("SimpleDateFormat")
public class FollowUpActivityRich extends AutoLayoutActivity implements View.OnClickListener {
    private Context context;
    private TextView tv_back, tv_ok;
    /**
     * Holds the formatting and picture buttons; its visibility is driven by focus changes, editor
     * taps and the global layout listener together.
     */
    private LinearLayout line_addImg;// 进入编辑时出现在键盘之上的布局
    private LinearLayout line_rootView;
    private InterceptLinearLayout line_intercept;

    private ImageView img_bold, img_underline, img_italic, img_strikethrough;
    private ImageView img_addPicture, img_takePicture;
    private RelativeLayout remind_time_btn;

    private EditText et_name;

    /**
     * Contact id from the "contact_id" extra, -1 when absent; it is sent unchanged as "uid" on
     * save.
     */
    private int uid;

    private RequestQueue mSingleQueue;
    private ProgressDialogView mpDialog;
    private RichTextEditor richText;

    // 各种pop弹窗
    private PopupWindow mPopupTextColor, mPopupTextSize, mPopupInsertAd;

    /**
     * Request code 100 is matched in onActivityResult to take the photo from mCameraImageFile
     * rather than from the result intent.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;// 拍摄照片
    private final int REQUEST_CODE_PICK_IMAGE = 200;// 从系统相册选择照片
    /**
     * Path the camera writes into; it is set before the camera starts and is read only when the
     * result comes back.
     */
    private File mCameraImageFile;

    private FileUtils mFileUtils;

    /**
     * Set when the body editor is being edited and cleared when the title gains focus or the
     * keyboard closes; the layout listener only reacts while it is true.
     */
    private boolean isEditTouch;
    /**
     * Remembers that the keyboard was seen open, so a later small height difference is taken as
     * the keyboard closing rather than as a layout pass before it opened.
     */
    private boolean isKeyBoardUp;

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file from saved state so a recreated activity can still find
        // the photo the camera wrote.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what lets the
        // layout listener detect it from the height difference.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_new_follow_up_rich);
        // Registers this screen with the application-wide activity list; onDestroy removes it
        // again.
        MyApplication.getInstance().addActivity(this);
        context = this;
        // Order matters: initEvent attaches listeners to views found in initView, and image
        // handling needs mFileUtils from initData.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation; onCreate reads it back under the same
        // key.
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView() {
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_name = (EditText) findViewById(R.id.et_name);
        richText = (RichTextEditor) findViewById(R.id.richText);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // The toolbar buttons are looked up inside line_addImg, so they must be children of that
        // layout.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
    }

    private void initData() {
        uid = getIntent().getIntExtra("contact_id", -1);
        // mFileUtils supplies the photo directory, turns gallery URIs into paths and handles
        // cleanup in onDestroy.
        mFileUtils = new FileUtils(context);
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);

        // 编辑文字时出现隐藏在键盘上图标
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the title hides the toolbar and stops keyboard tracking, because
                // formatting applies only to the body editor.
                if (hasFocus) {
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                } else {
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });
            // A tap on the editor area shows the toolbar at once and turns on keyboard tracking
            // for the layout listener.
            richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            // 编辑文字时出现隐藏在键盘上图标
            @Override
            public void layoutClick()
            {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });

        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root view height minus content height grows by the keyboard height under
                // ADJUST_RESIZE; for example 1920 - 1100 = 820 exceeds 500 and counts as open,
                // while 1920 - 1850 = 70 does not.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else if (isKeyBoardUp) {
                        isKeyBoardUp = false;
                        isEditTouch = false;
                        line_addImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        remind_time_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowUpActivityRich.this, ChooseGroupActivity.class);
                // Request code 3 is not handled in onActivityResult, so whatever
                // ChooseGroupActivity returns is ignored here.
                startActivityForResult(intent, 3);
            }
        });

        // 保存按钮
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked after trimming, so a title of only spaces is rejected; the body
                // text is checked without trimming.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    AppUtils.showToast(FollowUpActivityRich.this, getString(R.string.app_no_edit_title));
                } else if (TextUtils.isEmpty(richText.getRichEditData().get("text").toString()))
                {
                    AppUtils.showToast(FollowUpActivityRich.this, getString(R.string.app_no_edit_content));
                } else{
                    RequestParams params = new RequestParams();
                    params.put("uid", String.valueOf(uid));
                    params.put("title", et_name.getText().toString().trim());
                    // getRichEditData is called a second time here, so the content sent is what
                    // the editor holds at the moment of saving.
                    params.put("content", richText.getRichEditData().get("text").toString());
                    IRequest.post(FollowUpActivityRich.this, ApiInterface.FOLLOWUP_ADD, params, "保存中...", new RequestListener() {

                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.getInt("code");
                                // Code 1 shows the server message and closes the screen, 0 only
                                // shows the message, 99 sends the user to login; any other code
                                // does nothing.
                                if (code == 1) {
                                    AppUtils.showToast(FollowUpActivityRich.this, jsonObject.getString("msg"));
                                    finish();
                                } else if (code == 0) {
                                    AppUtils.showToast(FollowUpActivityRich.this, jsonObject.getString("msg"));
                                } else if (code == 99) {
                                    AppUtils.jumpLogin(FollowUpActivityRich.this);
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
        });
    }

    /**
     * 启动相机
     */
    private void openCamera() {
        try {
            // The directory is created on demand so the camera has somewhere to write
            // mCameraImageFile.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory()); // 照片保存路径
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // The file is stored in a field before the camera starts because onActivityResult
            // reads the photo from this path, not from the returned intent.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full-size image to this file URI instead
        // of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is emitted literally, followed by year, month, day, hour, minute and
        // second joined by underscores; photos taken within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no upload starts and the editor is
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {//相册
                Uri uri = data.getData();
                // A picked image arrives as a content URI and is converted to a file path before
                // scaling and upload.
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {//拍照
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
        }
    }

    /**
     * 上传图片
     *
     * @param imagePath
     */
    private void uploadImage(String imagePath) {
        // The image is first scaled to the editor's current width, and the scaled copy's path is
        // what gets uploaded under the "imges" field.
        File f = new File(RichTextEditor.ScaledBitmap(imagePath, richText.getWidth()));
        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // On code 1 the URL under data.imges is inserted into the editor; any
                        // other code only shows the server message in a long toast.
                        richText.insertImageByURL(object.getString("imges"));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks FileUtils to delete the rich-text images it manages once the screen is gone.
        mFileUtils.deleteRichTextImage();

        MyApplication.getInstance().removeActivity(this);
    }

    private void ShowDialog(String msg) {
        // Shows a message padded by blank lines above and below, with a confirm button that only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("\n" + msg + "\n")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        // Handles both the toolbar buttons and the buttons inside the color and size popups,
        // because each popup item registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.tv_back: // 返回
                finish();
                break;
            case R.id.img_bold: // 加粗
                // Each style call receives the negation of contains for the same code, so a tap
                // adds the style when it is absent and removes it when present.
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline: // 下划线
                richText.underline(!richText.contains(3));
                break;
            case R.id.img_italic: // 文字颜色
                // Despite the view name, this button opens the text color popup.
                clickTextColor();
                break;
            case R.id.img_strikethrough: // 文字大小
                // Despite the view name, this button opens the text size popup.
                clickTextSize();
                break;
            case R.id.img_addPicture: // 选取图片
                insertImage();
                break;
            case R.id.rich_text_color1:
                // Each color button toggles its own code the same way as bold, passing the
                // opposite of what contains reports.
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
                // Size buttons follow the same toggle rule with their own codes.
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

    /**
     * 插入字体颜色
     */
    private void clickTextColor() {
        // 一个自定义的布局，作为显示的内容
        View view = View.inflate(this, R.layout.popup_text_color, null);
        // Each of the ten color views is wired to this activity's onClick, where its id picks the
        // editor call.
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

        // 测量弹窗尺寸并计算显示位置
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Vertical offset is the button's Y plus 6, rounded by adding 0.5 before truncating; for Y
        // = 12.3 it gives 18.
        int diffY = (int) (6 + imgY + 0.5);
        // Horizontal offset is a tenth of the button width; a 100 px button gives (100 / 2) / 5 =
        // 10.
        int diffX = (imgWidth / 2) / 5;

        // A new popup is built on every tap and replaces the previous reference in the field.
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the editor keeps input focus while a color is picked.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so a tap outside the popup
        // dismisses it.
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * 插入文字大小
     */
    private void clickTextSize()
    {
        // 一个自定义的布局，作为显示的内容
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

        // 测量弹窗尺寸并计算显示位置
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) (6 + imgY + 0.5);
        // Offset is a fifth of the button width, twice the color popup's; a 100 px button gives
        // 20.
        int diffX = (imgWidth) / 5;

        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
        // Listeners are attached after the popup is shown; the clicks still reach onClick through
        // the size ids.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * 插入图片
     */
    private void insertImage() {

        // Lists the dialog's clickable ids so CustomBottomDialog can report taps on them to the
        // listener below.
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
                    // Camera and album choices close the dialog after starting their flow; cancel
                    // only closes it.
                    case R.id.dialog_edit_photo_camera: // 拍照
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album: // 从相册中选择
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel: // 取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the activity window to 60% while the bottom dialog shows and restores full
                // opacity when it closes.
                float v = isShow ? 0.6f : 1.0f;
                params.alpha = v;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 拍照
     */
    private void clickCameraMy() {
        openCamera();
    }

    /**
     * 从相册中选择
     */
    private void clickAlbumMy() {
        // The progress dialog is created before the gallery opens because insertImageMore shows it
        // once photos are returned.
        mpDialog = new ProgressDialogView(this, "上传中...");
        // Opens multi-select with request code 1023 and 9 as the count argument; picked photos
        // come back through mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1024 - 1, 9, mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list is skipped; failures are ignored, so no upload starts and the progress
            // dialog is not shown.
            if (resultList != null) {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 相册选择图片上传
     *
     * @param data
     */
    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < data.size(); i++) {
            // Each photo is scaled to the display width and the scaled file's path is uploaded
            // instead of the original.
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }

        // The stored "apikey" value, or an empty string when none is saved, is sent as a header,
        // because this request goes to the shared queue directly rather than through IRequest.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        // All picked files are sent in one multipart request under the part name "iamges";
        // ResponseError and ResponseLintener handle the two outcomes.
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);
    }

    private class ResponseError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Closes the progress dialog created in clickAlbumMy and asks the user to upload
            // again.
            mpDialog.dismiss();
            AppUtils.showToast(FollowUpActivityRich.this, "上传失败，请重新上传");
        }
    }

    private class ResponseLintener implements Response.Listener<String> {
        @Override
        public void onResponse(String json) {
            Log.i("abc", json);
            mpDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Any code other than 1 shows the server message and inserts nothing.
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(FollowUpActivityRich.this, jsonObject.getString("msg"));
                    return;
                }
                String string = jsonObject.getString("data");
                Log.i("abc", string);

                // Parses the "data" object's string form by hand: removes its outer braces, then
                // splits it into key:value pairs on commas, so a value that contains a comma would
                // be cut apart.
                String[] split = string.substring(1, string.length() - 1).split(",");
                for (int i = 0; i < split.length; i++) {
                    int index = split[i].indexOf(":");
                    String substring = split[i].substring(index + 1, split[i].length() - 1).replace("\\", "").substring(1);
                    // Images are added in the order the pairs appear in the server's data string.
                    richText.addEdittextImage(substring);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
