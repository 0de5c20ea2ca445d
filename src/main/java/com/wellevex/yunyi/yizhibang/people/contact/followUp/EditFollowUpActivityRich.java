/*
 * Edits an existing follow-up record: the title and HTML body arrive in the launching intent and
 * are loaded into an EditText and a RichTextEditor. The user can format text from a toolbar and
 * insert images, either one camera photo uploaded through IRequest or up to nine gallery photos
 * uploaded in one MultipartRequest. Each upload's returned image URLs are inserted into the
 * editor. On save the id, trimmed title and editor text are posted to the follow-up edit endpoint,
 * and the activity finishes on success. Shared state includes the pending camera file, kept across
 * recreation, and the isEditTouch/isKeyBoardUp flags that decide toolbar visibility.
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
 * 随访修改页面
 */
@SuppressLint("SimpleDateFormat")
public class EditFollowUpActivityRich extends AutoLayoutActivity implements View.OnClickListener {

    private RequestQueue mSingleQueue;
    private ProgressDialogView mpDialog;
    private Context context;
    private LinearLayout line_addImg;
    private LinearLayout line_rootView;
    private InterceptLinearLayout line_intercept;

    private EditText et_name;
    private TextView tv_ok;
    private RichTextEditor richText;
    private ImageView img_takePicture;
    private ImageView img_addPicture;
    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private boolean isEditTouch = false;
    private boolean isKeyBoardUp = false;
    private File mCameraImageFile;//调用相机拍照后生成的相片
    private FileUtils mFileUtils;
    private TextView tv_back;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app can run while this activity is recreated, so the pending photo path is
        // restored here before onActivityResult needs it.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // Adjust-resize makes line_rootView shrink when the keyboard opens, which is what the
        // global layout listener measures to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_follow_up_detail_rich);
        //将该页面加入到Activity管理栈中
        MyApplication.getInstance().addActivity(this);
        context = this;
        // Order matters: initView looks up the views, initData fills them, and initEvent attaches
        // listeners to them.
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the chosen camera output file so a recreated activity can still read the photo it
        // asked for.
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * 初始化view
     */
    private void initView() {
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);

        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_name = (EditText) findViewById(R.id.et_name);
        richText = (RichTextEditor) findViewById(R.id.richText);

        tv_back = (TextView) findViewById(R.id.tv_back);

        // The formatting buttons are looked up inside line_addImg, the toolbar whose visibility
        // the keyboard logic toggles.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when no id extra is present; the value is still sent as "id" on save.
        uid = intent.getIntExtra("follow_up_id",-1);
        et_name.setText(intent.getStringExtra("follow_up_title"));
        // The stored content is HTML, so it is loaded through insertHTML rather than set as plain
        // text.
        richText.insertHTML(intent.getStringExtra("follow_up_content"));
        // Used for the camera photo directory, for turning a picked URI into a path, and for
        // deleting cached editor images in onDestroy.
        mFileUtils = new FileUtils(context);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        tv_back.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        // Tapping the editor area enters edit mode and shows the toolbar before the keyboard has
        // risen.
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });
        //监听软件盘
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Full window height minus the resized content height, roughly the keyboard
                // height. Example: root 1920 and content 1100 give 820, above 500, so the keyboard
                // counts as up.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                // Layout changes are ignored until the editor has been tapped, so the toolbar does
                // not react to unrelated relayouts.
                if (isEditTouch){
                    if (heightDiff > 500) { // 软件盘弹起
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else { // 隐藏软件盘
                        // The toolbar is hidden only after a keyboard-up was seen. A layout pass
                        // right after the tap, such as a difference of 100 before the keyboard
                        // appears, therefore leaves the bar visible and keeps edit mode on.
                        if (isKeyBoardUp){
                            isKeyBoardUp = false;
                            isEditTouch = false;
                            line_addImg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title must be non-empty after trimming; the editor's "text" entry is then
                // checked without trimming.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    AppUtils.showToast(EditFollowUpActivityRich.this,getString(R.string.app_no_edit_title));
                }else if (TextUtils.isEmpty(richText.getRichEditData().get("text").toString())) {
                    AppUtils.showToast(EditFollowUpActivityRich.this,getString(R.string.app_no_edit_content));
                }else{
                    RequestParams params = new RequestParams();
                    params.put("id",String.valueOf(uid));
                    params.put("title",et_name.getText().toString().trim());
                    params.put("content",richText.getRichEditData().get("text").toString());
                    // IRequest.post is given a loading message; the callback below handles the
                    // server's JSON reply.
                    IRequest.post(EditFollowUpActivityRich.this, ApiInterface.FOLLOWUP_EDIT, params, "保存中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject object = new JSONObject(json);
                                // Code 1 shows a success toast and closes the page, 0 shows a save
                                // error, and 99 sends the user to login. Any other code, a
                                // malformed reply or a request error leaves the page as is.
                                int code = object.getInt("code");
                                if(code==1){
                                    Toast.makeText(getApplicationContext(),R.string.app_save_success,Toast.LENGTH_SHORT).show();
                                    finish();
                                }else if(code==0){
                                    Toast.makeText(getApplicationContext(),R.string.app_save_error,Toast.LENGTH_SHORT).show();
                                }else if(code==99){
                                    AppUtils.jumpLogin(EditFollowUpActivityRich.this);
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
     * 打开相机
     */
    private void openCamera() {

        try {
            //Launch camera to take photo
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            // The storage directory is created if absent so the camera app has somewhere to write.
            if (!PHOTO_DIR.exists())
                PHOTO_DIR.mkdirs();
            // Each shot gets a fresh file, held in the field until the camera result returns.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());

            Intent intent = getTakePickIntent(mCameraImageFile);
            // If no app can handle the capture intent, the exception is swallowed and nothing is
            // shown.
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * 跳转到拍照界面的Intent
     *
     * @param f
     * @return intent
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to this file, so the result path
        // is read from mCameraImageFile rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 生成拍照文件名
     *
     * @return String
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal produces "IMG" followed by underscore-separated year, month, day,
        // hour, minute and second. Names have one-second resolution, so two shots in the same
        // second share a name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照或选图返回
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // A picked image arrives as a content URI, so FileUtils turns it into a file path
                // before upload.
                String currentFilePath = mFileUtils.getFilePathFromUri(uri);
                uploadImage(currentFilePath);
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // The path is the one chosen in openCamera or restored in onCreate.
                String currentFilePath = mCameraImageFile.getAbsolutePath();
                uploadImage(currentFilePath);
            }
        }

    }

    private void uploadImage(String data) {
        // The image is scaled to the editor's current width, and the returned path of the scaled
        // copy is what gets uploaded.
        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));
        final RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 shows the server's msg. On 1, data.imges holds the
                    // uploaded image URL, which is inserted into the editor.
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        richText.insertImageByURL(object.getString("imges"));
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
        // 清空图片缓存
        mFileUtils.deleteRichTextImage();
        MyApplication.getInstance().removeActivity(this);
    }


    /**
     * Shows a modal alert with the message wrapped in blank lines and one confirm button that only
     * closes it.
     */
    private void ShowDialog(String msg) {
        new AlertDialog.Builder(this).setTitle("系统提示")
                .setMessage("\n" + msg + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Handles both the toolbar buttons and the popup items, because clickTextColor and
        // clickTextSize register this activity as the items' listener.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold:// 加粗
                // Each style button passes the negation of richText.contains for its own code, so
                // a second tap turns an active style off again.
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline:// 下划线
                richText.underline(!richText.contains(3));
                break;
            case R.id.img_italic:// 字体颜色
                clickTextColor();
                break;
            case R.id.img_strikethrough:// 字体大小
                clickTextSize();
                break;
            case R.id.img_addPicture:// 插入图片
                insertImage();
                break;
            // These ids belong to the swatches inflated in clickTextColor; each toggles its color
            // in the same way as the style buttons.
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
            // These ids belong to the items inflated in clickTextSize.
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

    /**
     * A new colour popup is inflated on every call, and its ten swatches are wired to this
     * activity's onClick.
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
        //然后调用 mmeasure方法 进行view的尺寸测量。
        view.measure(0, 0);
        //  我们可以通过getMeasuredWidth获取view的宽度、 getMeasuredHeight获取view的高度；
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Vertical offset is the icon's y inside its parent plus 6 px, rounded. Example: imgY 10.3
        // gives (int) 16.8 = 16.
        int diffY = (int) (6.0F + imgY + 0.5);
        // Integer division gives a tenth of the icon width. Example: a width of 60 gives 30, then
        // 6.
        int diffX = imgWidth / 2 / 5;
        //最后popwindow的width和height属性就是使popwindow弹出子view的一个重要属性，即你定义了个size为(200,100）的conview，如果它的width或
        //height大于 你new popwindow时候设置的width或height，那么它只会显示popwindow设置的那个尺寸。
        //即例如你的popwindow设置的wh为(300,500)里面放置一个papa.xml(200,100)的view 那么只会弹出这个papa.xml
        mPopupTextColor = new PopupWindow(view, width, height);
        // popwindow不获取焦点
        mPopupTextColor.setFocusable(false);
        // 设置popwindow外部可以点击
        mPopupTextColor.setOutsideTouchable(true);
        // 必须设置setBackgroundDrawable才能有效果
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        // The popup does not take focus, so the editor keeps the keyboard, and touches outside
        // dismiss it.
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }


    /**
     * Builds the size popup the same way as the colour popup, anchored under img_strikethrough.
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
        int diffY = (int) (6.0F + imgY + 0.5);
        // A fifth of the icon width in integer division. Example: a width of 60 gives 12.
        int diffX = imgWidth / 5;
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);
        // The listeners are attached after the popup is shown; clicks can only arrive later, so
        // this order works.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * Opens a bottom sheet with camera, album and cancel buttons; each choice dismisses the sheet.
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
                    default:
                        break;
                }
            }
        });
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the activity window to 0.6 alpha while the sheet is shown and restores full
                // opacity when it hides.
                params.alpha = isShow ? 0.6f : 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickCameraMy() {
        openCamera();
    }

    private void clickAlbumMy() {
        // The progress dialog is created before the gallery opens because insertImageMore shows it
        // and both response listeners dismiss it.
        mpDialog = new ProgressDialogView(this,"上传中...");
        // Multi-select gallery with request code 1023 and at most nine photos; results come back
        // through mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is skipped, and gallery failures are ignored.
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
            // Each selected photo is scaled to the screen width, and the scaled copy's path
            // becomes the file to upload.
            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            File f = new File(s);
            files.add(f);
        }

        // The stored apikey, or "" when none is saved, is sent as a request header.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey","");
        mpDialog.show();
        // All files go in one multipart request under the "iamges" field; ResponseError and
        // ResponseLintener receive the outcome.
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        // The request is queued on the application-wide Volley queue held by MyApplication.
        MyApplication.queue.add(mr);
    }

    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String json) {
            Log.i("abc",json);
            // The progress dialog is dismissed before parsing, so it closes even when the reply is
            // an error or malformed.
            mpDialog.dismiss();
            try {
                JSONObject object = new JSONObject(json);
                // A code other than 1 shows the server's msg and inserts nothing.
                if (object.getInt("code") != 1) {
                    AppUtils.showToast(EditFollowUpActivityRich.this, object.getString("msg"));
                    return;
                }
                String object1 = object.getString("data");
                Log.i("abc",object1);
                // The data value is read as text: its first and last characters are stripped and
                // the rest is split on commas, one piece per image entry.
                String[] imagesUrl = object1.substring(1,object1.length()-1).split(",");
                for (int i=0;i<imagesUrl.length;i++){
                    int index = imagesUrl[i].indexOf(":");
                    // Text after the first colon is kept, minus its last character; backslashes
                    // are removed, then the leading quote. Example: the piece "a":"\/img\/1.jpg"
                    // becomes /img/1.jpg.
                    String image = imagesUrl[i].substring(index+1,imagesUrl[i].length()-1).replace("\\","").substring(1);
                    richText.addEdittextImage(image);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed multipart upload closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(EditFollowUpActivityRich.this,"上传失败，请重新上传");
        }
    }

}
