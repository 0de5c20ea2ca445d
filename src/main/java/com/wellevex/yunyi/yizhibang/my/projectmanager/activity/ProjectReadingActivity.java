/*
 * Shows a project article in a WebView and lets its owner edit it, place it in chosen cities,
 * cancel a placement or view its regions. onCreate runs initView, which sets up the WebView and
 * progress bar and loads the "article_url" extra, then initData, then initEvent. initData posts
 * the detail request by "article_id" and fills projectBean and regions when the answer arrives, so
 * the edit and regions actions depend on that request having finished. Placing goes through
 * putOnthe, which opens the province picker with request code 17; onActivityResult takes its
 * result, asks for confirmation and posts the placement. Long-pressing an image stores its address
 * in imgurl and starts SaveImage, which downloads it into a MyDownload folder on external storage.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.filter.MultiSelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.my.bean.ProjectDetailBean;
import com.wellevex.yunyi.yizhibang.my.projectmanager.ProjectModifyActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CameraUtils;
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
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectReadingActivity extends AutoLayoutActivity {

    /**
     * Article view; initView configures and loads it, and the long-press and link handlers in
     * initEvent are attached to it.
     */
    private WebView college_url;
    private TextView title_tv;
    /**
     * Set in initData from the "article_id" extra and later forwarded to the edit screens as
     * "article_id".
     */
    private String strId;
    private TextView tv_back;
    private TextView extend_article_publish_btn;
    private RelativeLayout rl_project_manager_title;
    /**
     * A new popup is built on each tap of the publish button, so this field holds the one shown
     * last; the cancel request handler dismisses it.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout pop_project_manager_detail_edit;
    private RelativeLayout pop_contact_detail_share;
    private RelativeLayout pop_project_manager_detail_delete;
    /**
     * Raw response text of the detail request, stored before its code is checked; the edit action
     * does nothing while it is still empty.
     */
    private String projectBean;
    private ProjectDetailBean bean;
    private TextView put_on_the_name;
    private ProgressBar pb;
    /**
     * Copied from the parsed detail bean only on a successful response; it stays null until then
     * and is passed as the "regions" extra.
     */
    private String regions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_reading);
        // Views must be looked up first, because initData writes to title_tv and initEvent
        // attaches listeners to the views found here.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {//退出
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        college_url.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes what lay under the touch point, including the image
                // address in getExtra() for image hits.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // Only image hits start a download; the address goes into the imgurl field, which
                // SaveImage reads instead of taking an argument.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取长按图片的地址
                    imgurl = result.getExtra();
                    new SaveImage().execute();
                }
                return false;//返回false   预留webView的事件
            }
        });
        college_url.setWebViewClient(new WebViewClient() {//在当前WebView内打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same view and returning true keeps navigation inside
                // the activity.
                view.loadUrl(url);
                return true;
            }
        });
        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            // Re-read from the "article_audit" extra each time the popup opens; the share handler
            // below reads it to pick between cancelling and placing.
            private String status;

            @Override
            public void onClick(View v) {
                View contentView = View.inflate(ProjectReadingActivity.this, R.layout.popup_brand_reading, null);
                pop_project_manager_detail_edit = (RelativeLayout) contentView.findViewById(R.id.pop_project_manager_detail_edit);
                pop_contact_detail_share = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_share);
                pop_project_manager_detail_delete = (RelativeLayout) contentView.findViewById(R.id.pop_project_manager_detail_delete);
                put_on_the_name = (TextView) contentView.findViewById(R.id.put_on_the_name);
                status = getIntent().getStringExtra("article_audit");

                // With "1" the label switches to cancel and the regions row appears; with "0" only
                // the regions row appears; any other value leaves the layout's defaults.
                if ("1".equals(status)) {//已投放
                    put_on_the_name.setText("取消投放");
                    pop_project_manager_detail_delete.setVisibility(View.VISIBLE);
                } else if ("0".equals(status)) {
                    pop_project_manager_detail_delete.setVisibility(View.VISIBLE);
                }
                // Measuring with zero specs (UNSPECIFIED) gives the popup's natural size before it
                // is attached, so the window can be sized to fit its content.
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView, width, height);
                int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
                // Offset from the anchor's left edge so the popup's right edge sits 10 px inside
                // the screen width; for a 1080 px screen and a 300 px popup, xOff is 770.
                int xOff = windowWidth - width - 10;
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);

                // A background is set together with focusable and outside-touchable so that
                // touches outside the popup dismiss it.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                mPopupWindow.showAsDropDown(rl_project_manager_title, xOff, 4);
                pop_contact_detail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With status "1" the popup stays open until the cancel request answers;
                        // otherwise the picker is started and the popup is dismissed at once.
                        if ("1".equals(status)) {//投放中的
                           canclePutOnthe();//取消投放
                        } else {
                            putOnthe();
                            mPopupWindow.dismiss();
                        }
                    }
                });
                pop_project_manager_detail_edit.setOnClickListener(new View.OnClickListener() {//编辑
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        // projectBean is empty until the detail request returns, so before then
                        // this tap only closes the popup.
                        if (!TextUtils.isEmpty(projectBean)) {
                            // At version 19 or above the rich editor opens, otherwise the plain
                            // one; both get the same extras, with the audit status under two keys,
                            // and this screen finishes.
                            if (MyApplication.getInstance().getVersion() >= 19) {
                                Intent intent = new Intent(ProjectReadingActivity.this, ProjectModifyRichActivity.class);
                                intent.putExtra("my_project_id", projectBean);
                                intent.putExtra("article_id", strId);
                                intent.putExtra("article_audit", getIntent().getStringExtra("article_audit"));
                                intent.putExtra("my_project_audit", getIntent().getStringExtra("article_audit"));
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(ProjectReadingActivity.this, ProjectModifyActivity.class);
                                intent.putExtra("my_project_id", projectBean);
                                intent.putExtra("article_id", strId);
                                intent.putExtra("article_audit", getIntent().getStringExtra("article_audit"));
                                intent.putExtra("my_project_audit", getIntent().getStringExtra("article_audit"));
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });
                // This row opens the regions view; if the detail request has not succeeded,
                // regions is still null when passed.
                pop_project_manager_detail_delete.setOnClickListener(new View.OnClickListener() {//投放地区
                    @Override
                    public void onClick(View v) {
                        // Logs the regions value being passed on, under the TAG field.
                        Log.d(TAG, "onClick: "+regions);
                        Intent intent1 = new Intent(ProjectReadingActivity.this, ToViewRegionsActivity.class);
                        intent1.putExtra("regions", regions);
                        startActivity(intent1);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Asks for confirmation, then posts PROJECT_CANCEL for the article; on any answer code both
     * the popup and dialog close, and only code 1 also finishes the screen.
     */
    private void canclePutOnthe() {
        final ArticleSubmitDialog cancleDialog = new ArticleSubmitDialog(this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String str) {

            }
        });

        cancleDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                // Uses the intent's "article_id", the same value initData stored in strId.
                params.put("id", getIntent().getStringExtra("article_id"));
                IRequest.post(ProjectReadingActivity.this, ApiInterface.PROJECT_CANCEL, params, "正在取消...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // The server's message is shown either way; code 1 counts as success.
                            if (code != 1) {
                                AppUtils.showToast(ProjectReadingActivity.this, jsonObject.getString("msg"));
                                mPopupWindow.dismiss();
                                cancleDialog.dismiss();
                            } else {
                                AppUtils.showToast(ProjectReadingActivity.this, jsonObject.getString("msg"));
                                mPopupWindow.dismiss();
                                cancleDialog.dismiss();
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
        });
        cancleDialog.show();
        cancleDialog.setTitleText(getString(R.string.micro_brand_mine_article_cancle_submit_title));
        cancleDialog.setContentText(getString(R.string.micro_brand_mine_article_cancle_submit_content));
    }

    /**
     * 推荐投放
     */
    private void putOnthe() {
        Intent intent = new Intent(this, MultiSelectProvinceActivity.class);
        // 17 is the request code that onActivityResult matches to recognise the picker's answer.
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 304 is handled, so leaving the picker any other way changes nothing;
        // data is then read for both the "city" and "province_id" arrays.
        if (requestCode == 17 && resultCode == 304) {
            final int[] citys = data.getIntArrayExtra("city");
            int[] b = data.getIntArrayExtra("province_id");
            //去重
            Set<Integer> set = new TreeSet<>();
            for (int i : b) {
                set.add(i);
            }
            // A fresh array sized to the set receives the distinct ids in ascending order, e.g.
            // [1, 3].
            b = new int[set.size()];
            Iterator<Integer> iter = set.iterator();
            for (int i = 0; i < b.length && iter.hasNext(); i++) {
                b[i] = iter.next();
            }
            //温馨提示
            final ArticleSubmitDialog dialog = new ArticleSubmitDialog(this, R.layout.dialog_article_submit, new ArticleSubmitDialog.MyListener() {
                @Override
                public void refreshActivity(String str) {
                }
            });
            dialog.show();
            // Cost is two per chosen city; 5 cities gives 10. City ids are not deduplicated, so
            // the count is the picker's array length.
            dialog.setContentText("你一共选择了" + citys.length + "个城市，一共需要" + citys.length * 2 + "个易币，投放时限1个月！");
            // A final copy is needed because b is reassigned above and the anonymous listener can
            // only capture an effectively final local.
            final int[] finalB = b;
            dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Arrays.toString gives "[1, 2, 3]"; removing spaces gives "[1,2,3]", and the
                    // substring calls below strip the brackets to send "1,2,3".
                    String arrCity = (Arrays.toString(citys)).trim().replace(" ", "");

                    String arr = (Arrays.toString(finalB)).trim().replace(" ", "");

                    RequestParams params = new RequestParams();
                    params.put("id", getIntent().getStringExtra("article_id"));
                    params.put("provinces", arr.substring(1, arr.length() - 1).trim());
                    params.put("cities", arrCity.substring(1, arrCity.length() - 1).trim());
                    // The amount sent is the same two-per-city figure shown in the dialog.
                    params.put("pay", String.valueOf(citys.length * 2));
                    IRequest.post(ProjectReadingActivity.this, ApiInterface.PROJECT_PUTON, params, "投放中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                int code = jsonObject.getInt("code");
                                // Both branches show the server message, close the dialog and
                                // finish the screen; only the order of those calls differs.
                                if (code != 1) {
                                    AppUtils.showToast(ProjectReadingActivity.this, jsonObject.getString("msg"));
                                    dialog.dismiss();
                                    finish();
                                } else {
                                    AppUtils.showToast(ProjectReadingActivity.this, jsonObject.getString("msg"));
                                    finish();
                                    dialog.dismiss();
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
    }

    private void initData() {
        // The title comes straight from the intent, so it shows before the detail request returns.
        title_tv.setText(getIntent().getStringExtra("article_title"));

        RequestParams params = new RequestParams();
        strId = getIntent().getStringExtra("article_id");
        params.put("id", strId);
        IRequest.post(this, ApiInterface.PROJECT_DETAIL, params, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                // Kept before parsing so the edit screens receive the whole response, including
                // its code and message.
                projectBean = json;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // The "data" object fills a ProjectDetailBean; of its fields only regions
                        // is kept in this activity.
                        JSONObject object = jsonObject.getJSONObject("data");
                        bean = new ProjectDetailBean();
                        bean.fromJson(object);
                        regions = bean.regions;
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

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        title_tv = (TextView) findViewById(R.id. title);
        rl_project_manager_title = (RelativeLayout) findViewById(R.id.rl_project_manager_title);
        extend_article_publish_btn = (TextView) findViewById(R.id.extend_article_publish_btn);
        college_url = (WebView) findViewById(R.id.college_url);
        // JavaScript is enabled, and wide viewport with overview mode makes the page zoom out to
        // fit the screen width.
        WebSettings websettings = college_url.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        // The chrome client reports load progress to pb; its callbacks read pb, which is assigned
        // a few lines below.
        college_url.setWebChromeClient(new HelloWebViewClient());
        college_url.loadUrl(getIntent().getStringExtra("article_url"));
        extend_article_publish_btn.setVisibility(View.VISIBLE);
        pb = (ProgressBar) findViewById(R.id.pb);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        pb.setMax(100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Calls the WebView's onPause by reflection; any failure is only printed, so the
            // activity's own pause still completes.
            college_url.getClass().getMethod("onPause").invoke(college_url, (Object[]) null);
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
            // Counterpart of the reflective onPause call, letting the WebView resume when the
            // activity comes back.
            college_url.getClass().getMethod("onResume").invoke(college_url, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;
                // Choosing the save item runs the same download as a long press, using the imgurl
                // set below.
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute();
                    result = true;
                }
                return result;
            }
        };

        if (v instanceof WebView) {
            // Same image test as the long-press handler; imgurl is updated here before the menu is
            // built.
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result)
                return;

            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取长按图片的地址
                imgurl = result.getExtra();
                // 新建菜单
                menu.setHeaderTitle("提示");

                // 添加菜单项
                MenuItem save = menu.add(0, v.getId(), 0, "保存到手机");
                // 添加菜单事件
                save.setOnMenuItemClickListener(handler);
            }
        }
    }

    /**
     * Written on the main thread by the long-press and menu handlers and read by SaveImage in the
     * background; it holds the last image address chosen.
     */
    private String imgurl = "";
    private String TAG = "ProjectReadingActivity";

    /**
     * Downloads the image at imgurl into external storage and returns a message for a toast; every
     * exception is caught and turned into a failure message.
     */
    private class SaveImage extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result;

            try {

                // Files go into MyDownload under the external storage root, created here with its
                // parents if missing.
                String pathTemp = Environment.getExternalStorageDirectory().toString();//获取文件路径，最好慎用
                // 默认图片路径
                File appDir = new File(pathTemp + "/MyDownload");
                // 如果文件夹不存在则创建
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                int idx = imgurl.lastIndexOf(".");
                String ext = new File(imgurl.substring(idx)).getName(); // 获取扩展名
                // The name is the current time in milliseconds plus the extension, so repeated
                // saves of one image make separate files.
                File file = new File(pathTemp + "/MyDownload/" + new Date().getTime() + ext);
                // The canonical parent must be MyDownload itself; a name that resolves elsewhere
                // throws IOException, reported as a failure.
                if (!appDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                    throw new IOException(file.getName());
                }

                InputStream inputStream = null;
                URL url = new URL(imgurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20000);
                // The stream is set only for a 200 response; on any other status inputStream stays
                // null, the read below throws, and a failure message is returned.
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                }

                // Copies in 4096-byte chunks until read returns -1 at the end of the response.
                byte[] buffer = new byte[4096];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                result = "图片已保存至：" + file.getAbsolutePath();
                // The gallery is told about the file after the stream is closed, so it sees the
                // full image.
                CameraUtils.refreshAlbum(ProjectReadingActivity.this, file);

            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the toast can be shown with the message from
            // doInBackground.
            AppUtils.showToast(ProjectReadingActivity.this, result);
        }
    }

    /**
     * Chrome client that drives the progress bar from the WebView's load progress.
     */
    private class HelloWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb.setProgress(newProgress);
            // At 100 the bar is hidden; nothing in this activity makes it visible again for later
            // page loads.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
