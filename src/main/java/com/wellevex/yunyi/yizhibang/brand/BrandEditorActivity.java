/*
 * Shows the user's paged article list in a pull-to-refresh list and lets the user open, delete or
 * add articles. initData fetches a page from the article endpoint into the shared datas list,
 * which the lazily created adapter reads directly, so every change to datas must be followed by
 * notifyDataSetChanged. toPage tracks the last requested page: onStart and pull-down restart from
 * page one, and pull-up advances it. The title-bar popup starts the new-article screen, or the
 * article library for a result, and a library result of 110 reloads page one. Row delete clicks
 * come back through the adapter Callback into click, which confirms and then calls deleteArticle.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.BrandArticleListBean;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandNewArticleActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.BrandReadingActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleLibraryActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorBean;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorListAdapter;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's Callback so that row button clicks are reported back to this screen.
 */
public class BrandEditorActivity extends AutoLayoutActivity implements BrandEditorListAdapter.Callback {
    private ImageView brand_editor_pup;
    private TextView brand_editor_back;
    private PullToRefreshListView brand_editor_list;
    private BrandEditorListAdapter adapter;
    private List<Integer> button_id;
    private PopupWindow mPopupWindow;
    /**
     * Row index of the article awaiting delete confirmation; click writes it and the dialog's
     * confirm handler reads it later, so it must still index datas at that moment.
     */
    private int position;
    private RelativeLayout pop_new_editor_btn;
    private RelativeLayout pop_article_library_btn;
    private TextView mTvNone;
    private RelativeLayout mRlTitle;
    private TextView title_name;
    public final String TAG = BrandEditorActivity.class.getSimpleName();
    /**
     * BrandEditorBean entries built from request code 11 results, kept in ascending order of their
     * sort value.
     */
    private ArrayList<BrandEditorBean> lists = new ArrayList<>();
    private static final int FIRST_PAGE = 1;
    /**
     * Backing list shared by reference with the adapter; each page is appended, so it holds every
     * page loaded since the last reset.
     */
    private List<BrandArticleListBean.ArticleData> datas;
    /**
     * Page number of the most recent request; it goes up on pull-up and steps back by one when the
     * server answers code 0.
     */
    private int toPage = FIRST_PAGE;
    /**
     * Becomes false on the first pull-up and is not set back to true in this class, so after any
     * pull-up a pull-down also resets toPage.
     */
    private boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application's activity list here and removed again in onDestroy, so
        // the two calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_brand_editor);
        initView();
        // Created before initEvent and before onStart's first load, because both the refresh
        // listeners and the load callback write into it.
        datas = new ArrayList<>();
        initEvent();

    }

    @Override
    protected void onStart() {
        super.onStart();
        //加载数据
        datas.clear();
        toPage = FIRST_PAGE;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        initData(FIRST_PAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initEvent() {

        brand_editor_pup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(BrandEditorActivity.this, R.layout.popup_brand_editor, null);
                pop_new_editor_btn = (RelativeLayout) contentView.findViewById(R.id.pop_new_editor_btn);
                pop_article_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_article_library_btn);
                //获取popupWindow显示视图的大小
                contentView.measure(0, 0);
                // measure(0, 0) passes UNSPECIFIED specs, so the popup takes the natural size of
                // its layout, and that size becomes the window size.
                int width = contentView.getMeasuredWidth();
                // Worked example for the offset below: on a 1080-px display with a 300-px popup,
                // xOff = 1080 - 300 - 10 = 770. If the title bar starts at the left screen edge,
                // this places the popup's right edge 10 px from the screen edge.
                int height = contentView.getMeasuredHeight();
                //1.构造一个popupWinfow
                mPopupWindow = new PopupWindow(contentView, width, height);
                //手动设置x偏移
                int xOff = 10;
                //获取当前屏幕的宽
                int scrWidth = getWindowManager().getDefaultDisplay().getWidth();
                //获取XOff  屏幕宽-窗口宽-10
                xOff = scrWidth - width - xOff;
                //2.设置焦点为可点击
                mPopupWindow.setFocusable(true);
                // 3.设置弹窗外可点击，没有这句将会点击外部关闭不了PopupWindow
                mPopupWindow.setOutsideTouchable(true);
                // 4.为PopupWindow设置不为空的背景，否则点击外部无法关闭PopupWindow
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                //5.显示popupWindow
                // 在控件下方显示
                mPopupWindow.showAsDropDown(mRlTitle, xOff, 4);
                //6.设置事件监听
                pop_new_editor_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BrandEditorActivity.this, BrandNewArticleActivity.class);
                        startActivity(intent);
                        // The popup is closed after the new screen starts; onStart reloads the
                        // list when this activity comes back.
                        mPopupWindow.dismiss();
                    }
                });
                pop_article_library_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BrandEditorActivity.this, ArticleLibraryActivity.class);
                        // Request code 24 is matched in onActivityResult, where a result code of
                        // 110 reloads page one.
                        startActivityForResult(intent, 24);
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        brand_editor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the shared pull-to-refresh setup before the listener is attached;
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks.
        AppUtils.setPullToRefreshListView(brand_editor_list, BrandEditorActivity.this);
        brand_editor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //清空集合数据,重新加载
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The reset happens only after a pull-up has cleared isMore; the request below
                // always asks for FIRST_PAGE regardless.
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                initData(FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页
                toPage += 1;
                isMore = false;
                // The page counter is advanced before the request, so after page 1 a pull-up asks
                // for page 2.
                initData(toPage);
            }
        });
    }

    /**
     * Requests one page of articles and appends it to datas, so callers clear datas first when
     * they want a fresh list. The result code picks the branch: 1 appends and shows the rows, 0
     * undoes the page advance, and 99 sends the user to login.
     */
    private void initData(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.EBRAND_ARTICLE, params);
        IRequest.get(this, url, BrandArticleListBean.class, "加载中...", new RequestJsonListener<BrandArticleListBean>() {
            @Override
            public void requestSuccess(BrandArticleListBean result) {
                if (result.code == 1) {
                    // Appends instead of replacing, so pull-up pages pile up after the rows
                    // already shown.
                    datas.addAll(result.data);
                    if (datas != null && datas.size() > 0) {
                        mTvNone.setVisibility(View.GONE);
                        //适配器
                        if (adapter == null) {
                            // Created on the first non-empty result and bound to datas itself, so
                            // later pages need only notifyDataSetChanged.
                            adapter = new BrandEditorListAdapter(BrandEditorActivity.this, datas, BrandEditorActivity.this);
                            brand_editor_list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown when nothing has loaded at all, for example when the first page
                        // comes back with an empty data list.
                        mTvNone.setVisibility(View.VISIBLE);
                    }
                    //重置刷新状态
                    brand_editor_list.onRefreshComplete();
                } else if (result.code == 0) {
                    // Example: a pull-up raised toPage from 2 to 3 and page 3 returned code 0, so
                    // toPage goes back to 2 and the next pull-up asks for page 3 again.
                    toPage -= 1;
                    //重置刷新状态
                    brand_editor_list.onRefreshComplete();
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(BrandEditorActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                //重置刷新状态
                brand_editor_list.onRefreshComplete();
            }
        });
        // 为BUTTON设置标签
        button_id = new ArrayList<>();
        button_id.add(R.id.pickPhotoBtn);
        button_id.add(R.id.cancelBtn);

        // 点击列表项，打开文章阅读页
        brand_editor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list reports positions one higher than the index in datas,
                // so row position 1 maps to datas.get(0).
                BrandArticleListBean.ArticleData data = datas.get(position - 1);
                Intent intent = new Intent(BrandEditorActivity.this, BrandReadingActivity.class);
                intent.putExtra("article_id", String.valueOf(data.id));//要加载的文章id
                intent.putExtra("article_url", data.url);//要加载文章的url
                intent.putExtra("article_title", getString(R.string.article_detail_title));
                intent.putExtra("article_status", data.status);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        brand_editor_list = (PullToRefreshListView) findViewById(R.id.brand_editor_list);
        brand_editor_pup = (ImageView) findViewById(R.id.brand_editor_pup);
        brand_editor_back = (TextView) findViewById(R.id.brand_editor_back);
        title_name = (TextView) findViewById(R.id.title_name);
        // The popup opened from the menu icon is anchored under this title layout.
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        mTvNone = (TextView) findViewById(R.id.tv_none);
        title_name.setText("我的微网文章");
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.article_delete_rl:
                if (v.getTag() != null) {
                    // The row index comes from the clicked view's tag; if the view has no tag, the
                    // index from the previous delete click is kept.
                    int num = (int) v.getTag();
                    position = num;
                }
                // A new dialog is built on each click and kept in the field, so that
                // deleteArticle's success callback can dismiss it.
                dialog = new ArticleSubmitDialog(BrandEditorActivity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String str) {

                    }
                });
                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 调用删除接口。刷新列表
                        deleteArticle(position);
                        datas.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
                dialog.setTitleText(getString(R.string.app_delete_dialog_title));
                dialog.setContentText(getString(R.string.app_delete_dialog_content));
                break;
        }
    }

    ArticleSubmitDialog dialog;

    //删除文章
    private void deleteArticle(final int position) {
        // Sends the delete request for the article at the given index. On code 1 the confirmation
        // dialog is dismissed; on any other code the server's msg is shown as a toast and the
        // dialog stays open.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(datas.get(position).id));
        String url = NetUtil.getUrl(ApiInterface.EBRAND_DELETEARTICLE, params);
        IRequest.get(BrandEditorActivity.this, url, "删除中", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(BrandEditorActivity.this, jsonObject.getString("msg"));
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that has no code or msg, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the article library opened with code 24 and returning 110 triggers this reload of
        // page one. The reload replaces datas instead of appending to it.
        if (requestCode == 24 && resultCode == 110) {
            toPage = FIRST_PAGE;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(FIRST_PAGE));
            String url = NetUtil.getUrl(ApiInterface.EBRAND_ARTICLE, params);
            IRequest.get(this, url, BrandArticleListBean.class, "加载中...", new RequestJsonListener<BrandArticleListBean>() {
                @Override
                public void requestSuccess(BrandArticleListBean result) {
                    if (result.code == 1) {
                        // Cleared inside the callback, so the old rows stay visible until the new
                        // page arrives.
                        datas.clear();
                        datas.addAll(result.data);
                        if (adapter == null) {
                            adapter = new BrandEditorListAdapter(BrandEditorActivity.this, datas, BrandEditorActivity.this);
                            brand_editor_list.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (result.code == 0) {

                    } else if (result.code == 99) {
                        AppUtils.jumpLogin(BrandEditorActivity.this);
                    }
                }

                @Override
                public void requestError(VolleyError e) {

                }
            });
        }

        // Request code 11 results carry a new_article_bundle: 105 adds an unpublished entry, and
        // 107 copies the publish flag from the bundle. Any other result code adds nothing, but the
        // list is still sorted.
        if (requestCode == 11) {
            if (resultCode == 105) {
                Bundle bundle = data.getBundleExtra("new_article_bundle");
                String title = bundle.getString("new_article_title");
                String classify = bundle.getString("new_article_classify");
                int sort = bundle.getInt("new_article_sort");
                String desc = bundle.getString("new_article_desc");
                BrandEditorBean bean = new BrandEditorBean();
                bean.setTitle(title);
                bean.setGroup(classify);
                bean.setSort(sort);
                bean.setDesc(desc);
                bean.setPublish(false);
                lists.add(bean);
            } else if (resultCode == 107) {
                Bundle bundle = data.getBundleExtra("new_article_bundle");
                String title = bundle.getString("new_article_title");
                String classify = bundle.getString("new_article_classify");
                int sort = bundle.getInt("new_article_sort");
                String desc = bundle.getString("new_article_desc");
                boolean publish = bundle.getBoolean("new_article_publish");
                BrandEditorBean bean = new BrandEditorBean();
                bean.setTitle(title);
                bean.setGroup(classify);
                bean.setSort(sort);
                bean.setDesc(desc);
                bean.setPublish(publish);
                lists.add(bean);
            }
            Collections.sort(lists, new Comparator<BrandEditorBean>() {
                @Override
                public int compare(BrandEditorBean object1, BrandEditorBean object2) {// 实现接口中的方法
                    int p1 = object1.getSort();// 获取排序值
                    int p2 = object2.getSort(); // 获取排序值
                    // Sorts in ascending order of sort value, so 3, 1, 2 becomes 1, 2, 3; entries
                    // with equal values keep their order because Collections.sort is stable.
                    return p1 - p2;
                }
            });
        }
    }
}
