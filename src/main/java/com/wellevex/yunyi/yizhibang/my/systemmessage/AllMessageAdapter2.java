/*
 * Binds a list of message entries to rows that show a coloured circle, a title, a date and a
 * bracketed type label, and routes taps by entry type. getView reuses row views through a
 * ViewHolder and keeps each row's original title colours and background. It reapplies either the
 * highlight or those defaults on every bind. A tap starts the private-message, system-message or
 * schedule screen. A long press opens a confirm dialog whose confirm sends a delete request and,
 * on success, removes the entry from the list passed to the constructor, which is the caller's own
 * list object, and refreshes the rows.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleSubmitDialog;
import com.wellevex.yunyi.yizhibang.my.bean.InformationCenterBean;
import com.wellevex.yunyi.yizhibang.my.bean.RemindMessageBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMessageAdapter2 extends BaseAdapter {

	private static final int TYPE_UNREPLY = 0;
	private static final int TYPE_REPLY = 1;
	private Context mContext;
	/**
	 * Rows come from this list, and getCount, getItem, the click handlers and the delete callback
	 * all read or change it by row position.
	 */
	private ArrayList<InformationCenterBean> mData;
	private RemindMessageBean privateMessageBean;
	private ArrayList<Object> priData;

	public AllMessageAdapter2(Context mContext,
                              ArrayList<InformationCenterBean> mData, ArrayList<Object> priData) {
		this.mContext = mContext;
		this.mData = mData;
		this.priData = priData;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids of later rows shift down by one after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_system_message, null);
			holder.item_system_message_title = (TextView) convertView
					.findViewById(R.id.item_system_message_title);
			holder.item_system_message_date = (TextView) convertView
					.findViewById(R.id.item_system_message_date);
			holder.text_color = (TextView) convertView
					.findViewById(R.id.text_color);
			holder.item_sys_layout = (LinearLayout) convertView
					.findViewById(R.id.item_sys_layout);
			holder.message_layout = (RelativeLayout) convertView.findViewById(R.id.message_layout);
			holder.ivCircle = (ImageView) convertView.findViewById(R.id.item_system_message_circle);
			// These are captured only when a row is inflated, before any binding changes them. A
			// row recycled from a highlighted entry can then be put back to the layout's own look.
			holder.defaultTitleColors = holder.item_system_message_title.getTextColors();
			holder.defaultBackground = holder.message_layout.getBackground();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Circles cycle through seven images by position, e.g. position 9 gives 9 % 7 = 2 and
		// shows circle2, the same image as position 2.
		int i = position % 7;
		switch (i) {
		case 0:
			holder.ivCircle.setImageResource(R.mipmap.circle0);
			break;
		case 1:
			holder.ivCircle.setImageResource(R.mipmap.circle1);
			break;
		case 2:
			holder.ivCircle.setImageResource(R.mipmap.circle2);
			break;
		case 3:
			holder.ivCircle.setImageResource(R.mipmap.circle3);
			break;
		case 4:
			holder.ivCircle.setImageResource(R.mipmap.circle4);
			break;
		case 5:
			holder.ivCircle.setImageResource(R.mipmap.circle5);
			break;
		case 6:
			holder.ivCircle.setImageResource(R.mipmap.circle6);
			break;

		}
		holder.item_system_message_title.setText(mData.get(position).title);
		holder.item_system_message_date.setText(mData.get(position).date);
		// Only status "0" sets the highlight colour and background; any other status restores
		// the row view's original colour and background.
		if (mData.get(position).status.equals("0")) {
			holder.item_system_message_title.setTextColor(Color
					.parseColor(mContext.getString(R.string.info_color)));
			holder.message_layout.setBackgroundResource(R.drawable.content_background);

		} else {
			holder.item_system_message_title.setTextColor(holder.defaultTitleColors);
			holder.message_layout.setBackgroundDrawable(holder.defaultBackground);
		}
		// Only the three known type strings set a label, each with its own fixed text and colour.
		if (mData.get(position).type.equals("personal")) {
			holder.text_color.setText("[私信]");
			holder.text_color.setTextColor(Color.parseColor("#6d90c8"));
		} else if (mData.get(position).type.equals("system")) {
			holder.text_color.setText("[系统]");
			holder.text_color.setTextColor(Color.parseColor("#FF5B06"));
		} else if (mData.get(position).type.equals("remind")) {
			holder.text_color.setText("[日程]");
			holder.text_color.setTextColor(Color.parseColor("#10AF1F"));
		}

		// A new listener is set on every bind, so it always uses the position of the entry
		// currently shown in this row.
		holder.item_sys_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Private and system entries pass the title and id under the same two extra names.
				// Schedule entries pass only the id as "schedule_id", which
				// InfoScheduleDetailsActivity reads to load its details.
				if (mData.get(position).type.equals("personal")) {
					Intent intent = new Intent(mContext,
							ShowDirectMessagesActivity.class);
					intent.putExtra("messages_users", mData.get(position).title);
					intent.putExtra("messages_id", mData.get(position).id);
					 mContext.startActivity(intent);
				} else if (mData.get(position).type.equals("system")) {
					Intent intent = new Intent(mContext,
							SystemMessageDetailActivity.class);
					intent.putExtra("messages_users", mData.get(position).title);
					intent.putExtra("messages_id", mData.get(position).id);
					 mContext.startActivity(intent);
				} else if (mData.get(position).type.equals("remind")) {
					Intent intent = new Intent(mContext,
							InfoScheduleDetailsActivity.class);
					intent.putExtra("schedule_id", mData.get(position).id);
					 mContext.startActivity(intent);
				}
			}
		});
		holder.item_sys_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				final ArticleSubmitDialog dialog = new ArticleSubmitDialog(
						mContext, R.layout.dialog_delete_submit,
						new ArticleSubmitDialog.MyListener() {
							@Override
							public void refreshActivity(String s) {

							}
						});
				// Confirm sends a GET to INFORMATION_DELETE with the entry id as the "id" query
				// value.
				dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						HashMap<String, String> map = new HashMap<>();
						map.put("id", mData.get(position).id);
						String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, map);
						IRequest.get(mContext, url, new RequestListener() {
							@Override
							public void requestSuccess(String s) {
								try {
									JSONObject json = new JSONObject(s);
									int code = json.getInt("code");
									// Any code other than 1 shows the server message and leaves
									// the dialog open. Code 1 shows the message, removes the entry
									// and closes the dialog.
									if(code != 1){
										AppUtils.showToast(mContext,json.getString("msg"));
									}else{
										AppUtils.showToast(mContext, json.getString("msg"));
										// The entry is removed at the position captured at bind
										// time. notifyDataSetChanged then rebinds the visible
										// rows, so their listeners pick up the shifted positions.
										mData.remove(position);
										notifyDataSetChanged();
										dialog.dismiss();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void requestError(VolleyError volleyError) {

							}
						});
					}
				});
				dialog.show();
				dialog.setTitleText(mContext.getString(R.string.mine_message_delete_title));
				dialog.setContentText(mContext.getString(R.string.mine_message_delete_content));
				// Returning true consumes the long press, so the row's click listener does not
				// also run.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views plus its original title colours and background, created once per
	 * inflated row and kept in the row view's tag.
	 */
	private static class ViewHolder {
		LinearLayout item_sys_layout;
		TextView item_system_message_title;
		ImageView ivCircle;
		TextView text_color;
		TextView item_system_message_date;

		RelativeLayout message_layout;
		ColorStateList defaultTitleColors;
		Drawable defaultBackground;

	}

}
