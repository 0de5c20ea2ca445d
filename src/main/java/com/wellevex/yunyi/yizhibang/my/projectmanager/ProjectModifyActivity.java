/*
 * Lets the user edit one existing project. It loads the project's detail either through a
 * PROJECT_DETAIL request or from JSON carried in the launching intent, then fills the title,
 * owner, phone, description, thumbnail and rich-text body. The user can then restyle text, add
 * pictures, and insert card, text, image or video ads returned by other screens. Results from
 * every child screen come back through one onActivityResult, which updates shared fields such as
 * the chosen category, the new thumbnail file and per-kind ad counters. Saving posts all fields to
 * PROJECT_ADD and falls back to the loaded bean for an unchanged category or thumbnail; the
 * returned id is what the later region-and-payment request sends.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.widget.ScrollView;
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
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.VedioAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.bean.ProjectDetailBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.Constant;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;
import com.wellevex.yunyi.yizhibang.people.project.ProjectMoreActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目编辑
 */
@SuppressLint("SimpleDateFormat")
public class ProjectModifyActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Toolbar buttons of the rich-text editor, all looked up inside line_addImg. Most are routed
     * to the shared onClick switch below, where img_italic opens the color popup and
     * img_strikethrough opens the size popup instead of applying a style directly.
     */
    private ImageView img_bold, img_underline, img_italic, img_strikethrough, img_addPicture, img_takePicture, img_insert_ad;

    private TextView tv_back;
    private RichTextEditor richText;

    /**
     * rab1 shows the base-info panel and rab2 shows the editor panel; rab4 starts the
     * save-and-finish flow.
     */
    private RadioButton rab1, rab2;
    /**
     * These start disabled in initView; a disabled RadioButton delivers no clicks, so the
     * listeners set in initEvent do not run while they stay disabled.
     */
    private RadioButton project_put_on_the_btn, project_no_put_on_the_btn;
    private Button rab3, rab4;

    private LinearLayout line_rootView, line_addImg, richeditor_layout;

    private RelativeLayout edit_article_classify_btn, base_info, rl_project_manager_title;

    private TextView tv_edit_article_classify, tv_title, et_edit_article_title;

    private LinearLayout main_radioBtn_group;

    private InterceptLinearLayout line_intercept;

    /**
     * Set when the root view has shrunk by more than 500 px during editing; the layout listener
     * uses it to notice the keyboard closing again.
     */
    private boolean isKeyBoardUp;
    /**
     * Set by a tap inside the rich-text editor; the global layout listener ignores size changes
     * until this is true.
     */
    private boolean isEditTouch;

    private LinearLayout ll_new_project_area;

    private TextView tv_new_project_province;

    private TextView tv_new_project_city;

    private LinearLayout ll_top;

    private ResizeLayout myRelativeLayout;

    private ImageView iv_project_manager_more;

    private EditText et_new_project_desc;
    private EditText add_project_title;

    private EditText et_new_project_user;

    private EditText et_new_project_user_phone;

    private ImageView iv_new_project_icon;

    private TextView tv_new_project_classify;

    private ScrollView sv_new_project;

    private TextView tv_new_project_desc_length;
    private int cityId;


    /**
     * Project detail parsed from the server reply or the intent. It stays null if loading failed,
     * and getprojectId falls back to its catid and thumb when no new category or picture was
     * chosen.
     */
    private ProjectDetailBean bean;
    private String classifyName;
    private Context context;

    /**
     * Id returned by a successful PROJECT_ADD; the put-on request built after region selection
     * sends it as "id".
     */
    String projectId;
    /**
     * Path of the new thumbnail, set together with cardFile only in the request-701 branch of
     * onActivityResult; while empty, saving reuses bean.thumb.
     */
    String path_iamge;

    private Button btn_project_manager_detail_publish;

    /**
     * Per-kind insertion counters: mInt for card ads, mInt1 for image ads, mInt2 for video ads.
     * Each successful return increments one, and the new value picks which numbered KnifeParser
     * method and placeholder to use; none is reset while the activity lives.
     */
    private int mInt, mInt1, mInt2;

    private String groupID;

    private CustomBottomDialog dialog;
    private FileUtils mFileUtils;

    /**
     * Target file for openCamera's capture, which goes into the editor body; kept across
     * recreation so the result handler can still find it.
     */
    private File mCameraImageFile;

    /**
     * Request code started by openCamera; its result uploads the captured file into the editor
     * body.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    private Uri fileUri;
    /**
     * Target file for clickCamera's capture under request 700, which becomes the thumbnail rather
     * than editor content.
     */
    private File file;

    /**
     * Progress shown during the multi-image upload; created in clickAlbumMy and dismissed by
     * either response listener.
     */
    private ProgressDialogView mpDialog;

    private RequestQueue mSingleQueue;
    /**
     * Menu popup from preview; its size comes from measuring its content.
     */
    private PopupWindow mPopupWindow;

    private View pop_project_manager_detail_delete, pop_project_manager_detail_edit;

    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    /**
     * Kept as a field so each entry's listener can dismiss the popup after starting its chooser.
     */
    private PopupWindow mPopupInsertAd;
    /**
     * Thumbnail file sent as "thumb" when path_iamge is set; assigned in the same branch as that
     * path.
     */
    private File cardFile;
    private EditText re_new_project;


    private static final String TAG = "ProjectModifyActivity";

    /**
     * Restores the two camera target files first, because a camera app may cause this activity to
     * be recreated while it runs and the result handler still needs the paths. It then binds
     * views, loads data and wires listeners in that order, since the last two touch the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        file = CameraUtils.keptFile(savedInstanceState, "camera_file", file);
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // Keeping the keyboard hidden at start and resizing the window when it opens lets the
        // global layout listener in initEvent see the keyboard as a height change of the root
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.acticity_modify_project);
        context = this;
        initView();
        initData();
        initEvent();
    }

    /**
     * Saves both camera target files under the same keys onCreate reads, so a pending capture
     * survives recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CameraUtils.keepFile(outState, "camera_file", file);
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    /**
     * Only looks up views and sets their initial state; the editor panel starts visible and the
     * base-info panel hidden, matching what rab2 shows.
     */
    private void initView() {

        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
        rl_project_manager_title = (RelativeLayout) findViewById(R.id.rl_project_manager_title);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        base_info = (RelativeLayout) findViewById(R.id.base_info);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        iv_project_manager_more = (ImageView) findViewById(R.id.iv_project_manager_more);
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        main_radioBtn_group = (LinearLayout) findViewById(R.id.main_radioBtn_group);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.my_edit_project_title);

        richText = (RichTextEditor) findViewById(R.id.richText);

        tv_back = (TextView) findViewById(R.id.tv_back);


        // Toolbar buttons are searched within line_addImg, so their ids need only be unique inside
        // that layout.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);


        rab1 = (RadioButton) findViewById(R.id.main_rb1);
        rab2 = (RadioButton) findViewById(R.id.main_rb2);
        project_put_on_the_btn = (RadioButton) findViewById(R.id.project_put_on_the_btn);
        project_no_put_on_the_btn = (RadioButton) findViewById(R.id.project_no_put_on_the_btn);

        project_put_on_the_btn.setEnabled(false);
        project_no_put_on_the_btn.setEnabled(false);

        rab3 = (Button) findViewById(R.id.main_rb3);
        rab4 = (Button) findViewById(R.id.main_rb4);

        line_rootView.setVisibility(View.VISIBLE);
        base_info.setVisibility(View.GONE);

        et_new_project_desc = (EditText) findViewById(R.id.et_new_project_desc);
        add_project_title = (EditText) findViewById(R.id.add_project_title);
        et_new_project_user = (EditText) findViewById(R.id.et_new_project_user);
        et_new_project_user_phone = (EditText) findViewById(R.id.et_new_project_user_phone);
        sv_new_project = (ScrollView) findViewById(R.id.sv_new_project);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
        myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);

        tv_new_project_desc_length = (TextView) findViewById(R.id.tv_new_project_desc_length);

        iv_new_project_icon = (ImageView) findViewById(R.id.iv_new_project_icon);
        tv_new_project_classify = (TextView) findViewById(R.id.tv_new_project_classify);

        ll_new_project_area = (LinearLayout) findViewById(R.id.ll_new_project_area);
        tv_new_project_province = (TextView) findViewById(R.id.tv_new_project_province);
        tv_new_project_city = (TextView) findViewById(R.id.tv_new_project_city);
    }

    /**
     * FileUtils must exist before any picture flow runs, since openCamera, the pick-image result
     * and onDestroy all use it.
     */
    private void initData() {
        mFileUtils = new FileUtils(context);
        tv_back.setOnClickListener(this);
        initMyProjectData();
    }

    /**
     * A project_manager_type extra of 1 means the detail is fetched from the server using the
     * article_id extra. Any other value, including a missing extra, which reads as 0, means the
     * my_project_id extra already holds the whole detail response as JSON; that JSON is parsed
     * here without a request.
     */
    private void initMyProjectData() {
        if (getIntent().getIntExtra("project_manager_type", 0)==1){
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("article_id"));
        // The call is asynchronous, so fields fill only when the reply arrives. A code other than
        // 1 shows the server's message and leaves bean null.
        IRequest.post(this, ApiInterface.PROJECT_DETAIL, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        bean = new ProjectDetailBean();
                        bean.fromJson(object);

                        add_project_title.setText(bean.name);
                        et_new_project_user.setText(bean.whose);
                        et_new_project_user_phone.setText(bean.phone);
                        et_new_project_desc.setText(bean.description);

                        Log.d(TAG, "requestSuccess: " + bean.thumb);
                        // The thumbnail is loaded from bean.thumb by the app's shared image
                        // loader; richText.insertHTML then adds the stored HTML body to the
                        // editor.
                        MyApplication.imageloader.displayImage(bean.thumb, iv_new_project_icon);

                        richText.insertHTML(bean.content);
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
            RequestParams params = new RequestParams();
            params.put("id", getIntent().getStringExtra("my_project_id"));
            try {
                // The extra is parsed as the full response object with code, msg and data, the
                // same shape the server branch receives; malformed JSON is only logged and bean
                // stays null.
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("my_project_id"));
                int code = jsonObject.getInt("code");
                if (code != 1) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                } else {
                    JSONObject object = jsonObject.getJSONObject("data");
                    bean = new ProjectDetailBean();
                    bean.fromJson(object);
                    add_project_title.setText(bean.name);
                    et_new_project_user.setText(bean.whose);
                    et_new_project_user_phone.setText(bean.phone);
                     et_new_project_desc.setText(bean.description);
                    MyApplication.imageloader.displayImage(bean.thumb, iv_new_project_icon);

                    richText.insertHTML(bean.content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initEvent() {



        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        // A tap inside the editor swaps the bottom radio group for the formatting toolbar and arms
        // keyboard tracking.
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick(){
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                main_radioBtn_group.setVisibility(View.GONE);

            }
        });
        //监听键盘弹出
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's root height and this layout's height grows when the
                // resized window makes room for the keyboard. For example, a 1920 px root and a
                // 1100 px layout give 820, which is above 500, so the keyboard counts as open.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if(isEditTouch){
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    }else {
                        // Only a drop after the keyboard was seen open counts as closing. Both
                        // flags then reset and the radio group returns, so the next editor tap
                        // starts the cycle again.
                        if(isKeyBoardUp){
                            isKeyBoardUp = false;
                            isEditTouch  = false;
                            line_addImg.setVisibility(View.GONE);
                            main_radioBtn_group.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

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

        rab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves with type 1, which shows the server message and finishes the screen after
                // a successful save.
                putOnThe();
            }
        });

        tv_new_project_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category comes back under request 1023 as project_group_id and
                // project_title.
                Intent intent = new Intent(ProjectModifyActivity.this, ProjectMoreActivity.class);
                startActivityForResult(intent, 1023);
            }
        });

        iv_project_manager_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview();
            }
        });

        iv_new_project_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These ids tell CustomBottomDialog which buttons to report. Camera and album here
                // replace the project thumbnail, unlike insertImage, which adds pictures to the
                // editor body.
                final List<Integer> list = new ArrayList<>();
                list.add(R.id.dialog_edit_photo_camera);
                list.add(R.id.dialog_edit_photo_album);

                list.add(R.id.tv_dialog_edit_photo_cancel);

                final CustomBottomDialog dialog = new CustomBottomDialog(ProjectModifyActivity.this, R.layout.dialog_edit_photo, list);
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
                        // Dims the activity window to 60 percent opacity while the dialog shows
                        // and restores full opacity when it closes.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = isShow ? 0.6f : 1f;

                        getWindow().setAttributes(params);
                    }
                });

            }
        });

        project_no_put_on_the_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rab3.setVisibility(View.VISIBLE);
                rab4.setVisibility(View.GONE);
            }
        });

        project_put_on_the_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rab3.setVisibility(View.GONE);
                rab4.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * 投放
     */
    private void putOnThe() {
        getprojectId(1);
    }

    private void canleProject() {
    }

    /**
     * Builds the save request from the current form. The type decides what follows success: 1
     * shows the message and finishes, and 2 opens MultiSelectProvinceActivity under request 17 so
     * region choice and payment follow.
     */
    private void getprojectId(final int type) {


        // Nothing is sent when no detail was loaded and either the category or a new thumbnail is
        // missing, because that value would have no fallback. With bean loaded, the request always
        // goes out and reuses bean.catid and bean.thumb as needed.
        if (bean == null && (TextUtils.isEmpty(project_group_id) || TextUtils.isEmpty(path_iamge))) {
            return;
        }
        RequestParams params = new RequestParams();
        // The id comes from the article_id extra, the same one the server-loading branch of
        // initMyProjectData reads.
        params.put("id", getIntent().getStringExtra("article_id"));
        params.put("name", add_project_title.getText().toString());
        params.put("description", et_new_project_desc.getText().toString());
        if (TextUtils.isEmpty(project_group_id)) {
            params.put("catid", bean.catid);
        } else {
            params.put("catid", project_group_id);
        }
        // The body sent is the "text" entry of the editor's getRichEditData map.
        params.put("content", richText.getRichEditData().get("text").toString());
        // An empty path_iamge means no new thumbnail was picked, so the existing URL string is
        // sent; otherwise cardFile is attached as a file.
        if (TextUtils.isEmpty(path_iamge)) {
            params.put("thumb", bean.thumb);
        } else {
            params.put("thumb", cardFile);

        }
        params.put("whose", et_new_project_user.getText().toString());
        params.put("phone", et_new_project_user_phone.getText().toString());

        IRequest.post(this, ApiInterface.PROJECT_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.i("abc", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // Stored for the put-on request, which runs later from onActivityResult
                        // and needs the saved project's id.
                        projectId = jsonObject.getString("data");

                        if (type == 1) {

                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            finish();

                        } else if (type == 2) {

                            Intent intent = new Intent(ProjectModifyActivity.this, MultiSelectProvinceActivity.class);
                            startActivityForResult(intent, 17);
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

    private void getUrl(String type) {
    }

    /**
     * Captures a photo for the editor body. It creates the storage directory if needed, names the
     * file by timestamp and starts the camera with REQUEST_CODE_CAPTURE_CAMEIA. mCameraImageFile
     * is assigned before the launch so onSaveInstanceState can keep it. Without a camera app the
     * exception is caught and no capture starts.
     */
    private void openCamera() {

        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();// 创建照片的存储目录
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名

            final Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to the given file instead of returning a
     * small bitmap in the result.
     */
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * The quoted 'IMG' is literal, so names read IMG_ then year, month, day, hour, minute and
     * second joined by underscores, followed by .jpg.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * System image picker for the thumbnail; the result under request 702 goes to
     * CameraUtils.albumResult.
     */
    private void clickAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 702);
    }

    /**
     * Camera capture for the thumbnail; the request-700 result hands this file and the thumbnail
     * view to CameraUtils.cameraResult.
     */
    private void clickCamera() {

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = CameraUtils.getOutputMediaFile(1);
        fileUri = Uri.fromFile(file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(cameraIntent, 700);
    }

    /**
     * Category id chosen under request 1023. When set, it replaces bean.catid on save and also
     * lets a save go ahead without a loaded bean.
     */
    private String project_group_id;


    /**
     * Each request code is checked in its own if, so the blocks are independent. Several expect
     * result codes agreed with the child screens (7, 304, 1025) rather than RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only data is checked, not the result code, so any return that carries data updates the
        // category id and its label.
        if (requestCode == 1023 && data != null) {
            project_group_id = data.getStringExtra("project_group_id");

            tv_new_project_classify.setText(data.getStringExtra("project_title"));
        }

        // Thumbnail photo from clickCamera; CameraUtils.cameraResult receives the captured file
        // and the thumbnail view.
        if (requestCode == 700 && resultCode == RESULT_OK) {
            CameraUtils.cameraResult(this, data, iv_new_project_icon, file, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // Result code 7 for request 701 brings a prepared thumbnail whose path was stored in
        // preferences under card_ad_path. That path becomes both the upload file and the preview
        // bitmap.
        if (requestCode == 701 && resultCode == 7) {
            String path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(path);
            path_iamge = path;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            iv_new_project_icon.setImageBitmap(bitmap);

        }
        // Thumbnail chosen from the gallery; unlike the camera branch, this call is given no view.
        if (requestCode == 702 && resultCode == RESULT_OK) {
            CameraUtils.albumResult(this, data, 100, false, Constant.ICameraUtils.FIXED_108_71);
        }
        // Result code 304 from MultiSelectProvinceActivity carries the chosen city ids and their
        // province ids.
        if (requestCode == 17 && resultCode == 304) {
            final int[] citys = data.getIntArrayExtra("city");
            int[] provinces = data.getIntArrayExtra("province_id");

            // TreeSet drops repeated province ids and sorts them ascending, so [5, 3, 5] becomes
            // [3, 5]; the city array is used as received.
            Set<Integer> set = new TreeSet<Integer>();
            for (int i : provinces) {
                set.add(i);
            }
            final int[] provinceIds = new int[set.size()];
            Iterator<Integer> iter = set.iterator();
            // The array was sized to the set, so the iterator fills every slot and the break is
            // never reached.
            for (int i = 0; i < provinceIds.length; i++) {
                if (iter.hasNext()) {
                    provinceIds[i] = iter.next();
                } else {
                    break;
                }
            }

            final ArticleSubmitDialog dialog = new ArticleSubmitDialog(this, R.layout.dialog_article_submit, new ArticleSubmitDialog.MyListener() {
                @Override
                public void refreshActivity(String str) {

                }
            });
            dialog.show();
            // The price is two per selected city: 3 cities give 6, and the same figure is sent as
            // "pay".
            dialog.setContentText("你一共选择了" + citys.length + "个城市，一共需要" + citys.length * 2 + "个易币，投放时长1个月！");

            dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {

                    // Arrays.toString gives "[3, 5]", and trimming the first and last characters
                    // sends "3, 5"; an empty array gives "[]", which trims to an empty string.
                    String citysString = Arrays.toString(citys);
                    String proString = Arrays.toString(provinceIds);

                    RequestParams params = new RequestParams();
                    // projectId was set by the save that opened the region screen. On success the
                    // server message is shown and this screen closes.
                    params.put("id", projectId);
                    params.put("provinces", proString.substring(1, proString.length() - 1));
                    params.put("cities", citysString.substring(1, citysString.length() - 1));
                    params.put("pay", String.valueOf(citys.length * 2));
                    IRequest.post(ProjectModifyActivity.this, ApiInterface.PROJECT_PUTON, params, "投放中...", new RequestListener() {

                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.getInt("code");
                                if (code != 1) {
                                    AppUtils.showToast(ProjectModifyActivity.this, jsonObject.getString("msg"));
                                } else {
                                    AppUtils.showToast(ProjectModifyActivity.this, jsonObject.getString("msg"));
                                    ProjectModifyActivity.this.finish();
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
            });
        }

        // Card insertion: mInt counts card results. The nth one, from 1 to 8, registers the
        // returned html_url with its own KnifeParser method and inserts the matching numbered
        // placeholder image. From the ninth on no case matches, so only the counter grows.
        if (requestCode == 3388 && resultCode == 1025) {
            mInt++;
            String url = data.getStringExtra("html_url");
            switch (mInt) {
                case 1:

                    KnifeParser.insertMyImage(url, 1);
                    richText.insertImageAD("http://html.adhost.example/static/images/card.png", "wm");
                    break;

                case 2:

                    KnifeParser.insertMyImage1(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card2.png", "wm");

                    break;

                case 3:
                    KnifeParser.insertMyImage2(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card3.png", "wm");

                    break;

                case 4:
                    KnifeParser.insertMyImage3(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card4.png", "wm");

                    break;

                case 5:
                    KnifeParser.insertMyImage4(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card5.png", "wm");

                    break;

                case 6:
                    KnifeParser.insertMyImage5(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card6.png", "wm");

                    break;
                case 7:
                    KnifeParser.insertMyImage6(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card7.png", "wm");

                    break;

                case 8:
                    KnifeParser.insertMyImage7(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/card8.png", "wm");

                    break;
            }

        }

        // Text ads use no counter; each returned html_url goes straight to richText.inserTextAd.
        if (requestCode == 3389 && resultCode == 1025) {

            String url = data.getStringExtra("html_url");
            richText.inserTextAd(url);

        }

        // Image ads: the returned page URL and preview image go into KnifeParser.imageMap as a
        // one-entry map before the numbered insertMyImageAd call, then the preview image is shown
        // in the editor. Only the first five returns match a case.
        if (requestCode == 3390 && resultCode == 1025) {
            mInt1++;
            String url = data.getStringExtra("html_url");
            String image = data.getStringExtra("html_image");
            switch (mInt1) {
                case 1:
                    HashMap<String, String> maps = new HashMap<String, String>();
                    maps.put(url, image);

                    KnifeParser.imageMap(maps);
                    KnifeParser.insertMyImageAd(url);

                    richText.insertImageAD(image, "wm");
                    break;

                case 2:
                    HashMap<String, String> maps1 = new HashMap<String, String>();
                    maps1.put(url, image);
                    KnifeParser.imageMap(maps1);
                    KnifeParser.insertMyImageAd1(url);

                    richText.insertImageAD(image, "wm");
                    break;

                case 3:
                    HashMap<String, String> maps2 = new HashMap<String, String>();
                    maps2.put(url, image);
                    KnifeParser.imageMap(maps2);
                    KnifeParser.insertMyImageAd2(url);

                    richText.insertImageAD(image, "wm");
                    break;

                case 4:
                    HashMap<String, String> maps3 = new HashMap<String, String>();
                    maps3.put(url, image);
                    KnifeParser.imageMap(maps3);
                    KnifeParser.insertMyImageAd3(url);
                    richText.insertImageAD(image, "wm");
                    break;

                case 5:
                    HashMap<String, String> maps4 = new HashMap<String, String>();
                    maps4.put(url, image);
                    KnifeParser.imageMap(maps4);
                    KnifeParser.insertMyImageAd4(url);
                    richText.insertImageAD(image, "wm");
                    break;
            }

        }

        // Video ads follow the card pattern, using mInt2 with eight numbered KnifeParser variants
        // and placeholders.
        if (requestCode == 3391 && resultCode == 1025) {
            mInt2++;
            String url = data.getStringExtra("html_url");
            switch (mInt2) {
                case 1:
                    KnifeParser.insertMymVedio(url, 1);
                    richText.insertImageAD("http://html.adhost.example/static/images/video.png", "wm");
                    break;

                case 2:

                    KnifeParser.insertMymVedio1(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video2.png", "wm");

                    break;

                case 3:

                    KnifeParser.insertMymVedio2(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video3.png", "wm");

                    break;

                case 4:
                    KnifeParser.insertMymVedio3(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video4.png", "wm");

                    break;
                case 5:
                    KnifeParser.insertMymVedio4(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video5.png", "wm");

                    break;
                case 6:
                    KnifeParser.insertMymVedio5(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video6.png", "wm");

                    break;
                case 7:
                    KnifeParser.insertMymVedio6(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video7.png", "wm");

                    break;
                case 8:
                    KnifeParser.insertMymVedio7(url);
                    richText.insertImageAD("http://html.adhost.example/static/images/video8.png", "wm");

                    break;
            }

        }


        // Body pictures: a picked image is turned from its Uri into a file path, and the capture
        // from openCamera uploads mCameraImageFile's path.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                uploadImage(mCameraImageFile.getAbsolutePath());
            }


            // Stores a classify name and id returned under request 1000; a missing id becomes "0".
            if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
                classifyName = data.getStringExtra("classifyName");
                tv_edit_article_classify.setText(classifyName);
                groupID = String.valueOf(data.getLongExtra("classifyID", 0));
            }

        }

    }

    /**
     * Scales the picture to the editor's current width, uploads it as "imges", and on code 1
     * inserts the URL from data.imges into the editor.
     */
    private void uploadImage(String data) {

        File f = new File(RichTextEditor.ScaledBitmap(data, richText.getWidth()));

        RequestParams params = new RequestParams();
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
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

    /**
     * Deletes the images FileUtils created for the editor once the base class teardown has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFileUtils.deleteRichTextImage();
    }

    /**
     * Shared click handler for the back button, the toolbar and the popup entries. Style buttons
     * pass the negation of richText.contains for their own code, so a press when the style is
     * present turns it off. The color and size entries work the same way with their own codes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.img_bold:
                richText.bold(!richText.contains(1));
                break;

            case R.id.img_underline:
                richText.underline(!richText.contains(3));
                break;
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
            case R.id.iv_project_manager_more:
                preview();
                break;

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


        }
    }

    /**
     * Shows the color popup below img_italic. diffX is half the icon width divided by five, so a
     * 100 px icon shifts the popup 10 px right. diffY is the icon's y plus 6, rounded, so a y of
     * 20.3 gives 26. Every color entry reports to this activity's onClick.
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

        // measure(0, 0) uses unspecified specs and yields the content's natural size, which
        // becomes the popup's size before it has ever been shown.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_italic.getWidth();
        int diffX = imgWidth / 2;
        float imgY = img_italic.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        diffX = diffX / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not focusable, so the editor keeps focus and the keyboard. The empty background together
        // with outside-touchable lets a tap outside dismiss the popup.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        mPopupTextColor.showAsDropDown(img_italic, diffX, diffY);
    }

    /**
     * Same placement as the color popup, except diffX is the full icon width divided by five, so a
     * 100 px icon gives 20.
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
        int diffX = imgWidth;
        float imgY = img_strikethrough.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        diffX = diffX / 5;
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        // The listeners are attached after the popup is shown; they still take effect because the
        // popup displays this same view.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * Centers the ad popup horizontally on img_insert_ad with diffX = -(popup width / 2 - icon
     * width / 2), so a 300 px popup over a 60 px icon shifts 120 px left. Each entry opens its
     * chooser with its own request code (3388 card, 3389 text, 3390 image, 3391 video).
     */
    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int imgWidth = img_insert_ad.getWidth();
        int diffX = imgWidth;
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        diffX = -(width / 2 - imgWidth / 2);
        mPopupInsertAd = new PopupWindow(view, width, height);
        mPopupInsertAd.setFocusable(false);
        mPopupInsertAd.setOutsideTouchable(true);
        mPopupInsertAd.setBackgroundDrawable(new ColorDrawable());

        mPopupInsertAd.showAsDropDown(img_insert_ad, diffX, diffY);
        TextView insert_business_card = (TextView) view.findViewById(R.id.insert_business_card);
        TextView insert_text_ad = (TextView) view.findViewById(R.id.insert_text_ad);
        TextView insert_image_ad = (TextView) view.findViewById(R.id.insert_image_ad);
        TextView insert_video_ad = (TextView) view.findViewById(R.id.insert_video_ad);

        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectModifyActivity.this, MicroBusinessHtmlActivity.class);
                startActivityForResult(intent, 3388);
                // Dismissing right after starting the chooser means the popup is already gone when
                // the user returns.
                mPopupInsertAd.dismiss();
            }
        });

        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectModifyActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();

            }
        });

        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectModifyActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });

        insert_video_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProjectModifyActivity.this, VedioAdHtmlActivity.class);
                startActivityForResult(intent, 3391);
                mPopupInsertAd.dismiss();
            }
        });


    }

    /**
     * Opens the menu popup under the title bar, near the right edge: diffX = screen width - popup
     * width - 10, so 1080 and 300 give 770, with the popup 4 px below the bar. This popup is
     * focusable, so it takes input until dismissed.
     */
    private void preview() {
        View contentView = View.inflate(this, R.layout.popup_project_manager_detail, null);

        pop_project_manager_detail_edit = contentView.findViewById(R.id.pop_project_manager_detail_edit);
        pop_project_manager_detail_delete = contentView.findViewById(R.id.pop_project_manager_detail_delete);

        // The second entry shows only when the my_project_audit extra is exactly "1"; a missing
        // extra hides it.
        if ("1".equals(getIntent().getStringExtra("my_project_audit"))) {
            pop_project_manager_detail_delete.setVisibility(View.VISIBLE);
        } else {
            pop_project_manager_detail_delete.setVisibility(View.GONE);
        }

        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        mPopupWindow = new PopupWindow(contentView, width, height);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int diffX = screenWidth - width - 10;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(rl_project_manager_title, diffX, 4);


        pop_project_manager_detail_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("abc", "查看投放区域");
            }
        });

        // The edit entry calls deleteProject, which opens a preview of the current draft.
        pop_project_manager_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteProject();
            }
        });
    }

    /**
     * Posts the current title and editor body to PREVIEW_PROJECT. On code 1 the data field is a
     * page URL, which opens in CollegeWebAtivity under a fixed title; otherwise the server message
     * is shown.
     */
    private void deleteProject() {
        RequestParams params = new RequestParams();
        params.put("title", add_project_title.getText().toString());
        params.put("content", richText.getRichEditData().get("text").toString());

        IRequest.post(ProjectModifyActivity.this, ApiInterface.PREVIEW_PROJECT, params, "正在跳转,请稍等...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ProjectModifyActivity.this, jsonObject.getString("msg"));
                    } else {
                        String aricleUrl = jsonObject.getString("data");
                        Intent intent = new Intent(ProjectModifyActivity.this, CollegeWebAtivity.class);
                        intent.putExtra("college_url", aricleUrl);
                        intent.putExtra("college_title", "项目预览");
                        startActivity(intent);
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
     * Same picker dialog as the thumbnail one, but camera goes to openCamera and album to the
     * multi-select gallery, and both add pictures to the editor body.
     */
    private void insertImage() {

        final List<Integer> list = new ArrayList<>();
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
                params.alpha = isShow ? 0.6f : 1f;

                getWindow().setAttributes(params);
            }
        });


    }

    private void clickCameraMy() {

        openCamera();

    }

    /**
     * The progress dialog is created here because insertImageMore shows it and both response
     * listeners dismiss it. GalleryFinal opens multi-select with 9 as the limit and reports
     * through mOnHanlderResultCallback.
     */
    private void clickAlbumMy() {

        mpDialog = new ProgressDialogView(this, "上传中...");

        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list inserts nothing.
            if (resultList != null) {

                insertImageMore(resultList);

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Scales each chosen photo to the display width, then uploads all of them in one
     * MultipartRequest under "iamges" on the shared MyApplication.queue. The request carries the
     * apikey header read from SPUtils, which defaults to "".
     */
    private void insertImageMore(List<PhotoInfo> data) {

        List<File> files = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            String s = CameraUtils.scaledBitmap(data.get(i).getPhotoPath(), getWindowManager().getDefaultDisplay().getWidth(), getApplicationContext());

            File f = new File(s);
            files.add(f);
        }

        final String token = (String) SPUtils.get(getApplicationContext(), "apikey", "");

        // Relies on clickAlbumMy having created mpDialog before the gallery opened.
        mpDialog.show();
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, new ResponseError(), new ResponseLintener(), "iamges", files);
        mr.addHeader("apikey", token);
        MyApplication.queue.add(mr);


    }

    /**
     * Handles the multi-image upload reply; a code other than 1 shows the server message and
     * inserts nothing.
     */
    private class ResponseLintener implements Response.Listener<String> {

        @Override
        public void onResponse(String json) {
            Log.i("abc", json);
            // The dialog is dismissed before parsing, so it closes even when the reply carries an
            // error code or bad JSON.
            mpDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("code") != 1) {
                    AppUtils.showToast(ProjectModifyActivity.this, jsonObject.getString("msg"));
                    return;
                }
                String object = jsonObject.getString("data");
                Log.i("abc", object);
                // The data string is cut by hand rather than parsed as JSON: its first and last
                // characters are dropped, and the rest is split on commas.
                String[] imagesUrl = object.substring(1, object.length() - 1).split(",");
                for (int i = 0; i < imagesUrl.length; i++) {
                    int index = imagesUrl[i].indexOf(":");
                    // Keeps what follows the first colon minus the last character, removes
                    // backslashes and drops the first character. For the piece "0":"img\/1.png"
                    // this gives img/1.png, which is added to the editor.
                    String image = imagesUrl[i].substring(index + 1, imagesUrl[i].length() - 1).replace("\\", "").substring(1);
                    richText.addEdittextImage(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Any network failure closes the progress dialog and asks the user to upload again.
     */
    private class ResponseError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mpDialog.dismiss();
            AppUtils.showToast(ProjectModifyActivity.this, "上传失败，请重新上传");
        }
    }
}
