/*
 * Shows a college's home page with an ad banner, a header holding the college name and logo, three
 * navigation buttons, and a paged pull-to-refresh list of college posts. onCreate binds the views,
 * then initData sends separate GET requests keyed by the "college_id" intent extra: one for banner
 * ads, one for the navigation directory and one for the first page of posts. initEvent then wires
 * clicks and pull gestures. The navigation buttons depend on the URLs and child lists that the
 * directory response fills in. The top-right menu opens a popup whose entries lead either to
 * reporting the college or to a confirm dialog that unfollows it.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.SameCollegeListAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeDataBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeDetailBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeLevelOneMenuBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeLevelThreeMenuBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeLevelTwoMenuBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CancelFocusDialog;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegePopOne;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegePopTwo;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CollegePopupThree;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.report.ReportReasonActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//学院详情页
public class CollegeDetailsActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * The three radio buttons are the navigation tabs; their labels come from the first three
     * entries of the directory response's navs array.
     */
    private RadioButton college_details_introduce_btn;
    private RadioButton college_details_curriculum;
    private RadioButton college_details_curriculum1;
    private TextView college_logo_name;
    private CollegeLevelOneMenuBean levelOneMenu;
    private ArrayList<CollegeLevelTwoMenuBean> levelTwoMenus;
    /**
     * Child entries of the first, second and third navigation item (levelThreeMenus,
     * levelThreeMenus1, levelThreeMenus2); an empty list makes the matching button open its URL
     * directly instead of a popup.
     */
    private ArrayList<CollegeLevelThreeMenuBean> levelThreeMenus;
    private CollegeLevelTwoMenuBean levelTwoMenu;
    private CollegeLevelThreeMenuBean levelThreeMenu;
    private ArrayList<CollegeLevelThreeMenuBean> levelThreeMenus1;
    private ArrayList<CollegeLevelThreeMenuBean> levelThreeMenus2;
    /**
     * Target URLs of the three navigation items, read from each nav entry's "url" key and passed
     * as "college_url" to CollegeWebAtivity.
     */
    String buttonName1;
    String buttonName2;
    String buttonName3;
    /**
     * Names of the three navigation items, sent as the page title alongside the matching URL.
     */
    String titleName1;
    String titleName2;
    String titleName3;
    /**
     * Posts accumulated across pages and shared with the list adapter, so clearing or appending
     * here changes what the list shows once it is notified.
     */
    private ArrayList<CollegeDataBean> collegeDataBeans;
    private List<CollegeDetailBean> list;
    private PullToRefreshListView lv_college_detail;
    private static final int FIRST_PAGE = 1;
    /**
     * One map per banner ad with keys "mainpic" (image), "richColor1" (link) and "college_title";
     * its size decides whether the banner auto-turns.
     */
    private List<Map<String,String>> data_vp;
    private ImageView college_logo;
    private TextView tv_college_detail_title;
    private PopupWindow mPopupWindow;
    private View pop_college_detail_cancel;
    private View pop_college_detail_report;
    private ImageView college_details_pup;
    private TextView college_details_back;
    private ConvenientBanner convenientBanner;
    private RelativeLayout mRlTitle;
    private TextView no_data;
    private RelativeLayout rl_down_rgb;
    private String is_follow;
    private String memu;
    private CollegePopOne mCollegePopOne;
    private CollegePopTwo mCollegePopTwo;
    private CollegePopupThree mCollegePopThree;
    SameCollegeListAdapter adapter;
    /**
     * Page number of the last requested post page; it goes up on pull-up and back down when a page
     * fails or returns a non-1 code, never below 1.
     */
    private int toPage = 1;
    /**
     * Starts true and is set false on the first pull-up. While it is false, a pull-down resets
     * toPage to 1 and the banner request's error toast is not shown.
     */
    private boolean isMore=true;
    /**
     * Passed to every CollegePopOne built by the three navigation buttons.
     */
    private CollegePopOne.RefreshListener refreshListener  = new CollegePopOne.RefreshListener() {
        @Override
        public void refreshActivity(String type, String url) {

        }
    };
    private CollegePopTwo.RefreshListener refreshListener1  = new CollegePopTwo.RefreshListener() {
        @Override
        public void refreshActivity(String type, String url) {

        }
    };
    private CollegePopupThree.RefreshListener refreshListener2  = new CollegePopupThree.RefreshListener() {
        @Override
        public void refreshActivity(String type, String url) {

        }
    };
    /**
     * True while a pull-down refresh is in flight, which makes the success handler bind a new
     * adapter instead of only notifying the old one.
     */
    private boolean isRenovate=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_college_details);
        // Views must be bound before initData's callbacks write into them and before initEvent
        // attaches listeners.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_college_detail_title = (TextView) findViewById(R.id.tv_college_detail_title);
        no_data = (TextView) findViewById(R.id.no_data);
        college_details_back = (TextView) findViewById(R.id.college_details_back);
        college_logo_name = (TextView) findViewById(R.id.college_logo_name);
        college_details_pup = (ImageView) findViewById(R.id.college_details_pup);
        college_logo = (ImageView) findViewById(R.id.college_logo);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        rl_down_rgb = (RelativeLayout) findViewById(R.id.rl_down_rgb);
        college_details_introduce_btn = (RadioButton) findViewById(R.id.college_details_introduce_btn);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        college_details_curriculum = (RadioButton) findViewById(R.id.college_details_curriculum);
        college_details_curriculum1 = (RadioButton) findViewById(R.id.college_details_curriculum1);
        lv_college_detail = (PullToRefreshListView) findViewById(R.id.lv_college_detail);
        getIntent().getStringExtra("college_name");
        tv_college_detail_title.setText("学院主页");
    }
    private void initData() {
        loadViewPager();
        loadCollegeList();
    }

    private void initEvent() {
        // Configures the pull-to-refresh list and its pull handlers before the click listeners are
        // attached.
        setRenovate();
        college_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        college_details_pup.setOnClickListener(this);
        college_details_introduce_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list exists because initDirectory created it in onCreate. Until the
                // directory response arrives it is empty and buttonName1 is null, so a tap does
                // nothing.
                if (levelThreeMenus.size() == 0){
                    if (!TextUtils.isEmpty(buttonName1)){
                        Intent intent = new Intent(CollegeDetailsActivity.this, CollegeWebAtivity.class);
                        intent.putExtra("college_url", buttonName1);
                        intent.putExtra("college_title", titleName1);
                        startActivity(intent);
                    }
                }else {
                    // Anchored bottom-left under the left button; the second and third buttons use
                    // centre and right for the same popup.
                    mCollegePopOne = new CollegePopOne(CollegeDetailsActivity.this, R.layout.popup_college_one_three,levelThreeMenus,refreshListener);
                    mCollegePopOne.showAtLocation(
                            (View) findViewById(R.id.notebookLayout), Gravity.BOTTOM
                            | Gravity.LEFT, 0, 0);
                }

            }
        });
        college_details_curriculum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (levelThreeMenus1.size() == 0){
                    if (!TextUtils.isEmpty(buttonName2)){
                        Intent intent = new Intent(CollegeDetailsActivity.this, CollegeWebAtivity.class);
                        intent.putExtra("college_url", buttonName2);
                        intent.putExtra("college_title", titleName2);
                        startActivity(intent);
                    }
                }else {
                    mCollegePopOne = new CollegePopOne(CollegeDetailsActivity.this, R.layout.popup_college_one_three,levelThreeMenus1,refreshListener);
                    mCollegePopOne.showAtLocation(
                            (View) findViewById(R.id.notebookLayout), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

            }
        });
        college_details_curriculum1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (levelThreeMenus2.size() == 0){
                    if (!TextUtils.isEmpty(buttonName3)){
                        Intent intent = new Intent(CollegeDetailsActivity.this, CollegeWebAtivity.class);
                        intent.putExtra("college_url", buttonName3);
                        intent.putExtra("college_title", titleName3);
                        startActivity(intent);
                    }
                }else {
                    mCollegePopOne = new CollegePopOne(CollegeDetailsActivity.this, R.layout.popup_college_one_three,levelThreeMenus2,refreshListener);
                    mCollegePopOne.showAtLocation(
                            (View) findViewById(R.id.notebookLayout), Gravity.BOTTOM
                            | Gravity.RIGHT, 0, 0);
                }
            }
        });
        lv_college_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CollegeDetailsActivity.this, CollegeWebAtivity.class);
                // Subtracts one from the clicked position, so list position 1 maps to
                // collegeDataBeans element 0.
                intent.putExtra("college_url",collegeDataBeans.get(position-1).url);
                intent.putExtra("college_title",getIntent().getStringExtra("college_name"));
                startActivity(intent);
            }
        });
    }
    private void loadViewPager() {
        // Recreated on each call, discarding any earlier banner data.
        data_vp = new ArrayList<>();

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("colid", getIntent().getStringExtra("college_id"));
        String url = NetUtil.getUrl(ApiInterface.COLLEGE_AD, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code != 1) {
                        // The server's message is shown only while isMore is still true, that is,
                        // before any pull-up.
                        if (isMore) {
                            AppUtils.showToast(CollegeDetailsActivity.this, json.getString("msg"));
                        }
                    } else {
                        JSONArray data = json.getJSONArray("data");
                        for(int i = 0; i<data.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject object = data.getJSONObject(i);
                            String mainPic = object.getString("image");
                            String richColor1 = object.getString("link");
                            map.put("mainpic", mainPic);
                            map.put("richColor1", richColor1);
                            // Each banner page also carries the college name from the intent, for
                            // use as a title.
                            map.put("college_title",getIntent().getStringExtra("college_name"));
                            data_vp.add(map);
                        }
                        convenientBanner.setPages(new CBViewHolderCreator<ShufflingView>() {
                            @Override
                            public ShufflingView createHolder() {
                                return new ShufflingView();
                            }
                        }, data_vp)
                                .setPageIndicator(new int[]{R.mipmap.dot_unselected, R.mipmap.dot_selected})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                        // With two or more ads the banner advances every 5000 ms; with zero or
                        // one, manual swiping is turned off.
                        if (data_vp.size() > 1) {
                            convenientBanner.startTurning(5000);

                        } else {
                            convenientBanner.setManualPageable(false);

                        }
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


    private void loadCollegeList() {
        // The directory request fills the menus, then the post request asks for page toPage, which
        // is still 1 at this point.
        initDirectory();
        initCollegeExtendInfo(toPage);
        list = new ArrayList<CollegeDetailBean>();

    }

    private void setRenovate(){
        AppUtils.setPullToRefreshListView(lv_college_detail, CollegeDetailsActivity.this);
        //下拉刷新上拉加载
        lv_college_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新列表
                isRenovate=true;
               // Clears the shared list and notifies at once so old posts disappear before page 1
               // arrives.
               collegeDataBeans.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // The reset only happens after a pull-up; before any pull-up toPage is still 1.
                if(!isMore) toPage = 1;
                // Always fetches page 1. Example: after two pull-ups toPage is 3; a pull-down sets
                // it to 1 and requests page 1.
                initCollegeExtendInfo(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                isRenovate=false;
               // Example: toPage 1 becomes 2 and page 2 is requested; if the server answers with a
               // non-1 code, the handler takes toPage back to 1.
               toPage++;
                isMore = false;
                initCollegeExtendInfo(toPage);
            }
        });
    }

    //取得学院更新信息
    private void initCollegeExtendInfo(final int page) {
        // Created lazily because this is the first place posts are stored.
        if (collegeDataBeans == null) {
            collegeDataBeans = new ArrayList<CollegeDataBean>();
        }

        // page is captured as final so the callback can tell whether it is answering page 1.
        IRequest.get(this, ApiInterface.COLLEGE_PUSH+"?colid="+getIntent().getStringExtra("college_id")+"&page="+page, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code != 1){

                        // Only a failed first page swaps the list for the empty-state text; a
                        // failed later page keeps the posts already loaded.
                        if(page == 1){
                            no_data.setVisibility(View.VISIBLE);
                            lv_college_detail.setVisibility(View.GONE);
                        }
                        // Undoes the pull-up increment so the next pull-up asks for the same page
                        // again. It is clamped at 1 because the initial request and the refresh do
                        // not increment.
                        toPage -- ;
                        if(toPage<1) toPage = 1;
                       // Must run on every outcome or the refresh indicator stays visible.
                       lv_college_detail.onRefreshComplete();
                        if (isMore) {
                        }
                    }else{
                        // Restores the list in case an earlier page-1 failure hid it.
                        no_data.setVisibility(View.GONE);
                        lv_college_detail.setVisibility(View.VISIBLE);
                        JSONArray data = json.getJSONArray("data");
                        for(int i = 0;i<data.length();i++){
                            JSONObject object = data.getJSONObject(i);
                            CollegeDataBean collegeDataBean = new CollegeDataBean();
                            collegeDataBean.fromJson(object);
                            collegeDataBeans.add(collegeDataBean);
                        }
                            // Appended posts are shown by notifying the existing adapter; after a
                            // pull-down a new adapter is bound over the same list.
                            if (adapter != null&&!isRenovate) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new SameCollegeListAdapter(CollegeDetailsActivity.this, collegeDataBeans);
                                lv_college_detail.setAdapter(adapter);
                            }
                       lv_college_detail.onRefreshComplete();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError e) {
                // Any error ends the refresh indicator and undoes the pull-up increment.
                toPage -- ;
                if(toPage<1) toPage = 1;
                lv_college_detail.onRefreshComplete();
            }
        });
    }

    private void initDirectory() {
        // The lists are created before the request so the button handlers always find non-null, if
        // empty, lists.
        levelTwoMenus = new ArrayList<CollegeLevelTwoMenuBean>();
        levelThreeMenus = new ArrayList<CollegeLevelThreeMenuBean>();
        levelThreeMenus1 = new ArrayList<CollegeLevelThreeMenuBean>();
        levelThreeMenus2 = new ArrayList<CollegeLevelThreeMenuBean>();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("colid", getIntent().getStringExtra("college_id"));
        String url = NetUtil.getUrl(ApiInterface.COLLEGE_INDEX, params);
        IRequest.get(this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject dataJson = json.getJSONObject("data");
                        levelOneMenu = new CollegeLevelOneMenuBean();
                        levelOneMenu.fromJson(dataJson);
                        college_logo_name.setText(levelOneMenu.name);
                        // The logo is loaded through the application-wide image loader into the
                        // header view.
                        MyApplication.imageloader.displayImage(levelOneMenu.logo, college_logo);
                        JSONArray navs = dataJson.getJSONArray("navs");
                        // Reads exactly the first three navs entries, one per button. If fewer
                        // exist, getJSONObject throws and the catch below ends parsing, leaving
                        // button labels, URLs and child lists unset.
                        JSONObject oneJson = navs.getJSONObject(0);
                        JSONObject twoJson = navs.getJSONObject(1);
                        JSONObject threeJson = navs.getJSONObject(2);
                        college_details_introduce_btn.setText(oneJson.getString("name"));
                        college_details_curriculum.setText(twoJson.getString("name"));
                        college_details_curriculum1.setText(threeJson.getString("name"));
                        buttonName1 = oneJson.getString("url");
                        buttonName2 = twoJson.getString("url");
                        buttonName3 = threeJson.getString("url");
                        titleName1 = oneJson.getString("name");
                        titleName2 = twoJson.getString("name");
                        titleName3 = threeJson.getString("name");

                        // A JSON null "child" reads back as the string "null" through getString,
                        // so this test skips items without children; otherwise each child is
                        // parsed into a level-three bean.
                        if (!oneJson.getString("child").equals("null")){
                            JSONArray oneArray = oneJson.getJSONArray("child");
                            for (int i=0;i<oneArray.length();i++){
                                JSONObject tt = oneArray.getJSONObject(i);
                                CollegeLevelThreeMenuBean menu2 = new CollegeLevelThreeMenuBean();
                                menu2.fromJson(tt);
                                levelThreeMenus.add(menu2);
                            }
                        }

                        if (!twoJson.getString("child").equals("null")){
                            JSONArray oneArray1 = twoJson.getJSONArray("child");
                            for (int j = 0;j<oneArray1.length();j++){
                                JSONObject ttjson = oneArray1.getJSONObject(j);
                                CollegeLevelThreeMenuBean menu3 = new CollegeLevelThreeMenuBean();
                                menu3.fromJson(ttjson);
                                levelThreeMenus1.add(menu3);

                            }
                        }

                        if (!threeJson.getString("child").equals("null")){
                            JSONArray oneArray1 = threeJson.getJSONArray("child");
                            for (int j = 0;j<oneArray1.length();j++){
                                JSONObject ttjson = oneArray1.getJSONObject(j);
                                CollegeLevelThreeMenuBean menu3 = new CollegeLevelThreeMenuBean();
                                menu3.fromJson(ttjson);
                                levelThreeMenus2.add(menu3);

                            }
                        }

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
    @Override
    public void onResume() {
        super.onResume();
        // data_vp is created in onCreate through loadViewPager, so it is non-null here; turning
        // restarts only when more than one ad has loaded.
        if (data_vp.size() > 1) {
            convenientBanner.startTurning(5000);

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's periodic turning when the activity is destroyed.
        convenientBanner.stopTurning();
    }
    @Override
    public void onClick(View v) {
        // One listener serves the menu icon and the two entries inside the popup built by
        // clickTopPop.
        switch (v.getId()) {
            case R.id.college_details_pup:
                clickTopPop();
                break;
            case R.id.pop_college_detail_cancel:
                clickCancel();
                break;
            case R.id.pop_college_detail_report:
                clickReport();
                break;
        }
    }
    //举报
    private void clickReport() {
        Intent intent =new Intent(this, ReportReasonActivity.class);
        // The target id is college_id parsed as an int; parseInt throws NumberFormatException if
        // the extra is not a decimal integer.
        intent.putExtra("target_id", Integer.parseInt(getIntent().getStringExtra("college_id")));
        intent.putExtra("reason_target", ApiInterface.REPORT_COLLEGE);
        startActivity(intent);
        // mPopupWindow is set here because this method is reached only from a view inside that
        // popup.
        mPopupWindow.dismiss();
    }

    private void clickTopPop() {
        View contentView = null;

         // A new content view and popup are built each time the menu opens.
         contentView = View.inflate(this, R.layout.popup_college_details, null);
        //取消
        pop_college_detail_cancel = contentView
                .findViewById(R.id.pop_college_detail_cancel);
        pop_college_detail_cancel.setOnClickListener(this);
        //举报
        pop_college_detail_report = contentView
                .findViewById(R.id.pop_college_detail_report);
        pop_college_detail_report.setOnClickListener(this);
        // Measuring with zero (unspecified) specs lets the view report its natural size, which
        // becomes the popup's size.
        contentView.measure(0, 0);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        mPopupWindow = new PopupWindow(contentView, width, height);

        // Example: on a 1080 px wide display with a 300 px popup, xpos is 770, an offset from the
        // title bar's left edge that leaves a 10 px gap at the right.
        int xpos = getWindowManager().getDefaultDisplay().getWidth()
                - mPopupWindow.getWidth() - 10;
        // Focusable plus outside-touchable lets a touch outside close the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        // A background drawable is set because on older Android versions PopupWindow only
        // dismisses on outside touch when it has one.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(mRlTitle,xpos,0);
    }

    /*
       取消弹窗
    */
    private CancelFocusDialog.MyListener myListener = new CancelFocusDialog.MyListener() {

        @Override
        public void refreshActivity(String content) {
            // Only the "delete" result sends the unfollow request; any other content is ignored.
            if (content.equals("delete")) {
                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("colid", getIntent().getStringExtra("college_id"));

                String url = NetUtil.getUrl(ApiInterface.COLLEGE_REMOVEFOLLOW, params);
                IRequest.get(CollegeDetailsActivity.this, url, " ", new RequestListener() {
                    @Override
                    public void requestSuccess(String result) {

                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.getInt("code");

                            // Both branches show the server's msg, so the code value does not
                            // change what the user sees.
                            if (code == 1) {

                                Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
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
        }
    };
    //取消
    private void clickCancel() {
        // The dialog reports its result through myListener, which sends the unfollow request.
        CancelFocusDialog dialog = new CancelFocusDialog(
                this, R.layout.dialog_netword_card,
                myListener,"取消");
        dialog.show();
        // The menu popup closes at once, while the dialog stays open on its own.
        mPopupWindow.dismiss();

    }
}
