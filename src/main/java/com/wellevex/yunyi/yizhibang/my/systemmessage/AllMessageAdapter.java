/*
 * List adapter that shows system messages and private messages together in one list, newest date
 * first. The constructor merges both input lists into its own list and sorts it once with
 * MyComparator. Each row's class decides its view type. The type picks the layout, which
 * ViewHolder fields are filled and which screen a tap opens: a system row passes its title and
 * date in a bundle, and a private row passes name, content and id as extras. The round icon cycles
 * through seven images by row position.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllMessageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds both bean kinds mixed together; getItemViewType and getView tell them apart with
     * instanceof.
     */
    private ArrayList<Object> data = new ArrayList<Object>();

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, and these two values meet that
     * rule.
     */
    private static final int TYPE_UNREPLY = 0;
    private static final int TYPE_REPLY = 1;

    public AllMessageAdapter(Context context, ArrayList<Object> smgLists,
                             ArrayList<Object> pmgLists) {
        this.mContext = context;
        // System messages are appended before private ones. Collections.sort is stable, so items
        // that compare equal keep this order: on a date tie, the system message is listed first.
        data.addAll(smgLists);
        data.addAll(pmgLists);
        // The list is sorted once here and never again, so every getView call sees the same order.
        Collections.sort(data, new MyComparator());

    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither bean falls back to TYPE_UNREPLY, and getView then casts it to
        // SystemMessageBean, which throws ClassCastException.
        int result = TYPE_UNREPLY;
        if (data.get(position) instanceof SystemMessageBean) {
            return result = TYPE_UNREPLY;
        } else if (data.get(position) instanceof PrivateMessageBean) {
            return result = TYPE_REPLY;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Two pools let the ListView hand a recycled row only to a position of the same type, so
        // convertView always has the layout and tag that type expects.
        return 2;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; it stays tied to the same message because data does not
        // change after the constructor.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取当前数据类型
        ViewHolder holder = null;
        int type = getItemViewType(position);

        // A new row is inflated only when there is nothing to recycle. The holder stored with
        // setTag saves repeating findViewById on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            // 根据不同类型设置条目显示布局
            switch (type) {
                case TYPE_UNREPLY:
                    convertView = View.inflate(mContext,
                            R.layout.item_system_message, null);
                    holder.item_system_message_title = (TextView) convertView
                            .findViewById(R.id.item_system_message_title);
                    holder.item_system_message_date = (TextView) convertView
                            .findViewById(R.id.item_system_message_date);
                    holder.item_sys_layout = (LinearLayout) convertView
                            .findViewById(R.id.item_sys_layout);
                    holder.ivCircle = (ImageView) convertView
                            .findViewById(R.id.item_system_message_circle);
                    convertView.setTag(holder);
                    break;
                case TYPE_REPLY:
                    convertView = View.inflate(mContext,
                            R.layout.item_private_message, null);
                    holder.pmg_name = (TextView) convertView
                            .findViewById(R.id.pmg_name);
                    holder.pmg_date = (TextView) convertView
                            .findViewById(R.id.pmg_date);
                    holder.pmg_content = (TextView) convertView
                            .findViewById(R.id.pmg_content);
                    // The private row layout also names its clickable container item_sys_layout,
                    // so that id is looked up here as well.
                    holder.item_pri_layout = (LinearLayout) convertView
                            .findViewById(R.id.item_sys_layout);
                    holder.ivCircle = (ImageView) convertView
                            .findViewById(R.id.item_system_message_circle);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            // Both cases read the same tag; because rows are recycled by type, the holder already
            // has the fields this type fills.
            switch (type) {
                case TYPE_UNREPLY:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_REPLY:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        Object o = data.get(position);
        // The icon depends only on position, whatever the message type. For example, row 9 gives 9
        // % 7 = 2, so it shows circle2.
        int mod = position % 7;
        switch (type) {
            case TYPE_UNREPLY:
                final SystemMessageBean systemMessageBean = (SystemMessageBean) o;
                // Every bind sets each shown field and a new click listener, so a recycled row
                // never keeps text or a tap target from its previous message.
                holder.item_system_message_title.setText(systemMessageBean
                        .getTitle().toString());
                holder.item_system_message_date.setText(systemMessageBean
                        .getDate().toString());
                switch (mod) {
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
                // The listener captures this row's final bean, so a tap opens the message that was
                // shown when the row was bound.
                holder.item_sys_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                SystemMessageDetailActivity.class);
                        // The detail screen gets title and date nested in a bundle under
                        // "system_message_bundle", not as top-level extras.
                        Bundle bundle = new Bundle();
                        bundle.putString("system_message_title",
                                systemMessageBean.getTitle().toString());
                        bundle.putString("system_message_date",
                                systemMessageBean.getDate().toString());
                        intent.putExtra("system_message_bundle", bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case TYPE_REPLY:
                final PrivateMessageBean privateMessageBean = (PrivateMessageBean) o;
                holder.pmg_name
                        .setText(privateMessageBean.getName().toString());
                holder.pmg_date
                        .setText(privateMessageBean.getDate().toString());
                switch (mod) {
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
                holder.item_pri_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Private messages pass name, content and id as top-level extras read
                        // straight from the bean.
                        Intent intent = new Intent(mContext, ShowDirectMessagesActivity.class);
                        intent.putExtra("messages_users", privateMessageBean.getName());
                        intent.putExtra("messages_content", privateMessageBean.getContent());
                        intent.putExtra("messages_id", privateMessageBean.getId());
                        mContext.startActivity(intent);
                    }
                });
                break;
        }

        return convertView;

    }

    /**
     * Sorts newest first. In every branch the second argument's time is compared against the
     * first's, so if arg1 has the later date, the result is positive and arg1 goes ahead of arg0.
     */
    public class MyComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            // Only the "yyyy.MM.dd" prefix is parsed and any trailing text is ignored. Two
            // messages on the same day therefore compare equal and keep their merged order.
            SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd");
            // The two mixed-type branches name the casts differently but keep the same rule:
            // second argument's time against the first's.
            if (arg0 instanceof SystemMessageBean
                    && arg1 instanceof PrivateMessageBean) {
                SystemMessageBean a = (SystemMessageBean) arg0;
                PrivateMessageBean b = (PrivateMessageBean) arg1;
                try {
                    return (new Long(date.parse(b.getDate()).getTime()))
                            .compareTo(new Long(date.parse(a.getDate())
                                    .getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (arg0 instanceof PrivateMessageBean
                    && arg1 instanceof SystemMessageBean) {
                PrivateMessageBean b = (PrivateMessageBean) arg0;
                SystemMessageBean a = (SystemMessageBean) arg1;
                try {
                    return (new Long(date.parse(a.getDate()).getTime()))
                            .compareTo(new Long(date.parse(b.getDate())
                                    .getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (arg0 instanceof PrivateMessageBean
                    && arg1 instanceof PrivateMessageBean) {
                PrivateMessageBean a = (PrivateMessageBean) arg0;
                PrivateMessageBean b = (PrivateMessageBean) arg1;
                try {
                    return (new Long(date.parse(b.getDate()).getTime()))
                            .compareTo(new Long(date.parse(a.getDate())
                                    .getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                SystemMessageBean a = (SystemMessageBean) arg0;
                SystemMessageBean b = (SystemMessageBean) arg1;
                try {
                    return (new Long(date.parse(b.getDate()).getTime()))
                            .compareTo(new Long(date.parse(a.getDate())
                                    .getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // A date that fails to parse is logged and falls through to here, so that pair counts
            // as equal.
            return 0;
        }
    }

    /**
     * One holder class serves both layouts. Each holder gets only the fields of its own layout,
     * with ivCircle shared by both.
     */
    private static class ViewHolder {

        // 系统消息
        TextView item_system_message_title;
        TextView item_system_message_date;
        LinearLayout item_sys_layout;
        // 私信
        TextView pmg_name;
        TextView pmg_date;
        TextView pmg_content;
        LinearLayout item_pri_layout;
        ImageView ivCircle;
    }
}
