/*
 * Lists network business cards from NetWorkCardBean entries. Each row shows the company, the
 * person's name, the card title, a phone number, and two labelled texts built from the address and
 * autograph fields. It also shows an avatar loaded through InfoUtils.setPicture and a QR image
 * that TwoCode.createImage builds from the card's qrcode field. Rows are recycled through a
 * ViewHolder stored in the view's tag, but every value, including the QR image, is rebuilt on each
 * bind. The delete control is hidden on every row, while the delete control and the brand text
 * both still carry the position as their tag.
 */
package com.wellevex.yunyi.yizhibang.extend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.ad.NetWorkCardBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;

import java.util.List;

public class NetworkCardHtmlAdapter extends BaseAdapter {
	private Context mContext;
	private List<NetWorkCardBean> mLists;
	public NetworkCardHtmlAdapter(Context mContext, List<NetWorkCardBean> lists) {
		this.mContext = mContext;
		mLists = lists;
	}
	@Override
	public int getCount() {
		return mLists.size();
	}
	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row inflates the layout and caches its eleven child views once; reused rows
		// restore them from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_micro_card2, null);

			holder.tv_item_extend_micro_card_name = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_name);
			holder.tv_item_extend_micro_card_micro_brand = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_micro_brand);
			holder.network_card_delete_btn = (RelativeLayout) convertView.findViewById(R.id.iv_item_extend_micro_card_delete);
			holder.network_card_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_micro_card_layout);
			holder.tv_item_extend_micro_card_sign = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_sign);
			holder.tv_item_extend_micro_card_adress = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_adress);
			holder.iv_item_extend_micro_card_title = (TextView) convertView.findViewById(R.id.iv_item_extend_micro_card_title);
			holder.tv_item_extend_micro_card_phone_number1 = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_phone_number1);
			holder.tv_item_extend_micro_card_phone_number = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_phone_number);
			holder.iv_item_extend_micro_card_photo = (ImageView) convertView.findViewById(R.id.iv_item_extend_micro_card_photo);
			holder.image_item_extend_micro_card = (ImageView) convertView.findViewById(R.id.image_item_extend_micro_card);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on each bind, so no recycled row shows the delete control.
		holder.network_card_delete_btn.setVisibility(View.GONE);
		NetWorkCardBean micro_cardBean = (NetWorkCardBean) getItem(position);
		holder.tv_item_extend_micro_card_name.setText(micro_cardBean.company);
		// Positions are stored as tags on the brand text and the delete control, even though this
		// method attaches no click listener to either.
		holder.tv_item_extend_micro_card_micro_brand.setTag(position);
		holder.network_card_delete_btn.setTag(position);

		// Each text is a fixed prefix joined to one bean field by string concatenation, so a null
		// field appears as the text "null".
		holder.tv_item_extend_micro_card_sign.setText("地址：" + micro_cardBean.address);
		holder.tv_item_extend_micro_card_adress.setText("个性签名：" + micro_cardBean.autograph);
		holder.tv_item_extend_micro_card_phone_number.setText(micro_cardBean.phone);
		holder.iv_item_extend_micro_card_title.setText(micro_cardBean.card);
		holder.tv_item_extend_micro_card_phone_number1.setText(micro_cardBean.name);
		// The avatar is reloaded for every bind, with the app icon passed as the default image.
		InfoUtils.setPicture(mContext,holder.iv_item_extend_micro_card_photo,micro_cardBean.avatar,R.mipmap.app_default_icon);
		// A new 300 by 300 bitmap is built from qrcode on every bind, including when the user
		// scrolls back to a row already seen. Nothing here caches the bitmap, so fast scrolling
		// repeats the work for each row.
		Bitmap  bitmap =TwoCode.createImage(mContext,micro_cardBean.qrcode, 300, 300);
		// Replaces whatever QR image the recycled row showed before.
		holder.image_item_extend_micro_card.setImageBitmap(bitmap);


		return convertView;
	}
	/**
	 * Caches the row's child views so that getView looks them up only when a row is first
	 * inflated.
	 */
	private static class ViewHolder {
		TextView tv_item_extend_micro_card_name,tv_item_extend_micro_card_micro_brand,tv_item_extend_micro_card_sign,tv_item_extend_micro_card_adress;
		RelativeLayout network_card_delete_btn;
		LinearLayout network_card_layout;
		TextView iv_item_extend_micro_card_title,tv_item_extend_micro_card_phone_number,tv_item_extend_micro_card_phone_number1;
		ImageView iv_item_extend_micro_card_photo;
		ImageView image_item_extend_micro_card;
	}
	/**
	 * Private and not assigned by the constructor or any method here, so it stays null in this
	 * class.
	 */
	private Callback mCallback;
	public interface Callback {
		void click(View v);
	}

}
