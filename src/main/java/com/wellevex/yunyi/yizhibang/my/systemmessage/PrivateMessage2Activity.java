/*
 * Shows one private conversation with the contact whose id arrives as the "contact_id" extra,
 * loading it page by page from the server. Each resume resets to page 1 and rebuilds the list. A
 * fling or stop at the top row, or a pull from the start, asks for the next older page and puts it
 * in front of the existing rows. The shared loadingPage flag keeps a second page request from
 * starting while one is pending, and mPage is rolled back when a page fails or comes back empty. A
 * long press deletes one message on the server and then removes it locally.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.AddContactActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.PrivateMessage2Bean;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.customView.MessageListView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.people.contact.ContactDetailActivity;
import com.wellevex.yunyi.yizhibang.people.contact.followUp.DirectMessagesActivity;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshBase;
import com.wellevex.yunyi.yizhibang.pulltorefresh.library.PullToRefreshMessageListView;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessage2Activity extends AutoLayoutActivity implements View.OnClickListener {

    private PullToRefreshMessageListView mPullListView;
    private MessageListView mListView;
    private List<PrivateMessage2Bean.PrivateData> mList;
    private MessageAdapter adapter;
    private Button mBtnOk;
    private TextView mTvBack;
    private RoundedImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvCompany;
    private TextView mTvAdd;
    private RelativeLayout mRlHeader;
    /**
     * Contact id from the "contact_id" extra, or -1 when the extra is absent; it is sent as the
     * uid parameter and passed on to the detail, add and reply screens.
     */
    private int uid;
    /**
     * Page last requested. It starts at 1, rises by one for each older-page request, and falls
     * back by one when that page fails or is empty; the rollbacks never take it below 1.
     */
    private int mPage = 1;
    private String TAG = PrivateMessage2Activity.class.getSimpleName();
    /**
     * First visible list position, stored by onScroll so that onScrollStateChanged can tell
     * whether the list is resting at its top.
     */
    private int mFirstVisibleItem;
    /**
     * Signed-in user's id read from preferences; the adapter draws rows whose sender equals it in
     * the mine block.
     */
    private int mineId;
    private TextView mTvTitle;
    /**
     * Contact name taken from the first page's response and passed to the reply screen; it stays
     * empty until that response arrives.
     */
    private String uName = "";
    /**
     * 判断是加载还是刷新
     */
    private int datasSize;
    /**
     * Set after an older page is prepended so that the data-changed callback restores the reading
     * position; cleared after a full reload so that the callback does nothing.
     */
    private boolean dataChange = false;
    /**
     * True while a page request is in flight, so scroll and pull-down do not request another one.
     */
    private boolean loadingPage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy, so the application holds this screen only
        // between creation and destruction.
        MyApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message2);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means every return to this screen, for example
        // after replying, starts again from page 1 with a fresh list.
        initData();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();

    }

    private void initView() {
        mineId = PreferencesUtils.getInt(getApplicationContext(), "user_id");
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        mIvAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mPullListView = (PullToRefreshMessageListView) findViewById(R.id.pull_list_view);
        //关闭越界拉动
        mPullListView
                .setPullToRefreshOverScrollEnabled(false);
        //允许刷新的时候滚动
        mPullListView.setScrollingWhileRefreshingEnabled(true);

        // Only pulling from the start is enabled, so the single pull gesture is a downward pull at
        // the top, which initEvent wires to older-page loading.
        AppUtils.setPullToRefreshListView(mPullListView, this, PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = this.mPullListView.getRefreshableView();

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // History mode hides the contact header and the reply button and shows the history title;
        // loading and deletion work the same as in the normal mode.
        boolean isHistory = getIntent().getBooleanExtra("is_history", false);
        if (isHistory) {
            mRlHeader.setVisibility(View.GONE);
            mBtnOk.setVisibility(View.GONE);
            mTvTitle.setText(R.string.mine_message_history_title);
        }
    }


    /**
     * Fetches one page of messages for uid. isClean empties mList before adding and then jumps to
     * the end, and isInit also fills the header from the response; the first load passes both as
     * true, and older pages pass both as false.
     */
    private void loadMessage(final int page, final boolean isClean, final boolean isInit) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        String url = NetUtil.getUrl(ApiInterface.INFORMATION_CONTACT, params);
        // Set before the request and cleared at the start of both callbacks, so the scroll and
        // pull triggers wait for this response.
        loadingPage = true;
        IRequest.get(this, url, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                loadingPage = false;
                Gson gson = new Gson();
                PrivateMessage2Bean result = gson.fromJson(json, PrivateMessage2Bean.class);
                // Code 1 is handled as success, 0 as a failure with the page rolled back, and 99
                // sends the user to the login screen; any other code changes nothing on screen.
                if (result.code == 1) {
                    if (isInit) {
                        InfoUtils.setAvatar(getApplication(), mIvAvatar, result.avatar);
                        uName = result.name;
                        InfoUtils.setInfo(mTvName, uName);
                        InfoUtils.setInfo(mTvCompany, result.company);
                        // The add button shows unless the response reports the contact as already
                        // added (added == 1).
                        mTvAdd.setVisibility(result.added == 1 ? View.GONE : View.VISIBLE);

                    }
                    List<PrivateMessage2Bean.PrivateData> datas = result.data;
                    // An empty older page is given back like a failed one, so the next trigger asks
                    // for it again rather than for ever later pages.
                    if (datas.isEmpty() && mPage > 1) {
                        mPage--;
                    }
                    if (isClean) {
                        mList.clear();
                    }
                    // Each item goes to index 0, so the page lands before the existing rows in
                    // reverse order of arrival: existing [A] plus page [x, y] gives [y, x, A].
                    for (int i = 0; i < datas.size(); i++) {
                        PrivateMessage2Bean.PrivateData data = datas.get(i);
                        mList.add(0, data);
                    }
                    // With transcript mode disabled, the list does not jump to its bottom when the
                    // adapter reports a change, which would lose the reader's place after a
                    // prepend.
                    mListView.setTranscriptMode((ListView.TRANSCRIPT_MODE_DISABLED));

                    // The adapter is created on the first successful load and reused afterwards;
                    // it always reads the current mList field, so the same instance survives the
                    // list replacement in initData.
                    if (adapter == null) {
                        adapter = new MessageAdapter();
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // A full reload selects the newest end. A prepend only records how many rows
                    // were added, and the data-changed callback uses that count to bring the
                    // previously first row back into view.
                    if (isClean) {
                        mListView.setSelection(adapter.getCount() - 1);
                        dataChange = false;
                    } else {
                        datasSize = datas.size();
                        dataChange = true;
                    }
                    // Ends the pull indicator whether the request was started by a pull, a scroll
                    // or the initial load.
                    mPullListView.onRefreshComplete();
                } else if (result.code == 0) {
                    Toast.makeText(getApplicationContext(), "刷新消息失败", Toast.LENGTH_SHORT).show();
                    if (mPage > 1) {
                        mPage--;
                    }
                    mPullListView.onRefreshComplete();
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(PrivateMessage2Activity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                loadingPage = false;
                Toast.makeText(getApplicationContext(), "刷新消息失败", Toast.LENGTH_SHORT).show();
                if (mPage > 1) {
                    mPage--;
                }
                mPullListView.onRefreshComplete();
            }
        });
    }

    private void initData() {
        // A new list replaces the old one, and the adapter reads this field, so the screen empties
        // until page 1 arrives.
        mList = new ArrayList<>();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Read on every resume; -1 when the extra is missing, and it is sent to the server as it
        // is.
        uid = getIntent().getIntExtra("contact_id", -1);
        mPage = 1;
        loadMessage(mPage, true, true);
    }

    private void initEvent() {
        mListView.setDataChangedListener(new MessageListView.DataChangedListener() {
            @Override
            public void onSuccess() {
                if (dataChange) {
                    // This uses the same one-row offset as the long press, so position datasSize +
                    // 1 is the row that was first before the prepend: with 5 new rows, the old
                    // first row is now mList index 5, selected as position 6.
                    mListView.setSelection(datasSize + 1);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d(TAG, "onScrollStateChanged: " + scrollState);
                Log.d(TAG, "item" + mFirstVisibleItem);
                // Scroll states 0 and 2 are idle and fling; touch scrolling (1) is ignored, so the
                // next page is requested when the list comes to rest or flings with its first row
                // showing, never in the middle of a drag.
                if (!loadingPage && mFirstVisibleItem == 0 && (scrollState == 2 || scrollState == 0)) {
                    mPage++;
                    loadMessage(mPage, false, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
            }
        });

        mTvBack.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mRlHeader.setOnClickListener(this);
        mPullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<MessageListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<MessageListView> refreshView) {
                        // Without this guard, pulling while a scroll-triggered request is pending
                        // would advance mPage twice and skip a page.
                        if (loadingPage) {
                            return;
                        }
                        mPage++;
                        loadMessage(mPage, false, false);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<MessageListView> refreshView) {
                    }
                });

        ListView listView = mPullListView.getRefreshableView();

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Opens a delete confirmation; the position is fixed at the moment of the press
                // and reused when the server answers.
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(PrivateMessage2Activity.this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String msg) {

                    }
                });


                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        HashMap<String, String> params = new HashMap<>();
                        // position - 1 converts the list position to an mList index, treating the
                        // list as having one row ahead of the messages.
                        params.put("id", String.valueOf(mList.get(position - 1).id));
                        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, params);
                        IRequest.get(PrivateMessage2Activity.this, url, new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Both branches show the server's msg. Only code 1 removes the
                                    // row and closes the dialog, so a refusal leaves the dialog
                                    // open; a malformed body is only logged, and a network error
                                    // changes nothing.
                                    if (jsonObject.getInt("code") != 1) {
                                        AppUtils.showToast(PrivateMessage2Activity.this, jsonObject.getString("msg"));
                                    } else {
                                        AppUtils.showToast(PrivateMessage2Activity.this, jsonObject.getString("msg"));
                                        mList.remove(position - 1);
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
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
                dialog.show();
                dialog.setTitleText(getString(R.string.mine_message_delete_title));
                dialog.setContentText(getString(R.string.mine_message_delete_content));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_ok:
                clickReply();
                break;
            case R.id.rl_header:
                clickHeader();
                break;
            case R.id.tv_add:
                clickAdd();
                break;
            default:
                break;
        }
    }

    private void clickHeader() {
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("contact_id", uid);
        startActivity(intent);
    }

    private void clickAdd() {
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.putExtra("contact_id", uid);
        intent.putExtra("jump_group", 2);
        // Request code 15 lets onActivityResult recognise this screen's answer.
        startActivityForResult(intent, 15);
    }

    private void clickReply() {
        Intent intent = new Intent(this, DirectMessagesActivity.class);
        intent.putExtra("messags_reply", uName);
        // The reply screen receives the contact's name and the contact id as a string.
        intent.putExtra("messags_uid", String.valueOf(uid));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 502 result from the add screen started by clickAdd hides the add button; the
        // screen is not reloaded for it.
        if (requestCode == 15 && resultCode == 502) {
            mTvAdd.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the activity's mList field directly, so replacing or editing that list takes effect on
     * the next notifyDataSetChanged; a null list counts as empty.
     */
    private class MessageAdapter extends BaseAdapter {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(PrivateMessage2Activity.this, R.layout.item_private_message2, null);
                holder = new ViewHolder();
                holder.tvFromSay = (TextView) convertView.findViewById(R.id.tv_from_say);
                holder.tvFromTime = (TextView) convertView.findViewById(R.id.tv_from_time);
                holder.tvMineSay = (TextView) convertView.findViewById(R.id.tv_mine_say);
                holder.tvMineTime = (TextView) convertView.findViewById(R.id.tv_mine_time);
                holder.rlFrom = (LinearLayout) convertView.findViewById(R.id.rl_from);
                holder.rlMine = (LinearLayout) convertView.findViewById(R.id.rl_mine);
                holder.view1 = convertView.findViewById(R.id.view_1);
                holder.view2 = convertView.findViewById(R.id.view_2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PrivateMessage2Bean.PrivateData data = (PrivateMessage2Bean.PrivateData) getItem(position);
            // Messages sent by the signed-in user fill the mine block and all others fill the from
            // block. The other block is hidden each time because a recycled row may have shown it.
            if (mineId == data.from_uid) {
                holder.rlMine.setVisibility(View.VISIBLE);
                holder.rlFrom.setVisibility(View.GONE);
                holder.tvMineSay.setText(data.say);
                holder.tvMineTime.setText(data.time);

            } else {
                holder.rlMine.setVisibility(View.GONE);
                holder.rlFrom.setVisibility(View.VISIBLE);
                /**
                 * 显示对方发的消息
                 */
                holder.tvFromSay.setText(data.say);
                holder.tvFromTime.setText(data.time);
            }
            // view2 shows only under the last row: with 10 rows, position 9 satisfies 9 >= 9 and
            // shows it, while position 8 hides it.
            holder.view2.setVisibility(position >= getCount() - 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

    }

    private class ViewHolder {
        TextView tvFromSay;
        TextView tvFromTime;
        LinearLayout rlFrom;
        TextView tvMineSay;
        TextView tvMineTime;
        LinearLayout rlMine;
        View view1;
        View view2;
    }
}
