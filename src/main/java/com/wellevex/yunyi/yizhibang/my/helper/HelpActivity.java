/*
 * Shows a paged list of help articles fetched from the server. Pulling down reloads page one, and
 * pulling up requests the next page and appends it. Tapping a row opens that article's url in
 * CollegeWebAtivity, and the feedback button opens FeedBackActivityRich or FeedBackActivity
 * depending on the platform version. The refresh listener and the initData callback share datas,
 * mHelpAdapter, toPage and isMore, and HelpAdapter reads datas directly.
 */
package com.wellevex.yunyi.yizhibang.my.helper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.HelpBean;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.HashMap;
import java.util.List;

public class HelpActivity extends AutoLayoutActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private PullToRefreshListView mListView;
    private final String TAG = HelpActivity.class.getSimpleName();
    private TextView mTvBack;
    /**
     * Null until the first successful reply; the adapter reports zero rows while it is null.
     */
    private List<HelpBean.HelpData> datas;
    private HelpAdapter mHelpAdapter;
    private static final int FIRST_PAGE = 1;//第一页
    /**
     * Last page requested by pull-up. It is decremented when the server answers code 0, so at page
     * 3 a pull-up asks for 4, and a "no more data" reply puts it back to 3 so the next pull-up
     * asks for 4 again.
     */
    private int toPage = 1;//请求的是第几页
    /**
     * Starts true and every pull-up sets it false; nothing sets it back, so after the first
     * pull-up each pull-down resets toPage to 1.
     */
    private boolean isMore = true;//是否有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_help);
        initView();
        initData(FIRST_PAGE);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * 设置事件监听
     */
    private void initEvent() {
        mTvBack.setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        //设置上拉下拉
        AppUtils.setPullToRefreshListView(mListView, this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
                //清空
                if (datas != null) {
                    // The list empties at once, before the reload's reply arrives.
                    datas.clear();
                    if (mHelpAdapter != null) {
                        mHelpAdapter.notifyDataSetChanged();
                    }
                }
                if (!isMore){
                    toPage = 1;
                }
                initData(FIRST_PAGE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载
                toPage++;
                isMore = false;
                initData(toPage);
            }
        });
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.lv_help);
        View.inflate(this, R.layout.item_footer_follow_up, null);
        mTvBack = (TextView) findViewById(R.id.tv_back);
    }

    /**
     * Adds the page number as the "page" query parameter to the help-list URL and issues a GET
     * that parses the reply into HelpBean.
     */
    private void initData(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.HELP_LISTS, params);
        Log.d(TAG, "initData: "+url);
        IRequest.get(this, url, HelpBean.class,"加载中...", new RequestJsonListener<HelpBean>() {
            @Override
            public void requestSuccess(HelpBean helpBean) {
                if (helpBean.code == 1){
                    // A first-page reply replaces datas; later pages are appended to it. HelpAdapter
                    // reads the datas field directly, so any HelpAdapter reflects the list currently held.
                    if (page == FIRST_PAGE || datas == null){
                        datas = helpBean.data;
                    }else {
                        datas.addAll(helpBean.data);
                    }
                    // A first-page reply attaches a new adapter to the list; later pages reuse it.
                    if (page == FIRST_PAGE || mHelpAdapter == null){
                        mHelpAdapter = new HelpAdapter();
                        mListView.setAdapter(mHelpAdapter);
                    }
                    mHelpAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }else if (helpBean.code == 0){
                    // Code 0 means the requested page is empty, so the counter steps back and the
                    // user is told there is no more data.
                    toPage--;
                    mListView.onRefreshComplete();
                    AppUtils.showToast(HelpActivity.this,getString(R.string.no_more_data));
                } else if (helpBean.code == 99){
                    AppUtils.jumpLogin(HelpActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // A network error only stops the refresh indicator; toPage and datas keep their
                // values.
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_feedback:
                // the rich editor from Android 4.4 on, as elsewhere in the app
                startActivity(new Intent(this, MyApplication.getInstance().getVersion() >= 19
                        ? FeedBackActivityRich.class : FeedBackActivity.class));
                break;
            default:
                break;
        }
    }

    private void clickBack() {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list positions as one higher than indexes into datas, so position 1
        // opens datas.get(0).
        HelpBean.HelpData helpData = datas.get(position - 1);
        // "college_title" and "college_url" are the extras passed to the web screen: a fixed title
        // and the article's url.
        Intent intent = new Intent(HelpActivity.this, CollegeWebAtivity.class);
        intent.putExtra("college_title", "帮助");
        intent.putExtra("college_url", helpData.url);
        startActivity(intent);
    }

    /**
     * Has no list of its own; each call reads the activity's current datas, so replacing or
     * extending datas followed by notifyDataSetChanged is enough to refresh it.
     */
    private class HelpAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datas != null?datas.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return datas != null?datas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Row views are reused; the holder stored in the tag saves repeated findViewById calls
            // on recycled rows.
            if (convertView == null){
                convertView = View.inflate(HelpActivity.this, R.layout.item_help, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_help_title);
                viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.item_help_circle);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HelpBean.HelpData helpData = (HelpBean.HelpData) getItem(position);
            viewHolder.tvTitle.setText(helpData.title);
            // The circle image repeats every seven rows; position 9 gives 9 % 7 = 2 and shows
            // circle2.
            switch (position % 7){
                case 0:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle0);
                    break;
                case 1:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle1);
                    break;
                case 2:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle2);
                    break;
                case 3:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle3);
                    break;
                case 4:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle4);
                    break;
                case 5:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle5);
                    break;
                case 6:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle6);
                    break;
            }
            return convertView;
        }

        private class ViewHolder{
            TextView tvTitle;
            ImageView ivCircle;
        }
    }

}
