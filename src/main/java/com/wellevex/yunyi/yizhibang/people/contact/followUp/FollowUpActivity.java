/*
 * Shows a contact's follow-up records as a list fetched from the server, with a footer row below
 * them. It lets the user open a record, start a new one, or delete one after confirming a long
 * press. onCreate builds the views, loads page 1 and wires the listeners, and onStart reloads on
 * every return after the first. The fetched list is shared by the adapter, the click handlers and
 * the delete callback, so removing an entry updates all of them. The contact id comes from the
 * intent extra "contact_id" and is passed on to the creation screen.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.FollowUpListsBean;
import com.wellevex.yunyi.yizhibang.customView.HasCancelDialog;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the back and new buttons and for item clicks and long clicks on the
 * list.
 */
public class FollowUpActivity extends AutoLayoutActivity implements View
		.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private final String TAG = "FollowUpActivity";

	private ListView mListView;

	private FollowUpAdapter adapter;
	private List<FollowUpBean> mList;

	private TextView mTvBack;
	private TextView mTvNew;
	/**
	 * Contact id read from the launching intent in loadData, then forwarded when a new record is
	 * started.
	 */
	private int uid;
	/**
	 * Records from the last successful load; the adapter holds this same list, so removing an
	 * entry and notifying the adapter keeps rows and positions aligned.
	 */
	private List<FollowUpListsBean.ListData> datas;
	private TextView tv_none;

	// true until the first onStart, so the list is only reloaded when returning to this screen
	private boolean isCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_follow_up);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The first onStart is skipped because onCreate has just loaded; later starts, such as
		// coming back from creating or viewing a record, refetch so changes show.
		if(!isCreate){
			loadData();
		}
		isCreate = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}

	private void initEvent() {
		mTvBack.setOnClickListener(this);
		mTvNew.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.lv_follow_up);
		tv_none = (TextView) findViewById(R.id.tv_none);

		// The footer is added before any adapter is set, which older platform versions require for
		// footer views.
		View v = View.inflate(this, R.layout.item_footer_follow_up, null);
		mListView.addFooterView(v);

		mTvBack = (TextView) findViewById(R.id.tv_back);
		mTvNew = (TextView) findViewById(R.id.tv_follow_up_new);

	}

	private void initData() {
		loadData();
	}

	private void loadData() {
		// A missing extra gives -1, which is then sent as the uid.
		uid = getIntent().getIntExtra("contact_id", -1);
		HashMap<String, String> params = new HashMap<>();
		params.put("uid", String.valueOf(uid));
		// Only the first page is requested; no further pages are fetched here.
		params.put("page", String.valueOf(1));
		String url = NetUtil.getUrl(ApiInterface.FOLLOWUP_LISTS,params);
		IRequest.get(this, url, FollowUpListsBean.class, "加载中...", new RequestJsonListener<FollowUpListsBean>() {
			@Override
			public void requestSuccess(FollowUpListsBean result) {
				// Only code 1 changes the screen; any other code leaves the current list and
				// visibility as they were.
				if (result.code == 1) {
					datas = result.data;
					if(datas == null || datas.size() == 0) {
						mListView.setVisibility(View.GONE);
						tv_none.setVisibility(View.VISIBLE);
					}else{
						// Each load makes a new adapter over the new list, so later deletes act on
						// the freshly fetched data.
						adapter = new FollowUpAdapter(FollowUpActivity.this, datas);
						mListView.setAdapter(adapter);
						mListView.setVisibility(View.VISIBLE);
						tv_none.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void requestError(VolleyError e) {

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
		Intent intent;
		// API level 19 and above get the copy variant of the rich editor.
		if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
			intent = new Intent(this, FollowUpActivityRichCopy.class);
		} else {
			intent = new Intent(this, FollowUpActivityRich.class);
		}
		intent.putExtra("contact_id",uid);
		startActivity(intent);
	}

	private void clickBack() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// the footer view has no data item behind it
		if (datas == null || position >= datas.size()) {
			return;
		}
		// Positions match list indices because the footer comes after all data rows; with 3
		// records the footer is position 3 and was rejected above.
		FollowUpListsBean.ListData data = datas.get(position);
		Intent intent;
		// Strictly above 19 picks the copy detail screen, so level 19 itself opens the plain one.
		if (Integer.parseInt(Build.VERSION.SDK) > 19) {
			intent = new Intent(this, FollowUpDetailActivityCopy.class);
		} else {
			intent = new Intent(this, FollowUpDetailActivity.class);
		}
		intent.putExtra("follow_up_id", data.id);
		startActivity(intent);
	}

	private static HasCancelDialog countDialog;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// the footer view has no data item behind it
		if (datas == null || position >= datas.size()) {
			return false;
		}
		countDialog = new HasCancelDialog(this);
		countDialog.show();
		countDialog.setOnButtonListener(new HasCancelDialog.OnButtonListener() {
			@Override
			public void onConfirm() {
				// The position is captured when the dialog opens, and the record is looked up only
				// on confirm.
				FollowUpListsBean.ListData data = datas.get(position);
				int fid = data.id;

				HashMap<String, String> params = new HashMap<>();
				params.put("id", String.valueOf(fid));
				String url = NetUtil.getUrl(ApiInterface.FOLLOWUP_DELETE,params);
				IRequest.get(FollowUpActivity.this, url, "删除中...", new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						try {
							JSONObject obj = new JSONObject(json);
							int code = obj.getInt("code");
							if (code == 1) {
								// The local entry is removed instead of reloading; the empty-state
								// label is toggled only in loadData.
								datas.remove(position);
								adapter.notifyDataSetChanged();
								Toast.makeText(getApplicationContext(), R.string
										.people_contact_detail_delete_success, Toast.LENGTH_SHORT).show();
							} else if (code == 0) {
								Toast.makeText(getApplicationContext(), R.string.people_contact_detail_delete_failed,
										Toast.LENGTH_SHORT).show();
							} else if (code == 99) {
								// Code 99 sends the user to the login flow.
								AppUtils.jumpLogin(FollowUpActivity.this);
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

			@Override
			public void onCancel() {

			}
		});
		// Title and text are set after show(), on the dialog that is already visible.
		countDialog.setDialogTitle(R.string.app_tips);
		countDialog.setContent(R.string.delete_follow_up_dialog_tips);

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
