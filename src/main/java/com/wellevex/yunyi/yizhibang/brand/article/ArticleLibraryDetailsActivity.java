/*
 * Shows one library article and lets the user copy it into one of six categories picked from a
 * drop-down popup. onCreate runs initView, initPopup, initData and initEvent in that order,
 * because the request callbacks and listeners write to views that initView must look up first.
 * initPopup fetches the category list into datas and labels the six popup entries, and initData
 * loads the article named by the intent's id. Tapping the pop button builds and shows the popup.
 * Choosing entry n calls takeArticle(n-1), which sends the article id with that category's id and,
 * on success, sets result code 110 for the calling screen.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ArticleDetailBean;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 文章库 文章详情
 */
public class ArticleLibraryDetailsActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Log tag for the raw takeArticle responses.
     */
    private final String TAG = "ArticleLibraryDetails";

    private TextView article_details_library_pop;
    private TextView tv_article_details_library_content;
    private TextView brand_editor_back;
    // 新闻类型列表
    private TextView tv_popup_article_details_library_1;
    private TextView tv_popup_article_details_library_2;
    private TextView tv_popup_article_details_library_3;
    private TextView tv_popup_article_details_library_4;
    private TextView tv_popup_article_details_library_5;
    private TextView tv_popup_article_details_library_6;

    private RelativeLayout mRlTitle;

    private PopupWindow mPopupWindow;//下拉文章类型列表
    private View contentView;


    private RichTextEditor wv_article_library_details;

    private TextView tv_extend_article_detail_title;
    private TextView tv_extend_article_detail_group;
    private TextView tv_extend_article_detail_date;

    /**
     * Article id read from the intent extra article_library_id, or -1 when it is absent, which
     * skips the detail request. takeArticle sends it again as the article to copy.
     */
    private int id;
    /**
     * Categories from the category request. The field stays null until that request succeeds with
     * code 1, and takeArticle checks for this before indexing.
     */
    private List<BrandCategoryBean.CategoryData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide activity list, and onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_article_library_details);
        initView();
        initPopup();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Inflates the popup content once and keeps it in contentView so clickPop can measure and
     * reuse it, then requests the categories without blocking.
     */
    private void initPopup() {
        //初始化pop窗体
        contentView = View.inflate(this, R.layout.popup_article_details_library, null);

        //获取pop窗体的控件
        tv_popup_article_details_library_1 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_1);
        tv_popup_article_details_library_2 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_2);
        tv_popup_article_details_library_3 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_3);
        tv_popup_article_details_library_4 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_4);
        tv_popup_article_details_library_5 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_5);
        tv_popup_article_details_library_6 = (TextView) contentView.findViewById(R.id.tv_popup_article_details_library_6);

        // Labels are filled by index, so entry 1 gets datas[0] and entry 6 gets datas[5], and a
        // successful response must hold at least six categories. A network error or a code other
        // than 1 leaves the labels at their layout defaults and datas null.
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, BrandCategoryBean.class, new RequestJsonListener<BrandCategoryBean>() {
            @Override public void requestSuccess(BrandCategoryBean result) {
                if (result.code == 1) {
                    datas = result.data;
                    tv_popup_article_details_library_1.setText(datas.get(0).name);
                    tv_popup_article_details_library_2.setText(datas.get(1).name);
                    tv_popup_article_details_library_3.setText(datas.get(2).name);
                    tv_popup_article_details_library_4.setText(datas.get(3).name);
                    tv_popup_article_details_library_5.setText(datas.get(4).name);
                    tv_popup_article_details_library_6.setText(datas.get(5).name);
                }
            }

            @Override public void requestError(VolleyError e) {

            }
        });
    }

    private void initData() {
        id = getIntent().getIntExtra("article_library_id", -1);
        if (id != -1) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(id));
            String url = NetUtil.getUrl(ApiInterface.EBRAND_SHOWARTICLE, params);
            // Shows the loading text while waiting. Code 1 fills the title, industry and date and
            // inserts the content HTML into the editor, code 99 sends the user to login, and any
            // other code or a network error leaves the fields empty.
            IRequest.get(this, url, ArticleDetailBean.class, "加载中...", new RequestJsonListener<ArticleDetailBean>() {
                @Override public void requestSuccess(ArticleDetailBean result) {
                    if (result.code == 1) {
                        tv_extend_article_detail_title.setText(result.data.title);
                        tv_extend_article_detail_group.setText(result.data.industry);
                        tv_extend_article_detail_date.setText(result.data.date);
                        wv_article_library_details.insertHTMLNoClose(result.data.content);
                    } else if (result.code != 0 && result.code == 99) {
                        AppUtils.jumpLogin(ArticleLibraryDetailsActivity.this);
                    }
                }

                @Override public void requestError(VolleyError e) {

                }
            });
        }
    }

    private void initEvent() {

        // The six popup entries get their listeners in clickPop, not here.
        article_details_library_pop.setOnClickListener(this);
        brand_editor_back.setOnClickListener(this);
    }

    private void initView() {
        article_details_library_pop = (TextView) findViewById(R.id.article_details_library_pop);
        mRlTitle = (RelativeLayout) findViewById(R.id.app_title);
        tv_extend_article_detail_group = (TextView) findViewById(R.id.tv_extend_article_detail_group);
        tv_extend_article_detail_date = (TextView) findViewById(R.id.tv_extend_article_detail_date);
        tv_extend_article_detail_title = (TextView) findViewById(R.id.tv_extend_article_detail_title);
        brand_editor_back = (TextView) findViewById(R.id.brand_editor_back);
        wv_article_library_details = (RichTextEditor) findViewById(R.id.wv_article_library_details);
        wv_article_library_details.setIntercept(true);
    }

    /**
     * One handler serves the back button, the pop button and the six popup entries. Entry n calls
     * clickGroup n, which takes category index n-1.
     */
    @Override public void onClick(View v) {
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
     * The take request is only started here, so it keeps running after the popup is dismissed on
     * the next line.
     */
    private void clickGroup6() {
        takeArticle(5);
        mPopupWindow.dismiss();
    }

    private void clickGroup5() {
        takeArticle(4);
        mPopupWindow.dismiss();
    }

    private void clickGroup4() {
        takeArticle(3);
        mPopupWindow.dismiss();
    }

    private void clickGroup3() {
        takeArticle(2);
        mPopupWindow.dismiss();
    }

    private void clickGroup2() {
        takeArticle(1);
        mPopupWindow.dismiss();
    }

    private void clickGroup1() {
        takeArticle(0);
        mPopupWindow.dismiss();
    }

    /**
     * Attaches the entry listeners and builds a new PopupWindow on every tap, anchored under the
     * title bar.
     */
    private void clickPop() {

        //为pop窗体的控件添加监听
        tv_popup_article_details_library_1.setOnClickListener(this);
        tv_popup_article_details_library_2.setOnClickListener(this);
        tv_popup_article_details_library_3.setOnClickListener(this);
        tv_popup_article_details_library_4.setOnClickListener(this);
        tv_popup_article_details_library_5.setOnClickListener(this);
        tv_popup_article_details_library_6.setOnClickListener(this);

        //初始化pop窗体
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, width, height);

        //根据屏幕宽度计算横向偏移
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The x offset is measured from the anchor's left edge. Example: a 1080 px screen and a
        // 300 px popup give diffX 770, so when the title bar starts at the screen's left edge the
        // popup's right edge sits 10 px from the right of the screen.
        int diffX = screenWidth - width - 10;
        // Focusable lets the popup take touches and the back key, so those dismiss it instead of
        // reaching the activity.
        mPopupWindow.setFocusable(true);
        // 如果外部有点击 隐藏窗体
        mPopupWindow.setOutsideTouchable(true);// 设置点击外部可以收起弹窗
        // A background is set because on older Android versions a PopupWindow only handles outside
        // touches when it has a non-null background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());// 设置一个颜色

        // 相对于控件显示 右下角对齐
        int diffY = 4;
        // Shows the popup just below the title bar, 4 px lower, at the offset worked out above.
        mPopupWindow.showAsDropDown(mRlTitle, diffX, diffY);

    }

    /**
     * 收为己用
     *
     * @param i menu Position
     */
    private void takeArticle(int i) {
        // The categories have not loaded yet, so the choice is ignored and no request is sent.
        if (datas == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // i comes from the popup entry (0 to 5) and indexes datas, whose id is sent as catid.
        params.put("catid", String.valueOf(datas.get(i).id));
        String url = NetUtil.getUrl("/takeArticle", params);
        IRequest.get(this, url, "转载中...", new RequestListener() {
            @Override public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Code 1 sets result 110 so the opening screen can tell the article was taken,
                    // then toasts msg. Code 0 only toasts msg, 99 sends the user to login, and
                    // other codes do nothing. A reply without code or msg throws JSONException,
                    // which is only printed.
                    if (code == 1) {
                        setResult(110);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(ArticleLibraryDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void requestError(VolleyError e) {

            }
        });
    }
}
