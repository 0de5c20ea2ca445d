/*
 * Edits an article in a rich-text editor and then previews it, saves it or saves and shares it.
 * onCreate runs initView, initData and initEvent in that order: views are bound, the editor and
 * header fields are filled from intent extras, then listeners are attached. Other screens send
 * back their results through request codes in onActivityResult, which sets fields such as groupID,
 * music_id, cardFile and icon_url, or uploads an image and inserts the returned URL into the
 * editor. Saving runs from the share sheet: saveIcon downloads the cover on a worker thread, then
 * saveAricle posts on the UI thread and reads all of those fields.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.MusicBgActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.extend.article.ArticleLibraryClassifyActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers getPhotoFileName, which builds a SimpleDateFormat without a Locale.
 * The class is also the shared View.OnClickListener for the editor toolbar icons and for the
 * swatches in the colour and size popups.
 */
@SuppressLint("SimpleDateFormat")
public class NewAricleAddActivity extends AutoLayoutActivity implements View.OnClickListener{

    private EditText et_edit_article_description;
    private TextView tv_back,tv_ok,et_edit_article_title;
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture,img_takePicture,img_insert_ad,card_ad_add_photo;
    private LinearLayout line_addImg,line_rootView,main_radioBtn_group;
    private RelativeLayout base_info,edit_article_classify_btn,music_layout;
    /**
     * Holds the button ids handed to the share CustomBottomDialog. initData fills it, and rab3
     * reuses it each time it opens the sheet.
     */
    private ArrayList<Integer> button_id;
    private FileUtils mFileUtils;
    private PopupWindow mPopupInsertAd,mPopupTextColor,mPopupTextSize;
    private RichTextEditor richText;
    private CustomBottomDialog dialog;
    private Context context;
    /**
     * Works with isEditTouch in the global layout listener. It is set once the keyboard is seen
     * open, so that a later close can be told apart from layout passes that come before the
     * keyboard appears.
     */
    private boolean isKeyBoardUp;
    /**
     * Set when the editor layout is tapped. The keyboard listener does nothing until this is true,
     * and clears it again when the keyboard closes.
     */
    private boolean isEditTouch;
    String Url;
    /**
     * icon_url comes from the cover upload after request 701. groupID comes from the category
     * picker and saveId/saveUrl from a successful save. Later saves send saveId so they target the
     * same record.
     */
    private String icon_url,title,description,previewUrl,groupID,classifyName,saveId,saveUrl;
    private RadioButton rab1, rab2;
    private Button rab3;
    /**
     * Output file for the cover photo taken with request 700. It is saved and restored through the
     * instance state, because the activity may be recreated while the camera app is in front.
     */
    private File file;
    /**
     * Output file for an inline photo taken with REQUEST_CODE_CAPTURE_CAMEIA. Its path is read
     * back when the result arrives, so it is kept across recreation just like file.
     */
    private File mCameraImageFile;
    private Uri fileUri ;
    private TextView tv_edit_article_classify,music_name;
    /**
     * cardFile is the locally cropped cover read after result 701. webImageFile is a downloaded
     * copy of thumb made by saveIcon. saveAricle prefers cardFile, then webImageFile, then the
     * original URL string.
     */
    private File cardFile,webImageFile;
    private InterceptLinearLayout line_intercept;
    private RequestQueue mSingleQueue;
    private ProgressDialogView dialogView,mpDialog;
    private String content;
    /**
     * Counts how many cards (mInt), image ads (mInt1) and videos (mInt2) have been inserted. Each
     * count is incremented before its switch and picks the KnifeParser method and placeholder
     * image. For example, the third card gives mInt 3, insertMyImage2 and the card3 placeholder.
     * Counts past the last case insert nothing.
     */
    private int mInt ,mInt1,mInt2;
    /**
     * Keyed by the placeholder img tag. iframe() swaps each placeholder found in the editor HTML
     * for the markup stored under that key. Both maps are created empty in initView.
     */
    private HashMap<String,String> imgata , embedData;
    /**
     * Serves as a map key and also as the regex passed to String.replaceAll in iframe(), so it is
     * matched as a pattern, not as a literal.
     */
    private String Repaceiframe = "<img src=\"http://assets.example/static/images/video.png\" />";
    String RepaceStrembed = "<img src=\"http://assets.example/static/images/video.png\" />";
    private int music_id;
    /**
     * Request code used by openCamera. It is compared in the RESULT_OK block of onActivityResult
     * to upload the captured inline photo.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * Cover image URL from the "card_ad_add_photo" extra. saveIcon downloads it, and the share
     * beans use it when no uploaded icon_url applies.
     */
    private String thumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output files first, so that a result arriving after the process was
        // recreated can still find the photo path.
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);

        // The keyboard starts hidden. ADJUST_RESIZE makes the content shrink when the keyboard
        // opens, and that height change is what the global layout listener in initEvent measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.acticity_new_add_aricle);

        context = NewAricleAddActivity.this;

        // initData and initEvent both use the fields bound here, so initView must run first.
        // Because initEvent runs last, its listener on tv_ok replaces the one initData set, and
        // tapping tv_ok runs the preview.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes both camera file fields into the saved state. onCreate reads them back under the
        // same keys.
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView() {
        // Both maps are created before any result or save path can call iframe(), which reads
        // their sizes.
        imgata = new HashMap<String, String>();
        embedData = new HashMap<String, String>();
        music_layout = (RelativeLayout) findViewById(R.id.music_layout);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_ok = (TextView) findViewById(R.id.save_btn);
        music_name = (TextView) findViewById(R.id.music_name);

        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);
        card_ad_add_photo = (ImageView) findViewById(R.id.card_ad_add_photo);
        richText = ((RichTextEditor) findViewById(R.id.richText));
        tv_back = (TextView) findViewById(R.id.tv_back);
        img_bold = (ImageView) line_addImg. findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg. findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg. findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg. findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg. findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg. findViewById(R.id.img_takePicture);
        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        rab3 = (Button) findViewById(R.id.main_rb3);

        // The editor panel is shown first and the base-info panel is hidden, the same state rab2
        // restores.
        line_rootView.setVisibility(View.VISIBLE);
        base_info.setVisibility(View.GONE);

    }
    private void initData() {
        // Loads the existing article HTML into the editor. The title and cover are then taken from
        // extras under their own keys.
        richText.insertHTML(getIntent().getStringExtra("article_content"));
        description = getIntent().getStringExtra("description");
        et_edit_article_title.setText(getIntent().getStringExtra("et_edit_article_title"));
        // Keeps the cover URL for saveIcon and the share fallbacks, and also loads it into the
        // cover ImageView with a default icon.
        thumb = getIntent().getStringExtra("card_ad_add_photo");
        InfoUtils.setPicture(this, card_ad_add_photo, getIntent().getStringExtra("card_ad_add_photo"), R.mipmap.app_default_icon);
        // These ids become the clickable buttons of the share sheet that rab3 opens. The sheet's
        // listener switches on the same ids.
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        button_id.add(R.id.saveBtn);
        //创建文件保存路径
        mFileUtils = new FileUtils(context);
        tv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        if(getIntent()!=null){
            Url=getIntent().getStringExtra("article_link");
        }




    }
    /**
     * Returns the whole first match of the pattern in Html, or "" when nothing matches. For
     * example, Html "x vid=ab&amp;" with pattern "vid=(.*?)&amp;" gives "vid=ab&amp;". Inside this
     * method the parameter R hides the resource class R, so R means the pattern string.
     */
    private String GetregEx(String Html ,String R){

        String Result="";
        Pattern p = Pattern.compile(R);
        Matcher matcher = p.  matcher(Html);
        if(matcher.find()) {
            Result = matcher.group(0);
        }
        return Result;
    }



    private void initEvent() {
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        //图文点击事件
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {

            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);
            }
        });

        //监听软键盘的开关
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height of the window's root view minus this content view. With ADJUST_RESIZE an
                // open keyboard shrinks the content, so the gap grows. For example, root 1920 and
                // content 1100 give 820, above the 500 threshold, which counts as open.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) { // 说明键盘是弹出状态
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else { // 键盘收起了
                        // The reset happens only after an open keyboard has been seen. The bar is
                        // hidden and the tab group returns only on a real close, not on the first
                        // layout pass after the tap.
                        if (isKeyBoardUp) {
                            isKeyBoardUp = false;
                            isEditTouch = false;
                            line_addImg.setVisibility(View.GONE);
                            main_radioBtn_group.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // The first tab hides the editor and shows the base_info panel. The second tab below
        // reverses this.
        rab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.GONE);
                base_info.setVisibility(View.VISIBLE);
            }
        });

        rab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line_rootView.setVisibility(View.VISIBLE);
                base_info.setVisibility(View.GONE);
            }
        });


        // Opens the share sheet. Save passes type 1 and dismisses at once. The share buttons pass
        // types 2 to 5 and leave the sheet open; saveAricle dismisses it through the dialog field
        // after a successful save. A new sheet replaces that field on every tap.
        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new CustomBottomDialog(NewAricleAddActivity.this, R.layout.popup_extend_share, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.share_friends_btn:
                                saveIcon(2);
                                break;
                            case R.id.share_wechat_btn:
                                saveIcon(3);
                                break;
                            case R.id.share_qq_btn:
                                saveIcon(4);
                                break;
                            case R.id.share_qq_space_btn:
                                saveIcon(5);
                                break;
                            case R.id.saveBtn:
                                saveIcon(1);
                                dialog.dismiss();
                                break;

                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
        });

        // Request 1000 returns classifyName and classifyID, which onActivityResult stores as the
        // category sent as catid.
        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddActivity.this, ArticleLibraryClassifyActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        // Replaces the listener set in initData, so save_btn runs the preview request instead of
        // the shared onClick.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUrl("1");
            }
        });

        card_ad_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPhoto();
            }
        });

        // Request 5522 with result 5566 brings back music_id and music_name.
        music_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewAricleAddActivity.this, MusicBgActivity.class);
                startActivityForResult(intent,5522);
            }
        });
    }

    private void saveIcon(final int type) {
        // The progress dialog stays up across the worker thread and is dismissed only in
        // saveAricle's callbacks.
        dialogView = new ProgressDialogView(this,"上传中...");
        dialogView.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cover is downloaded on a worker thread, because it is network I/O that must
                // stay off the main thread. When no file comes back, saveAricle sends the URL
                // string instead.
                webImageFile = CameraUtils.saveWebIcon(getApplicationContext(),thumb);
                // saveAricle reads views and starts the request, so it is posted back to the UI
                // thread after the download.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveAricle(type);
                    }
                });
            }
        }).start();
    }

    private void clickPhoto() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        // Bottom sheet for the cover image. Camera leads to request 700 and album to request 702;
        // each dismisses the sheet after launching.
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
                    default:
                        break;
                }
            }
        });

        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Dims the activity window to 0.6 alpha while the sheet is showing and restores
                // full opacity when it closes.
                params.alpha = isShow ? (float) 0.6 : 1;
                getWindow().setAttributes(params);
            }
        });
    }

    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image comes back as request 702 and is passed to CameraUtils.albumResult.
        startActivityForResult(intent, 702);
    }

    private void clickCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is stored in a field before launch, because onActivityResult for request
        // 700 needs it. onSaveInstanceState keeps it across recreation.
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        // 设置图片文件名
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, 700);
    }

    private void saveAricle(final int type) {
        RequestParams params = new RequestParams();
        // An empty id makes a new record. After the first successful save, saveUrl is set, so
        // later saves send the returned saveId. For example, if the server returned id "42", the
        // next save posts id "42".
        if (TextUtils.isEmpty(saveUrl)) {
            params.put("id","");
        } else {
            params.put("id", this.saveId);
        }

        params.put("title", et_edit_article_title.getText().toString());
        // Cover precedence: a newly cropped local file, then the downloaded copy of the original
        // cover, then the original URL string from the intent.
        if (cardFile == null) {
            if (webImageFile != null) {
                params.put("thumb", webImageFile);
            } else {
                params.put("thumb", getIntent().getStringExtra("card_ad_add_photo"));
            }
        } else {
            params.put("thumb", cardFile);
        }

        // "0" is sent when no category was chosen. groupID itself becomes "0" when the picker
        // returns no classifyID.
        if (TextUtils.isEmpty(groupID)) {
            params.put("catid", "0");
        } else {
            params.put("catid", groupID);
        }
        // The editor's "text" HTML goes through iframe() first, so video placeholders are turned
        // back into their embed markup before upload.
        params.put("content", iframe(richText.getRichEditData().get("text").toString()));
        // music_id stays 0 until the music picker returns a choice.
        params.put("musid", String.valueOf(music_id));
        params.put("description", et_edit_article_description.getText().toString().trim());
        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // The server reports success with code 1. Any other code shows the server's
                    // msg. Both branches close the progress dialog first.
                    if (code != 1) {
                        if (dialogView != null) {
                            dialogView.dismiss();
                        }
                        AppUtils.showToast(NewAricleAddActivity.this, jsonObject.getString("msg"));
                    } else{
                        if (dialogView != null) {
                            dialogView.dismiss();
                        }
                        AppUtils.showToast(NewAricleAddActivity.this,jsonObject.getString("msg"));
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The saved URL and id are kept on the activity. The URL becomes the share
                        // link below, and the id makes a repeat save update this record.
                        saveUrl = object.getString("url");
                        saveId = object.getString("id");

                        Intent intent = new Intent(NewAricleAddActivity.this, ArticlePublishedActivity.class);
                        // Type 1 opens the published-articles screen and finishes. Types 2 to 5
                        // build a ShareBean for their target, start the share, close the sheet,
                        // then open the same screen and finish.
                        switch (type) {
                            case 1:
                                startActivity(intent);
                                NewAricleAddActivity.this.finish();
                                break;
                            case 2:
                                ShareBean wechatMomentsBean = new ShareBean();
                                wechatMomentsBean.shareUrl = saveUrl;
                                // Moments uses the uploaded icon_url when it is non-empty and
                                // otherwise the original thumb.
                                if (TextUtils.isEmpty(icon_url)) {
                                    wechatMomentsBean.imageUrl = thumb;
                                } else {
                                    wechatMomentsBean.imageUrl = icon_url;
                                }
                                wechatMomentsBean.title = et_edit_article_title.getText().toString();
                                wechatMomentsBean.content = description;
                                ShareUtils.wechatMomentsShare(NewAricleAddActivity.this, wechatMomentsBean);
                                dialog.dismiss();
                                startActivity(intent);
                                NewAricleAddActivity.this.finish();
                                break;
                            case 3:
                                ShareBean wechatBean = new ShareBean();
                                wechatBean.shareUrl = saveUrl;
                                // The WeChat, QQ and QZone cases choose by whether a local cover
                                // file exists: thumb when cardFile is null, else icon_url.
                                if (cardFile == null) {
                                    wechatBean.imageUrl = thumb;
                                } else {
                                    wechatBean.imageUrl = icon_url;
                                }
                                wechatBean.title = et_edit_article_title.getText().toString();
                                wechatBean.content = description;
                                ShareUtils.wechatsShare(NewAricleAddActivity.this, wechatBean);
                                dialog.dismiss();
                                startActivity(intent);
                                NewAricleAddActivity.this.finish();
                                break;
                            case 4:
                                ShareBean QQBean = new ShareBean();
                                QQBean.shareUrl = saveUrl;
                                if (cardFile == null) {
                                    QQBean.imageUrl = thumb;
                                } else {
                                    QQBean.imageUrl = icon_url;
                                }
                                QQBean.title = et_edit_article_title.getText().toString();
                                QQBean.content = description;
                                ShareUtils.QQShare(NewAricleAddActivity.this, QQBean);
                                dialog.dismiss();
                                startActivity(intent);
                                NewAricleAddActivity.this.finish();
                                break;
                            case 5:
                                ShareBean QZoneBean = new ShareBean();
                                QZoneBean.shareUrl = saveUrl;
                                if (cardFile == null) {
                                    QZoneBean.imageUrl = thumb;
                                } else {
                                    QZoneBean.imageUrl = icon_url;
                                }
                                QZoneBean.title = et_edit_article_title.getText().toString();
                                QZoneBean.content = description;
                                ShareUtils.QZoneShare(NewAricleAddActivity.this, QZoneBean);
                                dialog.dismiss();
                                startActivity(intent);
                                NewAricleAddActivity.this.finish();
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON only closes the progress dialog. No
                    // message is shown and the activity stays open.
                    e.printStackTrace();
                    if (dialogView != null) {
                        dialogView.dismiss();
                    }
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On a network error the progress dialog is closed with no message, so the user
                // can retry from the sheet.
                if (dialogView != null) {
                    dialogView.dismiss();
                }
            }
        });
    }

    /**
     * Restores embed markup in the editor HTML. For the video placeholder, it takes the stored
     * markup, pulls out the vid value, and rebuilds a player iframe around that id. If no vid is
     * found, the stored markup is used as is. The embed placeholder is then replaced with its
     * stored value.
     */
    private String   iframe(String content){
        if (imgata.size()>0) {
            String S2 = imgata.get(Repaceiframe);
            String regEx="vid=(.*?)&amp;";
            Pattern p = Pattern.compile(regEx);
            // Lazy match: vid=(.*?)&amp; stops at the first "&amp;". For example,
            // "vid=abc123&amp;auto=0" gives group(0) "vid=abc123&amp;", and ID is "abc123" after
            // both markers are stripped.
            Matcher matcher = p.matcher(S2);
            if (matcher.find()){
                // Drops both markers from the match to leave only the id. The id is then inserted
                // into both the src and data-src player URLs.
                String ID=matcher.group(0).replace("vid=","").replace("&amp;","");
                S2="<iframe scrolling=\"no\" src=\"http://v.qq.com/iframe/player.html?vid="+ID+"&amp; auto=0\"  data-vidtype=\"1\" style=\"z-index: 1; width: 100% ! important; height: 300.5px ! important; overflow: hidden;\" data-src=\"https://v.qq.com/iframe/preview.html?vid="+ID+"&amp; auto=0\" allowfullscreen=\"True\"  ></iframe>";

            }
            // replaceAll reads S2 as a replacement string, so any "$" or backslash in it is taken
            // as a group reference or escape, not as literal text.
            content=content.replaceAll(Repaceiframe, S2);
        }
        if (embedData.size()>0){
            content=content.replaceAll(RepaceStrembed,embedData.get(RepaceStrembed));
        }
        // Logs the full rewritten HTML at verbose level.
        Log.v("TAG",content);
        return  content;
    }



    /**
     * Sends the editor HTML to the preview endpoint with a loading message. On code 1 the data
     * field is a preview URL. Type "1" opens it in CollegeWebAtivity with a fixed title.
     */
    private void getUrl(final String type) {
        RequestParams params = new RequestParams();
        params.put("content", iframe(richText.getRichEditData().get("text").toString()));//这里是文章内容
        Log.v("TAG","=================="+richText.getRichEditData().get("text").toString());
        params.put("content", richText.getRichEditData().get("text").toString());
        IRequest.post(this, ApiInterface.PREVIEW_SPREADARTICLE, params, "正在跳转,请稍等...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(NewAricleAddActivity.this, jsonObject.getString("msg"));
                    } else {
                        previewUrl = jsonObject.getString("data");
                        // Only type "1" is passed in, from the save_btn listener.
                        if ("1".equals(type) ) {//预览
                            Intent intent = new Intent(NewAricleAddActivity.this,CollegeWebAtivity.class);
                            intent.putExtra("college_url", previewUrl);
                            intent.putExtra("college_title", "文章预览");
                            startActivity(intent);
                        } else if ("2".equals(type)) {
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
    }
    /**
     * Creates the storage directory if needed and names a timestamped file in it. The file is
     * stored in mCameraImageFile before the camera starts, because the result handler uploads from
     * that path. If no camera app can handle the intent, the exception is caught and nothing
     * happens.
     */
    private void openCamera(){
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if(!PHOTO_DIR.exists()){
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * With EXTRA_OUTPUT the camera writes the full image to this file, which is why the result
     * handler reads the file path and not the returned intent.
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
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code is checked in its own if, so only the block for that code acts.
        // Request 700 crops the cover photo from file into card_ad_add_photo.
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            CameraUtils.cameraResult(this, data, card_ad_add_photo, file,
                    100, false, Constant.ICameraUtils.FIXED_108_71);
        }

        // Result 7 for request 701 carries no path in the intent. The cropped cover path is read
        // from preferences under "card_ad_path", shown as a bitmap, and uploaded. A successful
        // upload sets icon_url for sharing.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            card_ad_add_photo.setImageBitmap(bitmap);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            AppUtils.showToast(NewAricleAddActivity.this, jsonObject.getString("msg"));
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

        // Album picks for the cover go to CameraUtils.albumResult with the same size arguments as
        // the camera path.
        if (requestCode == 702 && resultCode == Activity.RESULT_OK) {
            CameraUtils.albumResult(NewAricleAddActivity.this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        if (requestCode == 3388 && resultCode == 1025) {
            // Incremented before the switch, so the first business card is case 1. Each card gets
            // its own KnifeParser call and its own placeholder image in the editor.
            mInt++;
            String url = data.getStringExtra("html_url");
            switch (mInt){
                case 1:
                    KnifeParser.insertMyImage(url,1);
                    richText.insertImageAD("http://assets.example/static/images/card.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMyImage1(url);
                    richText.insertImageAD("http://assets.example/static/images/card2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMyImage2(url);
                    richText.insertImageAD("http://assets.example/static/images/card3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMyImage3(url);
                    richText.insertImageAD("http://assets.example/static/images/card4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMyImage4(url);
                    richText.insertImageAD("http://assets.example/static/images/card5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMyImage5(url);
                    richText.insertImageAD("http://assets.example/static/images/card6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMyImage6(url);
                    richText.insertImageAD("http://assets.example/static/images/card7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMyImage7(url);
                    richText.insertImageAD("http://assets.example/static/images/card8.png", "wm");
                    break;

            }


        }
        if (requestCode == 3389 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            // Text ads have no counter. Each returned URL is passed straight to inserTextAd.
            richText.inserTextAd(url);
        }
        if (requestCode == 3390 && resultCode == 1025) {

            // The URL-to-image pair is registered with KnifeParser.imageMap before the numbered
            // insert call. The returned image itself is shown as the placeholder in the editor.
            mInt1++;
            String url = data.getStringExtra("html_url");
            String image = data.getStringExtra("html_image");

            switch (mInt1){
                case 1:
                    HashMap<String,String> maps = new HashMap<String, String>();
                    maps.put(url,image);
                    KnifeParser.imageMap(maps);
                    KnifeParser.insertMyImageAd(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 2:
                    HashMap<String,String> maps1 = new HashMap<String, String>();
                    maps1.put(url,image);

                    KnifeParser.imageMap(maps1);
                    KnifeParser.insertMyImageAd1(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 3:
                    HashMap<String,String> maps2 = new HashMap<String, String>();
                    maps2.put(url,image);

                    KnifeParser.imageMap(maps2);
                    KnifeParser.insertMyImageAd2(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 4:
                    HashMap<String,String> maps3 = new HashMap<String, String>();
                    maps3.put(url,image);

                    KnifeParser.imageMap(maps3);
                    KnifeParser.insertMyImageAd3(url);
                    richText.insertImageAD(image, "wm");
                    break;
                case 5:
                    HashMap<String,String> maps4 = new HashMap<String, String>();
                    maps4.put(url,image);

                    KnifeParser.imageMap(maps4);
                    KnifeParser.insertMyImageAd4(url);

                    richText.insertImageAD(image, "wm");
                    break;
            }



        }
        if (requestCode == 3391 && resultCode == 1025) {
            // Videos work like cards. The count picks the KnifeParser method and a numbered video
            // placeholder; the first one is the same video.png tag that iframe() looks for.
            mInt2++;
            String url = data.getStringExtra("html_url");
            switch (mInt2){
                case 1:
                    KnifeParser.insertMymVedio(url,1);
                    richText.insertImageAD("http://assets.example/static/images/video.png", "wm");
                    break;
                case 2:
                    KnifeParser.insertMymVedio1(url);
                    richText.insertImageAD("http://assets.example/static/images/video2.png", "wm");
                    break;
                case 3:
                    KnifeParser.insertMymVedio2(url);
                    richText.insertImageAD("http://assets.example/static/images/video3.png", "wm");
                    break;
                case 4:
                    KnifeParser.insertMymVedio3(url);
                    richText.insertImageAD("http://assets.example/static/images/video4.png", "wm");
                    break;
                case 5:
                    KnifeParser.insertMymVedio4(url);
                    richText.insertImageAD("http://assets.example/static/images/video5.png", "wm");
                    break;
                case 6:
                    KnifeParser.insertMymVedio5(url);
                    richText.insertImageAD("http://assets.example/static/images/video6.png", "wm");
                    break;
                case 7:
                    KnifeParser.insertMymVedio6(url);
                    richText.insertImageAD("http://assets.example/static/images/video7.png", "wm");
                    break;
                case 8:
                    KnifeParser.insertMymVedio7(url);
                    richText.insertImageAD("http://assets.example/static/images/video8.png", "wm");
                    break;
            }


        }

        if (requestCode == 5522 && resultCode == 5566){
            // Defaults to 0 when the extra is missing, which matches the value sent as musid when
            // nothing was chosen.
            music_id = data.getIntExtra("music_id",0);
            music_name.setText(data.getStringExtra("music_name"));
        }

        if (resultCode == Activity.RESULT_OK) {
            // Request 200 reads the picked URI, turns it into a file path through FileUtils, and
            // uploads it.
            if (requestCode == 200) {//来自相册
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == Activity.RESULT_OK) {//来自相机

                // The camera wrote to mCameraImageFile through EXTRA_OUTPUT, so its path is
                // uploaded directly.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }

            // classifyID is read as a long and stored as a string. A missing extra becomes "0".
            if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }
        }
    }

    private void uploadImage(String data) {

        // Scales the image to the editor's current width. ScaledBitmap returns the path of the
        // scaled file, and that file is what gets uploaded.
        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));

        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // The server's URL for the uploaded image is inserted into the editor. A
                        // non-1 code shows the server message as a long toast.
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
        // Removes the temporary images FileUtils keeps for the editor once the screen is gone.
        mFileUtils.deleteRichTextImage();

    }
    /**
     * Plain alert with a fixed title. The message is padded with blank lines, and the OK button
     * only closes the alert.
     */
    private void ShowDialog(String msg){
        new AlertDialog.Builder(this).setTitle("系统提示")//设置对话框标题

                .setMessage("\n"+msg+"\n")//设置显示的内容

                .setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).show();//显示此对话框

    }



    @Override
    public void onClick(View v) {
        // Shared handler for the toolbar icons and for the swatches that clickTextColor and
        // clickTextSize register. Each style case passes the inverse of richText.contains for the
        // same code, so a tap sets the style opposite to what contains reports.
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;

            case R.id.img_bold: // 字体加粗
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

            case R.id.img_addPicture:// 添加图片
                insertImage();
                break;

            case R.id.img_insert_ad:// 插入广告
                clickInsertAd();
                break;

            // While the label reads "修改", a tap switches it to "提交" and stops both intercepting
            // layouts from swallowing touches, so editing is allowed. Otherwise it opens two
            // alerts, the decoded text and then the image URL list, with the second on top.
            case R.id.tv_ok:
                if("修改".equals(tv_ok.getText())){
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);// 解除传球子view事件
                    richText.setIntercept(false); // 解除子view事件
                }else {

                    richText.getRichEditData().toString();
                    HashMap<String, Object> result = richText.getRichEditData();

                    ShowDialog(RichTextEditor.decodeUnicode2(result.get("text").toString()));
                    ShowDialog(result.get("imgUrls").toString());

                }


                break;


            case R.id.rich_text_color1:// 字体颜色-1
                richText.richColor1(!richText.contains(9));
                break;

            case R.id.rich_text_color2:// 字体颜色-2
                richText.richColor2(!richText.contains(16));
                break;

            case R.id.rich_text_color3:// 字体颜色-3
                richText.richColor3(!richText.contains(17));
                break;

            case R.id.rich_text_color4:// 字体颜色-4
                richText.richColor4(!richText.contains(18));
                break;

            case R.id.rich_text_color5:// 字体颜色-5
                richText.richColor5(!richText.contains(19));
                break;

            case R.id.rich_text_color6:// 字体颜色-6
                richText.richColor6(!richText.contains(20));
                break;

            case R.id.rich_text_color7:// 字体颜色-7
                richText.richColor7(!richText.contains(21));
                break;

            case R.id.rich_text_color8:// 字体颜色-8
                richText.richColor8(!richText.contains(22));
                break;

            case R.id.rich_text_color9:// 字体颜色-9
                richText.richColor9(!richText.contains(23));
                break;

            case R.id.rich_text_color10:// 字体颜色-10
                richText.richColor10(!richText.contains(24));
                break;

            case R.id.rich_text_size1:// 字体大小-1
                richText.textSize1(!richText.contains(8));
                break;

            case R.id.rich_text_size2:// 字体大小-2
                richText.textSize2(!richText.contains(25));
                break;

            case R.id.rich_text_size3:// 字体大小-3
                richText.textSize3(!richText.contains(32));
                break;

            default:
                break;
        }
    }

    // 弹出字体颜色的pop
    private void clickTextColor() {
        // Inflates the colour palette and routes every swatch to this activity's onClick.
        View view = View.inflate(this, R.layout.popup_text_color, null);
        View rich_text_color1 = (View) view.findViewById(R.id.rich_text_color1);
        View rich_text_color2 = (View) view.findViewById(R.id.rich_text_color2);
        View rich_text_color3 = (View) view.findViewById(R.id.rich_text_color3);
        View rich_text_color4 = (View) view.findViewById(R.id.rich_text_color4);
        View rich_text_color5 = (View) view.findViewById(R.id.rich_text_color5);
        View rich_text_color6 = (View) view.findViewById(R.id.rich_text_color6);
        View rich_text_color7 = (View) view.findViewById(R.id.rich_text_color7);
        View rich_text_color8 = (View) view.findViewById(R.id.rich_text_color8);
        View rich_text_color9 = (View) view.findViewById(R.id.rich_text_color9);
        View rich_text_color10 = (View) view.findViewById(R.id.rich_text_color10);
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

        // Measuring with 0 and 0 (unspecified) gives the layout's natural size, which becomes the
        // popup's size.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // The vertical offset is the icon's y plus 6, rounded by adding 0.5 and truncating. For
        // example, y 20.3 gives 26. The horizontal offset is a tenth of the icon width by integer
        // division, so a width of 100 gives 10.
        int diffY = (int) ((6 + imgY) + 0.5);
        int diffX = (imgWidth / 2) / 5;

        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the editor keeps focus and the keyboard. The background drawable lets
        // a touch outside the popup dismiss it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    // 弹出字体大小的pop
    private void clickTextSize() {
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = (View) view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = (View) view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = (View) view.findViewById(R.id.rich_text_size3);

        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_strikethrough.getWidth();
        float imgY = img_strikethrough.getY();
        int diffY = (int) ((6 + imgY) + 0.5);
        // Here the horizontal offset is a fifth of the icon width, so a width of 100 gives 20.
        int diffX = (imgWidth / 5);

        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        // The size swatches are wired after the popup is shown; a tap goes to the size cases in
        // onClick.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);

    }

    // 弹出插入广告的pop
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) ((6 + imgY) + 0.5);
        // A negative offset centres the popup under the icon. For example, a popup width of 300
        // and an icon width of 60 give -(150 - 30) = -120.
        int diffX = -(width / 2 - imgWidth / 2);

        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());
        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);

        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

        // 插入名片
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewAricleAddActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(i,3388);
                mPopupInsertAd.dismiss();
            }
        });
        // 插入文字广告
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewAricleAddActivity.this,TextAdHtmlActivity.class);
                startActivityForResult(i,3389);

                mPopupInsertAd.dismiss();
            }
        });
        // 插入图片广告
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewAricleAddActivity.this,ImageAdHtmlActivity.class);
                startActivityForResult(i,3390);

                mPopupInsertAd.dismiss();
            }
        });
        // 插入视频广告
        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NewAricleAddActivity.this,VedioAdHtmlActivity.class);
                startActivityForResult(i,3391);
                mPopupInsertAd.dismiss();
            }
        });

    }

    /**
     * Same sheet as clickPhoto, but these buttons insert images into the article body instead of
     * setting the cover.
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
                params.alpha = isShow ? (float) 0.6 : 1;
                getWindow().setAttributes(params);
            }
        });

    }

    private void clickCameraMy() {
        openCamera();
    }
    private void clickAlbumMy() {
        // The progress dialog is created here but shown only in insertImageMore, once files are
        // ready. Request code 1023 is passed with 9 as the selection limit argument, and results
        // arrive through mOnHanlderResultCallback.
        mpDialog = new ProgressDialogView(this,"上传中...");
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private void insertImageMore(List<PhotoInfo> data) {
        List<File> files = new ArrayList<>();
        String s = null;
        // Each chosen photo is scaled to the display width, and the path of the scaled file is
        // collected for upload.
        for (int i = 0; i < data.size(); i++) {
            File f;

            s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());
            f = new File(s);
            files.add(f);
        }

        // The stored "apikey" value, "" by default, goes in the request header. All files travel
        // in one multipart request under the "iamges" field on the app-wide queue. An empty list
        // still sends a request.
        String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE,new ResponseError(),new ResponseLintener(),"iamges",files);
        mr.addHeader("apikey",token);
        MyApplication.queue.add(mr);
    }

    /**
     * Handles the multipart upload reply. It closes the progress dialog first, so the dialog goes
     * away on every reply, including error codes.
     */
    private  class ResponseLintener implements Response.Listener<String>{

        @Override
        public void onResponse(String s) {
            Log.i("abc",s);
            mpDialog.dismiss();
            try {
                JSONObject jObject = new JSONObject(s);
                if (jObject.getInt("code") != 1) {
                    AppUtils.showToast(NewAricleAddActivity.this, jObject.getString("msg"));
                    return;
                }
                String object = jObject.getString("data");
                Log.i("abc", object);
                // The data text is cut by hand: drop its first and last characters, split on
                // commas, then from each entry take the text after its first colon without its
                // last character, remove backslashes, and drop the first character. This expects
                // no commas inside an entry.
                String[] imagesUrl = object.substring(1,object.length()-1).split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    int index = imagesUrl[i].indexOf(":");
                   String image =  imagesUrl[i].substring(index+1,imagesUrl[i].length()-1).replace("\\","").substring(1);
                    richText.addEdittextImage(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Network failure closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(NewAricleAddActivity.this,"上传失败，请重新上传");
        }
    }

    /**
     * Created when the activity is built, so it is ready before clickAlbumMy passes it to the
     * gallery. A non-null selection goes to insertImageMore.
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
