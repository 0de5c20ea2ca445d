/*
 * Lets the user edit a follow-up record's title and HTML body in a WebView-hosted editor page,
 * then posts both to the follow-up edit endpoint. The incoming HTML has its img tags rewritten by
 * getImageSrc and is injected into the page once loading completes. Bold, underline, colour, size
 * and image commands reach the page through RichWebEditor. Pictures come from the camera, sent as
 * a single IRequest upload, or from a GalleryFinal multi-picker, sent as one multipart upload; the
 * URLs returned by the server are inserted into the page. The save button only calls
 * RichWebEditor.saveContent; saveFollowUp runs when page script calls onSaveContent on the
 * JsInteration bridge registered as "control".
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the toolbar buttons and popup swatches, and as the
 * keyboard-state listener that shows or hides the formatting toolbar.
 */
@SuppressLint("SimpleDateFormat")
public class EditFollowUpActivityRichCopy extends AutoLayoutActivity implements View.OnClickListener,
        ResizeLayout.IOnKeyboardStateChangedListener
{

    private WebView web_view;
    private LinearLayout line_addImg;
    private ImageView img_bold, img_underline, img_italic, img_strikethrough;
    private ImageView img_addPicture, img_takePicture;
    private TextView tv_back;
    private Context context;
    private RequestQueue mSingleQueue;
    /**
     * Bridge object exposed to page scripts under the name "control" in initData.
     */
    private JsInteration mJsInteration;
    /**
     * Hold the most recently shown colour and size popups. Each click on the matching toolbar
     * button replaces the reference, and onClick dismisses whichever popup is current.
     */
    private PopupWindow mPopupTextColor, mPopupTextSize;
    private ResizeLayout line_rootView;
    private boolean isKeyBoardUp;
    private TextView tv_ok;
    private EditText et_name;

    private String icon_url;
    private File cardFile;
    private File file;
    private ProgressDialogView mpDialog;

    /**
     * content holds the follow-up HTML from the intent after getImageSrc has rewritten its img
     * tags; this is the text injected into the page.
     */
    private String title, date, content;
    /**
     * page counts load-complete callbacks from both the chrome client and the view client.
     * contentSet makes sure content is injected only once, whichever callback runs first.
     */
    private int page;
    private boolean contentSet;
    /**
     * Follow-up id from the intent, or -1 when the extra is absent; saveFollowUp sends it as the
     * id parameter.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the camera output file saved in onSaveInstanceState, so a capture result that
        // arrives after the activity was recreated can still find the photo.
        mCameraImageFile = CameraUtils.keptFile(savedInstanceState, "camera_image_file", mCameraImageFile);
        setContentView(R.layout.activity_follow_up_detail_rich_copy);

        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        this.context = this;

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file under the same key that onCreate reads back.
        CameraUtils.keepFile(outState, "camera_image_file", mCameraImageFile);
    }

    private void initView()
    {
        web_view = (WebView) findViewById(R.id.web_view);
        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);

        line_rootView = (ResizeLayout) findViewById(R.id.line_rootView);

        tv_ok = (TextView) findViewById(R.id.save_btn);
        et_name = (EditText) findViewById(R.id.et_name);

        tv_back = (TextView) findViewById(R.id.tv_back);
        // The formatting and picture buttons sit inside the toolbar layout, so they are looked up
        // from it.
        img_bold = (ImageView) line_addImg.findViewById(R.id.img_bold);
        img_underline = (ImageView) line_addImg.findViewById(R.id.img_underline);
        img_italic = (ImageView) line_addImg.findViewById(R.id.img_italic);
        img_strikethrough = (ImageView) line_addImg.findViewById(R.id.img_strikethrough);
        img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
    }

    private void initData()
    {
        // Loads the bundled editor page. Content is not set here; the page-load callbacks
        // installed in setWebView inject it later.
        web_view.loadUrl("file:///android_asset/utf8-php/index.html");
        WebSettings settings = web_view.getSettings();
        // JavaScript must be enabled for the editor page to run and for the bridge methods to be
        // callable.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view.getSettings().setDefaultTextEncodingName("UTF-8");
        mJsInteration = new JsInteration();
        web_view.addJavascriptInterface(mJsInteration, "control");

        Intent intent = getIntent();
        uid = intent.getIntExtra("follow_up_id", -1);

        et_name.setText(intent.getStringExtra("follow_up_title"));
        content = intent.getStringExtra("follow_up_content");
        // mFileUtils must exist before openCamera, the picker result or onDestroy use it.
        mFileUtils = new FileUtils(context);

        // Rewrites every recognised img tag so that images span the editor width.
        content = getImageSrc(content);

    }

    /**
     * 规范img标签，图片宽度设为100%
     */
    public static String getImageSrc(String htmlCode)
    {
        // Matches an img tag whose src value ends in one of the listed extensions, optionally
        // quoted, ignoring case. Group 1 is the opening quote if present, and group 2 is the src
        // value including its extension. htmlCode must not be null, because matcher throws on
        // null.
        Pattern p = Pattern
                .compile(
                        "<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>",
                        Pattern.CASE_INSENSITIVE);
        // Matching runs over the untouched input while replacements go into a copy, so a tag that
        // has already been rewritten is never matched again.
        Matcher m = p.matcher(htmlCode);
        String htmlCode_ = htmlCode;
        while (m.find())
        {
            String quote = m.group(1);
            // Without a quote the greedy value can run into later attributes: for <img src=a.png
            // title=b.gif> group 2 is "a.png title=b.gif", and taking the text before the first
            // whitespace yields a.png. A quoted value cannot cross its quote, so it is used as it
            // stands.
            String src = (quote == null || quote.trim().length() == 0) ? m.group(2).split("\\s+")[0] : m.group(2);
            // String.replace swaps every literal occurrence of the tag. A repeated identical tag
            // is therefore rewritten on its first match, and later matches find nothing left to
            // replace. All other attributes are dropped: <img class="x" src='a.png' alt="">
            // becomes <img  src="a.png" width="100%" />.
            htmlCode_ = htmlCode_.replace(m.group(0), "<img  src=\"" + src + "\" width=\"100%\" />");
        }
        return htmlCode_;
    }

    private void initEvent()
    {
        line_rootView.setOnKeyboardStateChangedListener(this);

        tv_back.setOnClickListener(this);
        img_addPicture.setOnClickListener(this);
        img_takePicture.setOnClickListener(this);
        img_bold.setOnClickListener(this);
        img_underline.setOnClickListener(this);
        img_italic.setOnClickListener(this);
        img_strikethrough.setOnClickListener(this);

        // While the title field has focus, the formatting toolbar is hidden and isEditTouch is
        // false. Losing focus shows the toolbar and sets isEditTouch, which onKeyboardStateChanged
        // checks before it shows the toolbar again.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                } else
                {
                    isEditTouch = true;
                    line_addImg.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Only hands the request to the page. saveFollowUp runs only when page script
                // calls onSaveContent on the bridge.
                RichWebEditor.saveContent(web_view);
            }
        });

        // Installs the load callbacks that inject content into the page.
        setWebView();
    }

    /**
     * True while the title field lacks focus. It stays false until the first focus change.
     */
    private boolean isEditTouch;

    @Override
    public void onKeyboardStateChanged(int state)
    {
        switch (state)
        {

            // State -3 shows the toolbar, but only when the title field is not focused. State -2
            // always hides it, and every other state is ignored.
            case -3:
                if (isEditTouch)
                {
                    // The worker thread only posts message 1 to mHandler, so the visibility change
                    // itself happens on the handler's thread.
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
                break;
            case -2:
                line_addImg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Created during field initialisation on the activity's thread, so handleMessage runs on that
     * thread and may touch views.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            if (msg.what == 1)
            {
                line_addImg.setVisibility(View.VISIBLE);
                line_addImg.postInvalidate();

            }
        }

    };

    /**
     * Page scripts can call methods marked JavascriptInterface through the "control" object.
     * WebView invokes them on a background thread, not on the UI thread.
     */
    public class JsInteration
    {
        @JavascriptInterface
        public void onSetContent(String result)
        {
        }

        @JavascriptInterface
        public void onGetContent(String result)
        {
        }

        @JavascriptInterface
        public void onSaveContent(final String result)
        {

            // Switches to the UI thread because saveFollowUp reads the EditText, shows toasts and
            // starts a request.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Removing every "amp;" turns the escaped "&amp;" back into "&", so "a&amp;b"
                    // becomes "a&b"; any literal "amp;" text is removed as well.
                    saveFollowUp(result.replaceAll("amp;", ""));
                }
            });
        }

        @JavascriptInterface
        public void call(String phone)
        {
        }

        @JavascriptInterface
        public void onContent(String mcontent)
        {
        }
    }

    /**
     * Parses a reply whose data value is a flat object of image URLs, and inserts each URL into
     * the page followed by two line breaks. Example: data {"iamges":"u1.jpg","iamges1":"u2.jpg"}
     * loses its braces and is split on commas into "iamges":"u1.jpg" and "iamges1":"u2.jpg". Each
     * part is then split on the key pattern, and its last piece has its quotes cut, giving u1.jpg
     * and u2.jpg.
     */
    private void moreInsertImage(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String stringData = jsonObject.getString("data");
            // getString turns the data object back into its JSON text; dropping the first and last
            // characters removes the enclosing braces.
            String[] split = stringData.substring(1, stringData.length() - 1).split(",");
            for (int i = 0; i < split.length; i++)
            {
                String[] split1 = split[i].split("\"iamges\\d?\":");
                String url = split1[split1.length - 1].substring(1, split1[split1.length - 1].length() - 1);
                RichWebEditor.androidinsertimage(web_view, url, "340", "0");
                RichWebEditor.setContent(web_view, "<br><br>");

            }

        } catch (JSONException e)
        {
            // Malformed JSON inserts nothing and is only logged.
            e.printStackTrace();

        }
    }

    private void setWebView()
    {
        // Each time progress reaches 100, the shared page counter goes up. Only on the first
        // completion, and only on SDK versions above 19, is content injected here; otherwise
        // onPageFinished does it.
        web_view.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                if (newProgress == 100)
                {
                    page++;
                    // Example: if onPageFinished has already run, page was 1 before this callback,
                    // so it now reads 2 and this branch is skipped.
                    if (page == 1 && Integer.parseInt(Build.VERSION.SDK) > 19)
                    {
                        contentSet = true;
                        RichWebEditor.setContent(web_view, content);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web_view.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // onPageFinished adds to the same counter. It injects content only when the chrome
                // callback has not already done so.
                page++;
                // Null or empty content is never injected. When contentSet is already true from
                // the chrome callback, nothing happens here.
                if (!contentSet && !TextUtils.isEmpty(content))
                {
                    contentSet = true;
                    RichWebEditor.setContent(web_view, content);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {

            }
        });
    }

    // 打开照相机和相册
    private FileUtils mFileUtils;
    /**
     * Target file of the current camera capture. It is kept across recreation, read by
     * onActivityResult for request 100, and deleted in onDestroy.
     */
    private File mCameraImageFile;
    /**
     * Request codes for the camera and the system picker; onActivityResult handles both in its
     * final RESULT_OK block.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    private final int REQUEST_CODE_PICK_IMAGE = 200;

    private void openCamera()
    {
        try
        {
            // 用来存拍照图片的文件夹
            final File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            // Creates the photo directory, including parents, on first use.
            if (!PHOTO_DIR.exists())
            {
                PHOTO_DIR.mkdirs();
            }
            // The file name has one-second resolution, so two captures within the same second get
            // the same name.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());

            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e)
        {
        }
    }

    /**
     * 使用系统当前日期加以调整作为照片的名称
     */
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names follow the form IMG_yyyy_MM_dd_HH_mm_ss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'" + "IMG" + "'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";

    }

    private Intent getTakePickIntent(File f)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to this file, given as a file
        // Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 处理返回的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each branch tests its own request and result codes in a separate if rather than an else
        // chain; only the last block uses the class constants.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 700 && resultCode == RESULT_OK)
        {
            CameraUtils.cameraResult(this, data, null, file, 100);
        }
        if (requestCode == 701 && resultCode == 7)
        {
            // Uploads the image whose path is stored under card_ad_path, sending it as imges. On
            // code 1 the returned data.imges URL is kept in icon_url; any other code shows the
            // server's msg.
            String icon_path = PreferencesUtils.getString(this, "card_ad_path");
            cardFile = new File(icon_path);
            RequestParams params = new RequestParams();
            params.put("imges", cardFile);
            IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "上传中...", new RequestListener()
            {

                @Override
                public void requestSuccess(String json)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        if (code != 1)
                        {
                            AppUtils.showToast(EditFollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                        } else
                        {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            icon_url = jsonObject1.getString("imges");
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void requestError(VolleyError e)
                {
                    if (e instanceof TimeoutError)
                    {
                    }
                }
            });

        }

        if (requestCode == 702 && resultCode == RESULT_OK)
        {
            CameraUtils.albumResult(this, data, 100);
        }

        if (requestCode == 1023 && resultCode == 2048)
        {
            // The response_json extra must hold an upload reply in the shape that moreInsertImage
            // parses.
            String str = data.getStringExtra("response_json");

            moreInsertImage(str);
        }

        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_PICK_IMAGE)
            {
                // The picker returns a Uri; FileUtils turns it into a file path for the upload.
                final Uri selectedUri = data.getData();
                String selectedImagePath = mFileUtils.getFilePathFromUri(selectedUri);
                uploadImage(selectedImagePath);

            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA)
            {
                if (resultCode == RESULT_OK)
                {
                    // Uses the file chosen in openCamera, which onCreate restores if the activity
                    // was recreated in the meantime.
                    uploadImage(mCameraImageFile.getAbsolutePath());
                }
            }
        }

    }

    /**
     * 上传图片
     */
    private void uploadImage(String photoPath)
    {
        // Passes the path and 340 to ScaledBitmap, then uploads the file at the path it returns,
        // under the field imges.
        String scaledImagePath = RichTextEditor.ScaledBitmap(photoPath, 340);// 压缩图
        File file = new File(scaledImagePath);

        RequestParams params = new RequestParams();
        params.put("imges", file);

        IRequest.post(this, ApiInterface.MATTER_UPLOADIMAGE, params, "加载中...", new RequestListener()
        {
            @Override
            public void requestSuccess(String json)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(json);

                    final int code = jsonObject.getInt("code");
                    if (code != 1)
                    {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else
                    {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // On code 1 the URL from data.imges is inserted into the page; other codes
                        // show msg as a long toast.
                        RichWebEditor.androidinsertimage(web_view, jsonObject1.optString("imges"), "340", "0");
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e)
            {

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // 删除富文本图片
        mFileUtils.deleteRichTextImage();
        if (mCameraImageFile != null)
        {
            mCameraImageFile.delete();
        }
        // Balances the addActivity call made in onCreate.
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Shows msg between blank lines in a modal alert; the OK button only closes it.
     */
    private void ShowDialog(String msg)
    {
        new AlertDialog.Builder(this)
                .setTitle("系统提示")
                .setMessage("\n" + msg + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_back:
                // Reloads the page and then finishes, so the edit is left without saving.
                web_view.reload();
                finish();
                break;
            case R.id.img_bold:
                RichWebEditor.setCommand(web_view, "bold");
                break;
            case R.id.img_underline:
                RichWebEditor.setCommand(web_view, "underline");
                break;
            // The italic button opens the colour popup and the strikethrough button opens the size
            // popup.
            case R.id.img_italic:
                clickTextColor();
                break;
            case R.id.img_strikethrough:
                clickTextSize();
                break;
            case R.id.img_addPicture:
                insertImage();
                break;
            // Each colour swatch applies its colour through setforecolor and then closes the
            // current colour popup.
            case R.id.rich_text_color1:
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
            // Each size swatch sends a pixel size through setforesize and then closes the current
            // size popup.
            case R.id.rich_text_size1:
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

            default:
                break;
        }

    }

    /**
     * 点击添加前景色
     */
    private void clickTextColor()
    {
        // Builds a new popup on every click. Listeners go on all ten swatches so that the
        // activity's onClick can route them.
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

        // measure(0, 0) passes unspecified specs, giving the content's natural size, which becomes
        // the popup's width and height.
        view.measure(0, 0);

        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();

        int ivWidth = img_italic.getWidth();
        float ivY = img_italic.getY();

        // Adding 0.5 before the int cast rounds to the nearest whole number: with ivY 10.3 the sum
        // is 16.8, and the cast gives 16.
        int y = (int) (ivY + 6 + 0.5);
        // Integer division: a 60-pixel-wide button gives x = 60 / 2 / 5 = 6.
        int x = ivWidth / 2 / 5;

        // 生成一个pop对话框，并传递一个view、一个width、一个height
        mPopupTextColor = new PopupWindow(view, popupWidth, popupHeight);

        // The popup takes no focus but is outside-touchable and has a background drawable, so a
        // touch elsewhere closes it.
        mPopupTextColor.setFocusable(false);
        mPopupTextColor.setOutsideTouchable(true);
        mPopupTextColor.setBackgroundDrawable(new ColorDrawable());

        // 第一个参数为锚，第二三个参数为相对于锚的位置偏移
        mPopupTextColor.showAsDropDown(img_italic, x, y);
    }

    /**
     * 点击添加字体大小
     */
    private void clickTextSize()
    {
        View view = View.inflate(this, R.layout.popup_text_size, null);
        View rich_text_size1 = view.findViewById(R.id.rich_text_size1);
        View rich_text_size2 = view.findViewById(R.id.rich_text_size2);
        View rich_text_size3 = view.findViewById(R.id.rich_text_size3);

        view.measure(0, 0);

        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();

        int ivWidth = img_strikethrough.getWidth();
        float ivY = img_strikethrough.getY();

        int y = (int) (ivY + 6 + 0.5);
        // Here the shift is a fifth of the button width: a 60-pixel button gives 12.
        int x = ivWidth / 5;

        // 生成一个pop对话框，并传递一个view、一个width、一个height
        mPopupTextSize = new PopupWindow(view, popupWidth, popupHeight);

        mPopupTextSize.setFocusable(false);
        mPopupTextSize.setOutsideTouchable(true);
        mPopupTextSize.setBackgroundDrawable(new ColorDrawable());

        // 第一个参数为锚，第二三个参数为相对于锚的位置偏移
        mPopupTextSize.showAsDropDown(img_strikethrough, x, y);

        // Listeners are attached after showing; the order makes no difference because clicks can
        // only arrive later.
        rich_text_size1.setOnClickListener(this);
        rich_text_size2.setOnClickListener(this);
        rich_text_size3.setOnClickListener(this);
    }

    /**
     * 添加图片弹窗
     */
    private void insertImage()
    {
        // Ids handed to CustomBottomDialog; buttonOnClick receives the view for whichever one was
        // tapped.
        List<Integer> res = new ArrayList<>();
        res.add(R.id.dialog_edit_photo_camera);
        res.add(R.id.dialog_edit_photo_album);
        res.add(R.id.tv_dialog_edit_photo_cancel);

        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_edit_photo, res);
        dialog.show();

        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener()
        {

            @Override
            public void buttonOnClick(View view)
            {
                switch (view.getId())
                {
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

        dialog.setIsShowLinster(new CustomBottomDialog.IsShowListener()
        {
            @Override
            public void isShow(boolean isShow)
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity window to 0.6 alpha while the dialog shows and restores full
                // opacity when it hides.
                lp.alpha = isShow ? 0.6f : 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void clickCameraMy()
    {
        openCamera();
    }

    private void clickAlbumMy()
    {
        // mpDialog is created here because insertImageMore and both multipart listeners show or
        // dismiss it; only this path sets it.
        mpDialog = new ProgressDialogView(this, "上传中...");
        // Opens the multi-picker with request 1023 and at most 9 photos; the selection arrives
        // through mOnHanlderResultCallback.
        GalleryFinal.openGalleryMuti(1023, 9, mOnHanlderResultCallback);
    }

    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback()
    {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList)
        {
            // A null list is ignored, and failures do nothing, so the progress dialog is not shown
            // in either case.
            if (resultList != null)
            {
                insertImageMore(resultList);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg)
        {

        }
    };

    private void insertImageMore(List<PhotoInfo> data)
    {

        List<File> filesPath = new ArrayList<>();

        for (int i = 0; i < data.size(); i++)
        {
            String bitmapPath = data.get(i).getPhotoPath();

            // Each photo is scaled against the display width, and the returned path is what gets
            // uploaded.
            String scaledImagePath = CameraUtils.scaledBitmap(bitmapPath, getWindowManager().getDefaultDisplay()
                    .getWidth(), getApplicationContext());// 压缩图

            File file = new File(scaledImagePath);

            filesPath.add(file);

        }
        // The apikey saved through SPUtils is sent as a request header.
        String apikey = (String) SPUtils.get(getApplicationContext(), "apikey", "");
        // Shown before queuing; ResponseLintener or ResponseError dismisses it.
        mpDialog.show();
        Response.Listener<String> listener = new ResponseLintener();
        Response.ErrorListener errorListener = new ResponseError();

        // Every file goes into one multipart request under the field name iamges, while the single
        // upload uses imges.
        MultipartRequest mr = new MultipartRequest(ApiInterface.MATTER_UPLOADIMAGE, errorListener, listener, "iamges",
                                                   filesPath);
        mr.addHeader("apikey", apikey);

        MyApplication.queue.add(mr);

    }

    private class ResponseLintener implements Response.Listener<String>
    {

        @Override
        public void onResponse(String response)
        {
            // Dismisses the dialog first so it closes on every path. On code 1 it then inserts
            // each URL the same way moreInsertImage does: braces stripped, split on commas, split
            // on the key pattern, quotes cut.
            Log.i("abc", response);
            mpDialog.dismiss();
            try
            {

                JSONObject jsonObject1 = new JSONObject(response);
                if (jsonObject1.getInt("code") != 1)
                {
                    AppUtils.showToast(EditFollowUpActivityRichCopy.this, jsonObject1.getString("msg"));
                    return;
                }

                String stringData1 = jsonObject1.getString("data");
                Log.i("abc", stringData1);

                String[] split4 = stringData1.substring(1, stringData1.length() - 1).split(",");

                for (int i = 0; i < split4.length; i++)
                {
                    String[] split5 = split4[i].split("\"iamges\\d?\":");

                    String url2 = split5[split5.length - 1].substring(1, split5[split5.length - 1].length() - 1);

                    Log.i("abc", url2);

                    RichWebEditor.androidinsertimage(web_view, url2, "340", "0");
                    RichWebEditor.setContent(web_view, "<br><br>");

                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    private class ResponseError implements Response.ErrorListener
    {

        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            // Any request failure closes the progress dialog and asks the user to upload again.
            mpDialog.dismiss();
            AppUtils.showToast(EditFollowUpActivityRichCopy.this, "上传失败，请重新上传");
        }
    }

    private void saveFollowUp(String htmlContent)
    {
        // The title is checked after trimming and the content as received; if either is empty, a
        // toast is shown and nothing is sent.
        if (TextUtils.isEmpty(et_name.getText().toString().trim()))
        {
            AppUtils.showToast(this, getString(R.string.app_no_edit_title));
            return;
        } else if (TextUtils.isEmpty(htmlContent))
        {
            AppUtils.showToast(this, getString(R.string.app_no_edit_content));
            return;
        }
        RequestParams params = new RequestParams();
        // uid is -1 when no id came with the intent.
        params.put("id", String.valueOf(uid));
        params.put("title", et_name.getText().toString().trim());
        params.put("content", htmlContent);

        IRequest.post(this, ApiInterface.FOLLOWUP_EDIT, params, "保存中...", new RequestListener()
        {

            @Override
            public void requestSuccess(String json)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Code 1 shows msg and closes the editor, 0 shows msg and stays, and 99 goes
                    // to login. Any other code, and any request error, produces no feedback.
                    if (code == 1)
                    {
                        AppUtils.showToast(EditFollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                        finish();
                    } else if (code == 0)
                    {
                        AppUtils.showToast(EditFollowUpActivityRichCopy.this, jsonObject.getString("msg"));
                    } else if (code == 99)
                    {
                        AppUtils.jumpLogin(EditFollowUpActivityRichCopy.this);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError e)
            {
            }
        });

    }
}
