/*
 * Shows a college directory screen with an auto-rotating ad banner, seven category shortcut labels
 * and a pull-to-refresh college list. The list starts as the hot-college list and switches to one
 * category's colleges once a category is picked. onCreate binds the views, starts the banner,
 * category and first hot-page requests, and then attaches the listeners. Both list requests append
 * HotCollegeBean items to the shared hotColleges list, which backs the adapter, and they share
 * toPage, isRenovate and the adapter. A category comes either from a shortcut tap through call or
 * from the more screen through onActivityResult with request code 123.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeCategoryBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.HotCollegeBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegeDiretoryMore;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.HotCollegAdapter;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.HttpEngine;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.ILoadingLayout;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshScrollView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院目录
 */
public class CollegeDirectoryActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshScrollView college_directory_scroll;
    private MyListView college_lists;
    private TextView college_diretory_more;
    private TextView college_classify_name;
    private TextView training;
    private TextView housing_estates;
    private TextView direct_selling;
    private TextView insurance;
    private TextView marketing;
    private TextView no_data_text;
    private TextView traditional_chinese;
    private TextView wechat_business;
    private ProgressDialogView mPro;
    private Button college_diretory_btn;
    private ArrayList<CollegeBean> lists = new ArrayList<>();
    /**
     * Current page of whichever list is showing, starting at 1. A pull-up increments it, and it is
     * rolled back, never below 1, when the server answers with a non-success code.
     */
    private int toPage = 1;
    private TextView mTvBack;
    private HotCollegAdapter adapter;
    private ArrayList<HotCollegeBean> hotColleges;
    private ConvenientBanner convenientBanner;// 顶部广告栏
    private List<Map<String, String>> data_vp;
    private ImageView college_search;//搜索
    /**
     * Holds the URL of the most recent hot-list request built by myCollegeDirectory.
     */
    private String url;
    private int position;
    private ArrayList<CollegeCategoryBean> collegeCategoryBean;
    /**
     * Starts true and is cleared by the first pull-up. While true, banner failure messages are
     * toasted. Once false, a pull-down resets toPage to the first page.
     */
    private boolean isMore = true;
    private static final int FIRST_PAGE = 1;
    private String catid;
    private String classifyName;
    /**
     * Stays true until getCollegeListsData first runs. While true, myCollegeDirectory requests the
     * page passed to it; afterwards it requests toPage instead.
     */
    private boolean isHot = true;
    /**
     * When true, the next successful list response builds a new adapter instead of notifying the
     * old one. Pull-down and category switches set it, and pull-up clears it.
     */
    private boolean isRenovate = false;
    /**
     * Set only by getCollegeListsData and never set back to false here. Once true, both pull
     * gestures reload the remembered catid instead of the hot list.
     */
    private boolean isClassify = false;
    private String collegeURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_directory);
        // The views are bound first because the network callbacks started in initData touch them.
        // initData also creates hotColleges, which the listeners attached in initEvent clear.
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        college_directory_scroll = (PullToRefreshScrollView) findViewById(R.id.college_directory_scroll);
        college_lists = (MyListView) findViewById(R.id.college_directory_lists);
        college_diretory_more = (TextView) findViewById(R.id.college_diretory_more);
        college_classify_name = (TextView) findViewById(R.id.college_classify_name);

        training = (TextView) findViewById(R.id.training);
        housing_estates = (TextView) findViewById(R.id.housing_estates);
        direct_selling = (TextView) findViewById(R.id.direct_selling);
        insurance = (TextView) findViewById(R.id.insurance);
        marketing = (TextView) findViewById(R.id.marketing);
        no_data_text = (TextView) findViewById(R.id.no_data_text);

        traditional_chinese = (TextView) findViewById(R.id.traditional_chinese);
        wechat_business = (TextView) findViewById(R.id.wechat_business);

        convenientBanner = (ConvenientBanner) findViewById(R.id.college_convenientBanner);
        mTvBack = (TextView) findViewById(R.id.tv_back);

        college_search = (ImageView) findViewById(R.id.college_search);

        data_vp = new ArrayList<>();

        //循环广告栏
        HashMap<String, String> params = new HashMap<>();
        // The banner request is filtered to the "college" ad position.
        params.put("position", "college");
        String url = NetUtil.getUrl(ApiInterface.AD_INDEX, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.i("abc", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A non-success code shows the server's msg as a toast only while isMore is
                    // still true.
                    if (jsonObject.getInt("code") != 1) {
                        if (isMore)
                            AppUtils.showToast(CollegeDirectoryActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> cache = new HashMap<String, String>();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String image = object.getString("image");
                            String link = object.getString("url");
                            // Each ad becomes a map with its image under "mainpic", its link under
                            // "richColor1" and a fixed title, and the maps feed convenientBanner.
                            cache.put("mainpic", image);
                            cache.put("richColor1", link);
                            cache.put("college_title", "学院详情");
                            data_vp.add(cache);
                        }
                        // The pages are configured only after data_vp is filled, with a two-image
                        // dot indicator centred horizontally and the default page transform.
                        convenientBanner.setPages(
                                new CBViewHolderCreator<ShufflingView>() {
                                    @Override
                                    public ShufflingView createHolder() {
                                        return new ShufflingView();
                                    }
                                }, data_vp)
                                .setPageIndicator(new int[]{R.mipmap.dot_unselected, R.mipmap.dot_selected})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the banner simply stays without pages.
            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initData() {
        initCollegeCategory();
        initHotCollege();
    }

    private void initHotCollege() {
        myCollegeDirectory(FIRST_PAGE);//热门学院
    }

    //刷新和加载
    private void setRenovate() {
        setPullToRefreshScrollView(college_directory_scroll, this);
        college_directory_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRenovate = true;
                // The shared list is emptied and the adapter notified, so the old rows vanish at
                // once while the reload is pending.
                hotColleges.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // After any pull-up, a pull-down goes back to page 1. For example, in a category
                // paged up to 3, a pull-down reloads page 1. Before any pull-up, toPage is left as
                // it is.
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                if (isClassify) {
                    getCollegeListsData(catid,toPage+"",classifyName);
                } else {
                    myCollegeDirectory(FIRST_PAGE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isRenovate = false;
                // The page is advanced before the request. If the server then reports no data, the
                // callback rolls it back; for example, 2 returns to 1.
                toPage++;
                isMore = false;
                if(isClassify){
                    getCollegeListsData(catid,toPage+"",classifyName);
                }else{
                    myCollegeDirectory(toPage);
                }

            }
        });
    }

    /**
     * 上下拉刷新控件属性
     */
    public static void setPullToRefreshScrollView(
            PullToRefreshBase scrollview, Context context) {
        // BOTH enables both the pull-down header and the pull-up footer.
        scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        // 顶部主体显示的布局view
        ILoadingLayout startLables = scrollview
                .getLoadingLayoutProxy(true, false);
        startLables.setPullLabel(context.getString(R.string.set_pull_label_down));
        startLables.setRefreshingLabel(context.getString(R.string.set_refreshing_label));
        startLables.setReleaseLabel(context.getString(R.string.set_release_label));

        // 底部of ScrollView显示的布局view
        ILoadingLayout endLabels = scrollview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(context.getString(R.string.set_pull_label_up));
        endLabels.setRefreshingLabel(context.getString(R.string.set_load_more));
        endLabels.setReleaseLabel(context.getString(R.string.set_release_label));

    }

    /**
     * 热门学院
     */
    private void myCollegeDirectory(int page) {
        {
            // The list is created lazily on the first call from initData. Later clear() calls in
            // call, onActivityResult and the pull-down handler rely on it already existing.
            if (hotColleges == null) {
                hotColleges = new ArrayList<>();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // While still in hot mode, the page argument is used. After a category has been
            // loaded, toPage is used instead.
            if (isHot) {
                params.put("page", String.valueOf(page));
            } else {
                params.put("page", String.valueOf(toPage));
            }
            url = NetUtil.getUrl(ApiInterface.COLLEGE_HOT, params);
            IRequest.get(this, url, new RequestListener() {
                @Override
                public void requestSuccess(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Here the code is compared as the string "1", whereas the banner parses
                        // it with getInt.
                        if (jsonObject.getString("code").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HotCollegeBean hotCollegeBean = new HotCollegeBean();
                                hotCollegeBean.fromJson(object);
                                hotCollegeBean.setChecked(false);
                                hotColleges.add(hotCollegeBean);
                            }
                            // On pull-up the new page is appended and the existing adapter
                            // notified. After a reset, a fresh adapter is built over the same
                            // shared list.
                            if (adapter != null && !isRenovate) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new HotCollegAdapter(CollegeDirectoryActivity.this, hotColleges);
                                college_lists.setAdapter(adapter);
                            }
                            // The pull indicator is dismissed on every path that reaches the
                            // server's answer.
                            college_directory_scroll.onRefreshComplete();
                        } else {
                            // A non-success answer is treated as "no more data". The page is
                            // rolled back, for example 4 back to 3, and clamped so it never drops
                            // below 1.
                            toPage--;
                            if (toPage < FIRST_PAGE) {
                                toPage = FIRST_PAGE;
                            }
                            college_directory_scroll.onRefreshComplete();
                            AppUtils.showToast(CollegeDirectoryActivity.this, getString(R.string.no_more_data));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(VolleyError e) {
                    // On a network error the refresh indicator is stopped and the list is left as
                    // it was.
                    college_directory_scroll.onRefreshComplete();
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 热门学院分类
     */
    private void initCollegeCategory() {
        // The category list is replaced on each call, and its entries are what call indexes into.
        collegeCategoryBean = new ArrayList<>();
        HttpEngine.getRequest(ApiInterface.COLLEGE_HOTCATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CollegeCategoryBean bean = new CollegeCategoryBean();
                            bean.fromJson(object);
                            collegeCategoryBean.add(bean);
                        }
                        // The shortcut labels are filled only when at least seven categories
                        // arrive, and any beyond the seventh are ignored. Shortcut i shows
                        // category i, matching the index each one passes to call.
                        if (collegeCategoryBean.size() >= 7) {
                            training.setText(collegeCategoryBean.get(0).name);
                            housing_estates.setText(collegeCategoryBean.get(1).name);
                            direct_selling.setText(collegeCategoryBean.get(2).name);
                            insurance.setText(collegeCategoryBean.get(3).name);
                            marketing.setText(collegeCategoryBean.get(4).name);
                            traditional_chinese.setText(collegeCategoryBean.get(5).name);
                            wechat_business.setText(collegeCategoryBean.get(6).name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initEvent() {

        setRenovate();
        college_lists.setOnItemClickListener(this);
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back label returns RESULT_OK with an empty intent to the
                // caller.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //搜索
        college_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollegeDirectoryActivity.this, CollegeSearchActivity.class);
                startActivity(intent);
            }
        });

        //更多按钮
        college_diretory_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CollegeDirectoryActivity.this, CollegeDiretoryMore.class);
                // Request code 123 is the one onActivityResult checks for a category chosen on the
                // more screen.
                startActivityForResult(intent, 123);
            }
        });

        // Each shortcut passes its position in collegeCategoryBean, from 0 to 6, in the same order
        // the labels were filled.
        training.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(0);
            }
        });
        housing_estates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(1);
            }
        });
        direct_selling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(2);
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(3);
            }
        });
        marketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(4);
            }
        });
        traditional_chinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(5);
            }
        });
        wechat_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(6);
            }
        });
    }

    private void call(int id) {
        // categories may not be loaded yet
        if (id >= collegeCategoryBean.size()) {
            return;
        }
        // The state is reset for a new category: isRenovate forces a fresh adapter, the page
        // returns to 1, and catid and classifyName are remembered so later pull gestures reload
        // this category.
        isRenovate = true;
        toPage = 1;
        catid = collegeCategoryBean.get(id).id;
        classifyName = collegeCategoryBean.get(id).name;
        hotColleges.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getCollegeListsData(catid, toPage + "", classifyName);
    }

    /**
     * 获取学院列表信息
     */
    private void getCollegeListsData(String id, String page, final String classifyName) {
        // These flags move the screen into category mode for every later pull gesture.
        isClassify = true;
        isHot = false;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("catid", id);
        params.put("page", page);
        String url = NetUtil.getUrl(ApiInterface.COLLEGE_LISTS, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HotCollegeBean hotCollegeBean = new HotCollegeBean();
                            hotCollegeBean.fromJson(object);
                            hotCollegeBean.setChecked(false);
                            hotColleges.add(hotCollegeBean);
                        }
                        // A successful answer shows the list, hides the empty-state text and puts
                        // the category name in the header.
                        college_lists.setVisibility(View.VISIBLE);
                        no_data_text.setVisibility(View.GONE);
                        college_classify_name.setText(classifyName);
                        if (adapter != null && !isRenovate) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new HotCollegAdapter(CollegeDirectoryActivity.this, hotColleges);
                            college_lists.setAdapter(adapter);
                        }
                        college_directory_scroll.onRefreshComplete();

                    } else {
                        college_classify_name.setText(classifyName);
                        // With no data, a fresh load such as a category switch or a pull-down
                        // replaces the list with the empty-state text. A pull-up instead rolls the
                        // page back and shows a toast.
                        if (isRenovate) {
                            college_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        } else {
                            toPage--;
                            if (toPage < FIRST_PAGE) {
                                toPage = FIRST_PAGE;
                            }
                            AppUtils.showToast(CollegeDirectoryActivity.this, getString(R.string.no_more_data));
                        }
                        college_directory_scroll.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Network errors only stop the refresh indicator, and the current rows stay
                // visible.
                college_directory_scroll.onRefreshComplete();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-rotation every 5000 ms starts only if more than one ad is loaded by the time the
        // screen resumes.
        if (data_vp.size() > 1) {
            convenientBanner.startTurning(5000L);
        }
    }

    // 停止自动翻页
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-paging of the banner is stopped when the activity is destroyed.
        convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CollegeDetailsActivity.class);
        // The click position indexes hotColleges directly, because that list backs the adapter.
        // The college's name and id are passed to the details screen.
        intent.putExtra("college_name", hotColleges.get(position).name);
        intent.putExtra("college_id", hotColleges.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the more screen's request code with a returned intent triggers a reload, and
        // resultCode is not checked. The chosen college_id and college_title_name extras then
        // reload the list the same way call does.
        if (requestCode == 123 && data != null) {
            isRenovate = true;
            toPage = 1;
            catid = data.getStringExtra("college_id");
            classifyName = data.getStringExtra("college_title_name");
            hotColleges.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getCollegeListsData(catid, toPage + "", classifyName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes the activity, and the event is still passed on
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
