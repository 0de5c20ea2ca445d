/*
 * Feeds a ListView with micro-card rows from a list the caller owns, and recycles row views
 * through a ViewHolder kept in each view's tag. Each bind fills the text fields, loads the avatar
 * with a default icon, and renders the card's qrcode string as a 300x300 bitmap. Taps on the brand
 * text and on the delete area, and long presses on the row body, all go to the single Callback,
 * with the row position in the view's tag. A plain tap on the row body instead opens
 * ModifyCardActivity with the card.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.content.Context;
import android.content.Intent;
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
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TwoCode;

import java.util.List;

/*   ========================================
*   类描述：微名片适配器
* ========================================= */
public class NetworkCardAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;

    /**
     * The list is kept by reference and not copied, so the caller edits it directly and must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<NetWorkCardBean> mLists;

    private Callback mCallback;

    public NetworkCardAdapter(Context context, List<NetWorkCardBean> networkcardlist,
                              Callback callback) {
        mContext = context;
        mLists = networkcardlist;
        mCallback = callback;

    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the card once items
        // are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only on a fresh inflate. A recycled view reuses the holder
        // from its tag, so every row must come from the same layout.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means this call does not apply the layout params of the
            // XML root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_extend_micro_card2, null);

            holder.tv_item_extend_micro_card_name = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_name);
            holder.tv_item_extend_micro_card_micro_brand = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_micro_brand);//品牌介绍
            holder.network_card_delete_btn = (RelativeLayout) convertView.findViewById(R.id.iv_item_extend_micro_card_delete);
            holder.network_card_layout = (LinearLayout) convertView.findViewById(R.id.ll_item_extend_micro_card_layout);
            holder.tv_item_extend_micro_card_sign = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_sign);
            holder.tv_item_extend_micro_card_adress = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_adress);
            holder.iv_item_extend_micro_card_title = (TextView) convertView.findViewById(R.id.iv_item_extend_micro_card_title);
            holder.tv_item_extend_micro_card_phone_number1 = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_phone_number1);
            holder.tv_item_extend_micro_card_phone_number = (TextView) convertView.findViewById(R.id.tv_item_extend_micro_card_phone_number);
            holder.iv_item_extend_micro_card_photo = (ImageView) convertView.findViewById(R.id.iv_item_extend_micro_card_photo);
            holder.image_item_extend_micro_card = (ImageView) convertView.findViewById(R.id.image_item_extend_micro_card);
            holder.rl_1 = (LinearLayout) convertView.findViewById(R.id.ll_micro_card_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bean is final so that the edit listener below captures this row's card rather than
        // whatever the view shows later.
        final NetWorkCardBean bean = (NetWorkCardBean) getItem(position);

        holder.tv_item_extend_micro_card_name.setText(bean.company);
        holder.tv_item_extend_micro_card_micro_brand.setOnClickListener(this);
        holder.network_card_delete_btn.setOnClickListener(this);
        // Tags are rewritten on every bind because a recycled view may still carry an earlier
        // row's position. The Callback reads this tag to find the clicked row.
        holder.tv_item_extend_micro_card_micro_brand.setTag(position);
        holder.network_card_delete_btn.setTag(position);
        holder.tv_item_extend_micro_card_sign.setText("地址：" + bean.address);
        holder.tv_item_extend_micro_card_adress.setText("个性签名：" + bean.autograph);
        holder.tv_item_extend_micro_card_phone_number.setText(bean.phone);
        holder.iv_item_extend_micro_card_title.setText(bean.card);
        holder.tv_item_extend_micro_card_phone_number1.setText(bean.name);//个人名字
        holder.rl_1.setTag(position);
        // Listeners are replaced on each bind, so a recycled view never keeps the previous row's
        // handler. Returning true consumes the long press, so the tap listener on the same view
        // does not also fire.
        holder.rl_1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                mCallback.click(view);
                return true;

            }

        });
        InfoUtils.setPicture(mContext, holder.iv_item_extend_micro_card_photo, bean.avatar,R.mipmap.app_default_icon);
        // The bitmap is rebuilt on every bind, including when a recycled row scrolls back into
        // view.
        Bitmap bitMap = TwoCode.createImage(mContext, bean.qrcode, 300, 300);// 微名片二维码信息
        holder.image_item_extend_micro_card.setImageBitmap(bitMap);


        holder.rl_1.setOnClickListener(new View.OnClickListener() { // 编辑微名片
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(mContext, ModifyCardActivity.class);
                intent1.putExtra("titleText", "编辑");
                // Passing the bean as a Serializable extra works because NetWorkCardBean
                // implements Serializable.
                intent1.putExtra("card_bean", bean);
                mContext.startActivity(intent1);
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        TextView tv_item_extend_micro_card_name;
        TextView tv_item_extend_micro_card_micro_brand;
        RelativeLayout network_card_delete_btn;
        LinearLayout network_card_layout;
        TextView tv_item_extend_micro_card_sign;
        TextView tv_item_extend_micro_card_adress;
        TextView iv_item_extend_micro_card_title;
        TextView tv_item_extend_micro_card_phone_number1;
        TextView tv_item_extend_micro_card_phone_number;
        ImageView iv_item_extend_micro_card_photo;
        ImageView image_item_extend_micro_card;
        LinearLayout rl_1;
    }

    /**
     * The callback receives the clicked view itself. The receiver tells the row apart by the
     * view's tag and the action by the view's id.
     */
    public interface Callback {
        // 接口
        void click(View v);
    }

    /**
     * A shared handler for the brand text and the delete button. Both carry the position tag, so a
     * single Callback serves both.
     */
    @Override
    public void onClick(View view) {
        // 触发接口方法
        mCallback.click(view);
    }
}
