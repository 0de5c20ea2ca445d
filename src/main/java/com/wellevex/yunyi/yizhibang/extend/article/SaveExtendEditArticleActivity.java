/*
 * Hosts a rich-text article editor that either creates a new article or edits an existing one,
 * depending on the "edit_article" intent extra read in initData. onCreate restores any pending
 * camera file and then runs initView, initData and initEvent in that order, because the later
 * steps use the views the first one looks up. Formatting buttons and pop-up palettes send toggles
 * to the RichTextEditor through the shared onClick. Pictures from the camera or gallery, ad cards
 * and the chosen category come back through onActivityResult. The confirm button posts the title,
 * category ID and the editor's HTML to the server, and a global-layout listener shows or hides the
 * formatting toolbar as the soft keyboard opens and closes.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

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

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.FileUtils;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.InterceptLinearLayout;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.knife.KnifeParser;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.activity.ImageAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.MicroBusinessHtmlActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.TextAdHtmlActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;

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
 * getPhotoFileName builds a SimpleDateFormat without a Locale, so the lint warning about
 * locale-dependent formatting is suppressed for the whole class.
 */
@SuppressLint("SimpleDateFormat")
public class SaveExtendEditArticleActivity extends AutoLayoutActivity implements View.OnClickListener{


    private Context context;

    private ImageView img_bold;
    private ImageView img_underline;
    private ImageView img_italic;
    private ImageView img_strikethrough;
    private ImageView img_addPicture;
    private ImageView img_takePicture;
    private LinearLayout line_addImg;
    private ImageView img_insert_ad;
    private EditText et_edit_article_title;
    private TextView tv_ok;
    private TextView tv_back;
    private TextView tv_title;

    private RichTextEditor richText;

    private PopupWindow mPopupTextColor;
    private PopupWindow mPopupTextSize;
    private PopupWindow mPopupInsertAd;

    private RelativeLayout edit_article_classify_btn;

    /**
     * Target file for the camera capture. It is stored in onSaveInstanceState and restored at the
     * start of onCreate, so the path survives if the activity is recreated while the camera app is
     * in front.
     */
    private File mCameraImageFile;

    private LinearLayout line_rootView;

    /**
     * Set when the user taps the editor layout. The keyboard listener only acts while this is
     * true, so keyboard changes caused by other fields, such as the title box, do not show the
     * toolbar.
     */
    private boolean isEditTouch;
    /**
     * Records that the keyboard was seen open after an editor tap, so the toolbar is hidden only
     * on the following close.
     */
    private boolean isKeyBoardUp;

    private FileUtils mFileUtils;

    private TextView tv_edit_article_classify;

    /**
     * Category ID chosen on the classify screen (request 1000) and sent as "catid". While it is
     * empty, both submit methods send "0".
     */
    private String groupID;

    /**
     * Filled together with groupName and ischeckGroup from a result with request code 3. Only
     * groupName is shown on screen.
     */
    private String groupId;

    private String groupName;

    private int ischeckGroup = 0;

    /**
     * Article being edited. It is read from the intent only when type is 1, and comitEditArticle
     * takes the article id from it.
     */
    private ArticlePublishedBean bean;

    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    /**
     * 1 selects edit mode; any other value, including the default 0, creates a new article.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is built, so a camera result arriving after the activity was
        // recreated still finds the file path.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        // Adjust-resize makes the root layout shrink when the keyboard opens, which is the height
        // change the global-layout listener in initEvent measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |  //键盘随布局的大小而改变
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); //软键盘不显示
        setContentView(R.layout.activity_extend_edit_article_);
        context = this;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        // The root is the custom intercepting layout, but it is held through its LinearLayout type
        // because only layout and tree-observer calls are made on it.
        line_rootView = (InterceptLinearLayout) findViewById(R.id.line_rootView);
        img_insert_ad = (ImageView) findViewById(R.id.img_insert_ad);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_title = (TextView) findViewById(R.id.title);
        edit_article_classify_btn = (RelativeLayout) findViewById(R.id.edit_article_classify_btn);
        tv_edit_article_classify = (TextView) findViewById(R.id.tv_edit_article_classify);
        et_edit_article_title = (EditText) findViewById(R.id.et_edit_article_title);
        richText = (RichTextEditor) findViewById(R.id.richText);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // The formatting and picture buttons are looked up inside the toolbar container, so they
        // only appear or disappear as part of line_addImg.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
    }


    private void initData() {
        type = getIntent().getIntExtra("edit_article",0);
        if(type == 1){
            tv_title.setText("编辑");
            // In edit mode the caller must supply the serialized article; its title and category
            // name prefill the form.
            bean = (ArticlePublishedBean) getIntent().getSerializableExtra("article_published_bundle");
            et_edit_article_title.setText(bean.title);
            tv_edit_article_classify.setText(bean.catname);
        }
        // FileUtils supplies the camera storage folder, turns gallery URIs into file paths, and
        // cleans up in onDestroy.
        mFileUtils = new FileUtils(context);
        tv_back.setOnClickListener(this);
        // This listener is replaced in initEvent, so confirm clicks reach the anonymous listener
        // there rather than the shared onClick.
        tv_ok.setOnClickListener(this);
    }


    /**
     * 事件
     */
    private void initEvent() {
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_insert_ad.setOnClickListener(this);

        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);

        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                // Marks that editing started so the keyboard listener may manage the toolbar. The
                // toolbar is also shown at once rather than waiting for the keyboard.
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
            }
        });

        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With adjust-resize, an open keyboard makes this view shorter than the window's
                // root view. For example, a root of 1920 and a view of 1100 give 820, which is
                // above 500, so the keyboard counts as open.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) { // 说明此时键盘正在显示，显示工具栏
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                    } else {
                        // The toolbar is hidden only after an open keyboard was recorded, so
                        // layout passes that happen before the keyboard appears do not hide the
                        // toolbar that was just shown.
                        if (isKeyBoardUp) {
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
            public void onClick(View view) {
                // Picks the edit or create request from the mode read in initData.
                if(type ==1 ){
                    comitEditArticle();
                }else{
                    comitNewArticle();
                }
            }
        });

        edit_article_classify_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveExtendEditArticleActivity.this, ArticleLibraryClassifyActivity.class);
                // Request code 1000 is handled inside the RESULT_OK branch of onActivityResult,
                // which stores the category name and groupID.
                startActivityForResult(intent,1000);
            }
        });
    }

    /**
     * Sends the article id, the trimmed title, the category and the editor HTML taken from the
     * "text" entry of getRichEditData. groupID is only set by the classify screen in this session,
     * so unless a category is picked again, catid goes out as "0".
     */
    private void comitEditArticle() {
        RequestParams params = new RequestParams();
        params.put("id",bean.id);
        params.put("title",et_edit_article_title.getText().toString().trim());
        if(TextUtils.isEmpty(groupID)){
            params.put("catid","0");
        }else{
            params.put("catid",groupID);
        }
        params.put("content",richText.getRichEditData().get("text").toString());
        IRequest.post(this, "http://api.company.example/spreadArticle/edit", params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The server signals success with code 1. Both outcomes show the server's
                    // "msg", but only success closes the editor.
                    if(jsonObject.getInt("code") !=1){
                        AppUtils.showToast(SaveExtendEditArticleActivity.this,jsonObject.getString("msg"));
                    }else{
                        AppUtils.showToast(SaveExtendEditArticleActivity.this,jsonObject.getString("msg"));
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
     * Builds the same fields as comitEditArticle without an id. The caller's "article_link" extra
     * is sent under the key "richColor1", and the request goes to the add endpoint from
     * ApiInterface.
     */
    private void comitNewArticle() {
        RequestParams params = new RequestParams();
        params.put("title",et_edit_article_title.getText().toString().trim());
        if(TextUtils.isEmpty(groupID)){
            params.put("catid","0");
        }else{
            params.put("catid",groupID);
        }
        params.put("content",richText.getRichEditData().get("text").toString());
        params.put("richColor1",getIntent().getStringExtra("article_link"));
        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.getInt("code") !=1){
                        AppUtils.showToast(SaveExtendEditArticleActivity.this,jsonObject.getString("msg"));
                    }else{
                        AppUtils.showToast(SaveExtendEditArticleActivity.this,jsonObject.getString("msg"));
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
     * 递归解析html，依次插入文字和图片
     *
     * @param html
     */
    private void insertHTML(String html) {
        // Matches the first img tag lazily. The tag is consumed up to its first '>', and the URL
        // is taken from the whole match rather than from the capture group.
        String regEx_img = "<img.*?src\\s*?=\\s*(.*?)[^>]*?>";
        Pattern pattern = Pattern.compile(regEx_img);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            int s = html.indexOf(matcher.group());//查找匹配的位置
            // Text before the tag goes in first, so the editor keeps the original order of text
            // and images.
            richText.insertTextHTML(html.substring(0, s));//截取匹配项前面的位置
            // The URL is obtained by removing the exact strings "<img src='" and "'/>", so only
            // tags written in that single-quoted, self-closed form produce a bare URL.
            richText.insertImageByURL(matcher.group().replaceAll("<img src='","").replaceAll("'/>",""));//匹配整个img语句
            String endStr = html.replace(html.substring(0, s), "");//将处理后的字段截取掉
            endStr = endStr.replaceFirst(matcher.group(), "");//将最后匹配项也截取掉，此处要注意ReplaceFrist/All
            // Worked case: "ab<img src='u'/>cd" inserts text "ab", then image "u", then recurses
            // on "cd", which has no tag and is inserted as text. Each level removes one tag, so
            // the recursion depth equals the number of images.
            insertHTML(endStr);//递归继续解析

        } else {
            richText.insertTextHTML(html);//没有图片，插入剩余文字
        }
    }

    private void openCamera() {
        try {
            // The storage folder is created on demand so the camera app has a place to write the
            // photo.
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {

        }
    }

    //拍照并保存到指定文件的Intent
    private Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to this file, so onActivityResult
        // reads mCameraImageFile instead of the result intent's data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    //使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal prefix, followed by the date and time down to seconds with
        // underscores between fields. Two photos taken in the same second therefore get the same
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            // Stores the group chosen under request code 3 and shows it with a "分组：" prefix. A
            // null intent leaves the previous choice unchanged.
            case 3:
                if (data != null) {
                    ischeckGroup = data.getIntExtra("ischeckGroup", 0);
                    groupName = data.getStringExtra("groupName");
                    groupId = data.getStringExtra("groupId");
                    tv_edit_article_classify.setText("分组：" + groupName);
                }
                break;

            default:
                break;

        }
        //插入商务名片
        if (requestCode == 3388 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");

            KnifeParser.insertMyImage(url,1);
            richText.insertImageAD("http://html.company.example/static/images/card.png","wm");
        }
        //插入文字广告
        if (requestCode == 3389 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            KnifeParser.insertMyImage(url,1);
            // Same flow as the business card, but the inserted image is tagged "wz".
            richText.insertImageAD("http://html.company.example/static/images/card.png","wz");
        }
        //插入图片广告
        if (requestCode == 3390 && resultCode == 1025) {
            String url = data.getStringExtra("html_url");
            String image = data.getStringExtra("html_image");

            HashMap<String,String> hashMap = new HashMap<>();
            // The ad image URL is the map key and its target link the value, so KnifeParser can
            // pair the picture with its link. The image itself is inserted with the tag "wt".
            hashMap.put(image,url);

            KnifeParser.insertMyImage(image, 1);
            KnifeParser.imageMap(hashMap);
            richText.insertImageAD(image,"wt");
        }


        // Gallery, camera and category results are only accepted with RESULT_OK, so a cancelled
        // pick or capture uploads nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                uploadImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // The camera result carries no path, so the file prepared in openCamera, or
                // restored in onCreate, is uploaded.
                uploadImage(mCameraImageFile.getAbsolutePath());
            }
            if (requestCode == 1000 && resultCode == RESULT_OK) {
                if (data != null) {
                    tv_edit_article_classify.setText(data.getStringExtra("classifyName"));
                    // getLongExtra falls back to 0, so a result without an ID becomes "0", the
                    // same value sent when no category is chosen.
                    groupID = String.valueOf(data.getLongExtra("classifyID",0));
                }
            }
        }
    }


    private void uploadImage(String path) {
        // The image is first rescaled against the editor's current width, and the returned path is
        // what gets uploaded.
        File f = new File(RichTextEditor.ScaledBitmap(path, richText.getWidth()));
        RequestParams params = new RequestParams();
        // The file is sent under the key "imges". The success response carries the hosted URL
        // under data.imges, which the editor then shows.
        params.put("imges", f);
        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Any code other than 1 shows the server's message in a long toast and adds
                    // nothing to the editor.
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "camera_image_file" key, so a photo
        // can be uploaded after the activity is recreated.
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation after a configuration change, after the
        // superclass has finished its own teardown.
        mFileUtils.deleteRichTextImage();
    }

    private void ShowDialog(String msg) {
        // The message is padded with blank lines for spacing. The only button has an empty
        // handler, so it just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("\n" + msg + "\n")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }


    @Override
    public void onClick(View v) {
        // Buttons in the toolbar and in both palettes share this handler. Each style button passes
        // the opposite of richText.contains(...) for its style, so a style already at the cursor
        // is switched off and a missing one switched on.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_bold://加粗
                richText.bold(!richText.contains(1));
                break;
            case R.id.img_underline://下划线
                richText.underline(!richText.contains(3));
                break;
            // Despite its name, this button opens the text-colour palette, and the strikethrough
            // button below opens the size palette.
            case R.id.img_italic://字色
                clickTextColor();
                break;

            case R.id.img_strikethrough://字号
                clickTextSize();
                break;
            case R.id.img_addPicture://插入图片
                insertImage();
                break;
            case R.id.img_insert_ad://插入广告
                clickInsertAd();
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

    private void clickTextColor() {
        // A new palette is inflated on each click, and its ten swatches route back to the shared
        // onClick.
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

        // Measuring with unspecified specs gives the palette's natural size, which the PopupWindow
        // needs because it is built with an explicit width and height.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int imgWidth = img_italic.getWidth();
        float imgY = img_italic.getY();
        // Offsets are measured from the button's lower-left corner. For example, a Y of 10.3 gives
        // (int) 16.8 = 16 pixels down, and a width of 100 gives 100 / 2 / 5 = 10 pixels right.
        int diffY = (int) (imgY + 6 + 0.5);

        int diffX = imgWidth / 2 / 5;
        mPopupTextColor = new PopupWindow(view, width, height);
        // Not taking focus keeps the editor's cursor and keyboard active. The empty background
        // drawable together with outside-touchable lets a tap outside dismiss the palette.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());
        // mPopupTextColor only holds the latest palette, since each click creates a new window.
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
        // The size palette shifts right by a fifth of the button width, so a 100-pixel button
        // gives 20.
        int diffX = imgWidth / 5;
        mPopupTextSize = new PopupWindow(view, width, height);
        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());
        mPopupTextSize.showAsDropDown(img_strikethrough, diffX, diffY);

        // The size buttons are wired after the window is shown; they still work because clicks can
        // only arrive once the window is on screen.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }


    private void clickInsertAd() {
        View view = View.inflate(this, R.layout.popup_insert_advertisement, null);
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int imgWidth = img_insert_ad.getWidth();
        float imgY = img_insert_ad.getY();
        int diffY = (int) (imgY + 6 + 0.5);
        // Centres the popup under the icon. A 300-wide popup and a 100-wide icon give -(150 - 50)
        // = -100, moving the popup left by half the difference.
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
        insert_business_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveExtendEditArticleActivity.this, MicroBusinessHtmlActivity.class);
                // Request code 3388 is matched in onActivityResult together with result code 1025.
                startActivityForResult(intent, 3388);
                // The menu is closed after the ad screen launches, so it is gone when the user
                // returns.
                mPopupInsertAd.dismiss();
            }
        });
        insert_text_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveExtendEditArticleActivity.this, TextAdHtmlActivity.class);
                startActivityForResult(intent, 3389);
                mPopupInsertAd.dismiss();
            }
        });
        insert_image_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SaveExtendEditArticleActivity.this, ImageAdHtmlActivity.class);
                startActivityForResult(intent, 3390);
                mPopupInsertAd.dismiss();
            }
        });
    }

    private void insertImage() {
        List<Integer> list = new ArrayList<>();
        list.add(R.id.dialog_edit_photo_camera);
        list.add(R.id.dialog_edit_photo_album);
        list.add(R.id.tv_dialog_edit_photo_cancel);
        // The dialog receives the three button IDs it should report back through
        // setButtonOnClickListener.
        final CustomBottomDialog dialog = new CustomBottomDialog(SaveExtendEditArticleActivity.this, R.layout.dialog_edit_photo, list);
        dialog.show();

        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_edit_photo_camera://相机
                        clickCameraMy();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_edit_photo_album://相册
                        clickAlbumMy();
                        dialog.dismiss();
                        break;
                    case R.id.tv_dialog_edit_photo_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        //设置背景透明度改变
        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener() {
            @Override
            public void isShow(boolean isShow) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // The activity window is dimmed to 60% opacity while the bottom sheet is visible
                // and restored to full opacity when it hides.
                params.alpha = isShow ? 0.6F : 1.0F;
                getWindow().setAttributes(params);
            }
        });
    }


    /**
     * 拍摄照片
     */
    private void clickCameraMy() {
        // Kept as a separate entry point beside clickAlbumMy; the whole capture flow lives in
        // openCamera.
        openCamera();
    }

    /**
     * 相册
     */
    private void clickAlbumMy() {
        // ACTION_PICK with an image MIME type returns a content URI, which onActivityResult turns
        // into a file path through FileUtils before uploading.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

}
