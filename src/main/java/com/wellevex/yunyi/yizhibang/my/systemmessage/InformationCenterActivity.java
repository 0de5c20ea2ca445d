/*
 * Shows the user's messages as a pull-to-refresh list. A popup opened from the title bar switches
 * the list between all messages and the system, personal and remind categories. Every load goes
 * through myInformation, which clears the chosen list on page 1, requests one page with the page
 * number and category string, parses the JSON reply into beans and then notifies or replaces the
 * adapter picked by dopeType. The popup handlers, the refresh callbacks and the network callback
 * share type, dopeType, toPage, isMore, isRenovate and the four loaded counters. The lists are
 * created by the first all-messages load in initData, so that load has to come before any category
 * request.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.my.bean.InformationCenterBean;
import com.wellevex.yunyi.yizhibang.my.bean.RemindMessageBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息中心Activity
 */
public class InformationCenterActivity extends AutoLayoutActivity {

    /**
     * Page number for a first or refreshed load; page 1 is also what makes myInformation clear the
     * matching list before requesting.
     */
    private static final int FIRST_PAGE = 1;
    private PullToRefreshListView information_lists;
    private TextView tv_back;
    private TextView extend_article_publish_btn;
    /**
     * Every message of the all-messages view. It stays null until the first load with an empty
     * type, when isAllEmpty creates it together with mSmg, mPmg and mRmg.
     */
    private ArrayList<InformationCenterBean> lists;
    /**
     * SystemMessageBean objects built from reply entries whose type is system, filled only while
     * the system category is requested.
     */
    private ArrayList<Object> mSmg;
    /**
     * PrivateMessageBean objects built from reply entries whose type is personal.
     */
    private ArrayList<Object> mPmg;
    private boolean mSmgFlag;
    private boolean mPmgFlag = false;
    private RelativeLayout mRlTitle;
    private PopupWindow mPopupWindow;
    private RelativeLayout pop_add_ari_btn;
    private RelativeLayout pop_ari_group_btn;
    private RelativeLayout pop_ari_library_btn;
    private RelativeLayout pop_ari_schedule_btn;
    /**
     * Picks the adapter that is updated after a reply: 0 all, 1 system, 2 personal, 3 remind. The
     * popup handlers keep it in step with type.
     */
    private int dopeType = 0;
    /**
     * Category string sent as the type parameter; the empty string asks for all messages,
     * otherwise system, personal or remind.
     */
    private String type = "";
    /**
     * Page for pull-up loading. It is raised before the request and lowered again when the server
     * reports no more data, so an empty page 3 leaves it at 2.
     */
    private int toPage = 1;
    /**
     * Starts true and turns false on the first pull-up; while true, a no-more-data reply hides the
     * list and shows the empty text.
     */
    private boolean isMore = true;
    private AllMessageAdapter2 allAdapter;
    private SystemMessageAdapter systemAdapter;
    private PrivateMessageAdapter privateAdapter;
    private RemindMessageAdapter remindAdapter;
    /**
     * RemindMessageBean objects; this list is also handed to the all-messages adapter.
     */
    private ArrayList<Object> mRmg;
    /**
     * remind, with personal, system and whole below, marks whether a category has been fetched:
     * zero makes the popup send a request, non-zero makes it reuse the list already held.
     */
    private int remind = 0;
    /**
     * Set by pull-down and cleared by pull-up; when true the reply binds a new adapter instead of
     * only notifying the current one.
     */
    private boolean isRenovate=false;
    private int personal;
    private int system;
    private int whole;
    private int position;
    private TextView no_data_text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because the request callback started by initData and the
        // listeners set in initEvent use the views it looks up.
        setContentView(R.layout.activity_information_center);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is inflated anew on each tap, so the four button fields always point
                // at the latest popup.
                View contentView = View.inflate(InformationCenterActivity.this, R.layout.popup_information_center, null);
                pop_add_ari_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_ari_btn);
                pop_ari_group_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_group_btn);
                pop_ari_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_library_btn);
                pop_ari_schedule_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_schedule_btn);
                // measure(0, 0) passes UNSPECIFIED specs, so the popup reports its natural size
                // before it has been shown.
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView, width, height);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                int screenWidth = defaultDisplay.getWidth();
                // Right-aligns the popup with a 10 px margin: a 1080 px screen and a 300 px popup
                // give an offset of 770.
                int diffX = screenWidth - width - 10;
                mPopupWindow.setFocusable(true);//设置是否能获取焦点
                mPopupWindow.setOutsideTouchable(true);//设置是否单击Outside的时候关闭掉弹出框
                // A background drawable is needed for the outside-touch dismissal set above to
                // work on older Android versions.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);
                pop_add_ari_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = "";
                        toPage = 1;
                        dopeType = 0;
                        // The request goes out only when this view has not been loaded. Its reply
                        // arrives later, so the adapter bound below shows the list as it stands
                        // now, and the reply's callback notifies or rebuilds it.
                        if (whole==0){
                            myInformation(FIRST_PAGE, dopeType, type);
                            whole++;
                        }
                        if(lists != null){
                            allAdapter = new AllMessageAdapter2(InformationCenterActivity.this, lists,mRmg);
                            information_lists.setAdapter(allAdapter);
                        }
                        // On a fresh page-1 request the list was just cleared, so the empty text
                        // shows until the reply makes the list visible again.
                        if (lists.size()!= 0 && lists != null) {
                            information_lists.setVisibility(View.VISIBLE);
                            no_data_text.setVisibility(View.GONE);
                            allAdapter.notifyDataSetChanged();
                        } else {
                            information_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        mPopupWindow.dismiss();
                    }
                });
                pop_ari_group_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the all-messages button, using the system list and dopeType
                        // 1.
                        type = "system";
                        toPage =1;
                        dopeType = 1;
                        if (system==0){
                            myInformation(FIRST_PAGE, dopeType, type);
                            system++;
                        }
                        if(mSmg != null){
                            systemAdapter = new SystemMessageAdapter(InformationCenterActivity.this, mSmg);
                            information_lists.setAdapter(systemAdapter);
                        }
                        if (mSmg.size()!= 0 && mSmg != null) {
                            information_lists.setVisibility(View.VISIBLE);
                            no_data_text.setVisibility(View.GONE);
                            systemAdapter.notifyDataSetChanged();
                        } else {
                            information_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        mPopupWindow.dismiss();
                    }
                });
                pop_ari_library_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow for personal messages with dopeType 2.
                        type="personal";
                        toPage=1;
                        dopeType=2;
                        if (personal==0){
                            myInformation(FIRST_PAGE,dopeType,type);
                            personal++;
                        }
                        if(mPmg != null){
                            privateAdapter = new PrivateMessageAdapter(InformationCenterActivity.this, mPmg);
                            information_lists.setAdapter(privateAdapter);
                        }
                        if (mPmg.size()!=0 && mPmg != null) {
                            information_lists.setVisibility(View.VISIBLE);
                            no_data_text.setVisibility(View.GONE);
                            privateAdapter.notifyDataSetChanged();
                        } else {
                            information_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        mPopupWindow.dismiss();
                    }
                });
                pop_ari_schedule_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow for remind messages with dopeType 3.
                        type="remind";
                        toPage=1;
                        dopeType=3;
                        if (remind==0){
                            myInformation(FIRST_PAGE,dopeType,type);
                            remind++;
                        }
                        if (mRmg!= null){
                            remindAdapter = new RemindMessageAdapter(InformationCenterActivity.this, mRmg);
                            information_lists.setAdapter(remindAdapter);
                        }
                        if (mRmg != null && mRmg.size()!=0) {
                            information_lists.setVisibility(View.VISIBLE);
                            no_data_text.setVisibility(View.GONE);
                            remindAdapter.notifyDataSetChanged();
                        } else {
                            information_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        setRenovate();
    }
    //下拉刷新，上拉加载
    private void setRenovate() {
        AppUtils.setPullToRefreshListView(information_lists,this);
        information_lists.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads page 1 of the current category, and isRenovate makes
                // the reply rebind the adapter.
                isRenovate=true;
                if (!isMore){
                    // After a pull-up has happened, paging starts over so the next pull-up asks
                    // for page 2.
                    toPage=1;
                }
                myInformation(FIRST_PAGE,dopeType,type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; a no-more-data reply takes it back.
                toPage++;
                isRenovate = false;
                isMore = false;
                myInformation(toPage, dopeType, type);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity marks every category as not loaded, so the next popup choice
        // fetches it again.
        remind = 0;
        personal=0;
        system=0;
        whole=0;
    }

    /**
     * Clears a category list so that page 1 replaces its content rather than extending it.
     */
    public void isEmpty(List<Object> lists) {
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
    }

    /**
     * Prepares an all-messages load: while lists is still null it creates lists and the three
     * category lists, otherwise it clears only lists and leaves the category lists as they are.
     */
    public void isAllEmpty(List<InformationCenterBean> lists){
        if (lists==null){
            this.lists = new ArrayList<>();
            this.mSmg=new ArrayList<>();
            this.mPmg=new ArrayList<>();
            this.mRmg=new ArrayList<>();
        }else {
            this.lists.clear();
        }

    }
    /**
     * page 1 first empties the list matching type; tape chooses which adapter to update; type
     * filters both the request and which reply entries are kept.
     */
    private void myInformation(int page,final int tape,final String type) {
      if (page==1&&type.equals("")){
          isAllEmpty(lists);
      }else if (page==1&&type.equals("system")){
          isEmpty(mSmg);
      }else if (page==1&&type.equals("personal")){
          isEmpty(mPmg);
      }else if (page==1&&type.equals("remind")){
          isEmpty(mRmg);
      }
        HashMap<String,String> params = new HashMap<>();
        // For the second page of system messages the query holds page=2 and type=system.
        params.put("page",""+page);
        params.put("type",type);
        String url = NetUtil.getUrl(ApiInterface.INFORMATION_LISTS,params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // A reply counts as data only with code 1 and a msg other than the server's
                    // load-complete text; anything else takes the no-more-data branch.
                    if (code==1&&!msg.equals("加载完毕")) {
                        information_lists.setVisibility(View.VISIBLE);
                        no_data_text.setVisibility(View.GONE);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A successful all-messages reply resets every loaded counter, so each
                        // category is fetched again when next chosen.
                        if (type.equals("")){
                            whole=system=personal=remind=0;

                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject datum = data.getJSONObject(i);
                            InformationCenterBean informationCenterBean = new InformationCenterBean();
                            informationCenterBean.fromJson(datum);
                            // With an empty type every entry is kept in lists; with a category
                            // type only entries of that type become category beans, and all others
                            // are dropped.
                            if (type.equals("")) {
                                lists.add(informationCenterBean);
                            }
                            if ("system".equals(informationCenterBean.type)&&type.equals("system")) {
                                SystemMessageBean systemMessageBean = new SystemMessageBean();
                                systemMessageBean.setTitle(informationCenterBean.title);
                                systemMessageBean.setDate(informationCenterBean.date);
                                systemMessageBean.setId(informationCenterBean.id);
                                systemMessageBean.setStatus(informationCenterBean.status);
                                // Entries without a title are not added; the system counter
                                // becomes 1 once one is added.
                                if (systemMessageBean!=null&&systemMessageBean.getTitle() != null) {
                                    if (system==0) {
                                        system++;
                                    }
                                    mSmg.add(systemMessageBean);
                                }
                            }else if ("personal".equals(informationCenterBean.type)&&type.equals("personal")) {
                                PrivateMessageBean privateMessageBean = new PrivateMessageBean();
                                privateMessageBean.setName(informationCenterBean.title);
                                privateMessageBean.setDate(informationCenterBean.date);
                                privateMessageBean.setId(informationCenterBean.id);
                                privateMessageBean.setStatus(informationCenterBean.status);
                                // Personal entries are kept only when they carry a date.
                                if (privateMessageBean!=null&&privateMessageBean.getDate() != null) {
                                    if (personal==0) {
                                        personal++;
                                    }
                                    mPmg.add(privateMessageBean);
                                }
                            }else if ("remind".equals(informationCenterBean.type)&&type.equals("remind")) {
                                RemindMessageBean remindMessageBean = new RemindMessageBean();
                                remindMessageBean.setName(informationCenterBean.title);
                                remindMessageBean.setDate(informationCenterBean.date);
                                remindMessageBean.setId(informationCenterBean.id);
                                remindMessageBean.setStatus(informationCenterBean.status);
                                // schid is read straight from the raw entry; if the key is absent,
                                // getString throws JSONException, which stops parsing for the rest
                                // of the page.
                                remindMessageBean.setSchid(datum.getString("schid"));
                                // Remind entries are kept only when they carry a title, stored
                                // here as the name.
                                if (remindMessageBean!=null&&remindMessageBean.getName() != null) {
                                    if (remind==0) {
                                        remind++;
                                    }
                                    mRmg.add(remindMessageBean);
                                }
                            }
                        }
                        // Picks the adapter update from tape, which the popup set together with
                        // type.
                        if (tape==0){
                            setAllMessage(page);
                        }else if (tape==1){
                            setSystemMessage(page);
                        }else if (tape==2){
                            setPrivateMessage(page);
                        }else if (tape==3){
                            setRemindMessage(page);
                        }
                        information_lists.onRefreshComplete();
                    } else {
                        // Undoes the advance made by pull-up; for example, toPage 3 with no data
                        // goes back to 2.
                        toPage -- ;
                        information_lists.onRefreshComplete();
                        AppUtils.showToast(InformationCenterActivity.this,getString(R.string.no_more_data));
                        // Only before the first pull-up does an empty reply hide the list; once
                        // paging has begun, the items already loaded stay on screen.
                        if (isMore){
                            information_lists.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the list keeps its current content.
                    e.printStackTrace();
                }
            }

            // Pull-up and popup loads only notify the existing adapter; on first use or after
            // pull-down a new adapter over lists and mRmg is bound.
            private void setAllMessage(int page) {
                if (allAdapter!=null&&!isRenovate){
                    allAdapter.notifyDataSetChanged();
                }else {
                    allAdapter = new AllMessageAdapter2(InformationCenterActivity.this, lists,mRmg);
                    information_lists.setAdapter(allAdapter);
                }
            }

            // Same choice between notifying and rebinding, for the system list.
            private void setSystemMessage(int page) {
                if (systemAdapter!=null&&!isRenovate){
                    systemAdapter.notifyDataSetChanged();
                }else {
                    systemAdapter = new SystemMessageAdapter(InformationCenterActivity.this, mSmg);
                    information_lists.setAdapter(systemAdapter);
                }
            }

            // Same choice for the personal list.
            private void setPrivateMessage(int page) {
                if (privateAdapter!=null&&!isRenovate){
                    privateAdapter.notifyDataSetChanged();
                }else {
                    privateAdapter = new PrivateMessageAdapter(InformationCenterActivity.this, mPmg);
                    information_lists.setAdapter(privateAdapter);
                }
            }
            // Same choice for the remind list.
            private void setRemindMessage(int page) {
                if (remindAdapter!=null&&!isRenovate){
                    remindAdapter.notifyDataSetChanged();
                }else {
                    remindAdapter = new RemindMessageAdapter(InformationCenterActivity.this, mRmg);
                    information_lists.setAdapter(remindAdapter);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Any request error stops the pull-to-refresh indicator here.
                information_lists.onRefreshComplete();
            }
        });

    }

    private void initData() {
        // The first all-messages request, during which isAllEmpty creates the four lists because
        // lists is still null.
        myInformation(FIRST_PAGE, 0, type);
        // whole is raised as soon as the request is sent; a successful reply sets it back to zero.
        whole++;
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        extend_article_publish_btn = (TextView) findViewById(R.id.extend_article_publish_btn);
        // The title bar, which the popup drops below.
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
        information_lists = (PullToRefreshListView) findViewById(R.id.lv_system_message);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1023 clears lists and reloads page 1 of whichever category is currently
        // selected.
        switch (requestCode){
            case 1023:
                lists.clear();
                myInformation(FIRST_PAGE, dopeType, type);
                break;
        }
    }
}
