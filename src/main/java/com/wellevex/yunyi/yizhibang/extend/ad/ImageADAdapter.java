/*
 * Binds a list of ImageADBean items to rows that show each ad's name and picture, reusing rows
 * through a ViewHolder kept in the view tag. Tapping a row's image_ad_delete layout goes through
 * this adapter's onClick to the Callback given at construction. The ll_image_ad_delete layout
 * opens ImageADModifyActivity for the row's bean on a tap. On a long press it hands that layout,
 * tagged with the row position, to the same Callback.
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

public class ImageADAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Receives the image_ad_delete view on a tap or the position-tagged ll_image_ad_delete view on
     * a long press; the receiver tells them apart by the view.
     */
    private Callback mCallback;

    public interface Callback{
        void click(View v);
    }

    private List<ImageADBean> mLists;
    private Context mContext;

    public ImageADAdapter(Context context, List<ImageADBean> lists,Callback callback) {
        this.mContext = context;
        // Keeps the caller's list itself, so getCount and getItem read whatever it holds at the
        // time of each call.
        this.mLists = lists;
        mCallback = callback;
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
        // The position doubles as the id, so an id only names the same item while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its child
        // views are looked up once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_image_ad, null);
            holder.id_item_list_title = (TextView) convertView.findViewById(R.id.tv_item_extend_image_ad_title);
            holder.image_ad_delete = (RelativeLayout) convertView.findViewById(R.id.iv_item_image_ad_delete);
            holder.image_ad_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_image_ad_layout);
            holder.iv_item_image_ad_picture = (ImageView) convertView.findViewById(R.id.iv_item_image_ad_picture);
            holder.ll_image_ad_delete = (LinearLayout) convertView.findViewById(R.id.ll_image_ad_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageADBean bean = (ImageADBean) getItem(position);
        holder.id_item_list_title.setText(bean.name);
        // Listeners and the tag are set on every bind, not only when the row is inflated, because
        // a reused row would otherwise keep the previous item's position and bean.
        holder.image_ad_delete.setOnClickListener(this);
        holder.ll_image_ad_delete.setTag(position);
        holder.ll_image_ad_delete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mCallback.click(v);
                // Returning true consumes the long press, so the tap handler below does not also
                // open the edit screen.
                return true;
            }
        });
        InfoUtils.setPicture(mContext, holder.iv_item_image_ad_picture, bean.image, R.mipmap.app_default_icon);

        holder.ll_image_ad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels as a Serializable extra under imagead_bean, which
                // ImageADModifyActivity reads back to fill its form.
                Intent intent = new Intent(mContext , ImageADModifyActivity.class);
                intent.putExtra("titleText","编辑");
                intent.putExtra("imagead_bean", bean);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {
       mCallback.click(v);

    }

    private static class ViewHolder {
        TextView id_item_list_title;
        RelativeLayout image_ad_delete;
        LinearLayout image_ad_layout;
        ImageView iv_item_image_ad_picture;
        LinearLayout ll_image_ad_delete;
    }
}
