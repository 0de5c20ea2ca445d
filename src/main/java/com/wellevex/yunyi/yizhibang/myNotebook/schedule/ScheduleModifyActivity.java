/*
 * Edits an existing schedule. The screen is pre-filled from intent extras and lets the user pick a
 * reminder time and a repeat rule from dialogs. On save it posts id, title, content, repeat and
 * time to the edit endpoint. A reply with code 1 closes the screen; any other code shows the
 * server's message and keeps the screen open. onCreate must look up the views before initData
 * fills them and initEvent wires them, and a keyboard listener on the resize layout shows or hides
 * the rich editor layout.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.customView.WhlleViewDialog;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleModifyActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener {

	private ResizeLayout resize_layout;
	private LinearLayout richeditor_layout;
	private TextView title_tv;
	private TextView tv_back;
	private TextView tv_save;
	private RelativeLayout remind_time_btn;
	private RelativeLayout repeat_btn;

	private TextView repeat_name;
	private TextView warn_time;
	private EditText notebook_title_s;

	private String content;
	/**
	 * Server value of the repeat rule: "no", "day", "week", "month" or "year". It stays null until
	 * initData or the repeat dialog sets it.
	 */
	private String repeatType;
	public int timedHour;
	public int timedMinute;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_schedule_);
		initView();
		initData();
		initEvent();

	}

	private void initEvent() {
		resize_layout.setOnKeyboardStateChangedListener(this);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		remind_time_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked hour and minute are shown as "hour:minute" and also kept as ints, so
				// the dialog must hand back digit strings or parseInt throws.
				WhlleViewDialog dialog = new WhlleViewDialog(ScheduleModifyActivity.this, new WhlleViewDialog.MyListener() {
					@Override
					public void refreshActivity(Object object1, Object object2) {
						warn_time.setText(object1.toString()+":"+object2.toString());
						timedHour = Integer.parseInt(object1.toString());
						timedMinute = Integer.parseInt(object2.toString());
					}
				},12,0);
				dialog.show();
			}
		});
		repeat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RepeatDialog dialog = new RepeatDialog(ScheduleModifyActivity.this, new RepeatDialog.MyListener() {
					@Override
					public void refreshActivity(String object) {
						repeat_name.setText(object);
						// Each of the five labels maps to a server value; any other label changes
						// the shown text but leaves repeatType as it was.
						switch (object) {
							case "永不":
								repeatType = "no";
								break;
							case "每天":
								repeatType = "day";
								break;
							case "每周":
								repeatType = "week";
								break;
							case "每月":
								repeatType = "month";
								break;
							case "每年":
								repeatType = "year";
								break;
						}
					}
				});
				dialog.show();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheduleModify();
			}
		});
	}

	private void scheduleModify() {
		RequestParams params = new RequestParams();

		// The schedule id comes from the "schedule_id_d" extra, which the caller must supply.
		params.put("id", getIntent().getStringExtra("schedule_id_d"));
		params.put("title", notebook_title_s.getText().toString().trim());
		// Empty content falls back to the text passed in as "scheduleContent", so the schedule's
		// existing content is sent again.
		if (TextUtils.isEmpty(content)) {
			params.put("content", getIntent().getStringExtra("scheduleContent"));
		} else {
			params.put("content", content);
		}
		// If no repeat was picked or passed in, "no" is sent.
		if (TextUtils.isEmpty(repeatType)) {
			params.put("repeat", "no");
		} else {
			params.put("repeat", repeatType);
		}
		// The time is the "scheduleTime" extra, a space, the reminder text and ":00"; with the
		// reminder showing "12:30", the value ends in "12:30:00". Until a time is picked, the
		// reminder text is whatever the layout shows.
		params.put("time",getIntent().getStringExtra("scheduleTime")+" "+warn_time.getText()+":00");
		IRequest.post(this, ApiInterface.SCHEDULE_EDIT, params, "正在提交...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// On failure the screen stays open and shows the server's message.
					if (code != 1) {
						Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
					} else {
						finish();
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

	private void initData() {
		title_tv.setText("修改日程");
		notebook_title_s.setText(getIntent().getStringExtra("scheduleTitle"));
		// The schedule's own repeat is kept unless another is picked.
		String scheduleRepeat = getIntent().getStringExtra("scheduleRepeat");
		// The checks run in a fixed order, and the first label found wins; "一次性" maps to the "no"
		// rule. If none matches, the label and repeatType stay unset. The extra must be present,
		// since contains on null throws.
		if (scheduleRepeat.contains("每周")) {
			repeat_name.setText("每周");
			repeatType = "week";
		} else if (scheduleRepeat.contains("每月")) {
			repeat_name.setText("每月");
			repeatType = "month";
		} else if (scheduleRepeat.contains("每年")) {
			repeat_name.setText("每年");
			repeatType = "year";
		} else if (scheduleRepeat.contains("每天")) {
			repeat_name.setText("每天");
			repeatType = "day";
		} else if (scheduleRepeat.contains("一次性")) {
			repeat_name.setText("永不");
			repeatType = "no";
		}
	}

	private void initView() {
		resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
		richeditor_layout = (LinearLayout) findViewById(R.id.richeditor_layout);
		title_tv = (TextView)findViewById(R.id.title_tv);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_save = (TextView)findViewById(R.id.tv_save);
		remind_time_btn = (RelativeLayout) findViewById(R.id.remind_time_btn);
		repeat_btn = (RelativeLayout) findViewById(R.id.repeat_btn);
		repeat_name = (TextView) findViewById(R.id.repeat_name);
		warn_time = (TextView) findViewById(R.id.warn_time);
		notebook_title_s = (EditText) findViewById(R.id.notebook_title_s);
	}

	@Override
	public void onKeyboardStateChanged(int state) {
		// State -3 shows the editor layout and -2 hides it; other states change nothing.
		switch (state) {
			case -3:
				richeditor_layout.setVisibility(View.VISIBLE);
				break;
			case -2:
				richeditor_layout.setVisibility(View.GONE);
				break;
		}
	}

}
