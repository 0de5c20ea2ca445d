/*
 * Binds text-ad beans to list rows and shows each ad's name and content, with a ViewHolder kept in
 * each row's tag. A tap on the delete area, or a long press on the row body, goes to the shared
 * Callback. A plain tap on the row body opens TextADModifyActivity with that ad.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/*   ========================================
*   类描述：文字广告列表适配器
* ========================================= */
public class TextADAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;

    /**
     * The list is held by reference, so the caller's changes show up only after
     * notifyDataSetChanged.
     */
    private List<TextADBean> mLists;

    private Callback mCallback;

    public TextADAdapter(Context context, List<TextADBean> textadlist, Callback callback) {
        mContext = context;
        mLists = textadlist;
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
        // The position is used as the id, so ids are not tied to particular ads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are found only on first inflate. Recycled rows take the holder from the tag, so
        // all rows must use this one layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_text_ad, null);
            holder.id_item_list_title = (TextView) convertView.findViewById(R.id.tv_item_extend_text_ad_title);
            holder.text_ad_delete = (RelativeLayout) convertView.findViewById(R.id.iv_item_extend_text_ad_delete);
            holder.text_ad_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_text_ad_layout);
            holder.tv_item_extend_text_ad_content = (TextView) convertView.findViewById(R.id.tv_item_extend_text_ad_content);
            holder.ll_text_ad_delete = (LinearLayout) convertView.findViewById(R.id.ll_text_ad_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the edit listener captures this row's ad.
        final TextADBean bean = (TextADBean) getItem(position);

        holder.id_item_list_title.setText(bean.name);
        holder.tv_item_extend_text_ad_content.setText(bean.content);
        holder.text_ad_delete.setOnClickListener(this);
        // The position is reset on each bind because recycled views may carry a stale one.
        // Long-press receivers read it to find the row.
        holder.ll_text_ad_delete.setTag(position);


        holder.ll_text_ad_delete.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                mCallback.click(view);
                // Returning true consumes the long press, so the edit tap on the same view does
                // not also run.
                return true;

            }

        });

        holder.ll_text_ad_delete.setOnClickListener(new View.OnClickListener() { // 编辑文字广告
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, TextADModifyActivity.class);
                intent1.putExtra("titleText", "编辑");
                // TextADModifyActivity reads the ad back under this exact key and casts it to
                // TextADBean, so the key and type must match.
                intent1.putExtra("textad_bean", bean);
                mContext.startActivity(intent1);
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        TextView id_item_list_title;
        RelativeLayout text_ad_delete;
        LinearLayout text_ad_layout;
        TextView tv_item_extend_text_ad_content;
        LinearLayout ll_text_ad_delete;
    }

    public interface Callback {
        // 接口
        void click(View v);
    }

    /**
     * The delete area's tap lands here and is passed on unchanged, and the receiver decides what
     * to do by the view.
     */
    @Override
    public void onClick(View view) {
        // 触发接口方法
        mCallback.click(view);
    }
}
