/*
 * Lists library articles page by page from the server, below an advertising banner, with an
 * industry filter that narrows the list by tag. initView creates the shared lists and starts the
 * banner request. initData(tag, page) fetches one page and appends it to libraryDatas, which the
 * adapter displays. A pull-down clears the list and reloads page 1, and a pull-up asks for toPage
 * + 1, stepping back when the server has nothing more or the request fails. Picking an industry
 * clears the list and reloads it filtered by that tag. Tapping an article opens one of two editors
 * and closes this screen.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ArticleLibraryListBean;
import com.wellevex.yunyi.yizhibang.brand.EditBrandArticleRichActivity;
import com.wellevex.yunyi.yizhibang.brand.activity.WebArticleLibraryEditActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.extend.article.ArticlePublishedBean;
import com.wellevex.yunyi.yizhibang.filter.SelectClassifyActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleLibraryActivity extends AutoLayoutActivity {

    private TextView mTvBack;
    private PullToRefreshListView artivle_library_lists;
    private ArrayList<ArticlePublishedBean> lists = new ArrayList<>();
    private ArticleLibraryListAdapter adapter;
    private ConvenientBanner convenientBanner;
    private TextView aricle_library_classify_name;
    private LinearLayout aricle_select_model;
    private static final int FIRST_PAGE = 1;
    /**
     * The page most recently asked for by a pull-up. It is decremented again when that page comes
     * back empty or fails, so the next pull-up retries the same number.
     */
    private int toPage = FIRST_PAGE;
    /**
     * Starts true and is set false on the first pull-up. Nothing sets it back to true, so after
     * any pull-up every pull-down resets toPage to 1. Before any pull-up, toPage is already 1.
     */
    private boolean isMore = true;
    private int mId;
    private ImageView iv_article_library_search;
    /**
     * Null until an industry is chosen. Later refreshes reuse it so the filter survives pull-down
     * and pull-up.
     */
    private String tag_name;
    private List<Map<String, String>> datas;
    /**
     * The article rows the adapter shows. It is cleared and appended in place, and the adapter is
     * notified after each change.
     */
    private List<ArticleLibraryListBean.LibraryData> libraryDatas;
    private final String TAG = "ArticleLibraryActivity";
    private int h5_sortId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.acticity_article_library);
        initView();
        initData("", FIRST_PAGE);
        initEvent();
        // This is read after initData and initEvent, but it is only used inside the item click,
        // which cannot run before onCreate ends. It defaults to 0.
        h5_sortId = getIntent().getIntExtra("h5_sortId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // datas fills only when the banner request succeeds. If that has not happened yet, nothing
        // starts here, and the success callback starts the turning instead.
        if (datas.size() > 1) {
            convenientBanner.startTurning(5000L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so each return to the screen stops the banner and then
        // restarts it only when there is more than one page.
        convenientBanner.stopTurning();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 设置点击监听
     */
    private void initEvent() {
        artivle_library_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the refreshable list are one higher than indexes into
                // libraryDatas: the first article arrives as position 1 and reads index 0.
                ArticleLibraryListBean.LibraryData libraryData = libraryDatas.get(position - 1);
                // At 19 and above the web editor opens with an extra type of 2; below that the
                // rich editor opens without type. Both paths pass the same id, thumb, description
                // and h5_sortId, then finish this screen.
                if (MyApplication.getInstance().getVersion() >= 19) {
                    Intent intent = new Intent(ArticleLibraryActivity.this, WebArticleLibraryEditActivity.class);
                    intent.putExtra("brand_article_id", String.valueOf(libraryData.id));
                    intent.putExtra("college_thumb", libraryData.thumb);
                    intent.putExtra("type", 2);
                    intent.putExtra("college_description", libraryData.description);
                    intent.putExtra("h5_sortId", getIntent().getIntExtra("h5_sortId", h5_sortId));
                    startActivity(intent);
                    ArticleLibraryActivity.this.finish();

                } else {
                    Intent intent = new Intent(ArticleLibraryActivity.this, EditBrandArticleRichActivity.class);
                    intent.putExtra("brand_article_id", String.valueOf(libraryData.id));
                    intent.putExtra("college_thumb", libraryData.thumb);
                    intent.putExtra("college_description", libraryData.description);
                    intent.putExtra("h5_sortId", getIntent().getIntExtra("h5_sortId", h5_sortId));
                    startActivity(intent);
                    ArticleLibraryActivity.this.finish();
                }

            }
        });
        // 后退
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleLibraryActivity.this.finish();
            }
        });
        // 搜索
        iv_article_library_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleLibraryActivity.this, ArticleSearchActivity.class);
                startActivity(intent);
            }
        });
        // 更改行业
        aricle_select_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleLibraryActivity.this, SelectClassifyActivity.class);
                // Request code 27 pairs with result code 111 in onActivityResult, which applies
                // the chosen tag.
                startActivityForResult(intent, 27);
            }
        });
        //PullToRefreshListView上拉加载更多
        AppUtils.setPullToRefreshListView(artivle_library_lists, this);
        artivle_library_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新加载数据
                libraryDatas.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                // TextUtils.isEmpty treats a null tag_name as empty, so before any industry is
                // chosen the request goes out with an empty tag.
                if (TextUtils.isEmpty(tag_name))
                    initData("", FIRST_PAGE);
                else
                    initData(tag_name, FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上刷新加载更多
                toPage++;
                isMore = false;
                if (TextUtils.isEmpty(tag_name))
                    initData("", toPage);
                else
                    initData(tag_name, toPage);
            }
        });
    }

    /**
     * 获取数据初始化listview
     *
     * @param tag
     * @param page
     */
    private void initData(String tag, int page) {
        // The tag is URL-encoded as UTF-8 before NetUtil builds the query. Every Java platform
        // supports UTF-8, so the catch below has nothing to handle in practice.
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("tag", URLEncoder.encode(tag, "UTF-8"));
            params.put("page", String.valueOf(page));
            String url = NetUtil.getUrl(ApiInterface.EBRAND_ARTICLES, params);
            IRequest.get(this, url, new RequestListener() {
                @Override
                public void requestSuccess(String s) {
                    Gson gson = new Gson();
                    ArticleLibraryListBean bean = gson.fromJson(s, ArticleLibraryListBean.class);
                    // Code 1 appends the page, code 0 means no more data and rolls the page back
                    // with a toast, and code 99 sends the user to login. Other codes change
                    // nothing.
                    if (bean.code == 1) {
                        libraryDatas.addAll(bean.data);
                        // The adapter is created on the first successful page and is only notified
                        // for later pages, because the list it shows is extended in place.
                        if (adapter == null) {
                            adapter = new ArticleLibraryListAdapter(ArticleLibraryActivity.this, libraryDatas, " ");
                            artivle_library_lists.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        artivle_library_lists.onRefreshComplete();
                    } else if (bean.code == 0) {
                        if (toPage > FIRST_PAGE)
                            toPage--;
                        artivle_library_lists.onRefreshComplete();
                        AppUtils.showToast(ArticleLibraryActivity.this, getString(R.string.no_more_data));
                    } else if (bean.code == 99) {
                        AppUtils.jumpLogin(ArticleLibraryActivity.this);
                    }
                }

                @Override
                public void requestError(VolleyError volleyError) {
                    if (toPage > FIRST_PAGE)
                        toPage--;
                    artivle_library_lists.onRefreshComplete();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also creates libraryDatas and datas, which later callbacks use, before starting the banner
     * request for position "ebrand".
     */
    private void initView() {
        artivle_library_lists = (PullToRefreshListView) findViewById(R.id.artivle_library_lists);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        mTvBack = (TextView) findViewById(R.id.brand_editor_back);
        aricle_library_classify_name = (TextView) findViewById(R.id.aricle_library_classify_name);
        aricle_select_model = (LinearLayout) findViewById(R.id.aricle_select_model);
        iv_article_library_search = (ImageView) findViewById(R.id.iv_article_library_search);
        libraryDatas = new ArrayList<>();
        datas = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "ebrand");
        String url = NetUtil.getUrl(ApiInterface.AD_INDEX, params);

        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> cache = new HashMap<>();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String image = object.getString("image");
                            String link = object.getString("url");
                            // Each banner entry stores the image under "mainpic" and the link
                            // under "richColor1", with a blank "college_title".
                            cache.put("mainpic", image);
                            cache.put("richColor1", link);
                            cache.put("college_title", " ");
                            datas.add(cache);
                        }
                        convenientBanner.setPages(new CBViewHolderCreator<ShufflingView>() {
                            @Override
                            public ShufflingView createHolder() {
                                return new ShufflingView();
                            }
                        }, datas).setPageIndicator(new int[]{R.mipmap.dot_unselected, R.mipmap.dot_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer
                        );
                        // With more than one page the banner turns automatically every 5000 ms.
                        // With one page or none, manual paging is turned off.
                        if (datas.size() > 1) {
                            convenientBanner.startTurning(5000);
                        } else {
                            convenientBanner.setManualPageable(false);//设置不能手动影响
                        }
                    } else {
                        // For any code other than 1, the server's msg text is shown as a toast and
                        // the banner is left unset.
                        AppUtils.showToast(ArticleLibraryActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {

            }
        });
    }

    /**
     * Three requests are handled here. 27 with result 111 applies an industry filter and reloads,
     * 25 with result 110 passes that result code on to this activity's caller without data, and 16
     * with result 901 only updates the industry label.
     */
    @Override
    /**
     * 处理选择分类等页面返回的结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter branch clears the rows, resets the page to 1 and stores the new tag before
        // reloading. The later pull-down and pull-up then keep that tag.
        if (requestCode == 27 && resultCode == 111) {
            libraryDatas.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            toPage = FIRST_PAGE;
            tag_name = data.getStringExtra("classify_tag_name");
            String classify_group_name = data.getStringExtra("classify_group_name");
            HashMap<String, String> params = new HashMap<>();
            Log.d(TAG, "onActivityResult: " + tag_name);
            initData(tag_name, FIRST_PAGE);

            aricle_library_classify_name.setText("行业：" + classify_group_name + "/" + tag_name);
        }
        if (requestCode == 25 && resultCode == 110) {
            setResult(resultCode);
        }
        /**
         * 选择行业领域，返回结果
         */
        if (requestCode == 16 && resultCode == 901) {
            String parent_classify = data.getStringExtra("parent_classify");
            String child_classify = data.getStringExtra("child_classify");
            String temp_classify = null;
            if (child_classify != null) {
                temp_classify = parent_classify + "/" + child_classify;
            } else {
                temp_classify = parent_classify;
            }
            aricle_library_classify_name.setText("行业： " + temp_classify);
        }

    }

}
