/*
 * Lists reminder (schedule) messages in a list view, sorting them newest date first once, when the
 * adapter is built. getView binds each row from a RemindMessageBean, styles rows with status "0"
 * differently, and attaches click and long-click handlers. A click opens
 * InfoScheduleDetailsActivity with the item's id. A long click opens a confirmation dialog, and on
 * confirm sends a delete request; a reply with code 1 removes that row and refreshes the list. The
 * rows, the comparator and the handlers all share the priData list and the reused
 * privateMessageBean field.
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
import com.wellevex.yunyi.yizhibang.my.bean.RemindMessageBean;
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
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindMessageAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Holds Object, but every element is cast to RemindMessageBean in getView, in the handlers and
     * in the comparator, so any other element type throws ClassCastException.
     */
    private ArrayList<Object> priData;
    /**
     * Reassigned on every bind, click and confirm, so it only holds the bean of the row touched
     * most recently.
     */
    private RemindMessageBean privateMessageBean;

    public RemindMessageAdapter(Context context, ArrayList<Object> smgLists){
        mContext = context;
        priData=smgLists;
        // Sorts the caller's list in place, because priData is the same object as smgLists; every
        // position used later refers to this sorted order.
        Collections.sort(priData,new MyComparator());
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
        // Uses the position as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new row view is inflated only when there is no recycled one; otherwise the cached
        // holder is reused.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(mContext,R.layout.item_private_message,null);
            holder.pmg_name=(TextView)convertView.findViewById(R.id.pmg_name);
            holder.pmg_date=(TextView)convertView.findViewById(R.id.pmg_date);
            holder.pmg_content=(TextView)convertView.findViewById(R.id.pmg_content);
            holder.info_center_text_type=(TextView)convertView.findViewById(R.id.info_center_text_type);
            holder.item_pri_layout=(LinearLayout)convertView.findViewById(R.id.item_sys_layout);
            holder.ivCircle=(ImageView)convertView.findViewById(R.id.item_system_message_circle);
            holder.privatemessage_layout=(RelativeLayout)convertView.findViewById(R.id.privatemessage_layout);
            // Captures the unstyled name colors and background at inflation, so a recycled view
            // that showed a status-"0" row can be restored for a row with another status.
            holder.defaultNameColors=holder.pmg_name.getTextColors();
            holder.defaultBackground=holder.privatemessage_layout.getBackground();
            convertView.setTag(holder);
        }else
            holder=(ViewHolder)convertView.getTag();

        // Picks the circle icon by position, not by item, cycling through seven images; position 9
        // gives 9 % 7 = 2, so circle2 is shown.
        int mod = position % 7;

        Object o = priData.get(position);
        privateMessageBean=(RemindMessageBean)o;

        // Both branches are needed because a recycled view keeps whatever styling its previous row
        // set.
        if (privateMessageBean.getStatus().equals("0")){
            holder.pmg_name.setTextColor(Color.parseColor(mContext.getString(R.string.info_color)));

            holder.privatemessage_layout.setBackgroundResource(R.drawable.content_background);
        } else {
            holder.pmg_name.setTextColor(holder.defaultNameColors);
            holder.privatemessage_layout.setBackgroundDrawable(holder.defaultBackground);
        }

        // Every row gets the same type label and green color.
        holder.info_center_text_type.setText("[日程]");
        holder.info_center_text_type.setTextColor(Color.parseColor("#10AF1F"));
        holder.pmg_name.setText(privateMessageBean.getName().toString());
        holder.pmg_date.setText(privateMessageBean.getDate().toString());
        switch (mod) {
            case 0: {
                holder.ivCircle.setImageResource(R.mipmap.circle0);
            }
            break;
            case 1: {
                holder.ivCircle.setImageResource(R.mipmap.circle1);
            }
            break;
            case 2: {
                holder.ivCircle.setImageResource(R.mipmap.circle2);
            }
            break;
            case 3: {
                holder.ivCircle.setImageResource(R.mipmap.circle3);
            }
            break;
            case 4: {
                holder.ivCircle.setImageResource(R.mipmap.circle4);
            }
            break;
            case 5: {
                holder.ivCircle.setImageResource(R.mipmap.circle5);
            }
            break;
            case 6: {
                holder.ivCircle.setImageResource(R.mipmap.circle6);
            }
            break;
        }

        // Listeners are set again on every bind, so a recycled view acts on its current position;
        // the bean is looked up when the click happens.
        holder.item_pri_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = priData.get(position);
                privateMessageBean=(RemindMessageBean)o;
                Intent intent=new Intent(mContext,InfoScheduleDetailsActivity.class);
                intent.putExtra("schedule_id",privateMessageBean.getId());
                mContext.startActivity(intent);
            }
        });

        holder.item_pri_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog's refresh callback is empty; all the deletion work happens in the
                // confirm listener.
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(mContext, R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String vg) {
                    }
                });

                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Object o = priData.get(position);
                        privateMessageBean = (RemindMessageBean) o;
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("id", privateMessageBean.getId());
                        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, params);
                        // On code 1 the server message is shown, the row at position is removed,
                        // the list is notified and the dialog is closed; any other code only shows
                        // the message and leaves the dialog open.
                        IRequest.get(mContext, url, new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.getInt("code") == 1) {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                        priData.remove(position);
                                        RemindMessageAdapter.this.notifyDataSetChanged();

                                        dialog.dismiss();
                                    } else {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only logged, and the row stays in the
                                    // list.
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
                // Title and content text are set after show().
                dialog.setTitleText(mContext.getString(R.string.mine_message_delete_title));
                dialog.setContentText(mContext.getString(R.string.mine_message_delete_content));
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views, plus the original name colors and background used to undo the
     * status-"0" styling.
     */
    private static class ViewHolder {
        TextView pmg_name;
        TextView pmg_date;
        TextView pmg_content;
        TextView info_center_text_type;
        LinearLayout item_pri_layout;
        ImageView ivCircle;
        private RelativeLayout privatemessage_layout;
        private ColorStateList defaultNameColors;
        private Drawable defaultBackground;

    }
    /**
     * Orders beans by their "yyyy.MM.dd" date, latest first: if lhs is earlier than rhs it returns
     * 1, so lhs sorts after rhs. A new SimpleDateFormat is created on each call.
     */
    public class MyComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            RemindMessageBean o1 = (RemindMessageBean) lhs;
            RemindMessageBean o2 = (RemindMessageBean) rhs;
            Date dt1 = null;
            Date dt2 = null;
            try {
                dt1 = sdf.parse(o1.getDate());
                dt2 = sdf.parse(o2.getDate());
                // newest date first; equal dates compare as equal
                return dt1.before(dt2) ? 1 : (dt2.before(dt1) ? -1 : 0);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only when a date fails to parse; such a pair is treated as equal.
            return 0;
        }
    }
}
