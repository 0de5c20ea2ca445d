/*
 * Shows an article page in a WebView, with the title, URL, status and id all read from the
 * launching intent, and a progress bar driven by the chrome client. Long-pressing an image stores
 * its URL in imgurl and starts SaveImage, which downloads it under external storage and toasts the
 * outcome. The top-right button opens a popup under the title bar with edit and publish or
 * unpublish entries; the status extra decides which request runs. Both requests first ask for
 * confirmation in a dialog, post the article id, and close this screen on success.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view in fields so the helpers called from onCreate and the nested listeners can
 * share them; most are bound once in initView, while the popup views are rebound on each popup
 * open.
 */
public class BrandReadingActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView title_tv;

    private RelativeLayout rl_project_manager_title;

    /**
     * Recreated on every tap of the top-right button, so the request callbacks dismiss whichever
     * popup was opened last.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout pop_project_manager_detail_edit;
    private RelativeLayout pop_project_manager_detail_delete;

    private ProgressBar pb;
    private WebView college_url;
    private TextView put_on_the_name;
    private TextView extend_article_publish_btn;
    /**
     * Holds the URL of the last long-pressed image; SaveImage reads it on its background thread,
     * so it must be assigned before execute() is called.
     */
    private String imgurl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_reading);
        // initView must run first because initData and initEvent dereference the views it binds;
        // calling them earlier would throw on null fields.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returning false in both branches leaves the long click unconsumed, so the view's default
        // long-press handling still runs after the save has been started.
        college_url.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the last touch; for the two image types
                // getExtra() yields the image's source URL.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = result.getExtra();
                    new SaveImage().execute();
                }
                return false;
            }
        });
        // Loads every followed link inside this same WebView; returning true tells the WebView the
        // navigation has been handled here rather than handed to another app.
        college_url.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup layout is inflated again on each tap, so the fields bound from it
                // always point at the views of the popup now showing.
                View contentView = View.inflate(BrandReadingActivity.this, R.layout.popup_brand_reading, null);
                //编辑
                pop_project_manager_detail_edit = (RelativeLayout) contentView.findViewById(R.id.pop_project_manager_detail_edit);
                //投放/取消投放
                pop_project_manager_detail_delete = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_share);
                //投放按钮名称更改
                put_on_the_name = (TextView) contentView.findViewById(R.id.put_on_the_name);
                //测量view
                contentView.measure(0, 0);
                // measure(0, 0) passes an unspecified size spec, so these are the content's
                // natural width and height, which then size the PopupWindow exactly.
                int popupWidth = contentView.getMeasuredWidth();
                int popupHeight = contentView.getMeasuredHeight();

                mPopupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
                int width = getWindowManager().getDefaultDisplay().getWidth();
                // Places the popup's right edge 10 px short of the screen edge, assuming the
                // anchor starts at x = 0: a 1080 px wide screen with a 300 px popup gives xoff =
                // 1080 - 300 - 10 = 770.
                int xoff = width - popupWidth - 10;
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                // Gives the popup a background drawable, which together with focusable and
                // outside-touchable lets a tap outside it close the popup.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());

                mPopupWindow.showAsDropDown(rl_project_manager_title, xoff, 4);


                //通过跳转过来的按钮，判断文章状态
                int status = getIntent().getIntExtra("article_status", -1);
                if (status == 1) {
                    put_on_the_name.setText("取消投放");
                }

                //投放/取消投放
                pop_project_manager_detail_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 0 means not yet published and triggers publishing; 1 means published and
                        // triggers cancelling; any other value is ignored.
                        if (status == 0) {
                            putOnthe();
                        } else if (status == 1) {
                            canclePutOnthe();
                        }
                    }
                });

                //编辑
                pop_project_manager_detail_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //隐藏弹出窗口
                        mPopupWindow.dismiss();

                        // Both editors receive the article id under the key brand_article_id, and
                        // this screen finishes so going back does not return to the read-only
                        // view.
                        if (MyApplication.getInstance().getVersion() >= 19) {
                            //Android4.4及以上
                            Intent intent_rich = new Intent(BrandReadingActivity.this, WebEditArticleActivity.class);
                            intent_rich.putExtra("brand_article_id", getIntent().getStringExtra("article_id"));
                            startActivity(intent_rich);
                            finish();
                        } else {
                            //低于4.4
                            Intent intent = new Intent(BrandReadingActivity.this, EditArticleRichActivity.class);
                            //编辑文章传入id--》获取具体数据
                            intent.putExtra("brand_article_id", getIntent().getStringExtra("article_id"));
                            startActivity(intent);
                            finish();
                        }

                    }
                });
            }
        });
    }

    //取消投放
    private void canclePutOnthe() {
        // The refresh callback is left empty; this screen reacts only through the confirm listener
        // below.
        final ArticleSubmitDialog cancleDialog = new ArticleSubmitDialog(BrandReadingActivity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String string) {
            }
        });

        cancleDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

                //网络请求，取消投放
                RequestParams params = new RequestParams();
                //所需参数id
                params.put("id", getIntent().getStringExtra("article_id"));


                // The string argument is the progress text shown while the request runs. The
                // response is a JSON object whose integer "code" equals 1 on success, with a "msg"
                // text shown either way.
                IRequest.post(BrandReadingActivity.this, ApiInterface.EBRAND_PUTONCANCEL, params, "正在取消...", new RequestListener() {
                    @Override
                    public void requestSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing or non-integer "code" throws JSONException, which is only
                            // printed, leaving the popup and dialog open.
                            if (object.getInt("code") != 1) {
                                //弹出错误信息
                                AppUtils.showToast(BrandReadingActivity.this, object.getString("msg"));
                                mPopupWindow.dismiss();
                                cancleDialog.dismiss();
                            } else {//取消投放成功
                                //弹出成功信息
                                AppUtils.showToast(BrandReadingActivity.this, object.getString("msg"));
                                mPopupWindow.dismiss();
                                //退出dialog
                                cancleDialog.dismiss();
                                // Only a successful cancel closes the screen; on a failure code
                                // the user stays here with the dialog dismissed.
                                finish();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    // Network errors are not handled, so the dialog stays open and nothing is
                    // shown.
                    @Override
                    public void requestError(VolleyError error) {

                    }
                });

            }
        });

        cancleDialog.show();
        cancleDialog.setTitleText(getString(R.string.micro_brand_mine_article_cancle_submit_title));
        cancleDialog.setContentText(getString(R.string.micro_brand_mine_article_cancle_submit_content));
    }

    //投放
    private void putOnthe() {

        // Mirrors canclePutOnthe with the publish endpoint, progress text and dialog texts; the
        // dialog is named deleteDialog but confirms publishing.
        final ArticleSubmitDialog deleteDialog = new ArticleSubmitDialog(BrandReadingActivity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String string) {
            }
        });

        deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

                //网络请求，投放文章
                RequestParams params = new RequestParams();
                //投放所需参数id
                params.put("id", getIntent().getStringExtra("article_id"));


                IRequest.post(BrandReadingActivity.this, ApiInterface.EBRAND_PUTONARTICLE, params, "投放中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") != 1) {
                                //弹出错误信息
                                AppUtils.showToast(BrandReadingActivity.this, object.getString("msg"));
                                mPopupWindow.dismiss();
                                deleteDialog.dismiss();
                            } else {//投放成功
                                //弹出成功信息
                                AppUtils.showToast(BrandReadingActivity.this, object.getString("msg"));
                                mPopupWindow.dismiss();
                                //退出dialog
                                deleteDialog.dismiss();
                                finish();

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
        });

        deleteDialog.show();
        deleteDialog.setTitleText(getString(R.string.micro_brand_mine_article_ok_submit_title));
        deleteDialog.setContentText(getString(R.string.micro_brand_mine_article__ok_submit_content));
    }

    private void initData() {

        // The title bar text comes from the article_title extra; a missing extra gives null, which
        // leaves the TextView empty.
        title_tv.setText(getIntent().getStringExtra("article_title"));

    }

    private void initView() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        title_tv = (TextView) findViewById(R.id.title);

        rl_project_manager_title = (RelativeLayout) findViewById(R.id.rl_project_manager_title);
        //右上角操作按钮
        extend_article_publish_btn = (TextView) findViewById(R.id.extend_article_publish_btn);

        college_url = (WebView) findViewById(R.id.college_url);
        // All settings are applied before loadUrl below, so the first page load already runs with
        // JavaScript and overview scaling.
        WebSettings settings = college_url.getSettings();
        //启用JS
        settings.setJavaScriptEnabled(true);

        //设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);


        //加载进度通过WebChromeClient更新
        college_url.setWebChromeClient(new HelloWebViewClient());


        // Loads the page from the article_url extra once, when the screen is created; navigation
        // afterwards stays in this view through the WebViewClient set in initEvent.
        college_url.loadUrl(getIntent().getStringExtra("article_url"));


        //右上角操作按钮显示
        extend_article_publish_btn.setVisibility(View.VISIBLE);

        pb = (ProgressBar) findViewById(R.id.pb);
        // 100 matches the 0 to 100 range that onProgressChanged reports.
        pb.setMax(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Looks up WebView.onPause by name and calls it, so the WebView's background work is
            // paused with the activity; a missing method only prints the NoSuchMethodException.
            college_url.getClass().getMethod("onPause")
                    .invoke(college_url, (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Counterpart of the reflective pause in onPause, resuming the WebView whenever the
            // activity returns to the foreground.
            college_url.getClass().getMethod("onResume").invoke(college_url,
                    (Object[]) null);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    //长按图片弹出保存菜单
    @Override
    public void onCreateContextMenu(final ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        //创建OnMenuItemClickListener 标题被点击的时候会回调此方法
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // true tells the menu the click was handled; any other item title falls through
                // with false.
                boolean flag = false;
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    flag = true;
                }
                return flag;
            }
        };
        // The save item is added only for a WebView whose hit test is an image, and imgurl is
        // updated at that moment so the later click saves that same image.
        if (v instanceof WebView) {

            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result)
                return;
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                imgurl = result.getExtra();
                menu.setHeaderTitle("提示");
                // The item uses the view's id as its item id, in group 0 with order 0.
                MenuItem itemSave = menu.add(0, v.getId(), 0, "保存到手机");
                itemSave.setOnMenuItemClickListener(handler);

            }

        }

    }

    //保存图片到手机
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // The returned text becomes the toast in onPostExecute, reporting either the saved
            // path or the failure reason.
            String result = "";
            try {
                String sdcard = Environment.getExternalStorageDirectory()
                        .toString();
                // Files go into a MyDownload folder at the root of external storage, created with
                // any missing parents on first use.
                File file = new File(sdcard + "/MyDownload");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File downloadDir = file;

                int idx = imgurl.lastIndexOf(".");
                String ext = imgurl.substring(idx);
                file = new File(sdcard + "/MyDownload/" + new Date().getTime()
                        + ext);
                // The extension comes from the URL and may contain separators or "..", so the
                // canonical path is checked to lie inside the download folder, and anything that
                // would resolve elsewhere is rejected before a file is written.
                if (!file.getCanonicalPath().startsWith(
                        downloadDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("invalid file name: " + ext);
                }

                InputStream inputStream = null;
                URL url = new URL(imgurl);
                Log.i("abc", imgurl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                // Waits up to 20000 ms for the connection to be established.
                conn.setConnectTimeout(20000);
                // Only an HTTP 200 opens the body stream; for any other status inputStream stays
                // null, reading from it throws, and the catch turns that into the failure message.
                if (conn.getResponseCode() == 200)
                    inputStream = conn.getInputStream();

                // Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
                // stream.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }

                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
                L.i("abc", result);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the result can be shown directly as a toast.
            AppUtils.showToast(BrandReadingActivity.this, result);
        }


    }

    //更新加载进度条
    private class HelloWebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden once progress reaches 100 and is not made visible again, so later
            // page loads show no progress.
            pb.setProgress(newProgress);
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
