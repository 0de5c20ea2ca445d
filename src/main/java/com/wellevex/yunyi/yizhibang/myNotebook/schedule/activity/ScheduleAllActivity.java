/*
 * Shows the user's schedules, loaded from the server, in a list and lets the user open, create or
 * delete them. Each onResume reloads the list: the request callback builds mList of DiaryBean rows
 * and a parallel mAlarmClockList, where the AlarmClock at each index carries that row's schedule
 * id as its tag, and hands both lists to ScheduleAllAdapter. A long press records selectPosition
 * and opens a confirm dialog. Confirming calls deleteSchedule, which on server success deletes the
 * local alarm record, posts an AlarmClockDeleteEvent on the Otto bus, cancels the alarm and
 * removes that index from both lists. Taps and the new button start other activities and forward
 * date strings from this activity's own intent.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.extend.ad.TextAdDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.DiaryBean;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleAllAdapter;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleBean;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleNewActivity;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClock;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClockDeleteEvent;
import com.wellevex.yunyi.yizhibang.myservice.db.AlarmClockOperate;
import com.wellevex.yunyi.yizhibang.myservice.util.MyUtil;
import com.wellevex.yunyi.yizhibang.myservice.util.OttoAppConfig;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAllActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private String TAG = "ScheduleAllActivity";
    private ListView mListView;
    ScheduleAllAdapter adapter;
    private TextView mTvBack;
    private TextView mTvNew;
    private TextView no_data;
    /**
     * Rows on screen, in adapter order. Index i here matches index i in mAlarmClockList, because
     * both lists are filled in the same loop pass and shrunk together in deleteSchedule.
     */
    private List<DiaryBean> mList;
    Date date;
    /**
     * Holds one alarm per row, tagged with the row's schedule id, which deleteSchedule parses as
     * an int to cancel the alarm.
     */
    private List<AlarmClock> mAlarmClockList;
    private Cursor mCursor;
    /**
     * A new dialog is created on each long press. deleteSchedule dismisses it, so it must exist
     * before deleteSchedule runs.
     */
    private ArticleSubmitDialog deleteDialog;
    /**
     * Index of the row chosen for deletion, where -1 means none. The confirm and cancel handlers
     * both reset it to -1.
     */
    private int selectPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_arrange);
        // Registers this activity on the Otto bus that deleteSchedule uses to announce deleted
        // alarms.
        OttoAppConfig.getInstance().register(this);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so returning from the new, detail or
        // modify screens shows a freshly loaded list.
        initData();//刷新用

    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_follow_up);
        View v = View.inflate(this, R.layout.item_footer_follow_up, null);
        // The footer becomes an extra adapter row after the data. With 3 schedules, positions 0-2
        // are rows and position 3 is the footer, which is why both click handlers reject position
        // >= mList.size().
        mListView.addFooterView(v);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvNew = (TextView) findViewById(R.id.tv_follow_up_new);
        no_data = (TextView) findViewById(R.id.no_data);
    }

    /**
     * 初始化日程安排
     */
    private void initData() {
        // The lists are replaced only when a load succeeds, so reloads never append duplicates
        // and the rows on screen keep matching mList.
        if (mList == null) {
            mList = new ArrayList<DiaryBean>();
        }
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE");
        // The list is rebuilt asynchronously in initSchedule's callback, so mList can still hold
        // the previous load when this call returns.
        initSchedule("1");
        ScheduleBean bean = new ScheduleBean();
        if (mList.size() == 0) {
        }
    }

    private void initSchedule(final String page) {
        if (mAlarmClockList == null) {
            mAlarmClockList = new ArrayList<AlarmClock>();
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        IRequest.get(this, ApiInterface.SCHEDULE_LISTS, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // A server code of 1 means success. Any other code hides the list and shows
                    // the no_data view instead.
                    if (code != 1) {
                        mListView.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        mList = new ArrayList<DiaryBean>();
                        mAlarmClockList = new ArrayList<AlarmClock>();

                        // Each array entry yields one DiaryBean and one AlarmClock in the same
                        // pass, which keeps the two lists index-aligned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsData = jsonArray.getJSONObject(i);
                        DiaryBean bean = new DiaryBean();

                        //调用AlarmClock的setTag,这样就可以把日程ID赋值给AlarmClock
                        AlarmClock alarmClock = new AlarmClock();
                        bean.fromJson(jsData);
                        // The alarm's tag holds the schedule id. deleteSchedule later parses it
                        // with Integer.parseInt to cancel the matching alarm, so the ids are
                        // expected to be numeric.
                        alarmClock.setTag(bean.id);
                        alarmClock.setOnOff(true);
                        mAlarmClockList.add(alarmClock);

                        try {
                            // This only checks the date format and discards the parsed value. A
                            // ParseException is printed, and the row is still added below.
                            formatter.parse(bean.date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                            mList.add(bean);
                        }
                        // A new adapter is set on every successful load, and deleteSchedule calls
                        // notifyDataSetChanged on this current instance.
                        adapter = new ScheduleAllAdapter(ScheduleAllActivity.this, mList, mAlarmClockList);
                        mListView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the list, the adapter and the empty-state views as the last
            // successful load left them.
            @Override
            public void requestError(VolleyError error) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_follow_up_new:
                clickNew();
                break;

        }
    }

    private void clickNew() {

        // Versions of 19 and above open ScheduleNewAllRichAcitity and lower ones open
        // ScheduleNewActivity. Both get this screen's initEndDateTime extra as newDate and its
        // businessDate extra as businessDateToData.
        if (MyApplication.getInstance().getVersion() >= 19) {
            Intent intentNewScheduleRich = new Intent(this, ScheduleNewAllRichAcitity.class);
            intentNewScheduleRich.putExtra("newDate", getIntent().getStringExtra("initEndDateTime"));
            intentNewScheduleRich.putExtra("businessDateToData", getIntent().getStringExtra("businessDate"));
            startActivity(intentNewScheduleRich);
        }else {
            Intent intentNewSchedule = new Intent(this, ScheduleNewActivity.class);
            intentNewSchedule.putExtra("newDate", getIntent().getStringExtra("initEndDateTime"));
            intentNewSchedule.putExtra("businessDateToData", getIntent().getStringExtra("businessDate"));
            startActivity(intentNewSchedule);
        }
    }

    private void clickBack() {
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Positions past the data, meaning the footer row, return false, so no dialog opens and
        // the long press is not consumed.
        if (position >= mList.size()) {
            return false;
        }

        // The first long press selects the row, a long press on the already selected row clears
        // the selection to -1, and a press on another row moves the selection there. For example,
        // pressing 2 and then 2 again leaves -1, and deleteSchedule sends no request for -1.
        if (selectPosition == -1) {
            selectPosition = position;
            DiaryBean data = mList.get(position);
        } else if (selectPosition == position) {
            DiaryBean data = mList.get(position);
            selectPosition = -1;
        } else {
            DiaryBean data = mList.get(selectPosition);
            DiaryBean data1 = mList.get(position);
            selectPosition = position;
        }
        // The refresh callback is left empty. The dialog's outcome is handled through the confirm
        // and cancel listeners set below.
        deleteDialog = new ArticleSubmitDialog(this, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String id) {

            }
        });
        deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // deleteSchedule removes the row from both lists once the server confirms.
                deleteSchedule(selectPosition);
                selectPosition = -1;
            }
        });
        deleteDialog.setOnCancleListener(new ArticleSubmitDialog.OnCancleListener() {
            @Override
            public void onCancle() {
                selectPosition = -1;
            }
        });
        deleteDialog.show();
        deleteDialog.setTitleText(getString(R.string.schedule_delete_dialog_title));
        deleteDialog.setContentText(getString(R.string.schedule_delete_dialog_content));
        return true;
    }

    /**
     * Alternative delete trigger for a TextAdDialog. Only the exact string "delete" removes the
     * selected row and clears the selection; null or any other string does nothing.
     */
    private TextAdDialog.MyListener teListener = new TextAdDialog.MyListener() {
        @Override
        public void refreshActivity(String str) {
            if (str != null) {
                if (str.equals("delete")) {
                    deleteSchedule(selectPosition);
                    selectPosition = -1;
                }
            }
        }
    };

    private SQLiteDatabase getDb() {
        // Casts the application context, so the app's Application class must be MyApplication.
        return ((MyApplication) getApplicationContext()).getDb();
    }

    /**
     * 删除日程
     */
    private void deleteSchedule(final int position) {
        // Guards against a missing list, no selection (-1) and indexes past the end. In any of
        // these cases nothing is sent, but the dialog is still dismissed below.
        if (mList != null && position != -1 && position < mList.size()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // The schedule to delete is identified by its id, which is combined with the delete
            // endpoint by NetUtil.getUrl.
            hashMap.put("id", mList.get(position).id);
            String url = NetUtil.getUrl(ApiInterface.SCHEDULE_DELETE, hashMap);
            IRequest.get(this, url, "删除中...", new RequestListener() {
                @Override
                public void requestSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code != 1) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            // Alarm cleanup reads the entry at position before the removals below.
                            // Removing first would shift the list, so these calls would hit the
                            // next schedule's alarm.
                            AlarmClockOperate.getInstance().deleteAlarmClock(mAlarmClockList.get(position));
                            OttoAppConfig.getInstance().post(new AlarmClockDeleteEvent(position, mAlarmClockList.get(position)));
                            MyUtil.cancelAlarmClock(ScheduleAllActivity.this, Integer.parseInt(mAlarmClockList.get(position).getTag()));
                            // Both lists drop the same index, so they stay aligned with each other
                            // and with the adapter.
                            mList.remove(position);
                            mAlarmClockList.remove(position);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
        // This runs whether or not a request was sent, before any response arrives, so the dialog
        // closes at once. deleteDialog must already exist.
        deleteDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row and any position past the data are ignored.
        if (position >= mList.size()) {
            return;
        }

        // Both branches start ScheduleDetailsRichActivity with the same extras: the schedule id,
        // which that screen uses to fetch the record, and this screen's initEndDateTime as
        // newDate.
        if (MyApplication.getInstance().getVersion() >= 19) {
            Intent intentScheduleDetailsRich = new Intent(this, ScheduleDetailsRichActivity.class);
            //传递id否则查看不好传值
            intentScheduleDetailsRich.putExtra("schedule_id", mList.get(position).id);
            intentScheduleDetailsRich.putExtra("newDate", getIntent().getStringExtra("initEndDateTime"));
            startActivity(intentScheduleDetailsRich);
        }else {
            Intent intentScheduleDetails = new Intent(this, ScheduleDetailsRichActivity.class);
            //传递id否则查看不好传值
            intentScheduleDetails.putExtra("schedule_id", mList.get(position).id);
            intentScheduleDetails.putExtra("newDate", getIntent().getStringExtra("initEndDateTime"));
            startActivity(intentScheduleDetails);
        }
    }


}
