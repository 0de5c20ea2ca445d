/*
 * Shows brand templates grouped under letter headings and applies the one the user taps. loadData
 * asks the server for templates changed since the stored update time. A background thread writes
 * them into BrandModelDao, reloads mLists from the database and binds it to the expandable list on
 * the UI thread. Tapping a template sends a change request; on success loadBrandBasic caches the
 * brand profile in preferences, opens the brand page and finishes this screen. The header row
 * opens ModelSelectActivity, whose result narrows mLists to the matching rows, and the side bar
 * jumps to the group with the touched letter.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.EBrandBasicBean;
import com.wellevex.yunyi.yizhibang.bean.SelectModelBean;
import com.wellevex.yunyi.yizhibang.brand.bean.BrandModelBean;
import com.wellevex.yunyi.yizhibang.brand.bean.ModelData;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.customView.SideBar;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.db.BrandModelDao;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.L;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshExpandableListView;
import com.wellevex.yunyi.yizhibang.volley.BaseRequestListener;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class 
SelectModelActivity extends AutoLayoutActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    private PullToRefreshExpandableListView mListView;
    private TextView mTvModelOk;
    private TextView select_model_bakc;
    private ImageView mIvSearch;
    private SideBar mSidebar;
    private TextView mTvLetter;

    private List<SelectModelBean.ModelData> lists;
    /**
     * Group list shared by the adapter, the child-click handler, the side bar, the sync thread and
     * onActivityResult. It is always cleared and refilled in place, so the adapter keeps reading
     * the same object.
     */
    private List<BrandModelBean> mLists;

    private SelectModelAdapter adapter;
    private TextView tv_select_model_title;

    private BrandModelDao mDao;
    private ExpandableListView ev;
    private String TAG = "SelectModelActivity";
    /**
     * Sent as the "indid" parameter. It is 0 for the first load and is replaced by the id returned
     * from ModelSelectActivity, or -1 if that extra is absent.
     */
    private int id = 0;
    private int page = 1;

    private ProgressDialogView mDialogView;

    private RelativeLayout rl_item_select_model;
    private TextView tv_item_select_model_title;
    private TextView mTvNone;

    private boolean isFirst = true;
    private LinearLayout model_select_btn;

    private TipsDialog countDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将当前活动添加到活动管理中
        MyApplication.getInstance().addActivity(this);
        // Must run before initView, because every findViewById there needs the inflated layout.
        setContentView(R.layout.activity_select_model);
        //实例化数据库操作对象
        mDao = new BrandModelDao(getApplicationContext());
        //初始化
        initView();
        // Runs after initView because the load callbacks use ev and mTvNone.
        initData();
        //点击事件
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭当前的活动
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        mListView = (PullToRefreshExpandableListView) findViewById(R.id.elv_select_model_list);

        mTvModelOk = (TextView) findViewById(R.id.tv_model_ok);
        //返回
        select_model_bakc = (TextView) findViewById(R.id.select_model_bakc);

        mIvSearch = (ImageView) findViewById(R.id.iv_search);

        mSidebar = (SideBar) findViewById(R.id.sidebar);
        mTvLetter = (TextView) findViewById(R.id.tv_letter);

        mSidebar.setTextView(mTvLetter);


        //创建组件的头布局
        View header = View.inflate(this, R.layout.item_select_model_header, null);

        // The header and all listeners go on the inner ExpandableListView, not on the
        // pull-to-refresh wrapper.
        ev = mListView.getRefreshableView();
        // Added here, before loadData sets an adapter; the header holds the row that opens the
        // template group picker.
        ev.addHeaderView(header);

        AppUtils.setPullToRefreshListView(mListView, this);

        rl_item_select_model = (RelativeLayout) header.findViewById(R.id.rl_item_select_model);

        tv_item_select_model_title = (TextView) header.findViewById(R.id.tv_item_select_model_title);

        rl_item_select_model.setOnClickListener(this);

        mTvNone = (TextView) findViewById(R.id.tv_none);

    }

    /**
     * 初始数据
     */
    private void initData() {

        mLists = new ArrayList<>();

        loadData(id);

    }


    /**
     * 初始化点击事件
     */
    private void initEvent() {
        //返回
        select_model_bakc.setOnClickListener(this);


        mIvSearch.setOnClickListener(this);

        // Consuming group clicks stops groups from collapsing, so the lists that expandGroup opens
        // stay open.
        ev.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                //解决分组不能被点击
                return true;
            }
        });
        ev.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index mLists directly because the adapter reads that same list, so
                // they match the tapped row.
                BrandModelBean bean = mLists.get(groupPosition);
                ModelData data = bean.datas.get(childPosition);
                int infoId = data.id;

                HashMap<String,String> params=new HashMap<>();
                // For example, template 12 is sent as tplid=12 in the change request.
                params.put("tplid",String.valueOf(infoId));
                String url=NetUtil.getUrl(ApiInterface.EBRAND_CHANGE,params);
                IRequest.get(SelectModelActivity.this, url, "模版替换中...", new BaseRequestListener(SelectModelActivity.this) {
                    @Override
                    public void requestSuccess(String result) {
                        Log.d(TAG, "requestSuccess: "+result);
                        try {
                            JSONObject json=new JSONObject(result);
                            int code=json.getInt("code");
                            // Code 1 refreshes the brand profile, which leaves this screen, and
                            // code 0 shows an error toast. Code 99 sends the user to login, and
                            // any other code is ignored; a malformed response is only printed.
                            if(code==1){
                                loadBrandBasic();
                                Toast.makeText(getApplicationContext(), R.string.micro_brand_select_mode_success,Toast.LENGTH_SHORT).show();
                            }else if(code==0){
                                Toast.makeText(getApplicationContext(), R.string.micro_brand_select_mode_error,Toast.LENGTH_SHORT).show();
                            }else if(code==99){
                                AppUtils.jumpLogin(SelectModelActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        super.requestError(error);
                    }
                });

                return false;
            }
        });

        // Both pull directions only end the refresh animation and never reload data.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                mListView.onRefreshComplete();
            }
        });

        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The loop does not stop at a match, so if several groups share a letter the last
                // one ends up selected.
                for (int i = 0; i < mLists.size(); i++) {

                    BrandModelBean bean = mLists.get(i);

                    if(s.equals(bean.letter)){

                        ev.setSelectedGroup(i);
                        if(i==0){
                            ev.scrollBy(0, -2);
                            ev.scrollBy(0, 2);
                        }
                    }

                }


            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Downloads template changes, merges them into the local table, then rebuilds the whole list
     * from the table.
     */
    private void loadData(final int id) {

        //loading
        mDialogView=new ProgressDialogView(this,"加载中...");

        // The stored server update time makes each request incremental.
        final String updateTime = PreferencesUtils.getString(getApplicationContext(),"model_update_time");

        HashMap<String ,String > params = new HashMap<>();
        params.put("indid", String.valueOf(id));
        // A missing or blank stored time sends update_time=0, for example on the first launch.
        if(updateTime==null||TextUtils.isEmpty(updateTime.trim())){
            Log.d(TAG, "loadData: updateTime  0");
            params.put("update_time",String.valueOf(0));
        }else{
            params.put("update_time",updateTime);
        }
        String url = NetUtil.getUrl(ApiInterface .EBRAND_TEMPLATE,params);

        IRequest.get(this, url, new RequestListener() {

            @Override
            public void requestSuccess(final String result) {

                L.showLog(TAG,result);
                Gson gson = new Gson();

                final SelectModelBean bean = gson.fromJson(result, SelectModelBean.class);


                // Only code 1 stores the new update time and syncs. Code 0 does nothing, and code
                // 99 sends the user to login.
                if (bean.code == 1) {

                    //update_time
                    PreferencesUtils.putString(getApplicationContext(),"model_update_time",bean.update_time );



                    //thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {


                            // Runs on a worker thread so the database writes and reads stay off
                            // the UI thread.
                            List<SelectModelBean.ModelData> models = bean.data;

                            if (models != null) {


                                for (int i = 0; i < models.size(); i++) {

                                    SelectModelBean.ModelData data = models.get(i);
                                    List<SelectModelBean.ModelDataInfo> infos = data.info;
                                    if(infos!=null){
                                        for (int j = 0; j < infos.size(); j++) {
                                            SelectModelBean.ModelDataInfo info = infos.get(j);



                                            // Upsert: if the insert reports failure, the same
                                            // fields are written with an update. Each template is
                                            // stored with the letter of the group it came in.
                                            boolean isInsert = mDao.insertModel(info.id,info.name,info.thumb,info.indid,data.letter );
                                            if (!isInsert) {
                                                mDao.updateModel(info.id,info.name,info.thumb,info.indid,data.letter);
                                            }



                                        }
                                    }

                                }

                            }


                            // Reads every row rather than only this response, so templates synced
                            // earlier stay listed even when the server returns no changes.
                            mLists.clear();
                            mLists.addAll(mDao.findAllModel());



                            // Views may only be touched on the UI thread, so binding is posted
                            // back there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty table shows the empty-state text. Otherwise the
                                    // adapter is created once and only notified on later loads.
                                    if (mLists != null && mLists.size() > 0) {

                                        mTvNone.setVisibility(View.GONE);

                                    if(adapter==null){
                                        adapter = new SelectModelAdapter(SelectModelActivity.this,mLists);
                                        ev.setAdapter(adapter);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                    expandGroup();

                                    } else {
                                        mTvNone.setVisibility(View.VISIBLE);
                                    }


                                }
                            });

                        }
                    }).start();


                } else if (bean.code == 0) {

                } else if (bean.code == 99) {
                    //Token为空或非法
                    AppUtils.jumpLogin(SelectModelActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }


    /**
     * Opens every group. It must be called after each rebind because group clicks are consumed and
     * cannot expand groups.
     */
    private void expandGroup() {

        if(mLists!=null){

            if(mListView!=null){
                for (int i = 0; i < mLists.size(); i++) {

                    ev.expandGroup(i);

                }
            }

        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches the back button, the search icon and the header row.
        switch (v.getId()) {
            case R.id.select_model_bakc://返回
                finish();

                break;
            case R.id.iv_search://搜索

                clickSearch();


                break;
            case R.id.rl_item_select_model://模版

                clickModelGroup();
                break;
            default:
                break;

        }
    }

    /**
     * 搜索
     */
    private void clickSearch() {

        Intent intent = new Intent(SelectModelActivity.this, SearchModelActivity.class);
        // Request code 30 pairs with result code 112 in onActivityResult, which closes this
        // screen.
        startActivityForResult(intent, 30);
    }

    /**
     * 模版
     */
    private void clickModelGroup() {


        Intent intent = new Intent(this, ModelSelectActivity.class);
        // Request code 3 pairs with result code 102 in onActivityResult, which filters the list.
        startActivityForResult(intent, 3);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called after a successful template change. It fetches the brand profile, copies each field
     * into preferences, then opens the brand page.
     */
    private  void loadBrandBasic(){
        IRequest.get(SelectModelActivity.this, ApiInterface.EBRAND_BASIC, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson=new Gson();
                EBrandBasicBean bean=gson.fromJson(result , EBrandBasicBean.class);
                if(bean.code==1){

                    Log.d(TAG, "requestSuccess: "+bean.data.name);

                    PreferencesUtils.putInt(getApplicationContext(),"brand_id", bean.data.id);
                    PreferencesUtils.putString(getApplicationContext(), "brand_name", bean.data.name);
                    PreferencesUtils.putInt(getApplicationContext(), "brand_indid", bean.data.indid);
                    PreferencesUtils.putString(getApplicationContext(), "brand_industry", bean.data.industry);
                    PreferencesUtils.putInt(getApplicationContext(), "brand_tplid", bean.data.tplid);
                    PreferencesUtils.putString(getApplicationContext(), "brand_read_num", bean.data.read_num);
                    PreferencesUtils.putString(getApplicationContext(), "user_company", bean.data.company);
                    PreferencesUtils.putString(getApplicationContext(), "user_position", bean.data.position);
                    PreferencesUtils.putString(getApplicationContext(), "user_telephone", bean.data.telephone);
                    PreferencesUtils.putString(getApplicationContext(), "brand_logo_path", bean.data.logo);
                    PreferencesUtils.putString(getApplicationContext(), "brand_qr_code_path", bean.data.qr_code);
                    PreferencesUtils.putString(getApplicationContext(), "user_address", bean.data.address);
                    PreferencesUtils.putString(getApplicationContext(), "brand_map", bean.data.map);
                    PreferencesUtils.putString(getApplicationContext(), "brand_site_url", bean.data.site_url);

                    // The point is split on commas, so "a,b" stores a as the longitude and b as
                    // the latitude. A missing or blank point leaves the stored coordinates
                    // unchanged.
                    String destinationLocation=bean.data.point;
                    if(destinationLocation!=null&& !TextUtils.isEmpty(destinationLocation.trim())){
                        String []location=destinationLocation.split(",");
                        PreferencesUtils.putString(getApplicationContext(),"user_destination_longitude",location[0]);
                        PreferencesUtils.putString(getApplicationContext(),"user_destination_latitude",location[1]);
                    }


                    //跳转微品牌
                    Intent intent=new Intent(SelectModelActivity.this,H5MyBrandActivityCopy.class);
                    // The brand page gets the new site URL plus the user id, photo and name
                    // already in preferences. This screen then finishes, so back does not return
                    // here.
                    intent.putExtra("jump_micro_brand_url",bean.data.site_url);
                    int id=PreferencesUtils.getInt(getApplicationContext(),"user_id");
                    intent.putExtra("jump_micro_brand_id",id);
                    String avatar=PreferencesUtils.getString(getApplicationContext(),"user_photo_path");
                    intent.putExtra("jump_micro_brand_avatar",avatar);
                    String name=PreferencesUtils.getString(getApplicationContext(),"user_name");
                    intent.putExtra("jump_micro_brand_name",name);
                    startActivity(intent);
                    SelectModelActivity.this.finish();

                }else if (bean.code==99){
                    AppUtils.jumpLogin(SelectModelActivity.this);
                }else{
                    Toast.makeText(getApplicationContext(),bean.msg,Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Puts the picked title on the header row and rebuilds mLists from the local rows for the
        // picked id, without a network request.
        if (requestCode == 3 && resultCode == 102) {
            String title = data.getStringExtra("select_model_title");
            id = data.getIntExtra("select_model_id", -1);

            page = 1;

            tv_item_select_model_title.setText(title);
            mLists.clear();
            mLists.addAll(mDao.findModelFromIndid(id));

            if(adapter==null){
                adapter = new SelectModelAdapter(this,mLists);
                ev.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            expandGroup();

        }

        if (requestCode == 30 && resultCode == 112) {
            finish();
        }
    }

}
