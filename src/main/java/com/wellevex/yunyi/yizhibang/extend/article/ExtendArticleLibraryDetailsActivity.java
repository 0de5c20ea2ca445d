/*
 * Shows one article from the article library and lets the user go on to use it. initData reads
 * "article_published_id" from the intent and fetches the article with a GET request. If the
 * response code is 1, it fills the group, date and title views and inserts the HTML content into
 * the rich text editor. The header button opens ExtendArticleGroup with the same id passed as
 * "extend_id". initView must run before initData, because the response callback writes into the
 * views that initView looks up.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.ExtendArticleGroup;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendArticleLibraryDetailsActivity extends AutoLayoutActivity implements View.OnClickListener {
    private TextView brand_editor_back;//返回按钮
    private TextView article_details_library_pop;
    private PopupWindow mPopupWindow;
    private RichTextEditor wv_article_library_details;//内容
    private RelativeLayout mRlTitle;
    private TextView tv_extend_article_detail_title;
    private TextView tv_extend_article_detail_date;
    private TextView tv_extend_article_detail_group;
    private ArrayList<ManageGroupBean> lists=new ArrayList<ManageGroupBean>();
    /**
     * Group id taken from a result returned under request code 1056.
     */
    private String project_group_id;
    private TextView tv_article_details_library_content;
    private ImageView iv_article_details_library_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_library_details);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id",getIntent().getStringExtra("article_published_id"));
        // NetUtil combines the show endpoint with the map, which holds the article id under "id".
        String url = NetUtil.getUrl(ApiInterface.SPREADARTICLES_SHOW, map);

        IRequest.get(ExtendArticleLibraryDetailsActivity.this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 1 only shows the server message and leaves the views
                    // unfilled.
                    if (jsonObject.getInt("code")!=1){
                        AppUtils.showToast(ExtendArticleLibraryDetailsActivity.this,jsonObject.getString("msg"));
                    }else{
                        JSONObject object = jsonObject.getJSONObject("data");
                        tv_extend_article_detail_group.setText(object.getString("catname"));
                        tv_extend_article_detail_date.setText(object.getString("date"));
                        tv_extend_article_detail_title.setText(object.getString("title"));
                        // The article body is HTML, so it goes into the RichTextEditor rather than
                        // a plain TextView.
                        wv_article_library_details.insertHTMLNoClose(object.getString("content"));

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

    private void initEvent() {
        article_details_library_pop.setOnClickListener(this);
        brand_editor_back.setOnClickListener(this);
    }

    private void initView() {
        article_details_library_pop = (TextView) findViewById(R.id.article_details_library_pop);
        wv_article_library_details = (RichTextEditor) findViewById(R.id.wv_article_library_details);
        mRlTitle = (RelativeLayout) findViewById(R.id.app_title);
        tv_extend_article_detail_title = (TextView) findViewById(R.id.tv_extend_article_detail_title);
        tv_extend_article_detail_date = (TextView) findViewById(R.id.tv_extend_article_detail_date);
        tv_extend_article_detail_group = (TextView) findViewById(R.id.tv_extend_article_detail_group);
        brand_editor_back = (TextView) findViewById(R.id.brand_editor_back);
        // The header button takes its label from the string extend_article_publish_use_article.
        article_details_library_pop.setText(R.string.extend_article_publish_use_article);
        wv_article_library_details.setIntercept(true);
    }

    @Override
    public void onClick(View v) {
        // Six popup item ids are listed here, but initEvent attaches this listener only to the
        // back and header buttons.
        switch (v.getId()) {
            case R.id.brand_editor_back:
                clickBack();
                break;
            case R.id.article_details_library_pop:
                clickPop();
                break;
            case R.id.tv_popup_article_details_library_1:
                clickGroup1();
                break;
            case R.id.tv_popup_article_details_library_2:
                clickGroup2();
                break;
            case R.id.tv_popup_article_details_library_3:
                clickGroup3();
                break;
            case R.id.tv_popup_article_details_library_4:
                clickGroup4();
                break;
            case R.id.tv_popup_article_details_library_5:
                clickGroup5();
                break;
            case R.id.tv_popup_article_details_library_6:
                clickGroup6();
                break;
        }
    }

    private void clickBack() {
        finish();
    }


    /**
     * Each of the six group handlers does the same thing: it closes the popup window.
     */
    private void clickGroup6() {
        mPopupWindow.dismiss();
    }

    private void clickGroup5() {
        mPopupWindow.dismiss();
    }

    private void clickGroup4() {
        mPopupWindow.dismiss();
    }

    private void clickGroup3() {
        mPopupWindow.dismiss();
    }

    private void clickGroup2()
    {
        mPopupWindow.dismiss();
    }

    private void clickGroup1()
    {
        mPopupWindow.dismiss();
    }

    private void clickPop()
    {
        // Passes the article id on as "extend_id", so the group screen works on the same article.
        Intent intent = new Intent(this,ExtendArticleGroup.class);
        intent.putExtra("extend_id",getIntent().getStringExtra("article_published_id"));
        startActivity(intent);
    }

    private void setContentText()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1056 with returned data is read here, and the result code is not checked.
        if (requestCode==1056&&data!=null){
            project_group_id = data.getStringExtra("project_group_id");
        }
    }

}
