/*
 * Lets the user pick a background music track. It loads music categories into a grid, then pages
 * through the tracks of the chosen category in a pull-to-refresh list, and returns the tapped
 * track to the caller. onCreate binds views, starts the category request and then installs
 * listeners. The category response resets the filter to catid 0 and triggers the first track page.
 * The listeners and getMusicList share the fields catid, page, categoryName and mMusicDatas, and
 * mListGeneration lets a fresh page-1 load discard responses from earlier loads. Picking a track
 * ends the activity with result code 5566 and the extras music_id and music_name.
 */
package com.wellevex.yunyi.yizhibang.brand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.brand.bean.MusicBean;
import com.wellevex.yunyi.yizhibang.brand.bean.MusicCategoryBean;
import com.wellevex.yunyi.yizhibang.customView.MyGridView;
import com.wellevex.yunyi.yizhibang.customView.MyListView;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshScrollView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicBgActivity extends AutoLayoutActivity {


    private String TAG = "MusicBgActivity";
    private List<MusicCategoryBean.MusicCategoryData> mCategoryDatas;
    private List<MusicBean.MusicData> mMusicDatas;
    private MyListView mRefreshMusicList;
    private MyGridView mGvCategory;
    private CategoryAdapter categoryAdapter;
    /**
     * 1-based page number sent to the server. It is reset to 1 on a new category or a pull-down,
     * incremented on pull-up, and stepped back when the server answers code 0.
     */
    private int page = 1;
    private TextView mTvSelectCategoryName;
    private TextView mTvNone;
    /**
     * Category id sent as the catid parameter; 0 is paired with the label 全部 when the category
     * list first loads.
     */
    private int catid = 0;
    private String categoryName = "全部";
    private PullToRefreshScrollView mSvMusic;
    private TextView tv_back;
    private ListView mMusicList;
    /**
     * Incremented on every page-1 load. Each request captures the value, so a response that
     * arrives after a newer page-1 load is dropped.
     */
    private int mListGeneration = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_bg);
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

        mGvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCategoryDatas directly, in the same order CategoryAdapter
                // shows. Clearing the list and setting page to 1 makes getMusicList start a new
                // generation, so responses still pending for the previous category are ignored.
                MusicCategoryBean.MusicCategoryData data = mCategoryDatas.get(position);
                mMusicDatas.clear();
                page = 1;
                catid = data.id;
                categoryName = data.name;
                getMusicList();
            }
        });
        mSvMusic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mMusicDatas.clear();
                page = 1;
                getMusicList();
                // onRefreshComplete is called right after the request is issued, not in the
                // response callback, so the refresh indicator closes before new rows arrive.
                mSvMusic.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page and appends it to mMusicDatas. If that page
                // returns code 0, getMusicList steps page back, so the next pull-up asks for the
                // same number again.
                page++;
                getMusicList();
                mSvMusic.onRefreshComplete();
            }
        });

        mRefreshMusicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position is used as an index into mMusicDatas, the same list MusicAdatper
                // renders.
                intent.putExtra("music_id",mMusicDatas.get(position).id);
                intent.putExtra("music_name",mMusicDatas.get(position).name);
                setResult(5566,intent);
                finish();
            }
        });
    }

    private void initData() {
        // Both lists are created here, before initEvent installs the listeners that read them.
        mCategoryDatas = new ArrayList<>();
        mMusicDatas = new ArrayList<>();

        IRequest.get(this, ApiInterface.SPREADARTICLE_MUSICCATEGORY, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "requestSuccess: " + result);
                Gson gson = new Gson();
                MusicCategoryBean musicCategoryBean = gson.fromJson(result, MusicCategoryBean.class);
                // Only code 1 is handled. Any other code, or a request error, leaves the grid
                // empty and requests no track list.
                if (musicCategoryBean.code == 1) {
                    mCategoryDatas.addAll(musicCategoryBean.data);
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter();
                        mGvCategory.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                    }

                    // Resetting to catid 0 and 全部 makes the first track request load the
                    // all-category list, using the current page, which is 1 on startup.
                    catid = 0;
                    categoryName = "全部";
                    getMusicList();


                }

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    private void getMusicList() {
        // Only page-1 loads start a new generation. Later pages share the current one, so they are
        // accepted as appends to the same list.
        if (page == 1) {
            mListGeneration++;
        }
        final int generation = mListGeneration;
        HashMap<String, String> params = new HashMap<>();
        params.put("catid", String.valueOf(catid));
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.SPREADARTICLE_MUSIC, params);
        IRequest.get(this, url, new RequestListener() {
            // This field lives in the listener, and getMusicList creates a new listener per
            // request. It is therefore null when each response arrives, and a new MusicAdatper is
            // bound to the list.
            private MusicAdatper mMusicAdatper;

            @Override
            public void requestSuccess(String result) {
                // Example: category A's page 1 is generation 3, and tapping category B makes
                // generation 4. A's late response then sees 3 != 4 and returns without touching
                // mMusicDatas.
                if (generation != mListGeneration) {
                    return;
                }
                Log.d(TAG, "requestSuccess: " + result);
                Gson gson = new Gson();
                MusicBean musicBean = gson.fromJson(result, MusicBean.class);
                if (musicBean.code == 1) {
                    // Rows are appended, not replaced. After pages of 20 and 5 items, the header
                    // reads categoryName followed by （共25首）.
                    mMusicDatas.addAll(musicBean.data);
                    if (mMusicDatas != null && mMusicDatas.size() > 0) {
                        mTvNone.setVisibility(View.GONE);
                        mRefreshMusicList.setVisibility(View.VISIBLE);
                        if (mMusicAdatper == null) {
                            mMusicAdatper = new MusicAdatper();
                            mRefreshMusicList.setAdapter(mMusicAdatper);
                        } else {
                            mMusicAdatper.notifyDataSetChanged();
                        }
                        mTvSelectCategoryName.setText(categoryName + "（共" + mMusicDatas.size() + "首）");
                    } else {
                        // Reached when nothing at all has been loaded for this category; the
                        // empty-state text replaces the list.
                        mTvNone.setVisibility(View.VISIBLE);
                        mRefreshMusicList.setVisibility(View.GONE);
                        mTvSelectCategoryName.setText(categoryName + "（共0首）");
                    }

                }else if(musicBean.code==0){
                    if (mMusicDatas != null && mMusicDatas.size() > 0) {
                        mTvNone.setVisibility(View.GONE);
                        mRefreshMusicList.setVisibility(View.VISIBLE);
                        if (mMusicAdatper == null) {
                            mMusicAdatper = new MusicAdatper();
                            mRefreshMusicList.setAdapter(mMusicAdatper);
                        } else {
                            mMusicAdatper.notifyDataSetChanged();
                        }
                        mTvSelectCategoryName.setText(categoryName + "（共" + mMusicDatas.size() + "首）");
                    } else {
                        mTvNone.setVisibility(View.VISIBLE);
                        mRefreshMusicList.setVisibility(View.GONE);
                        mTvSelectCategoryName.setText(categoryName + "（共0首）");
                    }
                    // Undoes the caller's increment. For example, page 3 answered with code 0
                    // drops page to 2, so the next pull-up requests 3 again.
                    page--;
                }

            }

            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    private void initView() {

        tv_back = (TextView) findViewById(R.id.tv_back);
        mRefreshMusicList = (MyListView) findViewById(R.id.lv_music_list);
        mTvNone = (TextView) findViewById(R.id.tv_none);
        mGvCategory = (MyGridView) findViewById(R.id.item_gv_header);
        mTvSelectCategoryName = (TextView) findViewById(R.id.item_tv_select_category_name);
        mSvMusic = (PullToRefreshScrollView) findViewById(R.id.sv_music);
        // Applies the app's shared pull-to-refresh setup to mSvMusic before initEvent attaches its
        // refresh listener.
        AppUtils.setPullToRefreshListView(mSvMusic, this);

    }

    /**
     * Renders mCategoryDatas in the category grid, one name per cell. The count is zero while the
     * list is null.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = 0;
            if (mCategoryDatas != null) {
                Log.d(TAG, "getCount: " + mCategoryDatas.size());
                size = mCategoryDatas.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            Object obj = null;
            if (mCategoryDatas != null) {

                obj = mCategoryDatas.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder = null;
            // A new cell is inflated, given a holder through its tag and scaled by AutoUtils once.
            // Recycled cells reuse the tag and skip the scaling.
            if (convertView == null) {
                convertView = View.inflate(MusicBgActivity.this, R.layout.item_music_category, null);
                holder = new CategoryHolder();
                holder.tvCategoryName = (TextView) convertView.findViewById(R.id.direct_selling);
                holder.line = convertView.findViewById(R.id.view_line);

                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            MusicCategoryBean.MusicCategoryData musicCategoryData = (MusicCategoryBean.MusicCategoryData) getItem(position);
            InfoUtils.setInfo(holder.tvCategoryName, musicCategoryData.name);
            return convertView;
        }
    }

    private class CategoryHolder {
        TextView tvCategoryName;
        View line;
    }

    /**
     * Renders mMusicDatas in order. Because getMusicList appends pages, positions run on
     * continuously across pages.
     */
    private class MusicAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return mMusicDatas != null ? mMusicDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mMusicDatas != null ? mMusicDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MusicHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(MusicBgActivity.this, R.layout.item_music, null);
                holder = new MusicHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.item_music_name);
                holder.tvNum = (TextView) convertView.findViewById(R.id.item_music_number);
                convertView.setTag(holder);
            } else {
                holder = (MusicHolder) convertView.getTag();
            }
            MusicBean.MusicData data = (MusicBean.MusicData) getItem(position);
            InfoUtils.setInfo(holder.tvName, data.name);
            // Integer addition runs before string concatenation, so position 0 shows 1、 and
            // position 24 shows 25、.
            InfoUtils.setInfo(holder.tvNum, position + 1 + "、");
            return convertView;
        }
    }

    private class MusicHolder {
        TextView tvName, tvNum;
    }
}
