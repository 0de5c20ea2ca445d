/*
 * Shows a paged list of the user's published articles, loaded from SPREADARTICLE_LISTS, and lets
 * the user filter by group, share, edit, read or delete each one. `initData` fetches one page and
 * appends it to `lists`, which the adapter displays. Pull-down reloads from page 1, pull-up asks
 * for the next page, and a filter result from the screening screen reloads with a `catid`. Row
 * buttons and long-press menu items route back through `click` and `onItemLongClick`. Both set the
 * shared `position` field, which `clickDelete` reads when the delete is confirmed.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.extend.adapter.MineAriclePublishAdapter;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendManageGroup;
import com.wellevex.yunyi.yizhibang.extend.article.ExtendScreeningGroup;
import com.wellevex.yunyi.yizhibang.extend.bean.MineArticleBean;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own adapter callback and its own item click and long-click listener, so every row
 * action lands here and works on the shared fields below.
 */
public class ArticlePublishedActivity extends AutoLayoutActivity implements MineAriclePublishAdapter.Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Page numbering starts at 1; a request for this page also tells `initData` to build a fresh
     * adapter instead of notifying the old one.
     */
    private static final int FIRST_PAGE = 1;
    private TextView mTvBack;
    private ListView listView;
    private RelativeLayout pop_add_ari_btn;
    private RelativeLayout pop_ari_screening_btn;
    /**
     * Backing list handed to the adapter; page loads append to it, and pull-down, screening and
     * filter results clear it.
     */
    private ArrayList<MineArticleBean> lists = new ArrayList();
    private MineAriclePublishAdapter adapter;
    private PullToRefreshListView article_lists;
    private TextView extend_article_publish_btn;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRlTitle;
    private TextView mTvNone;
    private int[] imags = new int[]{R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon};
    /**
     * Page last asked for by pull-up; rolled back by one when a later page comes back with a code
     * other than 1.
     */
    private int toPage = 1;
    /**
     * Ids of the buttons in the share dialog layout, handed to `CustomBottomDialog` by
     * `clickShare`.
     */
    private ArrayList<Integer> button_id;
    /**
     * Ids of the four buttons in the long-press dialog layout.
     */
    private List<Integer> longClickButtonIds;
    CustomBottomDialog dialog;
    /**
     * Index into `lists` that `clickDelete` acts on; set from a row view's tag in `click` or from
     * the long-pressed row.
     */
    private int position;
    /**
     * Starts true and is set false by the first pull-up; nothing in this class sets it back.
     */
    private boolean isMore = true;
    /**
     * Stays null until a filter result arrives; `TextUtils.isEmpty` treats null as empty, so
     * unfiltered loads send no `catid`.
     */
    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_article_published);
        // Views must be found before `initData` runs, because its response callbacks use
        // `article_lists` and `mTvNone`.
        initView();
        // An empty group id means the first load is unfiltered.
        initData(FIRST_PAGE, "");
        initEvent();
    }

    private void initView() {
        article_lists = (PullToRefreshListView) findViewById(R.id.article_lists);
        // The plain `ListView` inside the pull-to-refresh wrapper; item click and long-click
        // listeners go on this view, not on the wrapper.
        listView = article_lists.getRefreshableView();
        mTvBack = (TextView) findViewById(R.id.brand_editor_back);
        extend_article_publish_btn = (TextView) findViewById(R.id.extend_article_publish_btn);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        mTvNone = (TextView) findViewById(R.id.tv_none);

    }

    /**
     * Requests one page and, on code 1, appends its items to `lists`. The share SDK setup and both
     * button-id lists are rebuilt on every call, so they are ready before any dialog can be
     * opened.
     */
    private void initData(int page, String mGroupId) {
        ShareSDK.initSDK(this);
        button_id = new ArrayList<Integer>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        longClickButtonIds = new ArrayList<>();
        longClickButtonIds.add(R.id.dialog_btn_1);
        longClickButtonIds.add(R.id.dialog_btn_2);
        longClickButtonIds.add(R.id.dialog_btn_3);
        longClickButtonIds.add(R.id.dialog_btn_4);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Adds the group filter only when one has been chosen; for example, page 2 in group "7"
        // sends `page=2` and `catid=7`.
        if (!TextUtils.isEmpty(mGroupId)) {
            params.put("catid", mGroupId);
        }
        String url = NetUtil.getUrl(ApiInterface.SPREADARTICLE_LISTS, params);

        IRequest.get(ArticlePublishedActivity.this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Only code 1 carries a `data` array; any other code is treated as "no items
                    // for this page".
                    if (code == 1) {
                        mTvNone.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            MineArticleBean bean = new MineArticleBean();
                            bean.fromJson(object);
                            lists.add(bean);
                        }
                        // Page 1 always builds a new adapter over the same `lists` object; later
                        // pages only notify. For example, a pull-up to page 3 calls
                        // `notifyDataSetChanged`, while a filter reload calls `setAdapter` again.
                        if (adapter != null && page != FIRST_PAGE) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new MineAriclePublishAdapter(ArticlePublishedActivity.this, lists, ArticlePublishedActivity.this);
                            article_lists.setAdapter(adapter);
                        }
                        article_lists.onRefreshComplete();
                    } else {
                        // Undoes the increment from `onPullUpToRefresh`. If `toPage` went to 3 and
                        // page 3 is empty, it returns to 2, so the next pull-up asks for page 3
                        // again.
                        if (page != FIRST_PAGE) {
                            toPage--;
                        }
                        article_lists.onRefreshComplete();
                        // An empty list shows the "none" text; a non-empty list means the end was
                        // reached, so a toast is shown instead.
                        if (lists.size() == 0) {
                            mTvNone.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.showToast(ArticlePublishedActivity.this, getString(R.string.no_more_data));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Any failure stops the refresh indicator and shows the current list state.
                article_lists.onRefreshComplete();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (lists.size() == 0) {
                    mTvNone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initEvent() {

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is inflated and measured again on every tap, so its buttons are bound
                // each time it opens.
                View contentView = View.inflate(ArticlePublishedActivity.this, R.layout.popup_extend_mine_article, null);
                pop_ari_screening_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_screening_btn);
                pop_add_ari_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_ari_btn);
                //测量contentView的高度
                contentView.measure(0, 0);
                final int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView, width, height);
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // Aligns the popup's right edge 10 px in from the screen's right edge. With a 1080
                // px screen and a 300 px popup, `diffX` is 770.
                int diffX = screenWidth - width - 10;
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                // A non-null background lets outside touches dismiss the focusable popup.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());

                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);
                pop_add_ari_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ArticlePublishedActivity.this, ExtendManageGroup.class);
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    }
                });

                pop_ari_screening_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is cleared before the screening screen opens. It is refilled
                        // only when that screen returns result 5565, or by a later pull-down.
                        lists.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        Intent intent = new Intent(ArticlePublishedActivity.this, ExtendScreeningGroup.class);
                        intent.putExtra("titleText", "新建广告");
                        // The request code 5564 is matched in `onActivityResult` together with
                        // result code 5565.
                        startActivityForResult(intent, 5564);
                        mPopupWindow.dismiss();
                    }
                });


            }
        });
        AppUtils.setPullToRefreshListView(article_lists, ArticlePublishedActivity.this);
        // Both directions use `groupId`, so an active filter stays applied while refreshing and
        // paging.
        article_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request keeps page 1 from being appended after the old
                // items.
                lists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // `toPage` can only differ from 1 after a pull-up, which is also what sets
                // `isMore` to false. So the reset happens exactly when paging has moved on.
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                initData(FIRST_PAGE, groupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before requesting; `initData` steps back if that page has no data.
                toPage++;
                isMore = false;
                initData(toPage, groupId);
            }


        });
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void click(View v) {
        // The tag is read as an index into `lists`. Storing it in `position` is what a later
        // delete confirmation relies on.
        position = (Integer) v.getTag();
        final MineArticleBean Abean = lists.get(position);
        switch (v.getId()) {
            case R.id.ungroup_btn:
                // Opens group management without passing the row's article.
                Intent intent = new Intent(this, ExtendManageGroup.class);
                startActivity(intent);
                break;
            case R.id.extend_article_delete_btn:
                position = (Integer) v.getTag();
                clickDelete();
                break;
            case R.id.group_share_btn:
                clickShare(Abean);
                break;
            case R.id.forward_num:
                clickShare(Abean);
                break;
        }

    }

    /**
     * Opens the share sheet for one article. Each platform button copies the article's share URL,
     * thumbnail, title and description into a `ShareBean`, passes it to the matching `ShareUtils`
     * method, then closes the sheet.
     */
    private void clickShare(final MineArticleBean abean) {
        dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;
                    case R.id.share_friends_btn:
                        ShareBean wechatMomentsBean = new ShareBean();
                        wechatMomentsBean.shareUrl = abean.share_url;
                        wechatMomentsBean.imageUrl = abean.thumb;
                        wechatMomentsBean.title = abean.title;
                        wechatMomentsBean.content = abean.description;
                        ShareUtils.wechatMomentsShare(ArticlePublishedActivity.this, wechatMomentsBean);
                        dialog.dismiss();
                        break;
                    case R.id.share_wechat_btn:
                        ShareBean wechatBean = new ShareBean();
                        wechatBean.shareUrl = abean.share_url;
                        wechatBean.imageUrl = abean.thumb;
                        wechatBean.title = abean.title;
                        wechatBean.content = abean.description;
                        ShareUtils.wechatsShare(ArticlePublishedActivity.this, wechatBean);
                        dialog.dismiss();
                        break;
                    case R.id.share_qq_btn:
                        ShareBean QQBean = new ShareBean();
                        QQBean.shareUrl = abean.share_url;
                        QQBean.imageUrl = abean.thumb;
                        QQBean.title = abean.title;
                        QQBean.content = abean.description;
                        ShareUtils.QQShare(ArticlePublishedActivity.this, QQBean);
                        dialog.dismiss();
                        break;
                    case R.id.share_qq_space_btn:
                        ShareBean QZoneBean = new ShareBean();
                        QZoneBean.shareUrl = abean.share_url;
                        QZoneBean.imageUrl = abean.thumb;
                        QZoneBean.title = abean.title;
                        QZoneBean.content = abean.description;
                        ShareUtils.QZoneShare(ArticlePublishedActivity.this, QZoneBean);
                        dialog.dismiss();
                        break;

                }
            }
        });
    }


    private void clickDelete() {
        // The listener passed here does nothing; the real work hangs off the confirm listener
        // below.
        final ArticleSubmitDialog deleteDialog = new ArticleSubmitDialog(this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String text) {
            }
        });
        deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RequestParams params = new RequestParams();
                // `position` is read when the user confirms, not when the dialog opens, so
                // whatever set it last decides which article is deleted.
                params.put("id", lists.get(position).id);
                IRequest.post(ArticlePublishedActivity.this, ApiInterface.SPREADARTICLE_DELETE, params, "删除中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                // Removes the row locally only after the server reports code 1.
                                // Either way, the server's `msg` is shown.
                                lists.remove(position);
                                adapter.notifyDataSetChanged();
                                deleteDialog.dismiss();
                                AppUtils.showToast(ArticlePublishedActivity.this, jsonObject.getString("msg"));
                            } else {
                                deleteDialog.dismiss();
                                AppUtils.showToast(ArticlePublishedActivity.this, jsonObject.getString("msg"));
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
        deleteDialog.show();
        deleteDialog.setTitleText(getString(R.string.app_delete_dialog_title));
        deleteDialog.setContentText(getString(R.string.app_delete_dialog_content));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of `lists` indices here, so row position 1 maps to
        // `lists.get(0)`.
        MineArticleBean bean = lists.get(position - 1);

        Intent intent = new Intent(ArticlePublishedActivity.this, ReadingAtivity.class);
        intent.putExtra("article_published_id", bean.id);
        intent.putExtra("description", bean.description);
        intent.putExtra("college_url", bean.url);
        intent.putExtra("college_title", getString(R.string.article_detail_title));
        intent.putExtra("me_aricle_back", 1);
        intent.putExtra("type", 3);
        startActivity(intent);
        // Starts the reader and closes this screen, so returning from the reader does not land
        // back on this list.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; any other result leaves the current list untouched.
        if (requestCode == 5564 && resultCode == 5565) {
            lists.clear();
            // A missing extra falls back to -1, which becomes the non-empty group id "-1" and is
            // sent as `catid`.
            long article_classify_id = data.getLongExtra("article_classify_id", -1);
            groupId = String.valueOf(article_classify_id);
            // Resets paging so the next pull-up after filtering asks for page 2.
            toPage = FIRST_PAGE;
            initData(FIRST_PAGE, groupId);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final MineArticleBean bean = lists.get(position - 1);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.dialog_article_long_click, longClickButtonIds);
        dialog.show();
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_btn_1:
                        clickShare(bean);
                        dialog.dismiss();
                        break;
                    case R.id.dialog_btn_2:
                        clickEdit(bean);
                        dialog.dismiss();
                        break;
                    case R.id.dialog_btn_3:
                        // clickDelete works on the position field; point it at the long-pressed item
                        ArticlePublishedActivity.this.position = position - 1;
                        clickDelete();
                        dialog.dismiss();
                        break;
                    case R.id.dialog_btn_4:
                        dialog.dismiss();
                        break;
                }
            }
        });
        // Returning true consumes the long press, so `onItemClick` does not also fire for it.
        return true;
    }

    private void clickEdit(MineArticleBean bean) {
        // `Build.VERSION.SDK` is the API level as a string. Level 19 or higher opens the rich
        // editor with an extra flag; lower levels open the plain edit screen. Both close this
        // activity.
        if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
            Intent intent2 = new Intent(ArticlePublishedActivity.this, AricleAddRichActivity.class);
            intent2.putExtra("article_published_id", bean.id);
            intent2.putExtra("description", bean.description);
            intent2.putExtra("aricleMineEditActivity", 1);
            startActivity(intent2);
            finish();
        } else {
            Intent intent2 = new Intent(ArticlePublishedActivity.this, AricleMineEditActivity.class);
            intent2.putExtra("article_published_id", bean.id);
            intent2.putExtra("description", bean.description);
            startActivity(intent2);
            finish();
        }
    }
}
