/*
 * Loads system messages page by page from the information-list endpoint into a pull-to-refresh
 * list, appending on pull-up and replacing on pull-down. Gson parses each response into
 * SystemMessage2Bean. mList holds every loaded row and is read by the inner adapter, the tap
 * handler and the delete handler. mPage tracks the last requested page: a pull-up raises it before
 * its request, and it is lowered again when that request fails or the server answers with its
 * end-of-list message. Tapping a row opens SystemMessageDetailActivity with the row's title and
 * id, and long-pressing a row offers to delete it through a confirm dialog.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.SystemMessage2Bean;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessage2Activity extends AutoLayoutActivity {
    private final String TAG = "SystemMessage2Activity";
    private ArrayList<Object> mSmg;
    private PullToRefreshListView mPullListView;
    private TextView tv_back;
    private SystemMessageAdapter adapter;

    /**
     * Raised by pull-up and reset to 1 by pull-down. The response handlers lower it after an
     * appending request that brings nothing, and it never drops below FIRST_PAGE.
     */
    private int mPage = 1;//初始时获取第一页数
    private static final int FIRST_PAGE = 1;
    /**
     * Fully qualified because the inner SystemMessageAdapter below shadows the package-level class
     * of the same simple name.
     */
    private com.wellevex.yunyi.yizhibang.my.systemmessage.SystemMessageAdapter systemAdapter;
    private boolean isRenovate = false;
    private int toPage = 1;
    private boolean isMore = true;
    /**
     * Every message row loaded so far, in display order. It is shared by the adapter, the tap
     * handler and the delete handler, and it is created in onCreate before the first request is
     * sent.
     */
    List<SystemMessage2Bean.SystemMessageData> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers this screen with the application object. onDestroy removes it again, so the
        // two calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message2);
        initView();
        // Created before initData so that the response callback always has a list to fill.
        mList = new ArrayList<>();
        // The first load asks for page 1 with isClean true, so the response replaces rows rather
        // than appending them.
        initData(mPage, true);
        initEvnet();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        mPullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        tv_back = (TextView) findViewById(R.id.tv_back);
        AppUtils.setPullToRefreshListView(mPullListView, this);
    }

    /**
     * Requests one page and merges it into mList. With isClean true the rows are replaced (first
     * load or pull-down); with false they are appended (pull-up). The listener runs when the
     * request completes, so any change to mPage happens after the caller has already returned.
     */
    private void initData(int page, final boolean isClean) {
        mSmg = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("type", ApiInterface.SYSTEM);
        // Builds the GET URL from the information-list endpoint with page and type parameters; for
        // example, page 3 is sent as the string "3".
        String url = NetUtil.getUrl(ApiInterface.INFORMATION_LISTS, params);
        IRequest.get(SystemMessage2Activity.this, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Gson gson = new Gson();
                SystemMessage2Bean beanResult = gson.fromJson(result, SystemMessage2Bean.class);
                // Only code 1 counts as data. A null data field still finishes the refresh and
                // leaves the list as it was, or emptied if isClean.
                if (beanResult.code == 1) {
                    if (isClean) {//清除原有数据
                        mList.clear();
                    }
                    if (beanResult.data != null) {
                        List<SystemMessage2Bean.SystemMessageData> data = beanResult.data;
                        mList.addAll(data);
                    }
                    // The adapter is created and attached on the first successful response; later
                    // responses only notify it.
                    if (adapter == null) {
                        adapter = new SystemMessageAdapter();
                        mPullListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    //刷新完成
                    mPullListView.onRefreshComplete();
                } else if (beanResult.msg.equals("加载完毕")) {//加载完成
                    // This branch runs when the server's msg equals the fixed end-of-list text.
                    // The spinner stops and a pull-up's increment is undone: an empty answer for
                    // page 3 leaves mPage at 2, so the next pull-up asks for page 3 again.
                    mPullListView.onRefreshComplete();
                    if (mPage > FIRST_PAGE) {
                        mPage--;
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                mPullListView.onRefreshComplete();
                // Only an appending request gives its page back. A clean load keeps mPage, which
                // pull-down has already set to 1.
                if (!isClean && mPage > FIRST_PAGE) {
                    mPage--;
                }
            }
        });
    }

    private void initEvnet() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list run one ahead of mList, so the first
                // message arrives as position 1 and maps to index 0.
                SystemMessage2Bean.SystemMessageData data = mList.get(position - 1);
                Intent systemMessage = new Intent(SystemMessage2Activity.this, SystemMessageDetailActivity.class);
                Log.d(TAG, "onItemClick: " + data.title);
                Log.d(TAG, "onItemClick: " + data.id);
                systemMessage.putExtra("messages_users", data.title);
                // The id is passed as a string under messages_id, the same key the package-level
                // adapter uses.
                systemMessage.putExtra("messages_id", data.id + "");
                startActivity(systemMessage);
            }
        });

        // The long-click listener goes on the inner ListView from getRefreshableView. Its
        // positions carry the same one-row offset as the tap handler's.
        ListView listView = mPullListView.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(SystemMessage2Activity.this,
                        R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String address) {

                    }
                });
                // Confirming sends a delete request for the pressed row's id. The row is removed
                // and the dialog closed only when the server answers with code 1; otherwise the
                // server's msg is shown as a toast and the dialog stays open.
                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", mList.get(position - 1).id + "");
                        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, params);
                        IRequest.get(SystemMessage2Activity.this, url, new RequestListener() {
                            @Override
                            public void requestSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        AppUtils.showToast(SystemMessage2Activity.this,
                                                jsonObject.getString("msg"));
                                        // Removing the row from mList and notifying the adapter
                                        // updates the screen without reloading the page.
                                        mList.remove(position - 1);
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    } else {
                                        AppUtils.showToast(SystemMessage2Activity.this,
                                                jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {

                            }
                        });
                    }
                });
                dialog.show();
                dialog.setTitleText(getString(R.string.mine_message_delete_title));
                dialog.setContentText(getString(R.string.mine_message_delete_content));
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and the adapter notified at once, so the old rows disappear
                // while page 1 reloads.
                mList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mPage = 1;
                initData(mPage,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request, and initData's handlers lower it again if
                // nothing comes back; for example, mPage 2 becomes 3 and returns to 2 on an error.
                mPage++;
                initData(mPage, false);
            }
        });
    }

    /**
     * Reads straight from mList, so every change the handlers make shows up once
     * notifyDataSetChanged is called.
     */
    private class SystemMessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(SystemMessage2Activity.this, R.layout.item_system_message2, null);
                viewHolder = new ViewHolder();
                viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
                viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SystemMessage2Bean.SystemMessageData systemMessage = (SystemMessage2Bean.SystemMessageData) getItem(position);
            // Picks one of seven circle images in a repeating cycle; for example, position 9 gives
            // 9 % 7 = 2 and circle2. Positions are never negative, so every row hits a case.
            int num = position % 7;
            switch (num) {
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

            viewHolder.tvMessage.setText(systemMessage.title);
            viewHolder.tvTime.setText(systemMessage.date);
            return convertView;
        }
    }

    /**
     * Caches the three row views on the convertView tag, so recycled rows are refilled without
     * findViewById.
     */
    private class ViewHolder {
        ImageView ivCircle;
        TextView tvMessage;
        TextView tvTime;
    }
}
