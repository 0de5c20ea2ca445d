/*
 * Lists conversation entries page by page in a pull-to-refresh list. A header row above them shows
 * the system-message unread badge and opens the system messages screen. loadData fetches one page,
 * and the reply either replaces the list (first load or pull-down) or appends to it (pull-up),
 * while also updating the header badge. mPage tracks the page last asked for and is stepped back
 * when that page fails. Tapping a row clears its unread mark locally and opens the private-message
 * screen for the sender's uid.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.InformationCenterBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationCenter2Activity extends AutoLayoutActivity {

    private final String TAG = "InformationCenter";

    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private TextView tv_back;
    private RelativeLayout mRlHeaderCircle; //头部未读标记是否可见
    private TextView mTvHeaderUnread;//未读消息数
    private RelativeLayout mHeaderRl1;//点击头部系统消息

    /**
     * This is the backing list for the inner adapter. initData creates it before the first
     * request, so it exists whenever a reply arrives.
     */
    private List<InformationCenterBean.InformationData> mList;

    /**
     * The adapter is created on the first successful reply, and later replies only notify it.
     */
    private InformationCenterAdapter adapter;
    private int mFirstVisibleItem;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity registers with the application object before super.onCreate and is removed
        // again in onDestroy, keeping the two calls paired.
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_center2);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView(){
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        AppUtils.setPullToRefreshListView(mPullListView,this);
        mListView = mPullListView.getRefreshableView();
        tv_back = (TextView) findViewById(R.id.tv_back);
        //头部---系统消息
        View view = View.inflate(this,R.layout.item_information_header,null);
        // The header sits above all data rows, which is why item clicks subtract an offset before
        // indexing mList.
        mListView.addHeaderView(view);
        mRlHeaderCircle = (RelativeLayout) view.findViewById(R.id.rl_header_circle);
        mTvHeaderUnread = (TextView) view.findViewById(R.id.tv_header_unread);
        mHeaderRl1 = (RelativeLayout) view.findViewById(R.id.rl_1);
    }

    /**
     * page becomes the "page" query value, and isClean decides whether the reply replaces or
     * extends mList.
     */
    private void loadData(int page,final boolean isClean){
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        final String url = NetUtil.getUrl(ApiInterface.INFORMATION_GETLIST, map);
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG,"requestSuccess: "+result);
                Gson gson = new Gson();
                InformationCenterBean bean = gson.fromJson(result, InformationCenterBean.class);
                if (bean.code == 1) {
                    if (isClean) {
                        // The list is cleared only after a successful reply, so a failed refresh
                        // keeps the rows already shown.
                        mList.clear();
                    }
                    if (bean.systemUnreaed != null) {
                        // "99+" is tested first because Integer.parseInt would throw on it. For
                        // example, "3" shows the badge with 3 and "0" hides it. A null count
                        // leaves the badge as it was.
                        if(bean.systemUnreaed.equals("99+") || Integer.parseInt(bean.systemUnreaed) > 0){
                            mRlHeaderCircle.setVisibility(View.VISIBLE);
                            mTvHeaderUnread.setText(bean.systemUnreaed);
                        }else{
                            mRlHeaderCircle.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (bean.data != null) {
                        List<InformationCenterBean.InformationData> datas = bean.data;
                        mList.addAll(datas);
                    }
                    if (adapter == null) {
                        adapter = new InformationCenterAdapter();
                        mPullListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    mPullListView.onRefreshComplete();
                } else if (bean.code == 0) {
                    Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                    mPullListView.onRefreshComplete();
                    // Rolling back the page lets the next pull-up ask for the same page again. For
                    // example, page 3 fails, mPage drops to 2, and the next pull-up requests 3;
                    // page 1 is never lowered.
                    if (mPage > 1) {
                        mPage--;
                    }
                } else if (bean.code== 99) {
                    AppUtils.jumpLogin(InformationCenter2Activity.this);
                }
            }

            @Override
            public void requestError(VolleyError error) {
                if (mPage > 1) {
                    mPage--;
                }
                Toast.makeText(getApplicationContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                mPullListView.onRefreshComplete();
            }
        });
    }

    private void initData(){
        mList = new ArrayList<>();
        mPage = 1;
        loadData(mPage, true);
    }

    private void initEvent(){
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InformationCenter2Activity.this,SystemMessage2Activity.class);
                startActivity(intent);
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two rows come before the data, one of them the header added in initView. Tapping
                // list position 2 selects mList index 0, and taps on the leading rows fall outside
                // the bounds check.
                int realPosition = position - 2;//去除头部
                if(mList != null && realPosition >= 0 && realPosition < mList.size()){
                    InformationCenterBean.InformationData bean = mList.get(realPosition);
                    // Marking the bean read locally hides its badge at once, without waiting for a
                    // reload.
                    bean.unread = "0";
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(InformationCenter2Activity.this,PrivateMessage2Activity.class);
                    intent.putExtra("contact_id",bean.from_uid);
                    startActivity(intent);
                }
            }
        });
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1 and replaces the list, while pull-up
                // advances the page and appends.
                mPage = 1;
                loadData(mPage,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                loadData(mPage,false);
            }
        });
    }

    private class InformationCenterAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Both accessors return an empty result when the list is null.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mList != null ? mList.get(i) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = View.inflate(InformationCenter2Activity.this, R.layout.item_information_center,null);
                holder = new ViewHolder();
                holder.ivAvatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
                holder.rlCircle = (RelativeLayout) convertView.findViewById(R.id.rl_circle);
                holder.tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            InformationCenterBean.InformationData bean = (InformationCenterBean.InformationData) getItem(position);
            // A null avatar, an empty one, or one made only of spaces shows the default image
            // instead.
            if(bean.avatar != null && !TextUtils.isEmpty(bean.avatar.trim())){
                InfoUtils.setAvatar(getApplicationContext(),holder.ivAvatar,bean.avatar);
            }else{
                holder.ivAvatar.setImageResource(R.mipmap.default_man);
            }
            InfoUtils.setInfo(holder.tvName,bean.name);
            // An empty message clears the text explicitly, because the row view may be recycled
            // from another entry.
            if(bean.say != null && !TextUtils.isEmpty(bean.say.trim())){
                InfoUtils.setInfo(holder.tvMessage,bean.say);
            }else{
                holder.tvMessage.setText("");
            }
            InfoUtils.setInfo(holder.tvTime,bean.time);

            // This follows the header badge's rule: "99+" or a positive number shows the count,
            // and anything parsing to zero or less hides it.
            if(bean.unread.equals("99+") || Integer.parseInt(bean.unread) > 0){
                holder.rlCircle.setVisibility(View.VISIBLE);
                holder.tvUnread.setText(bean.unread);
            }else{
                holder.rlCircle.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Child views of one row, found once on inflation and stored in the row's tag.
     */
    private class ViewHolder{
        RoundedImageView ivAvatar;
        TextView tvName;
        TextView tvMessage;
        RelativeLayout rlCircle;
        TextView tvUnread;
        TextView tvTime;
    }
}
