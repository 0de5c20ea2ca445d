/*
 * Shows a list of people near the device: a Baidu LocationClient produces a fix, the fix's
 * coordinates are stored, and loadNear requests one page of nearby contacts filtered by an
 * industry id and fills a pull-to-refresh list. The list, page number, previous list size, loading
 * flag, coordinates and industry id are shared fields read by the location callback, the refresh
 * listeners and the response handler. Pulling down or picking an industry clears the list, resets
 * to page 1 and restarts location, so a fresh fix reloads page 1. Pulling up asks for the next
 * page using the last stored coordinates. The response handler stops the location client and, when
 * a page adds nothing or fails, moves the page number back.
 */
package com.wellevex.yunyi.yizhibang.near;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.baidumap.MyLocationListener;
import com.wellevex.yunyi.yizhibang.bean.NearPeopleBean;
import com.wellevex.yunyi.yizhibang.customView.MorePopupWindow;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.filter.SelectTradeActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearPeopleActivity extends AutoLayoutActivity implements
        AdapterView.OnItemClickListener {
    private TextView mTvBack;
    private ImageView mIvMore;
    private RelativeLayout mRlTop;
    private PullToRefreshListView mListView;
    private MorePopupWindow mPop;
    private List<NearPeopleBean.NearData> mList;
    private NearPeopleAdapter adapter;
    private ProgressDialogView dialog;
    private TextView tvNone;
    private final String TAG = NearPeopleActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with the application on create and removed again in
        // onDestroy.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.acitvity_near_people);
        initView();
        initData();
        // initView must run before initData and initEvnet, because both use mListView and the
        // other views found there.
        initEvnet();
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is created in initData during onCreate, so it already exists here. It is
        // stopped in case no response has stopped it yet.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIvMore = (ImageView) findViewById(R.id.iv_top_more);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_near_people);
        tvNone = (TextView) findViewById(R.id.tv_none);
        AppUtils.setPullToRefreshListView(mListView, this);
    }


    private void initData() {
        mList = new ArrayList<>();
        dialog = new ProgressDialogView(this, "寻找中...");
        dialog.show();
        // --------------百度地图api一直定位相关

        mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
        // The callback can fire for each fix while the client is started. Every fix reloads the
        // current page with isClear true, replacing the list. The response handlers stop the
        // client, which ends these repeated reloads.
        myListener = new MyLocationListener() {
            @Override
            public void onReceiveGetLocation(BDLocation location) {
                latitude = (float) location.getLatitude();
                longitude = (float) location.getLongitude();
                loadNear(mPage, true);
            }
        };

        mLocationClient.registerLocationListener(myListener);// 注册监听函数
        // Options have to be set before start() for them to apply to this session.
        initLocation();
        // isLoad is set before start(), so a pull-down during the first load only ends the refresh
        // animation and does not restart location.
        isLoad = true;
        mLocationClient.start();

    }
    private float latitude;
    private float longitude;

    /**
     * Sends latitude, longitude, industry id (indid) and 1-based page as query parameters. isClear
     * true replaces mList with the returned rows, while false appends them for paging. The page
     * argument is what gets sent, whereas the rollback below changes the mPage field.
     */
    private void loadNear(int page, final boolean isClear) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("indid", String.valueOf(indsturyId));
        params.put("page", String.valueOf(page));
        Log.d(TAG, "loadNear: " + mPage);
        String url = NetUtil.getUrl(ApiInterface.CONTACTS_NEARBY, params);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: " + json);
                Gson gson = new Gson();
                NearPeopleBean result = gson.fromJson(json, NearPeopleBean.class);
                // Code 1 is success, 0 is a server error whose msg is shown, and 99 sends the user
                // to login. Other codes change nothing.
                if (result.code == 1) {
                    if (isClear)
                        mList.clear();
                    // 请求成功
                    if (result.data != null) {
                        mList.addAll(result.data);
                    }
                    // An empty list hides the list view and shows the tv_none placeholder instead.
                    if(mList.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        tvNone.setVisibility(View.GONE);
                    }
                    // The adapter is created on the first successful response. Later responses
                    // only notify it, since it reads mList directly.
                    if (adapter == null) {
                        adapter = new NearPeopleAdapter();
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                    // Detects a page that added no rows. For example, with oldCount 20 and page 2
                    // requested, a response with no data leaves the size at 20, so mPage drops
                    // back to 1 and the next pull-up asks for page 2 again.
                    if (mPage > 1 && (mList.size() == oldCount)) {
                        mPage--;
                    }
                    // oldCount is updated only on code 1, so it holds the list size after the last
                    // successful page.
                    oldCount = mList.size();
                    mListView.onRefreshComplete();
                    isLoad = false;
                } else if(result.code == 0) {
                    isLoad = false;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mListView.setVisibility(View.VISIBLE);
                    if(mList.size() <= 0) {
                        mListView.setVisibility(View.GONE);
                        tvNone.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        tvNone.setVisibility(View.GONE);
                    }
                    // On a server error, the page that was just advanced by a pull-up is rolled
                    // back so it can be retried. Page 1 is never decremented below 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                    mListView.onRefreshComplete();
                    Toast.makeText(NearPeopleActivity.this,result.msg,Toast.LENGTH_SHORT).show();
                } else if(result.code == 99) {
                    isLoad = false;
                    if (mLocationClient.isStarted()) {
                        mLocationClient.stop();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Code 99 hands off to the login screen without touching the list.
                    AppUtils.jumpLogin(NearPeopleActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Network failure clears the loading flag, ends the refresh animation and rolls
                // back the page, just as code 0 does, but shows no message.
                isLoad = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                mListView.onRefreshComplete();
                if (mPage > 1) {
                    mPage--;
                }
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        });
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener;

    /**
     * Sent as indid. It starts at 0 and is replaced by the sect_id extra when an industry is
     * picked, which is -1 if that extra is absent.
     */
    private int indsturyId = 0;
    private int mPage = 1;
    /**
     * The list size after the previous successful load. It is compared with the new size to spot
     * pages that returned nothing.
     */
    private int oldCount = 0;
    /**
     * True from a location start until a response or error arrives. Only pull-down and the first
     * load check or set it.
     */
    private boolean isLoad = false;

    private void initEvnet() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearPeopleActivity.this.finish();
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMore();
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing mList and notifying at once removes stale rows while the new fix is
                // awaited. The restarted client's next fix calls loadNear(1, true).
                if (!isLoad) { // 表示不在刷新
                    isLoad = true;
                    mPage = 1;
                    mList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mLocationClient.start();// 再次定位
                } else {
                    // A load is already running, so the pull gesture is just closed.
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not check isLoad and does not relocate. It reuses the last stored
                // latitude and longitude with the incremented page.
                mPage++;
                loadNear(mPage, false);
            }
        });
    }
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // The bd09ll coordinate type means the latitude and longitude sent to the server are Baidu
        // coordinates.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
        //可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
        //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);
        //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    private void clickMore() {
        View mMiew = View.inflate(this, R.layout.popup_near_people_more, null);
        RelativeLayout tvTrade = (RelativeLayout) mMiew.findViewById(R.id.tv_popup_near_people_select_trade);
        RelativeLayout tvClean = (RelativeLayout) mMiew.findViewById(R.id.tv_popup_near_people_clean);
        List<View> list = new ArrayList<>();
        list.add(tvTrade);
        list.add(tvClean);
        // The popup's own onClick does nothing. The two rows get their behaviour from the click
        // listeners set below.
        mPop = new MorePopupWindow(this, mMiew, list) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }
            }
        };
        // Measuring with 0 specs (unspecified) gives the popup content's natural size before it is
        // shown, so the offset can be computed.
        mMiew.measure(0,0);
        int width = mMiew.getMeasuredWidth();
        int height = mMiew.getMeasuredHeight();
        // 获取屏幕宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The x offset is measured from the anchor's left edge. For example, a 1080 px screen and
        // a 300 px popup give 770, placing the popup's right edge 10 px from the screen edge.
        int diffX = screenWidth - width - 10;
        mPop.showAsDropDown(mRlTop, diffX,4);

        tvTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NearPeopleActivity.this, SelectTradeActivity.class);
                // Request code 10 is the one onActivityResult matches to read the chosen industry.
                startActivityForResult(intent, 10);
                mPop.dismiss();
            }
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to clear this user's stored coordinates. On code 1 the popup is
                // dismissed and the activity finishes.
                IRequest.get(NearPeopleActivity.this, ApiInterface.CONTACTS_CLEARCOORDINATE, new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");
                            if(code == 1) {
                                Toast.makeText(getApplicationContext(), R.string.add_near_people_clear_location_success, Toast.LENGTH_SHORT).show();
                                mPop.dismiss();
                                finish();
                            }else if (code == 0) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            } else if(code == 99) {
                                AppUtils.jumpLogin(NearPeopleActivity.this);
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
    }

    /**
     * Relies on mPop having been created by clickMore.
     */
    private void clickSelectTrade() {
        Toast.makeText(this, "点击了选择行业", Toast.LENGTH_SHORT).show();
        mPop.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before indexing mList, so position 1 opens the
        // first person. The person's id is passed as contact_id.
        NearPeopleBean.NearData data = mList.get(position - 1);
        int uid = data.id;
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("contact_id", uid);
        startActivity(intent);
    }

    /**
     * Reads mList directly rather than a copy, so every change to mList must be followed by
     * notifyDataSetChanged.
     */
    private class NearPeopleAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(NearPeopleActivity.this, R.layout.item_near_people, null);
                holder = new ViewHolder();
                holder.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.item_near_people_photo);
                holder.tvName = (TextView) convertView.findViewById(R.id.item_near_people_name);
                holder.tvIndustry = (TextView) convertView.findViewById(R.id.item_near_people_business);
                holder.tvCompany = (TextView) convertView.findViewById(R.id.item_near_people_company);
                holder.tvDistance = (TextView) convertView.findViewById(R.id.item_near_people_distance);
                holder.tvIsMine = (TextView) convertView.findViewById(R.id.item_near_people_mine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NearPeopleBean.NearData data = (NearPeopleBean.NearData) getItem(position);
            InfoUtils.setAvatar(NearPeopleActivity.this, holder.ivAvatar, data.avatar);
            // A null or whitespace-only name shows a fixed placeholder text instead of the name.
            if(data.name == null || TextUtils.isEmpty(data.name.trim())) {
                holder.tvName.setText("未完善");
            } else {
                InfoUtils.setInfo(holder.tvName, data.name);
            }
            InfoUtils.setInfo(holder.tvIndustry, data.industry);
            InfoUtils.setInfo(holder.tvCompany, data.company);
            InfoUtils.setInfo(holder.tvDistance, data.distance);
            // The marker view is shown only when is_mine equals 1.
            holder.tvIsMine.setVisibility(data.is_mine == 1 ? View.VISIBLE: View.GONE);
            return convertView;
        }
    }

    /**
     * Holds the row's child views so getView can rebind them without looking them up again.
     */
    private static class ViewHolder {
        RoundedImageView ivAvatar;
        TextView tvName;
        TextView tvIndustry;
        TextView tvCompany;
        TextView tvDistance;
        TextView tvIsMine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the industry picker's result is handled: request 10 with result code 602. The
        // sect_id extra becomes the industry filter, and the list is reset and relocated just as
        // in pull-down.
        if(requestCode == 10 && resultCode == 602) {
            String trade_name = data.getStringExtra("trade");
            String sectrade_name = data.getStringExtra("sectrade");
            int trade_id = data.getIntExtra("trade_id", -1);
            indsturyId = data.getIntExtra("sect_id", -1);
            isLoad = true;
            mPage = 1;
            mList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            mLocationClient.start();// 再次定位

        }
    }
    String newTrade;
}
