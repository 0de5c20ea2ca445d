/*
 * Shows a top ad banner and a paged, pull-to-refresh list of the user's colleges. onCreateView
 * inflates the layout and starts the banner request. onActivityCreated binds the list views, loads
 * page 1, and wires up the directory button and the pull handlers. Every list load goes through
 * myCollege, which appends the parsed items to myCollegeBean and then either notifies the existing
 * adapter or builds a new one. The pull handlers and the response callback share toPage, isMore
 * and isRenovate, which decide the page to request and how the adapter is updated. Coming back
 * from the directory screen under request code 1023 reloads the first page.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDetailsActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeDirectoryActivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.BaseRecyclerAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.CollegeListAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.adapter.RecyclerViewHolder;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.MytCollegeBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.directory.CancelFocusDialog;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshRecyclerView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院
 */
public class CollegeFragment extends BaseFragment {

    /**
     * Root of the inflated layout; initView and initVPView look up their children in it, so it
     * must be assigned before either runs.
     */
    private View view;

    private ConvenientBanner convenientBanner;              //顶部的滚动图
    /**
     * One map per banner page, with keys "mainpic", "richColor1" and "college_title". It is filled
     * asynchronously, so it can still be empty when onResume checks its size.
     */
    private List<Map<String, String>> data_vp;              //滚动数据

    private PullToRefreshRecyclerView college_lists;        //学院列表
    /**
     * Null until the first successful list response; the null checks before notifyDataSetChanged
     * depend on this. It is rebuilt after every pull-down.
     */
    private BaseRecyclerAdapter collegeAdapter;
    /**
     * Backing list handed to collegeAdapter. It is created in initData, appended to by myCollege,
     * and cleared before each first-page reload. Item clicks index into it by adapter position.
     */
    private ArrayList<MytCollegeBean> myCollegeBean;        //我的学院数据

    private CollegeListAdapter adapter;
    private ArrayList<CollegeBean> lists = new ArrayList<>();
    private TextView no_data_text;

    private TextView college_diretory_btn;                   //找学院的按钮

    private final static int FIRST_PAGE = 1;                //第一页面
    private int position;
    /**
     * Last page asked for by a pull-up. It is rolled back by one when a later page returns a
     * non-success code, so the next pull-up asks for that page again.
     */
    private int toPage = FIRST_PAGE;                        //请求的页码
    /**
     * True only until the first pull-up. While it is true, a failed load swaps the list for the
     * empty-data text.
     */
    private boolean isMore = true;                          //是否尚未上拉加载过
    /**
     * Set by pull-down so that the next successful response builds a fresh adapter instead of only
     * notifying the old one.
     */
    private boolean isRenovate = false;                     //是否执行刷新操作


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_college, null);
        // The banner setup needs the inflated view, so it runs straight after inflation.
        initVPView(inflater);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (data_vp.size() > 1) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: the response callback from initData and the listeners in
        // initEvent both use the views it binds, and initData creates myCollegeBean before any
        // pull handler can clear it.
        initView();
        initData();

        initEvent();
    }

    private void initEvent() {

        college_diretory_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CollegeDirectoryActivity.class);
                // Request code 1023 matches the case in onActivityResult that reloads the first
                // page when this screen returns.
                startActivityForResult(intent, 1023);
            }
        });

        AppUtils.setPullToRefreshRecyclerView(college_lists, getActivity());

        //上拉、下拉
        college_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉    始终显示第一页数据
                isRenovate = true;
                // The list is cleared before the request because myCollege only appends; without
                // this, page 1 would be added after the old rows.
                myCollegeBean.clear();              //清空数据
                if (collegeAdapter != null) {
                    collegeAdapter.notifyDataSetChanged();
                }
                // Once any pull-up has happened, a pull-down restarts paging. Example: two
                // pull-ups leave toPage at 3; a pull-down sets it to 1, so the next pull-up asks
                // for page 2.
                if (!isMore) {
                    toPage = FIRST_PAGE;
                }
                myCollege(FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //上拉
                isRenovate = false;
                // The page number is bumped before the request. If that page comes back as
                // non-success, the response callback undoes the increment.
                toPage++;
                isMore = false;               //加载更多数据
                myCollege(toPage);
            }

        });
    }

    private void initData() {
        myCollegeBean = new ArrayList<>();
        myCollege(FIRST_PAGE);
    }

    private void myCollege(int page) {
        // The page number is sent as the "page" query parameter on the my-colleges endpoint.
        IRequest.get(getActivity(), ApiInterface.COLLEGE_MY + "?page=" + page, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // Only the string code "1" counts as success; it shows the list and hides the
                    // empty-data text.
                    if (code.equals("1")) {
                        college_lists.setVisibility(View.VISIBLE);
                        no_data_text.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Parsed items are appended to whatever is already in myCollegeBean, which
                        // is how pull-up pages accumulate.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            MytCollegeBean bean = new MytCollegeBean();
                            bean.fromJson(object);
                            myCollegeBean.add(bean);
                        }

                        // Initial load: isRenovate is false but the adapter is null, so a new
                        // adapter is built. Pull-up: the adapter exists and isRenovate is false,
                        // so it is only notified. Pull-down: isRenovate is true, so the adapter,
                        // layout manager and click listener are all set up again.
                        if (collegeAdapter != null && !isRenovate) {
                            collegeAdapter.notifyDataSetChanged();
                        } else {        //刷新执行
                            collegeAdapter = new BaseRecyclerAdapter(getActivity(), myCollegeBean) {

                                @Override
                                public int getItemLayoutId(int viewType) {
                                    return R.layout.item_college;
                                }

                                @Override
                                public void bindData(RecyclerViewHolder holder, int position, Object item) {

                                    MytCollegeBean bean = (MytCollegeBean) item;

                                    InfoUtils.setPicture(mContext, holder.getImageView(R.id.college_vp_images), bean.thumb, R.mipmap.app_default_icon);
                                    holder.setText(R.id.college_name, bean.name);
                                    holder.setText(R.id.college_info, bean.description);
                                }
                            };
                            college_lists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            college_lists.setAdapter(collegeAdapter);
                            // The item click listener belongs to the adapter instance, so it has
                            // to be reattached each time a new adapter is built.
                            setOnClick();
                        }
                        // Stops the pull indicator for both the header and the footer.
                        college_lists.onRefreshComplete();
                    } else {
                        // Example: a pull-up raises toPage to 3 and page 3 fails, so toPage goes
                        // back to 2 and the next pull-up requests 3 again. A failed first page
                        // leaves toPage unchanged.
                        if (page > FIRST_PAGE) {
                            toPage--;
                        }
                        college_lists.onRefreshComplete();
                        AppUtils.showToast(getActivity(), getString(R.string.no_more_data));

                        //如果为第一页，没有数据
                        if (isMore) {
                            college_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        // Code "99" sends the user to the login screen. The cast requires the host
                        // activity to be an AutoLayoutActivity.
                        if (code.equals("99")) {
                            AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; onRefreshComplete is not reached on this
                    // path.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A network failure only stops the pull indicator; no toast is shown.
                college_lists.onRefreshComplete();
            }
        });
    }

    private void setOnClick() {
        collegeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent(getActivity(), CollegeDetailsActivity.class);
                // pos indexes myCollegeBean, the same list the adapter renders, so name and id
                // come from the tapped row.
                intent.putExtra("college_name", myCollegeBean.get(pos).name);
                intent.putExtra("college_id", myCollegeBean.get(pos).id);
                startActivity(intent);
            }
        });
    }

    private void initView() {

        college_lists = (PullToRefreshRecyclerView) view.findViewById(R.id.college_lists);
        college_diretory_btn = (TextView) view.findViewById(R.id.college_diretory_btn);
        no_data_text = (TextView) view.findViewById(R.id.no_data_text);

        college_lists.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
    }

    private void initVPView(LayoutInflater inflater) {
        data_vp = new ArrayList<>();
        //顶部可循环滚动的view pager
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        //请求数据
        HashMap<String, String> params = new HashMap<>();
        // The "position=college" parameter picks the ad slot; NetUtil builds the full query URL
        // from this map.
        params.put("position", "college");
        String url = NetUtil.getUrl(ApiInterface.AD_INDEX, params);
        IRequest.get(getActivity(), url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The banner response code is read as an int, whereas the list response
                    // compares it as a string.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> cache = new HashMap<>();
                            JSONObject object = jsonArray.getJSONObject(i);
                            String image = object.getString("image");
                            String link = object.getString("url");
                            cache.put("mainpic", image);
                            // The ad's link is stored under "richColor1" next to the image, and
                            // each page gets the same fixed title.
                            cache.put("richColor1", link);
                            cache.put("college_title", "学院详情");
                            data_vp.add(cache);
                        }

                        convenientBanner.setPages(new CBViewHolderCreator<ShufflingView>() {
                            @Override
                            public ShufflingView createHolder() {
                                return new ShufflingView();

                            }
                        }, data_vp)
                                //设置指示器的图标
                                .setPageIndicator(new int[]{R.mipmap.dot_unselected, R.mipmap.dot_selected})
                                //设置指示器的位置（左、中、右）
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);        //指定ViewPager的切换效果

                        // With two or more pages the banner turns every 5000 ms; with one page or
                        // none, manual swiping is switched off.
                        if (data_vp.size() > 1) {
                            convenientBanner.startTurning(5000);
                        } else {
                            convenientBanner.setManualPageable(false);
                        }
                    } else {
                        // On a non-success code the server's "msg" text is shown as a toast.
                        AppUtils.showToast(getActivity(), jsonObject.getString("msg"));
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1023:
                // Resets paging and clears the rows before requesting page 1, so the list reflects
                // any changes made in the directory screen.
                toPage = FIRST_PAGE;
                myCollegeBean.clear();              //清空数据
                if (collegeAdapter != null) {
                    collegeAdapter.notifyDataSetChanged();
                }
                myCollege(FIRST_PAGE);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-turning when the fragment is destroyed.
        convenientBanner.stopTurning();
    }

    /**
     * Dialog callback: when the text is "delete" it removes the entry at position from lists and
     * refreshes adapter. A null text is ignored.
     */
    private CancelFocusDialog.MyListener myListener = new CancelFocusDialog.MyListener() {
        @Override
        public void refreshActivity(String text) {
            if (text != null) {
                if (text.equals("delete")) {                        //删除条目
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

}
