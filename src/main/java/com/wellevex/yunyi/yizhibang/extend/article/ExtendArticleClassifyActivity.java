/*
 * Shows a paged pull-to-refresh list of published articles for one group, chosen by the group name
 * and id extras, and lets each row be opened in a reader, shared or deleted. initArticleData
 * fetches one page, replaces lists on page 1 or appends to it otherwise, and creates the adapter
 * on the first successful answer. toPage and isMore carry paging state between the pull-down and
 * pull-up handlers. click receives row button taps as the adapter Callback and reads the row index
 * from the view tag. It stores that index in position, which the delete confirmation later passes
 * to deleteArticle.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.activity.ReadingAtivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.ShareBean;
import com.wellevex.yunyi.yizhibang.myUtils.ShareUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拓客--文章--我发布的--分组
 */

public class ExtendArticleClassifyActivity extends AutoLayoutActivity implements AriclePublishAdapter.Callback ,AdapterView.OnItemClickListener{
    private TextView back_btn;
    private TextView tv_title;
    private PullToRefreshListView extend_article_classify_lists;
    /**
     * Rows from every loaded page collect here. A successful page 1 answer replaces its contents.
     * The adapter and the share and delete handlers all index into it.
     */
    private ArrayList<ArticlePublishedBean> lists = new ArrayList<>();
    private static final int FIRST_PAGE =1;
    /**
     * Page most recently asked for by a pull-up; a later page that answers with a code other than
     * 1 rolls it back by one.
     */
    private int toPage = FIRST_PAGE;//第一次加载的页数
    /**
     * Every pull-up sets this false and nothing in this class sets it true again. While it is
     * still true, a non-1 answer also toasts the server msg and a pull-down leaves toPage alone.
     */
    private boolean isMore = true;//是否有更多
    private AriclePublishAdapter adapter;
    /**
     * Ids of the share sheet buttons handed to CustomBottomDialog; the share switch in click
     * handles the same five ids.
     */
    private ArrayList<Integer> button_id;
    /**
     * Rebuilt on each delete tap. deleteArticle dismisses it, so it must exist before
     * deleteArticle runs, which holds while deleteArticle is only reached from its confirm button.
     */
    private ArticleSubmitDialog deleteDialog;//删除
    /**
     * Row index taken from the tag of the last delete or share tap. Both the delete confirmation and
     * the share branch read it.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_article_classify);
        // Order matters: initData writes the title and initEvent attaches listeners to views that
        // initView looks up first.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        extend_article_classify_lists.setOnItemClickListener(this);
        AppUtils.setPullToRefreshListView(extend_article_classify_lists, this);
        extend_article_classify_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉
                // 下拉刷新的时候，判断当前的集合是不是从第一页开始的
                if (!isMore) {// 代表上拉加到最后一条数据了
                    // Example: after a pull-up moved toPage to 3, isMore is false, so a pull-down
                    // resets toPage to 1 and the next pull-up asks for page 2.
                    toPage = FIRST_PAGE;
                }
                initArticleData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉
                // toPage advances before the request is sent. requestSuccess undoes it on a non-1
                // code, while requestError leaves it advanced.
                toPage++;
                isMore = false;
                initArticleData(toPage);
            }
        });
    }

    private void initData() {
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.cancelBtn);
        tv_title.setText(getIntent().getStringExtra("article_classify_name"));
        initArticleData(1);
    }

    private void initArticleData(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // The default group, matched by its name, is queried by page only. Any other group also
        // sends catid, taken from the article_classify_id extra, or 0 when that extra is absent.
        if (getIntent().getStringExtra("article_classify_name").equals("默认分组")) {
            params.put("page", String.valueOf(page));
        }else {
            params.put("catid", String.valueOf(getIntent().getLongExtra("article_classify_id",0)));
            params.put("page",String.valueOf(page));
        }
        // The page number travels in the query string that NetUtil.getUrl builds from params.
        String url = NetUtil.getUrl(ApiInterface.SPREADARTICLE_LISTS, params);
        IRequest.get(ExtendArticleClassifyActivity.this, url, new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 is treated as no data for this page, and lists is left
                    // unchanged.
                    if (code != 1) {
                        // Example: a pull-up asked for page 3 and got code 0, so toPage returns to
                        // 2 and the next pull-up asks for page 3 again. A page 1 request never
                        // decrements.
                        if (page != FIRST_PAGE) {
                            toPage--;
                        }
                        extend_article_classify_lists.onRefreshComplete();
                        AppUtils.showToast(ExtendArticleClassifyActivity.this,
                                getString(R.string.no_more_data));
                        // isMore is still true only before the first pull-up, so the extra server
                        // msg toast appears only on the initial load or on a pull-down made before
                        // any pull-up.
                        if (isMore) {
                            AppUtils.showToast(
                                    ExtendArticleClassifyActivity.this,
                                    jsonObject.getString("msg"));
                        }
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Page 1 replaces the rows instead of being appended after them.
                        if (page == FIRST_PAGE) {
                            lists.clear();
                        }
                        // Each element of data becomes one ArticlePublishedBean through fromJson,
                        // appended in server order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ArticlePublishedBean bean = new ArticlePublishedBean();
                            bean.fromJson(obj);
                            lists.add(bean);
                        }
                        // The adapter is created and attached to the list view once. Later pages
                        // add to the same lists object.
                        if (adapter == null) {
                            adapter = new AriclePublishAdapter(ExtendArticleClassifyActivity.this, lists, ExtendArticleClassifyActivity.this);
                            extend_article_classify_lists.setAdapter(adapter);
                        }
                        extend_article_classify_lists.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or lacks code or data, only prints the stack trace;
                    // onRefreshComplete is not reached on this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // A network failure only ends the refresh animation; lists is untouched.
                extend_article_classify_lists.onRefreshComplete();
            }
        });
    }


    private void initView() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        extend_article_classify_lists = (PullToRefreshListView) findViewById(R.id.extend_article_classify_lists);
    }

    @Override
    public void click(View v) {
        // Delete and share buttons carry their row index as an Integer tag, so the cast to int
        // relies on the adapter setting it.
        switch (v.getId()){
            case R.id.extend_article_delete_btn://删除
                // The index is kept in the field, so the confirm callback deletes the row tapped
                // last.
                position = (int) v.getTag();
                deleteDialog = new ArticleSubmitDialog(ExtendArticleClassifyActivity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String msg) {
                    }
                });
                deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Reads the position field when confirm is pressed, not when the dialog
                        // was built.
                        deleteArticle(position);
                    }
                });
                deleteDialog.show();
                deleteDialog.setTitleText(getString(R.string.app_delete_dialog_title));
                deleteDialog.setContentText(getString(R.string.app_delete_dialog_content));
                break;
            case R.id.group_share_btn://分享
                position = (int) v.getTag();
                // The bean is captured now, so the share buttons use the tapped row even if lists
                // changes while the sheet is open.
                final ArticlePublishedBean Abean = lists.get(position);
                final CustomBottomDialog dialog;
                dialog = new CustomBottomDialog(ExtendArticleClassifyActivity.this, R.layout.popup_brand_share, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {

                    @Override
                    public void buttonOnClick(View v) {
                        // Each share choice copies url, thumb, title and description into a fresh
                        // ShareBean and calls the matching ShareUtils method. It then dismisses
                        // the sheet, as cancel does.
                        switch (v.getId()) {
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                            case R.id.share_friends_btn:
                                ShareBean wechatMomentsBean = new ShareBean();
                                wechatMomentsBean.shareUrl = Abean.url;
                                wechatMomentsBean.imageUrl = Abean.thumb;
                                wechatMomentsBean.title = Abean.title;
                                wechatMomentsBean.content = Abean.description;
                                ShareUtils.wechatMomentsShare(ExtendArticleClassifyActivity.this, wechatMomentsBean);
                                dialog.dismiss();
                                break;
                            case R.id.share_wechat_btn:
                                ShareBean wechatBean = new ShareBean();
                                wechatBean.shareUrl = Abean.url;
                                wechatBean.imageUrl = Abean.thumb;
                                wechatBean.title = Abean.title;
                                wechatBean.content = Abean.description;
                                ShareUtils.wechatsShare(ExtendArticleClassifyActivity.this, wechatBean);
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_btn:
                                ShareBean qqMomentsBean = new ShareBean();
                                qqMomentsBean.shareUrl = Abean.url;
                                qqMomentsBean.imageUrl = Abean.thumb;
                                qqMomentsBean.title = Abean.title;
                                qqMomentsBean.content = Abean.description;
                                ShareUtils.QQShare(ExtendArticleClassifyActivity.this, qqMomentsBean);
                                dialog.dismiss();
                                break;
                            case R.id.share_qq_space_btn:
                                ShareBean QZoneBean = new ShareBean();
                                QZoneBean.shareUrl = Abean.url;
                                QZoneBean.imageUrl = Abean.thumb;
                                QZoneBean.title = Abean.title;
                                QZoneBean.content = Abean.description;
                                ShareUtils.QZoneShare(ExtendArticleClassifyActivity.this, QZoneBean);
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                break;
            case R.id.ungroup_btn:
                // Opens the group manager screen with no extras.
                Intent intent = new Intent(this, ExtendManageGroup.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The adapter-view position is one ahead of the lists index, so position 1 opens
            // lists.get(0).
            ArticlePublishedBean bean = lists.get(position - 1);
            Intent intent = new Intent(ExtendArticleClassifyActivity.this, ReadingAtivity.class);
        intent.putExtra("article_published_id",bean.id);
        intent.putExtra("description",bean.description);
            intent.putExtra("college_url", bean.url);
            intent.putExtra("college_title", getString(R.string.app_article_preview));
            intent.putExtra("type", 3);//拓客发布直接跳转到阅读页面
            startActivity(intent);
    }
    //删除文章
    public void deleteArticle(int position) {
        // The article id is read from lists when the request is sent. On success the row is
        // removed by the same index, whatever lists holds at that moment.
        RequestParams params = new RequestParams();
        params.put("id", lists.get(position).id);
        IRequest.post(ExtendArticleClassifyActivity.this, ApiInterface.SPREADARTICLE_DELETE, params,"删除中...", new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(ExtendArticleClassifyActivity.this, jsonObject.getString("msg"));
                    }else {
                        // Only a code of 1 removes the row locally; the server msg is toasted in
                        // both cases.
                        lists.remove(position);
                        adapter.notifyDataSetChanged();
                        AppUtils.showToast(ExtendArticleClassifyActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the row in place and shows no message.
            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
        // The confirmation dialog closes as soon as the request is issued, before any answer
        // arrives.
        deleteDialog.dismiss();
    }
}
