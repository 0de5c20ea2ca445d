/*
 * Binds a list of VideoADBean items to list rows, reusing inflated rows through a ViewHolder kept
 * in each row's tag. Each row shows the bean's name and thumbnail. A tap on the delete area and a
 * long press on the row body both go to the Callback given at construction. A plain tap on the row
 * body opens VideoADModifyrActivity with that bean for editing. The list is stored by reference,
 * so the owner edits it and then calls notifyDataSetChanged.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.List;

public class VideoADAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	/**
	 * Read on every getCount and getItem call, so it must stay non-null for the adapter's
	 * lifetime.
	 */
	private List<VideoADBean> mLists;

    // 声明自定义的监听器
    private Callback mCallback;
	
	public VideoADAdapter(Context mContext,List<VideoADBean> mLists,Callback callback) {
		super();
		this.mContext = mContext;
		this.mLists = mLists;
		this.mCallback = callback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its children; a recycled convertView reuses the
		// holder stored in its tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_video_ad, null);
			holder.id_item_list_title = (TextView) convertView.findViewById(R.id.tv_item_extend_video_ad_title);
			holder.video_ad_delete =(RelativeLayout) convertView.findViewById(R.id.iv_item_video_ad_delete);
			holder.video_ad_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_video_ad_layout);
			holder.iv_item_video_ad_video = (ImageView)convertView.findViewById(R.id.iv_item_video_ad_video);
			holder.ll_video_ad_delete = (LinearLayout) convertView.findViewById(R.id.ll_video_ad_delete);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoADBean bean = (VideoADBean) getItem(position);
		holder.id_item_list_title.setText(bean.name);
		//设置点击事件
		holder.video_ad_delete.setOnClickListener(this);
		// The position tag lets the Callback read which row was long-pressed from the view it
		// receives; for example, the third row's view carries 2.
		holder.ll_video_ad_delete.setTag(position);
		//长按事件
		holder.ll_video_ad_delete.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mCallback.click(v);
				// Returning true consumes the long press, so the row's plain click listener does
				// not also fire for that gesture.
				return true;
			}
		});
		InfoUtils.setPicture(mContext, holder.iv_item_video_ad_video, bean.thumb, R.mipmap.app_default_icon);
		// Listeners are set again on every bind, so a recycled row opens the bean for its current
		// position rather than an earlier one.
		holder.ll_video_ad_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,VideoADModifyrActivity.class);
				intent.putExtra("titleText", "编辑");
				intent.putExtra("video_bean",bean );
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

    /**
     * Receives the touched view for both the delete tap and the row long press; the caller tells
     * them apart by the view.
     */
    public interface Callback {
        void click(View v);
    }
	@Override
	public void onClick(View v) {
		mCallback.click(v);
	}
	 private static class ViewHolder {
		 LinearLayout video_ad_layout;
		 TextView id_item_list_title;
		 ImageView iv_item_video_ad_video;
		 RelativeLayout video_ad_delete;
		 LinearLayout ll_video_ad_delete;
	}

}
