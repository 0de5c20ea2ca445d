/*
 * Lists image advertisements from ImageAdHtmlBean entries. Each row shows the ad's name and its
 * image, which is loaded through InfoUtils.setPicture with the app icon passed as the default.
 * Rows are recycled through a ViewHolder kept in the view's tag. The delete control is hidden on
 * every bind, but it still receives the row position as its tag.
 */
package com.wellevex.yunyi.yizhibang.extend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.bean.ImageAdHtmlBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class ImageADHtmlAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageAdHtmlBean> mLists;

	public ImageADHtmlAdapter(Context mContext, List<ImageAdHtmlBean> lists) {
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
		// Inflation and child lookup happen only for a new row; a reused row takes its ViewHolder
		// back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_image_ad, null);

			holder.id_item_list_title = (TextView) convertView.findViewById(R.id.tv_item_extend_image_ad_title);

			holder.image_ad_delete =(RelativeLayout) convertView.findViewById(R.id.iv_item_image_ad_delete);
			holder.image_ad_layout =(LinearLayout) convertView.findViewById(R.id.ll_item_extend_image_ad_layout);

			holder.iv_item_image_ad_picture =(ImageView) convertView.findViewById(R.id.iv_item_image_ad_picture);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so even a reused row never shows the delete control.
		holder.image_ad_delete.setVisibility(View.GONE);
		// getItem returns Object, hence the cast; the bean comes from the constructor's list at
		// this position.
		ImageAdHtmlBean bean = (ImageAdHtmlBean) getItem(position);
		holder.id_item_list_title.setText(bean.name);
		holder.image_ad_delete.setTag(position);

		// The picture is reloaded on each bind so a recycled row does not keep the previous ad's
		// image.
		InfoUtils.setPicture(mContext,holder.iv_item_image_ad_picture,bean.image,R.mipmap.app_default_icon);

		return convertView;
	}

	private static class ViewHolder {
		TextView id_item_list_title;
		RelativeLayout image_ad_delete;
		LinearLayout image_ad_layout;
		ImageView iv_item_image_ad_picture;
	}

}
