/*
 * A ListView adapter over a caller-supplied list of SystemMessageBean objects, which the
 * constructor sorts newest first by their yyyy.MM.dd date. Each row shows the title, the date and
 * one of seven circle icons, and it is greyed when its status is "0". Tapping a row opens
 * SystemMessageDetailActivity with the message id. Long-pressing opens a delete dialog: confirming
 * sends a delete request, and on code 1 the entry is removed from the shared list and the rows are
 * refreshed.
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

public class SystemMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This field is the caller's list itself, not a copy, so the caller sees both the
     * constructor's sort and every deletion. Every element must be a SystemMessageBean, because
     * getView and the comparator cast to that type.
     */
    private ArrayList<Object> sysData;
    /**
     * A scratch field overwritten by getView and by each handler. The handlers re-read their row
     * from sysData when clicked rather than using whatever the last bound row left here.
     */
    private SystemMessageBean systemMessageBean;

    public SystemMessageAdapter(Context applicationContext, ArrayList<Object> smgLists) {
        mContext = applicationContext;
        sysData = smgLists;
        // The list is sorted only once, here, so entries added later are not re-sorted. The list
        // passed in must be non-null.
        Collections.sort(sysData, new MyComparator());
    }

    @Override
    public int getCount() {
        return sysData.size();
    }

    @Override
    public Object getItem(int position) {
        return sysData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_system_message, null);
            viewHolder.item_system_message_title = (TextView) convertView
                    .findViewById(R.id.item_system_message_title);
            viewHolder.item_system_message_date = (TextView) convertView
                    .findViewById(R.id.item_system_message_date);
            viewHolder.item_sys_layout = (LinearLayout) convertView
                    .findViewById(R.id.item_sys_layout);
            viewHolder.message_layout = (RelativeLayout) convertView
                    .findViewById(R.id.message_layout);
            viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.item_system_message_circle);
            // The title colors and background are saved once, right after inflation and before any
            // status styling. This lets a recycled view that was greyed get its original look
            // back.
            viewHolder.titleColors = viewHolder.item_system_message_title.getTextColors();
            viewHolder.layoutBackground = viewHolder.message_layout.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int num = position % 7;

        // The cast fails unless every element is a SystemMessageBean.
        Object obj = (Object) sysData.get(position);
        systemMessageBean = (SystemMessageBean) obj;
        // Rows with status "0" get a grey title and the content background. Other rows get the
        // layout's original style back.
        if (systemMessageBean.getStatus().equals("0")) {
            viewHolder.item_system_message_title.setTextColor(Color.parseColor("#dadada"));
            viewHolder.message_layout.setBackgroundResource(R.drawable.content_background);
        } else {
            viewHolder.item_system_message_title.setTextColor(viewHolder.titleColors);
            viewHolder.message_layout.setBackgroundDrawable(viewHolder.layoutBackground);
        }
        // Title and date must be non-null, because toString is called on each.
        viewHolder.item_system_message_title.setText(systemMessageBean.getTitle().toString());
        viewHolder.item_system_message_date.setText(systemMessageBean.getDate().toString());
        // num = position % 7 picks a circle in a repeating cycle of seven; for example, position
        // 10 shows circle3.
        switch (num) {
            case 0:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle0);
                break;
            case 1:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle1);
                break;
            case 2:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle2);
                break;
            case 3:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle3);
                break;
            case 4:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle4);
                break;
            case 5:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle5);
                break;
            case 6:
                viewHolder.ivCircle.setImageResource(R.mipmap.circle6);
                break;
        }

        // Listeners are replaced each time the row is bound, so each captures the position the
        // recycled view now shows.
        viewHolder.item_sys_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = (Object) sysData.get(position);
                systemMessageBean = (SystemMessageBean) obj;
                Intent systemMessage = new Intent(mContext, SystemMessageDetailActivity.class);
                // The id string is sent under messages_id, and the activity is started from
                // mContext.
                systemMessage.putExtra("messages_id", systemMessageBean.getId());
                mContext.startActivity(systemMessage);
            }
        });

        viewHolder.item_sys_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final ArticleSubmitDialog dialog = new ArticleSubmitDialog(mContext,
                        R.layout.dialog_delete_submit, new ArticleSubmitDialog.MyListener() {
                    @Override
                    public void refreshActivity(String address) {

                    }
                });
                // Confirming looks the row up again and sends a delete request with its id. Only
                // code 1 removes the entry and closes the dialog; any other code only shows the
                // server's msg.
                dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Object obj = (Object) sysData.get(position);
                        systemMessageBean = (SystemMessageBean) obj;

                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", systemMessageBean.getId());
                        String url = NetUtil.getUrl(ApiInterface.INFORMATION_DELETE, params);
                        IRequest.get(mContext, url, new RequestListener() {
                            @Override
                            public void requestSuccess(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                        // Removal is by the bound position, so each later row
                                        // shifts up one index once notifyDataSetChanged runs.
                                        sysData.remove(position);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    } else {
                                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {

                            }
                        });
                    }
                });
                dialog.show();
                dialog.setTitleText(mContext.getString(R.string.mine_message_delete_title));
                dialog.setContentText(mContext.getString(R.string.mine_message_delete_content));
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });


        return convertView;
    }
    /**
     * Compares two SystemMessageBean items by parsing their date strings with the yyyy.MM.dd
     * pattern, using a new formatter for every comparison.
     */
    public class MyComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd");

            SystemMessageBean a = (SystemMessageBean) arg0;
            SystemMessageBean b = (SystemMessageBean) arg1;
            // flag stays 0 when either date fails to parse, so such a pair compares as equal. For
            // example, a = 2016.06.12 and b = 2016.06.15 give a positive flag, which places b
            // first.
            int flag = 0;
            try {
                // newest first; equal dates compare as equal
                flag = date.parse(b.getDate()).compareTo(date.parse(a.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return flag;
        }

    }
    /**
     * Besides the row views, holds the title colors and background saved at inflation, so status
     * styling can be undone when the view is reused.
     */
    private static class ViewHolder {
        TextView item_system_message_title;
        TextView item_system_message_date;
        LinearLayout item_sys_layout;
        RelativeLayout message_layout;
        ImageView ivCircle;
        ColorStateList titleColors;
        Drawable layoutBackground;
    }
}
