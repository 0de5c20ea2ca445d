/*
 * Lists the schedules of one day and lets the user open, create or delete them. Each onResume
 * requests the server's schedule list for the "initEndDateTime" day. It keeps only rows whose date
 * falls on the day of month given by the "businessDate" extra, and hands them to a new
 * ScheduleAllAdapter together with one alarm record per returned row. A tap opens the detail
 * screen, the new button opens the create screen, and a long press picks a row for a confirm
 * dialog. Confirming sends a delete request and drops the row at once; when the server answers
 * code 1, it also removes and cancels that row's local alarm and posts a deletion event on the
 * shared bus.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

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
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleDetailsRichActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleNewRichAcitity;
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

public class ScheduleArrangeActivity extends AutoLayoutActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private TextView mTvBack;
	private TextView mTvNew;
	private ListView mListView;
	/**
	 * Rows shown in the list. A successful load replaces this list, so positions in it match the
	 * adapter's rows.
	 */
	private List<DiaryBean> mList;
	/**
	 * Holds one alarm record per row the server returned, including rows hidden by the day filter.
	 * Each record is tagged with the schedule id, so findAlarmClock can match a row to its alarm.
	 */
	private List<AlarmClock> mAlarmClockList;
    private TextView no_data;
	ScheduleAllAdapter adapter;

	private ArticleSubmitDialog deleteDialog;

	/**
	 * Index into mList of the row picked by the last long press, or -1 when none is picked; the
	 * delete confirm reads it.
	 */
	private int selectPosition = -1;

	private Cursor mCursor;

	private TextAdDialog.MyListener teListener = new TextAdDialog.MyListener() {
		@Override
		public void refreshActivity(String text) {
			if(text!=null && text.equals("delete")) {
				deleteSchedule(selectPosition);
				mList.remove(selectPosition);
				selectPosition = -1;
				adapter.notifyDataSetChanged();
			}
		}
	};


	Date date;
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_arrange);
        OttoAppConfig.getInstance().register(this);
		initView();
        initEvent();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list whenever the user comes back
		// from the create or detail screen.
		initData();
	}

    private void initEvent() {
		mTvBack.setOnClickListener(this);
		mTvNew.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_follow_up);
		// The footer takes the position right after the last schedule, which is why the click
		// handlers drop positions at or past mList.size().
		View v = View.inflate(this, R.layout.item_footer_follow_up, null);
        mListView.addFooterView(v);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvNew = (TextView) findViewById(R.id.tv_follow_up_new);
        no_data = (TextView) findViewById(R.id.no_data);
    }

    private void initData() {
		// A new list is built when each load succeeds, and initSchedule then makes a new adapter,
		// so nothing from the earlier load is kept.
		if (mList == null) {
			mList = new ArrayList<>();
		}
        SimpleDateFormat    sdf     =   new SimpleDateFormat( "EEEE" );
		initSchedule("1");
		ScheduleBean bean = new ScheduleBean();
		if(mList.size()==0){
		}

    }
	private void initSchedule(String page) {
		if (mAlarmClockList == null) {
			mAlarmClockList = new ArrayList<>();
		}
		HashMap<String,String> params = new HashMap<>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		// The day sent to the server comes from the "initEndDateTime" extra, which the caller must
		// supply.
		params.put("day",getIntent().getStringExtra("initEndDateTime"));
		String url = NetUtil.getUrl(ApiInterface.SCHEDULE_LISTS, params);

		IRequest.get(this, url, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// Any code other than 1 hides the list and shows the empty text, leaving mList
					// and the adapter from the last load as they were.
					if (code != 1) {
						mListView.setVisibility(View.GONE);
						no_data.setVisibility(View.VISIBLE);
					} else {
						mListView.setVisibility(View.VISIBLE);
						no_data.setVisibility(View.GONE);
						JSONArray array = jsonObject.getJSONArray("data");
						mList = new ArrayList<>();
						mAlarmClockList = new ArrayList<>();

						// Every returned row gets an alarm record, even rows the day filter below
						// drops, so the alarm list can be longer than mList.
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonData = array.getJSONObject(i);
							DiaryBean bean = new DiaryBean();
							AlarmClock alarmClock = new AlarmClock();
							bean.fromJson(jsonData);
							alarmClock.setTag(bean.id);
							alarmClock.setOnOff(true);
							mAlarmClockList.add(alarmClock);
							Date date = null;
							try {
								// parse reads from the start of the text, so a date followed by a
								// time still parses. Text that fails leaves date null, and the row
								// is skipped.
								date = formatter.parse(bean.date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// only keep schedules whose day of month matches the selected one
							if(date != null && getIntent().getStringExtra("businessDate").equals(String.valueOf(date.getDate()))){
								mList.add(bean);
							}

						}

						// A fresh adapter is built over the lists just created, because the
						// previous adapter was given the previous list objects.
						adapter = new ScheduleAllAdapter(ScheduleArrangeActivity.this, mList,mAlarmClockList);
						mListView.setAdapter(adapter);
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
	private SQLiteDatabase getDb() {
		MyApplication app = (MyApplication) getApplicationContext();
		return app.getDb();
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
			default:
				break;
		}
	}

	private void clickNew() {
		if (MyApplication.getInstance().getVersion() >= 19) {
			// The create screen receives the day as "newDate" and the day of month as
			// "businessDateToData".
			Intent intent = new Intent(this,ScheduleNewRichAcitity.class);
			intent.putExtra("newDate",getIntent().getStringExtra("initEndDateTime"));
			intent.putExtra("businessDateToData",getIntent().getStringExtra("businessDate"));
			startActivity(intent);

		} else {
			Intent intent = new Intent(this,ScheduleNewRichAcitity.class);
			intent.putExtra("newDate",getIntent().getStringExtra("initEndDateTime"));
			intent.putExtra("businessDateToData",getIntent().getStringExtra("businessDate"));
			startActivity(intent);
		}
	}

	private void clickBack() {
		finish();
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past mList.size() belong to the footer, which has no schedule; returning
		// false leaves the long press unhandled.
		if (position >= mList.size()) {
			return false;
		}
		// A first long press picks the row, a second press on the same row clears the pick, and a
		// press on another row moves the pick there. For example, pressing row 2 twice leaves -1,
		// so confirming only closes the dialog.
		if(selectPosition==-1){
			selectPosition = position;
			DiaryBean bean1 = mList.get(position);
		}else if(selectPosition==position){
			DiaryBean bean1 = mList.get(position);
			selectPosition = -1;
		}else {
			DiaryBean bean1 = mList.get(selectPosition);
			DiaryBean bean2 = mList.get(position);
			selectPosition = position;
		}
		// A new dialog is built on each long press; its text listener does nothing, and only the
		// confirm listener acts.
		deleteDialog = new ArticleSubmitDialog(this,R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
			@Override
			public void refreshActivity(String text) {
			}
		});
		deleteDialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener(){
			@Override
			public void onConfirm() {
				if (selectPosition == -1) {
					deleteDialog.dismiss();
					return;
				}
				// deleteSchedule must run before remove, because it reads the row's id and alarm
				// from mList at that position. The row then leaves the list at once, without
				// waiting for the server reply.
				deleteSchedule(selectPosition);
				mList.remove(selectPosition);
				selectPosition = -1;
				adapter.notifyDataSetChanged();
			}
		});
		deleteDialog.show();
		deleteDialog.setTitleText(getString(R.string.schedule_delete_dialog_title));
		deleteDialog.setContentText(getString(R.string.schedule_delete_dialog_content));

		return true;
	}
	/**
	 * Sends the delete request for the row at position and dismisses the confirm dialog straight
	 * away. The alarm is looked up now, before the caller removes the row, so the reply handler
	 * still has it.
	 */
	private void deleteSchedule(int position) {
		HashMap<String,String> params = new HashMap<>();
		params.put("id", mList.get(position).id);
		final AlarmClock alarmClock = findAlarmClock(mList.get(position).id);
		String url = NetUtil.getUrl(ApiInterface.SCHEDULE_DELETE, params);

		IRequest.get(this, url, "删除中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// Both outcomes show the server's "msg"; only code 1 also clears the local
					// alarm.
					if (code != 1) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						if (alarmClock != null) {
							// The alarm is removed from local storage, announced on the bus with
							// the row's old position, and cancelled with the schedule id as an
							// int. The id must therefore be a decimal number, or parseInt throws.
							AlarmClockOperate.getInstance().deleteAlarmClock(alarmClock);
							OttoAppConfig.getInstance().post(new AlarmClockDeleteEvent(position,alarmClock));
							MyUtil.cancelAlarmClock(ScheduleArrangeActivity.this, Integer.parseInt(alarmClock.getTag()));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError e) {

			}
		});

		deleteDialog.dismiss();
	}

	/**
	 * Linear search for the alarm whose tag equals the schedule id. It returns the first match, or
	 * null when none matches or the list is empty.
	 */
	private AlarmClock findAlarmClock(String tag) {
		for (AlarmClock alarmClock : mAlarmClockList) {
			if (alarmClock.getTag() != null && alarmClock.getTag().equals(tag)) {
				return alarmClock;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the footer row are ignored.
		if (position >= mList.size()) {
			return;
		}
		if (MyApplication.getInstance().getVersion() >= 19) {
			// The detail screen gets the schedule id and the day extra, forwarded as "newDate".
			Intent intent = new Intent(this,ScheduleDetailsRichActivity.class);
			intent.putExtra("schedule_id",mList.get(position).id);
			intent.putExtra("newDate",getIntent().getStringExtra("initEndDateTime"));

			startActivity(intent);

		} else {
			Intent intent = new Intent(this,ScheduleDetailsRichActivity.class);
			intent.putExtra("schedule_id",mList.get(position).id);
			intent.putExtra("newDate",getIntent().getStringExtra("initEndDateTime"));

			startActivity(intent);
		}
	}
}
