/*
 * Lists the user's own published articles from MineArticleBean entries. Each row shows the title,
 * thumbnail, category, description, date, and the forward, read and admire counts. The delete
 * button, category label, forward count and share button all send taps through this adapter's
 * onClick to the Callback from the constructor. Each of these views carries its row position as a
 * tag, so the host can tell which article was tapped. Each bind also stores the row image's bitmap
 * in a field that getBitmap returns, so that value comes from whichever row was bound last.
 */
package com.wellevex.yunyi.yizhibang.extend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.extend.bean.MineArticleBean;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;

public class MineAriclePublishAdapter extends BaseAdapter  implements View.OnClickListener{

	private Context mContext;
	private ArrayList<MineArticleBean> mLists;

	public MineAriclePublishAdapter(Context mContext,ArrayList<MineArticleBean> lists,Callback callback) {
		this.mContext = mContext;
		mLists = lists;
		this.mCallback =callback;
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

		ViewHolder holder;

		if(convertView == null){
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_article_publish1, null);

			holder.id_item_list_title =(TextView) convertView.findViewById(R.id.article_publish_title);

			holder.extend_article_delete_btn =(RelativeLayout) convertView.findViewById(R.id.extend_article_delete_btn);
			holder.ungroup_btn =(TextView) convertView.findViewById(R.id.ungroup_btn);
			holder.group_share_btn =(TextView) convertView.findViewById(R.id.group_share_btn);
			holder.article_publish_date =(TextView) convertView.findViewById(R.id.article_publish_date);

			holder.forward_num =(TextView) convertView.findViewById(R.id.forward_num);
			holder.extend_article_coloect_num =(TextView) convertView.findViewById(R.id.extend_article_coloect_num);
			holder.read_num =(TextView) convertView.findViewById(R.id.read_num);
			holder.extend_article_image =(ImageView) convertView.findViewById(R.id.extend_article_image);
			holder.article_publish_title =(TextView) convertView.findViewById(R.id.article_publish_title);


			holder.article_publish_description =(TextView) convertView.findViewById(R.id.article_publish_description);

			convertView.setTag(holder);
			// Runs only on a freshly inflated row; a reused row was already sized when it was
			// first created.
			AutoUtils.autoSize(convertView);
		}else {

			holder = (ViewHolder)convertView.getTag();
		}
		MineArticleBean bean = mLists.get(position);
		// Listeners and tags are reassigned on every bind, because a recycled view would otherwise
		// keep the tag of the article it showed before.
		holder.extend_article_delete_btn.setOnClickListener(this);
		holder.article_publish_title.setText(bean.title);
		InfoUtils.setPicture(mContext,holder.extend_article_image,bean.thumb,R.mipmap.app_default_icon);

		holder.extend_article_delete_btn.setTag(position);
		holder.ungroup_btn.setText(bean.catname);
		// Each count is appended after a fixed label and a space, so forward_num 12 shows as "转发
		// 12".
		holder.forward_num.setText("转发 " + bean.forward_num);
		holder.read_num.setText("阅读 " + bean.read_num);
		holder.extend_article_coloect_num.setText(bean.admire_num);

		holder.article_publish_date.setText(bean.date);

		// The category label, forward count and share button each get this adapter as their
		// listener and the position as their tag. The host tells them apart by the view in
		// click(View).
		holder.ungroup_btn.setOnClickListener(this);
		holder.ungroup_btn.setTag(position);
		holder.forward_num.setOnClickListener(this);
		holder.forward_num.setTag(position);
		holder.group_share_btn.setOnClickListener(this);
		holder.group_share_btn.setTag(position);

		holder.article_publish_description.setText(bean.description);
		holder.article_publish_description.setVisibility(View.VISIBLE);
		holder.article_publish_date.setText(bean.date);

		// Casts the image view's current drawable to BitmapDrawable and overwrites image on every
		// bind, so image ends up holding the bitmap of the last row that getView bound.
		image=((BitmapDrawable)holder.extend_article_image.getDrawable()).getBitmap();



		return convertView;
	}
	/**
	 * Shared across all rows. It stays null until the first getView call.
	 */
	Bitmap image;

	/**
	 * Returns the bitmap from the most recent bind, which need not belong to the row the caller is
	 * interested in.
	 */
	public Bitmap getBitmap() {
		return image;
	}

	private static class ViewHolder{

		TextView id_item_list_title;
		RelativeLayout extend_article_delete_btn;
		TextView ungroup_btn,group_share_btn,article_publish_date,forward_num,extend_article_coloect_num,read_num;
		ImageView extend_article_image;
		TextView article_publish_title;

		TextView article_publish_description;

	}


	private Callback  mCallback;
	public interface  Callback {
		void click(View v);
	}

	@Override
	public void onClick(View v) {
		// Forwards the tapped view without a null check, so a non-null Callback must be supplied
		// before any row is tapped.
		mCallback.click(v);

	}
}
