/*
 * Backs the private-message inbox list from a caller-supplied list in which every element must be
 * a PrivateMessageBean. The constructor sorts that list in place so that later days come first,
 * and the adapter keeps the same list object, so later deletions also change the caller's list.
 * Each row shows the name and date, highlights items whose status is "0", and picks one of seven
 * circle images from its position. A tap opens the conversation screen, and a long press offers
 * deletion on the server.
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
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessageAdapter extends BaseAdapter {




    private Context mContext;
    /**
     * Scratch reference overwritten by every bind, tap and delete confirmation; it carries no
     * state from one of them to the next.
     */
    private PrivateMessageBean privateMessageBean;
    private ArrayList<Object> priData;
    public PrivateMessageAdapter(Context context, ArrayList<Object> smgLists) {
        mContext = context;
        priData = smgLists;
        // Sorting happens only here; items added to the list later stay wherever they are put.
        Collections.sort(priData,new MyComparator());
    }

    /**
     * Orders items by their day, parsed as yyyy.MM.dd, with later days first: when arg0's day is
     * before arg1's it returns 1, so arg0 sorts after. Equal days return 0, and a date that fails
     * to parse is logged and also gives 0, so that pair is treated as equal. Any element that is
     * not a PrivateMessageBean makes the cast throw.
     */
    public class MyComparator implements Comparator{

        @Override
        public int compare(Object arg0, Object arg1) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd");
            int a=0;
            PrivateMessageBean s0=(PrivateMessageBean)arg0;
            PrivateMessageBean s1=(PrivateMessageBean)arg1;
            try{
            if(date.parse(s0.getDate()).before( date.parse(s1.getDate())))
            a=1;
            else if(date.parse(s1.getDate()).before( date.parse(s0.getDate())))
            a=-1;

            } catch (ParseException e) {
            e.printStackTrace();
            }
            return a;
        }
    }

    @Override
    public int getCount() {
        return priData.size();
    }

    @Override
    public Object getItem(int position) {
        return priData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrivateMessageAdapter.ViewHolder holder;

        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext, R.layout.item_private_message, null);
            holder.pmg_name=(TextView) convertView.findViewById(R.id.pmg_name);
            holder.pmg_date=(TextView) convertView.findViewById(R.id.pmg_date);
            holder.pmg_content=(TextView) convertView.findViewById(R.id.pmg_content);
            holder.item_pri_layout = (LinearLayout) convertView.findViewById(R.id.item_sys_layout);
            holder.privatemessage_layout=(RelativeLayout) convertView.findViewById(R.id.privatemessage_layout);
            holder.ivCircle = (ImageView) convertView.findViewById(R.id.item_system_message_circle);
            // The view's own name colours and background are captured once, when the row is
            // inflated, so a recycled row can be reset after it has shown a highlighted item.
            holder.defaultNameColors = holder.pmg_name.getTextColors();
            holder.defaultBackground = holder.privatemessage_layout.getBackground();
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        Object priBean = priData.get(position);
        // The seven circle images cycle by position: position 9 gives 9 % 7 = 2 and shows circle2.
        final int mod = position % 7;
        privateMessageBean = (PrivateMessageBean)priBean;
        // Status "0" gets the colour from the info_color string resource and the content
        // background; any other status restores the captured defaults, since the row may be
        // recycled.
        if(privateMessageBean.getStatus().equals("0")){
            holder.pmg_name.setTextColor(Color.parseColor(mContext.getString(R.string.info_color)));
            holder.privatemessage_layout.setBackgroundResource(R.drawable.content_background);
        } else {
            holder.pmg_name.setTextColor(holder.defaultNameColors);
            holder.privatemessage_layout.setBackgroundDrawable(holder.defaultBackground);
        }
        holder.pmg_name.setText(privateMessageBean.getName().toString());
        holder.pmg_date.setText(privateMessageBean.getDate().toString());
        switch (mod){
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
        // Listeners are set again on each bind, so a recycled row acts on its current position;
        // the tap reads the item from priData at that position again when it happens.
        holder.item_pri_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object priBean = priData.get(position);
                privateMessageBean = (PrivateMessageBean) priBean;

                Intent it = new Intent(mContext,ShowDirectMessagesActivity.class);
                it.putExtra("messages_users", privateMessageBean.getName());
                it.putExtra("messages_id",privateMessageBean.getId());
                mContext.startActivity(it);
            }
        });


        // Follows the same delete flow as the conversation screen, but the position indexes
        // priData directly with no offset. Only code 1 removes the item and closes the dialog;
        // other codes show the server's message and keep the dialog open, and network errors
        // change nothing.
        holder.item_pri_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(mContext, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String msg) {

                    }
                });

                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Object priBean = priData.get(position);
                        privateMessageBean = (PrivateMessageBean)priBean;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", privateMessageBean.getId());
                        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, params);
                        IRequest.get(mContext, url, new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getInt("code") != 1) {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                    } else {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                        // Since priData is the caller's list object, the removal
                                        // also shows in that list, and notifyDataSetChanged
                                        // redraws the rows after it.
                                        priData.remove(position);
                                        notifyDataSetChanged();
                                        dialog.dismiss();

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
                });
                dialog.show();
                dialog.setTitleText(mContext.getString(R.string.mine_message_delete_title));
                dialog.setContentText(mContext.getString(R.string.mine_message_delete_content));
                return true;
            }


        });

        return convertView;
    }


    private static class ViewHolder{
        TextView pmg_name ;
        TextView pmg_date ;
        TextView pmg_content ;
        LinearLayout item_pri_layout;
        RelativeLayout privatemessage_layout;
        ImageView ivCircle;
        ColorStateList defaultNameColors;
        Drawable defaultBackground;
    }
}
