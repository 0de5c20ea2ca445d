/*
 * Shows one published article passed in as a Serializable extra: the title, group name and
 * thumbnail go into views, and the article url is loaded into a WebView. The edit icon opens a
 * popup under the title bar with three entries. These open a share sheet, open
 * SaveExtendEditArticleActivity for editing, or show a NetworkCardDialog. myListener sends the
 * delete request when that dialog reports "delete" and closes this screen on a code of 1. initView
 * must run before initData and initEvent, which fill and wire the views it finds.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.ad.NetworkCardDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拓客-文章详情页
 */

public class ExtendArticleDetailActivity extends AutoLayoutActivity {

    private WebView tv_extend_article_detail_content_1;
    private TextView tv_extend_article_detail_content_2;
    private TextView tv_extend_article_detail_group;
    private ImageView iv_extend_article_detail_picture;
    private TextView tv_extend_article_detail_title;
    /**
     * Replaced by a new popup on every tap of the edit icon; the three pop_ fields point into the
     * latest one.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout pop_contact_detail_delete;
    private RelativeLayout pop_contact_detail_editor;
    private RelativeLayout pop_contact_detail_share;
    private TextView tv_back;
    private RelativeLayout title_relativelayout;
    private ImageView tv_edit;
    /**
     * Article from the launching intent; the edit screen and the delete request both use it.
     */
    private ArticlePublishedBean bean;
    private ArrayList<Integer> button_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_article_detail);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_extend_article_detail_content_1 = (WebView) findViewById(R.id.tv_extend_article_detail_content_1);
        tv_extend_article_detail_group = (TextView) findViewById(R.id.tv_extend_article_detail_group);
        iv_extend_article_detail_picture = (ImageView) findViewById(R.id.iv_extend_article_detail_picture);
        tv_extend_article_detail_title = (TextView) findViewById(R.id.tv_extend_article_detail_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        title_relativelayout = (RelativeLayout) findViewById(R.id.title_relativelayout);
        tv_edit = (ImageView) findViewById(R.id.tv_edit);
    }

    private void initData() {
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.cancelBtn);
        //获取传递过来的bean
        bean = (ArticlePublishedBean) getIntent().getSerializableExtra("article_published_bundle");
        // bean must be present in the intent, since this line and the next three dereference it.
        tv_extend_article_detail_title.setText(bean.title);
        tv_extend_article_detail_group.setText(bean.catname);
        InfoUtils.setPicture(getApplicationContext(), iv_extend_article_detail_picture, bean.thumb, R.mipmap.app_default_icon);
        // The body is shown by loading the article url into the WebView, not from text in the
        // bean.
        tv_extend_article_detail_content_1.loadUrl(bean.url);
    }

    private void initEvent() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = View.inflate(ExtendArticleDetailActivity.this, R.layout.popup_extend_article_detail, null);
                pop_contact_detail_delete = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_delete);
                pop_contact_detail_editor = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_editor);
                pop_contact_detail_share = (RelativeLayout) contentView.findViewById(R.id.pop_contact_detail_share);
                // measure(0, 0) passes unspecified specs, so the popup takes its content's natural
                // size.
                contentView.measure(0,0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView,width,height);
                //获取屏幕尺寸
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                //popupwindow靠右显示的横向偏移
                int screenRightWidth = screenWidth - width - 10;
                // Focusable and outside-touchable, together with a background drawable, let a tap
                // outside or the back key close the popup.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                // Example: on a 1080 px screen with a 300 px popup the x offset is 770. The
                // popup's right edge then sits 10 px from the screen edge when the anchor starts
                // at x 0, and it hangs 4 px below the title bar.
                mPopupWindow.showAsDropDown(title_relativelayout,screenRightWidth, 4);
                pop_contact_detail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CustomBottomDialog dialog;
                        dialog = new CustomBottomDialog(ExtendArticleDetailActivity.this, R.layout.popup_brand_share, button_id);
                        // The popup closes before the share sheet opens.
                        mPopupWindow.dismiss();
                        dialog.show();
                        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

                            @Override
                            public void buttonOnClick(View v) {
                                // Only cancel dismisses the sheet; the four channel buttons show a
                                // toast naming the channel and leave it open.
                                switch (v.getId()) {
                                    case R.id.cancelBtn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.share_friends_btn:
                                        Toast.makeText(getApplicationContext(), "微信朋友圈分享", Toast.LENGTH_LONG).show();
                                        break;
                                    case R.id.share_wechat_btn:
                                        Toast.makeText(getApplicationContext(), "微信分享", Toast.LENGTH_LONG).show();
                                        break;
                                    case R.id.share_qq_btn:
                                        Toast.makeText(getApplicationContext(), "qq分享", Toast.LENGTH_LONG).show();
                                        break;
                                    case R.id.share_qq_space_btn:
                                        Toast.makeText(getApplicationContext(), "qq空间分享", Toast.LENGTH_LONG).show();
                                        break;
                                }
                            }
                        });
                    }
                });
                pop_contact_detail_editor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                        Intent intent = new Intent(ExtendArticleDetailActivity.this,SaveExtendEditArticleActivity.class);
                        // The edit screen receives the bean under the same key this activity reads
                        // it from, plus an edit_article flag of 1.
                        intent.putExtra("edit_article",1);
                        intent.putExtra("article_published_bundle",bean);
                        startActivity(intent);
                    }
                });
                pop_contact_detail_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                        // The dialog reports the user's choice through myListener, which does the
                        // actual delete.
                        NetworkCardDialog dialog = new NetworkCardDialog(ExtendArticleDetailActivity.this, R.layout.dialog_netword_card, myListener,"");
                        dialog.show();
                    }
                });
            }

        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * This field initializer runs before onCreate, but bean is read only when refreshActivity
     * fires, after initData has set it.
     */
    private NetworkCardDialog.MyListener myListener = new NetworkCardDialog.MyListener() {
        @Override
        public void refreshActivity(String msg) {
            // Only a non-null msg equal to "delete" sends the request; any other message is
            // ignored.
            if (msg != null) {
                if (msg.equals("delete")) {
                    RequestParams params = new RequestParams();
                    params.put("id", bean.id);
                    IRequest.post(ExtendArticleDetailActivity.this, ApiInterface.SPREADARTICLE_DELETE, params,"删除中...", new RequestListener() {

                        @Override
                        public void requestSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("code");
                                // The server msg is toasted either way. Only a code of 1 also
                                // finishes the activity, returning to the previous screen.
                                if (code != 1) {
                                    AppUtils.showToast(ExtendArticleDetailActivity.this, jsonObject.getString("msg"));
                                }else {
                                    AppUtils.showToast(ExtendArticleDetailActivity.this, jsonObject.getString("msg"));
                                    finish();
                                }
                            } catch (JSONException e) {
                                // An unparseable body only prints the stack trace, and the
                                // activity stays open.
                                e.printStackTrace();
                            }
                        }

                        // Network failures are ignored, with no message, and the activity stays
                        // open.
                        @Override
                        public void requestError(VolleyError volleyError) {

                        }
                    });
                }
            }
        }
    };

}
