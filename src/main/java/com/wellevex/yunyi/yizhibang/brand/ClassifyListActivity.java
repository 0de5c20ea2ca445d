/*
 * Lets the user pick a classification tag from a letter-grouped expandable list and returns it to
 * the caller. initData reads select_model_id from the intent, defaulting to -1, and loadData
 * requests the tags for that id. Groups are appended to mDatas, which the inner
 * ClassifyListAdapter reads directly, and every group is expanded after each successful load.
 * Tapping a child returns its tag_name under classify_tag_name with result code 111 and finishes.
 * Group taps are consumed, and the SideBar jumps to the group whose tag_letter matches the touched
 * letter.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.ClassifyBean;
import com.wellevex.yunyi.yizhibang.bean.SelectModelBean;
import com.wellevex.yunyi.yizhibang.brand.bean.ClassifyListBean;
import com.wellevex.yunyi.yizhibang.customView.SideBar;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyListActivity extends AutoLayoutActivity {

    private final String TAG =  "ClassifyListActivity";

    private TextView mTvTitle;
    private TextView mTvBack;
    private ExpandableListView mElv;
    private ExpandableListView mElvList;
    private SideBar mSideBar;
    private TextView mTvLetter;
    private ClassifyListAdapter adapter;
    List<ClassifyListBean> mList = new ArrayList<>();
    private List<SelectModelBean.ModelData> lists;
    /**
     * Groups from the server. Both the child-click handler and the inner adapter index into this
     * list, so group positions in the view equal indexes here.
     */
    private List<ClassifyBean.ClassifyData> mDatas;
    private int id = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_model_no_pull);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("选择分类");
        mTvBack = (TextView) findViewById(R.id.select_model_bakc);
        mElvList = (ExpandableListView) findViewById(R.id.elv_select_model_list);
        mSideBar = (SideBar) findViewById(R.id.sidebar);
        mTvLetter = (TextView) findViewById(R.id.tv_letter);
        mSideBar.setTextView(mTvLetter);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        lists = new ArrayList<>();
        id = getIntent().getIntExtra("select_model_id",-1);
        loadData(id, true);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Group and child positions map straight onto mDatas and each group's info list, since the
        // adapter builds rows from those same lists.
        mElvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ClassifyBean.ClassifyData bean = mDatas.get(groupPosition);
                List<ClassifyBean.ClassifyInfo> classifyInfoList = bean.info;
                ClassifyBean.ClassifyInfo info = classifyInfoList.get(childPosition);
                Intent intent = new Intent();
                intent.putExtra("classify_tag_name", info.tag_name);
                // Returns the chosen tag_name with result code 111, then closes this screen.
                setResult(111, intent);
                finish();
                return false;
            }
        });
        mElvList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default expand/collapse toggle never
                // runs and the groups opened by expandGroup stay open.
                return true;
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Every group is checked. If several groups share a letter, setSelectedGroup runs
                // for each, so the last match is the one left selected.
                for (int i = 0; i < mDatas.size(); i++) {
                    ClassifyBean.ClassifyData bean = mDatas.get(i);
                    if (s.equals(bean.tag_letter)) {
                        mElvList.setSelectedGroup(i);
                        // For the first group the list is scrolled up 2 pixels and back down 2,
                        // leaving the net offset unchanged.
                        if (i == 0) {
                            mElvList.scrollBy(0, -2);
                            mElvList.scrollBy(0, 2);
                        }
                    }
                }
            }

        });
    }

    private void loadData(int id, boolean initFlag) {
        HashMap<String, String> maps = new HashMap<>();
        // The id is sent as the query parameter indid. With the default of -1 the string "-1" is
        // sent.
        maps.put("indid", String.valueOf(id));
        String url_tags = NetUtil.getUrl(ApiInterface.EBRAND_TAGS, maps);
        IRequest.get(this, url_tags, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess: "+ json);
                Gson gson  = new Gson();
                ClassifyBean classifyBean = gson.fromJson(json, ClassifyBean.class);
                if(classifyBean.code == 1){
                    // addAll appends, so a second successful load adds its groups after the
                    // existing ones. The adapter is created once on the first success and only
                    // notified after that.
                    mDatas.addAll(classifyBean.data);
                    if (adapter == null) {
                        adapter = new ClassifyListAdapter();
                        mElvList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Expands every group after the data changes, because group clicks are
                    // consumed and can't open them.
                    expandGroup();
                } else if(classifyBean.code == 0){
                }else if(classifyBean.code == 99){
                    AppUtils.jumpLogin(ClassifyListActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void expandGroup() {
        if (mDatas != null && mElvList != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                mElvList.expandGroup(i);
            }
        }
    }

    private class ClassifyListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Every adapter method reads the outer mDatas and returns 0 or null when it is null.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 children when the group or its info list is null, so such a group shows
            // with no rows.
            if (mDatas != null) {
                ClassifyBean.ClassifyData bean = mDatas.get(groupPosition);
                if (bean != null) {
                    List<ClassifyBean.ClassifyInfo> lists = bean.info;
                    if (lists != null) {
                        return lists.size();
                    }
                }
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mDatas != null ? mDatas.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (mDatas != null) {
                ClassifyBean.ClassifyData bean = mDatas.get(groupPosition);
                if (bean != null) {
                    List<ClassifyBean.ClassifyInfo> lists = bean.info;
                    if (lists != null) {
                        return lists.get(childPosition);
                    }
                }
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds is false, so the list does not rely on ids across
            // data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ClassifyListActivity.this, R.layout.item_select_model_list_group, null);
                holder = new GroupViewHolder();
                holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_item_select_model_letter);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // The group header shows only the group's tag_letter.
            ClassifyBean.ClassifyData data = (ClassifyBean.ClassifyData) getGroup(groupPosition);
            holder.tvLetter.setText(data.tag_letter);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ClassifyListActivity.this, R.layout.item_classify_list_child, null);
                holder = new ChildViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_select_model_name);
                holder.line = convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            ClassifyBean.ClassifyInfo info = (ClassifyBean.ClassifyInfo) getChild(groupPosition, childPosition);
            holder.tvName.setText(info.tag_name);
            // The divider is hidden on the first child of each group, so lines appear only between
            // children; both branches are set because views are recycled.
            if (childPosition == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * ivIcon is declared but getChildView never assigns it.
         */
        private class ChildViewHolder {
            public TextView tvName;
            public View line;
            public ImageView ivIcon;
        }

        private class GroupViewHolder {
            public TextView tvLetter;
        }
    }
}
