/*
 * Shows promotion items in one pull-to-refresh list that switches between four kinds (cards, text
 * ads, image ads, video ads) through a radio group. Each kind has its own backing list, page
 * counter and isMore flag, and checkNum records which kind the pull gestures act on. The matching
 * show method fetches one page with a GET, appends parsed beans and, on page 1, attaches a new
 * adapter. Adapters report row clicks back through click(), which opens the shared confirm dialog
 * that calls deleteCard, or starts the brand page. onResume reloads the visible kind when a stored
 * type value matches it.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.H5MyBrandActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.main.BaseFragment;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.ILoadingLayout;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：-------广告推广 广告管理的fragment--------------
 */
public class ADManageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, VideoADAdapter.Callback, ImageADAdapter.Callback, TextADAdapter.Callback, NetworkCardAdapter.Callback {
    /**
     * Root view from onCreateView; findViewById searches inside it, so it has to be inflated
     * before onActivityCreated runs.
     */
    private View view;
    private PullToRefreshListView extend_lists;
    private ListView listView;
    /**
     * Shown in place of the list when a load for the current kind fails before any pull-up on that
     * kind, carrying the server's msg text.
     */
    private TextView no_data;
    private RadioGroup rgs;
    private RadioButton rab1, rab2, rab3, rab4, rab5;
    private NetworkCardAdapter networkCardadapter;
    private TextADAdapter textADAdapter;
    private ImageADAdapter imageADadapter;
    private VideoADAdapter mVideoADAdapter;
    /**
     * One dialog serves all four delete actions; click() replaces its confirm listener on every
     * delete click, so only the most recently clicked row's delete runs on confirm.
     */
    private ArticleSubmitDialog deleteDialog;
    /**
     * Backing lists passed to the adapters; the show methods append parsed beans to them and then
     * call notifyDataSetChanged, and deleteCard removes from them by index.
     */
    private ArrayList<TextADBean> textADLists;
    private ArrayList<ImageADBean> imageADLists;
    private ArrayList<VideoADBean> radioADLists;
    private ArrayList<NetWorkCardBean> networkCardLists;
    private static final int FIRST_PAGE = 1;
    /**
     * Each counter is raised before a pull-up request and lowered again if that page fails, e.g.
     * toPage 1 becomes 2, a non-1 code drops it back to 1, so the next pull-up asks for page 2
     * again.
     */
    private int toPage = FIRST_PAGE, toPage1 = FIRST_PAGE, toPage2 = FIRST_PAGE, toPage3 = FIRST_PAGE;//名片、文字、图片、视频广告的当前页数，默认为1
    /**
     * Current kind, using the same numbering as deleteCard's type: 1 cards, 2 text, 3 image, 4
     * video. Starts at 1 because onActivityCreated loads cards first.
     */
    private int checkNum = 1;
    /**
     * Each flag starts true and is set to false by the first pull-up on its kind; no code in this
     * class sets it back to true. While it is true, a failed load hides the list and shows
     * no_data; once it is false, a failure only shows a toast and keeps the loaded rows.
     */
    private boolean isMore = true;//是否尚未上拉加载更多
    private boolean isMore1 = true;//是否尚未上拉加载更多
    private boolean isMore2 = true;//是否尚未上拉加载更多
    private boolean isMore3 = true;//是否尚未上拉加载更多
    private String TAG = "ADManageFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_network_card, null);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: views must be found before anything touches extend_lists, and initData
        // must create the lists before the card request's callback appends to networkCardLists.
        findViewById();
        initData();
        showNetworkCard(FIRST_PAGE);
        initEvent();
    }
    private boolean isRenovate = false;
    private void initData() {
        imageADLists = new ArrayList<>();
        textADLists = new ArrayList<>();
        radioADLists = new ArrayList<>();
        networkCardLists = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored kind is compared as the strings "1" to "4" (default empty), so an empty or
        // unknown value reloads nothing. The value is not cleared here, so each resume with the
        // same stored value and tab reloads page 1 again.
        String type = (String) SPUtils.get(getActivity().getApplicationContext(), "ectend_ad_add_type", "");
        if (rab1.isChecked()&&"1".equals(type)){
            // Cleared first because the page-1 callback appends rather than replaces.
            networkCardLists.clear();
            showNetworkCard(FIRST_PAGE);
        }
        if (rab2.isChecked()&&"2".equals(type)){
            textADLists.clear();
            showTextAD(FIRST_PAGE);
        }
        if (rab3.isChecked()&&"3".equals(type)){
            imageADLists.clear();
            showImageAD(FIRST_PAGE);
        }
        if (rab4.isChecked()&&"4".equals(type)){
            radioADLists.clear();
            showVideoAD(FIRST_PAGE);
        }
    }

    private void initEvent() {
        // BOTH enables pull-down for refreshing page 1 and pull-up for loading the next page.
        extend_lists.setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (true, false) styles the header shown on pull-down; the one for (false,
        // true) below styles the footer shown on pull-up.
        ILoadingLayout startLayout = extend_lists.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("正在下拉刷新...");//下拉时显示
        startLayout.setRefreshingLabel("正在玩命加载中...");//刷新时显示
        startLayout.setReleaseLabel("放开以刷新");//放开时显示

        ILoadingLayout endLayout = extend_lists.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("正在上拉刷新...");//上拉时显示
        endLayout.setRefreshingLabel("加载更多...");//刷新时显示
        endLayout.setReleaseLabel("放开以刷新");//放开时显示
        extend_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRenovate = true;
                // Pull-down clears the current kind's list and reloads page 1. The counter only
                // needs resetting when isMore is false, because only a pull-up raises it and that
                // same pull-up clears the flag; e.g. after two pull-ups toPage is 3, it returns to
                // 1 here, and the next pull-up asks for page 2.
                switch (checkNum) {
                    case 1:
                        networkCardLists.clear();

                        if (!isMore) {
                            toPage = 1;
                        }
                        showNetworkCard(FIRST_PAGE);
                        break;
                    case 2:
                        textADLists.clear();
                        if (!isMore1) {
                            toPage1 = 1;
                        }
                        showTextAD(FIRST_PAGE);
                        break;
                    case 3:
                        imageADLists.clear();
                        if (!isMore2) {
                            toPage2 = 1;
                        }
                        showImageAD(FIRST_PAGE);
                        break;
                    case 4:
                        radioADLists.clear();
                        if (!isMore3) {
                            toPage3 = 1;
                        }
                        showVideoAD(FIRST_PAGE);
                        break;
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRenovate = false;
                // Pull-up raises the counter before requesting, and the failure branch of the show
                // method lowers it again. Clearing the isMore flag first means a failure from here
                // on only shows a toast and leaves the loaded rows visible.
                switch (checkNum) {
                    case 1:
                        toPage++;
                        isMore = false;
                        showNetworkCard(toPage);
                        break;
                    case 2:
                        toPage1++;
                        isMore1 = false;
                        showTextAD(toPage1);
                        break;
                    case 3:
                        toPage2++;
                        isMore2 = false;
                        showImageAD(toPage2);
                        break;
                    case 4:
                        toPage3++;
                        isMore3 = false;
                        showVideoAD(toPage3);
                        break;
                }

            }
        });
    }

    private void findViewById() {
        extend_lists = (PullToRefreshListView) view.findViewById(R.id.extend_lists);
        // The inner ListView that the pull-to-refresh wrapper hosts.
        listView = extend_lists.getRefreshableView();
        no_data = (TextView) view.findViewById(R.id.no_data);
        rgs = (RadioGroup) view.findViewById(R.id.extend_rgs);
        rab1 = (RadioButton) view.findViewById(R.id.extend_rb1);
        rab2 = (RadioButton) view.findViewById(R.id.extend_rb2);
        rab3 = (RadioButton) view.findViewById(R.id.extend_rb3);
        rab4 = (RadioButton) view.findViewById(R.id.extend_rb4);
        // The listener is attached after the layout sets the initial checked state, so only later
        // tab changes trigger a reload.
        rgs.setOnCheckedChangeListener(this);
        // Created once with an empty refresh callback; the actual delete action is attached per
        // click in click().
        deleteDialog = new ArticleSubmitDialog(getActivity(), R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String CompanyId) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case clears its list and resets its counter before requesting page 1, so the
        // appended rows start from empty, then sets checkNum so later pull gestures target this
        // kind. The isMore flags are left as they are.
        switch (checkedId) {
            case R.id.extend_rb1:
                networkCardLists.clear();
                toPage = FIRST_PAGE;
                showNetworkCard(FIRST_PAGE);
                checkNum = 1;
                break;
            case R.id.extend_rb2:
                textADLists.clear();
                toPage1 = FIRST_PAGE;
                showTextAD(FIRST_PAGE);
                checkNum = 2;
                break;
            case R.id.extend_rb3:
                imageADLists.clear();
                toPage2 = FIRST_PAGE;
                showImageAD(FIRST_PAGE);
                checkNum = 3;
                break;
            case R.id.extend_rb4:
                radioADLists.clear();
                toPage3 = FIRST_PAGE;
                showVideoAD(FIRST_PAGE);
                checkNum = 4;
                break;
        }
    }


    /**
     * 显示视频广告列表
     *
     * @param pageNum
     */
    private void showVideoAD(int pageNum) {
        HashMap<String, String> params = new HashMap<>();
        // The page number goes out as a query parameter that NetUtil.getUrl builds onto the
        // endpoint.
        params.put("page", String.valueOf(pageNum));
        String url = NetUtil.getUrl(ApiInterface.VIDEOAD_LISTS, params);
        IRequest.get(getActivity(), url, "加载中...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // Any code other than 1 is treated as no more data. For a page beyond
                            // the first, the counter is stepped back so the next pull-up retries
                            // the same page.
                            if (code != 1) {
                                if (pageNum != FIRST_PAGE) {
                                    toPage3--;
                                }
                                extend_lists.onRefreshComplete();
                                AppUtils.showToast(getActivity(), "没有更多数据");
                                extend_lists.onRefreshComplete();
                                // isMore3 is still true only if the video list has never been
                                // pulled up, so the list is replaced by the server's msg;
                                // otherwise the already loaded rows stay on screen.
                                if (isMore3) {
                                    extend_lists.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                    no_data.setText(jsonObject.getString("msg"));
                                }
                            } else {
                                // Restores the list in case an earlier failure had swapped it for
                                // no_data.
                                extend_lists.setVisibility(View.VISIBLE);
                                no_data.setVisibility(View.GONE);
                                JSONArray array = jsonObject.getJSONArray("data");
                                VideoADBean videoADBean;
                                // Each element is parsed by VideoADBean.fromJson and appended
                                // after the existing rows; for page 1 the caller has already
                                // cleared radioADLists.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    videoADBean = new VideoADBean();
                                    videoADBean.fromJson(object);
                                    radioADLists.add(videoADBean);
                                }
                                // A new adapter is built and attached to the list view only when
                                // page 1 loads. Later pages append to the same radioADLists and
                                // notify that adapter.
                                if (pageNum == FIRST_PAGE) {
                                    mVideoADAdapter = new VideoADAdapter(getActivity(), radioADLists, ADManageFragment.this);
                                    extend_lists.setAdapter(mVideoADAdapter);
                                }
                                // On pages after the first, this relies on mVideoADAdapter having
                                // been set by an earlier successful page-1 load.
                                mVideoADAdapter.notifyDataSetChanged();
                                extend_lists.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A response missing code, data or msg is only printed; no view state
                            // changes and the refresh indicator is not ended on this path.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        // Network errors only end the refresh indicator; the list, the counter and
                        // the flag keep their values.
                        extend_lists.onRefreshComplete();
                    }
                });
    }

    /**
     * 显示图片广告列表
     *
     * @param page
     */
    private void showImageAD(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.IMAGEAD_LISTS, params);
        IRequest.get(getActivity(), url, "加载中...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // Same rule as the other kinds: a non-1 code steps toPage2 back for
                            // pages beyond the first, and no_data replaces the list only while
                            // isMore2 is still true.
                            if (code != 1) {
                                if (page != FIRST_PAGE) {
                                    toPage2--;
                                }
                                extend_lists.onRefreshComplete();
                                AppUtils.showToast(getActivity(), "没有更多数据");
                                if (isMore2) {

                                    extend_lists.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                    no_data.setText(jsonObject.getString("msg"));
                                }
                            } else {
                                extend_lists.setVisibility(View.VISIBLE);
                                no_data.setVisibility(View.GONE);
                                JSONArray array = jsonObject.getJSONArray("data");
                                ImageADBean imageADBean;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    imageADBean = new ImageADBean();
                                    imageADBean.fromJson(object);
                                    imageADLists.add(imageADBean);
                                }
                                // The image adapter is created and attached only on page 1; later
                                // pages append to imageADLists and notify it.
                                if (page == FIRST_PAGE) {
                                    imageADadapter = new ImageADAdapter(getActivity(), imageADLists, ADManageFragment.this);
                                    extend_lists.setAdapter(imageADadapter);
                                }
                                imageADadapter.notifyDataSetChanged();
                                extend_lists.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        extend_lists.onRefreshComplete();
                    }
                });
    }

    /**
     * 显示文字广告列表
     *
     * @param page
     */
    private void showTextAD(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.TEXTAD_LISTS, params);
        IRequest.get(getActivity(), url, "加载中...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // A non-1 code steps toPage1 back for pages beyond the first; the list
                            // is hidden in favour of no_data only if the text list has never been
                            // pulled up.
                            if (code != 1) {
                                if (page != FIRST_PAGE) {
                                    toPage1--;
                                }
                                extend_lists.onRefreshComplete();
                                AppUtils.showToast(getActivity(), "没有更多数据");
                                extend_lists.onRefreshComplete();
                                if (isMore1) {
                                    extend_lists.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                    no_data.setText(jsonObject.getString("msg"));
                                }
                            } else {
                                extend_lists.setVisibility(View.VISIBLE);
                                no_data.setVisibility(View.GONE);
                                JSONArray array = jsonObject.getJSONArray("data");
                                TextADBean textADBean;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    textADBean = new TextADBean();
                                    textADBean.fromJson(object);
                                    textADLists.add(textADBean);
                                }
                                // The text adapter is built and attached on page 1 only; later
                                // pages reuse it and just notify.
                                if (page == FIRST_PAGE) {
                                    textADAdapter = new TextADAdapter(getActivity(), textADLists, ADManageFragment.this);
                                    extend_lists.setAdapter(textADAdapter);
                                }
                                textADAdapter.notifyDataSetChanged();
                                extend_lists.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError e) {
                        extend_lists.onRefreshComplete();
                    }
                });
    }

    /**
     * 显示微名片列表
     *
     * @param page
     */
    private void showNetworkCard(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.CARDAD_LISTS, params);
        IRequest.get(getActivity(), url, "加载中...",
                new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        // Logs the raw card response under TAG before it is parsed.
                        Log.d(TAG, "requestSuccess: "+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            // Failure handling matches the other kinds, with one extra case below
                            // for code 99.
                            if (code != 1) {
                                if (page != FIRST_PAGE) {
                                    toPage--;
                                }
                                extend_lists.onRefreshComplete();
                                AppUtils.showToast(getActivity(), "没有更多数据");
                                extend_lists.onRefreshComplete();
                                if (isMore) {
                                    extend_lists.setVisibility(View.GONE);
                                    no_data.setVisibility(View.VISIBLE);
                                    no_data.setText(jsonObject.getString("msg"));
                                }
                                // Code 99 sends the user to login after the no-data handling above
                                // has run; the host activity must be an AutoLayoutActivity for
                                // this cast to succeed.
                                if (code == 99) {
                                    AppUtils.jumpLogin((AutoLayoutActivity) getActivity());
                                }
                            } else {
                                extend_lists.setVisibility(View.VISIBLE);
                                no_data.setVisibility(View.GONE);
                                JSONArray array = jsonObject.getJSONArray("data");
                                NetWorkCardBean netWorkCardBean;
                                // Beans are appended after any rows already loaded; onResume,
                                // pull-down and tab switch all clear networkCardLists before they
                                // request page 1.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    netWorkCardBean = new NetWorkCardBean();
                                    netWorkCardBean.fromJson(object);
                                    networkCardLists.add(netWorkCardBean);
                                }
                                // The card adapter is built and attached only on page 1. Later
                                // pages append to networkCardLists.
                                if (page == FIRST_PAGE) {
                                    networkCardadapter = new NetworkCardAdapter(getActivity(), networkCardLists,ADManageFragment.this);
                                    extend_lists.setAdapter(networkCardadapter);
                                }
                                networkCardadapter.notifyDataSetChanged();
                                extend_lists.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void requestError(VolleyError e) {
                        extend_lists.onRefreshComplete();
                    }
                });
    }

    @Override
    public void click(View v) {

        // The view ids identify which adapter row control was tapped; each row view carries its
        // list index as an int tag.
        switch (v.getId()){
            case R.id.ll_image_ad_delete:
                // The index goes into the position field, and the confirm listener reads that
                // field when the user confirms, not when the listener is created.
                position = (int) v.getTag();
                deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Type 3 makes deleteCard take the id from imageADLists and remove the row
                        // from it.
                        deleteCard(ApiInterface.IMAGEAD_DELETE,position,3);
                    }
                });
                // The title and content texts are set right after show(), on the same dialog
                // instance.
                deleteDialog.show();
                deleteDialog.setTitleText("你确定删除此图片广告");
                deleteDialog.setContentText("图片广告删除后，将不可恢复");
                break;
            case R.id.ll_micro_card_delete:
                position = (int) v.getTag();
                deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Type 1 is the card list.
                        deleteCard(ApiInterface.CARDAD_DELETE,position,1);
                    }
                });
                deleteDialog.show();
                deleteDialog.setTitleText("你确定删除此微名片");
                deleteDialog.setContentText("微名片删除后，将不可恢复");
                break;
            case R.id.tv_item_extend_micro_card_micro_brand:
                position = (int) v.getTag();
                // Opens the brand page for the tapped card instead of deleting it: the URL comes
                // from that card's ebrand_url and the id extra from the stored user_id.
                Intent intent = new Intent(getActivity(), H5MyBrandActivity.class);
                PreferencesUtils.getInt(getContext(), "brand_id");
                intent.putExtra("jump_micro_brand_url", networkCardLists.get(position).ebrand_url);
                intent.putExtra("jump_micro_brand_id", PreferencesUtils.getInt(getContext(),"user_id"));
                startActivity(intent);
                break;
            case R.id.ll_text_ad_delete:
                position = (int) v.getTag();
                deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Type 2 is the text ad list.
                        deleteCard(ApiInterface.TEXTAD_DELETE,position,2);
                    }
                });
                deleteDialog.show();
                deleteDialog.setTitleText("你确定删除此文字广告");
                deleteDialog.setContentText("文字广告删除后，将不可恢复");
                break;
            case R.id.ll_video_ad_delete:
                position = (int) v.getTag();
                deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Type 4 is the video ad list, stored in radioADLists.
                        deleteCard(ApiInterface.VIDEOAD_DELETE,position,4);
                    }
                });
                deleteDialog.show();
                deleteDialog.setTitleText("你确定删除此视频广告");
                deleteDialog.setContentText("视频广告删除后，将不可恢复");
                break;
        }
    }
    /**
     * Index of the last clicked row, shared by all four kinds; deleteCard's parameter of the same
     * name receives its value.
     */
    private int position=0;
    /**
     * type selects the list with the same numbering as checkNum. The id at position is sent as the
     * "id" query parameter of the given delete endpoint, e.g. type 2 with position 0 sends
     * textADLists.get(0).id, and then that row is removed from the local list.
     */
    private void deleteCard(String intoUrl,int position,int type) {
        HashMap<String, String> params=new HashMap<>();
        switch (type){
            case 1:
                params.put("id",networkCardLists.get(position).id);
                break;
            case 2:
                params.put("id",textADLists.get(position).id);
                break;
            case 3:
                params.put("id",imageADLists.get(position).id);
                break;
            case 4:
                params.put("id",radioADLists.get(position).id);
                break;
        }
        String url = NetUtil.getUrl(intoUrl, params);
        IRequest.get(getActivity(), url, "正在删除...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Both outcomes close the dialog and show the server's msg, so the user sees
                    // the reason whether or not the delete worked.
                    if (code != 1) {
                        deleteDialog.dismiss();
                        AppUtils.showToast(getActivity(),jsonObject.getString("msg"));
                    }else{
                        deleteDialog.dismiss();
                        AppUtils.showToast(getActivity(),jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });


        // 列表项在请求发出后立即移除，不等待服务器结果
        switch (type){
            // type picks the same list used for the id lookup above, so the row removed is the one
            // whose id was sent; removing it shifts every later row down by one index.
            case 1:
                networkCardLists.remove(position);
                networkCardadapter.notifyDataSetChanged();
                break;

            case 2:
                textADLists.remove(position);
                textADAdapter.notifyDataSetChanged();
                break;
            case 3:
                imageADLists.remove(position);
                imageADadapter.notifyDataSetChanged();
                break;
            case 4:
                radioADLists.remove(position);
                mVideoADAdapter.notifyDataSetChanged();
                break;
        }
    }
}
