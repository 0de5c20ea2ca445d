/*
 * Binds schedule entries to rows showing a title, a date, a colored circle and an on/off switch,
 * and turns each flip of the switch into a server call followed by a local alarm change. A flip
 * sends the entry id and the new status to SCHEDULE_ONOFF. Only when the reply's code is 1 does
 * the adapter update the bean, redraw the rows and then set or cancel the alarm. mList and
 * mAlarmClockList are read at the same position, so the alarm at index i must belong to the entry
 * at index i.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.customView.SlideSwitch;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.DiaryBean;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myservice.AlarmClock;
import com.wellevex.yunyi.yizhibang.myservice.db.AlarmClockOperate;
import com.wellevex.yunyi.yizhibang.myservice.util.MyUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleAllAdapter extends BaseAdapter {

    private final String TAG = "FollowUpAdapter";
    private Context mContext;
    /**
     * Entries are shown in list order, and a null list gives zero rows.
     */
    private List<DiaryBean> mList;
    /**
     * Shared by all rows, so it only ever holds the date of the last weekly entry switched on. If
     * parsing fails, it keeps its earlier value, and that value is what gets formatted.
     */
    private Date date1;
    /**
     * Alarms are matched to entries by position. Each alarm's tag is an integer string that
     * identifies it when it is cancelled or set again.
     */
    private List<AlarmClock> mAlarmClockList;

    public ScheduleAllAdapter(Context context, List<DiaryBean> list, List<AlarmClock> alarmClockList) {
        this.mContext = context;
        this.mList = list;
        this.mAlarmClockList = alarmClockList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Reuses row views through the ViewHolder stored as the view's tag. It fills the title and
     * date, sets the switch from status, picks one of seven circle images by position and attaches
     * a fresh switch listener.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_all_schedule, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_follow_up_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.item_follow_up_date);
            holder.ivCircle = (ImageView) convertView.findViewById(R.id.item_follow_up_circle);
            holder.slideSwitch = (SlideSwitch) convertView.findViewById(R.id.slideSwitch);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DiaryBean item = (DiaryBean) getItem(position);

        holder.tvTitle.setText(mList.get(position).title);
        holder.tvDate.setText("日期：" + mList.get(position).date);
        // The date must be a date part, one space, then a time in "HH:mm" form. For example, a
        // date ending " 09:30" gives hour "09" and minute "30". A date with no space or no colon
        // throws here.
        String[] data3 = mList.get(position).date.split(" ")[1].split(":");

        final String hour = data3[0];
        final String minute = data3[1];

        // Only statuses 0 and 1 set the switch. Any other value leaves whatever state the reused
        // row view showed last.
        if (mList.get(position).status == 0) {
            holder.slideSwitch.setInitSate(false);
        } else if (mList.get(position).status == 1) {
            holder.slideSwitch.setInitSate(true);
        }

        // The seven circle images cycle by position. For example, position 9 gives 9 % 7 = 2,
        // which shows circle2.
        int i = position % 7;
        switch (i) {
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

        // A new listener is set on every bind, so a recycled row acts on its current position. It
        // also carries the hour and minute parsed in this bind.
        holder.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {//开启提醒
                onpenRemine(mList.get(position), hour, minute,mList.get(position).repeat,position);
            }

            @Override
            public void close() {//关闭提醒
                closeRemine(mList.get(position),position);
            }
        });

        return convertView;
    }

    /**
     * Asks the server to set the entry's status to 0. On code 1 it marks the bean off, redraws the
     * rows, shows the server message and cancels the alarm at the same position, using that
     * alarm's tag parsed as an int. Any other code only shows the message.
     */
    private void closeRemine(final DiaryBean bean,final int position) {
        HashMap<String, String> params = new HashMap<>();
        String id = bean.id;

        params.put("id", id);
        params.put("status", "0");

        String url = NetUtil.getUrl(ApiInterface.SCHEDULE_ONOFF, params);
        IRequest.get(mContext, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);

                    int code = object.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(mContext, object.getString("msg"));
                    } else {
                      bean.status=0;
                        notifyDataSetChanged();
                        AppUtils.showToast(mContext, object.getString("msg"));
                        // The tag must be an integer string. Otherwise parseInt throws
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        MyUtil.cancelAlarmClock(mContext,Integer.parseInt(mAlarmClockList.get(position).getTag()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Redrawing sets the switch back from the bean's unchanged status, which undoes
                // the user's flip.
                notifyDataSetChanged();
                AppUtils.showToast(mContext, "网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * Asks the server to set status 1. On code 1 it marks the bean on and schedules the alarm at
     * the same position, choosing the weeks string and the type from repeatType.
     */
    private void onpenRemine(final DiaryBean bean, final String hour, final String minute,final String repeatType,final int position) {
        HashMap<String, String> params = new HashMap<>();
        String id = bean.id;
        params.put("id", id);
        params.put("status", "1");

        String url = NetUtil.getUrl(ApiInterface.SCHEDULE_ONOFF, params);
        IRequest.get(mContext, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code != 1) {
                        AppUtils.showToast(mContext, object.getString("msg"));
                    } else {
                      bean.status=1;
                        notifyDataSetChanged();
                        AppUtils.showToast(mContext, object.getString("msg"));

                        // "no" passes "one" so the stored weeks stay as they are. "day", "month"
                        // and "year" pass all seven day numbers with their own type, and "week"
                        // passes only the entry's weekday. Any other value sets no alarm, although
                        // the server status and the bean are already on.
                        switch (repeatType){
                            case "no":
                                setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                        Integer.parseInt(minute),"one","day");
                                break;

                            case "day":
                                setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                        Integer.parseInt(minute),"2,3,4,5,6,7,1","day");
                                break;

                            case "week":
                                // parse reads only as much of the string as the pattern needs, so
                                // the time after the date part is ignored.
                                SimpleDateFormat dff = new SimpleDateFormat("yyyy-M-dd");//小写的mm表示的是分钟
                                try {
                                    date1 = dff.parse(bean.date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // With Locale.CHINA the full weekday name comes out in Chinese,
                                // which is what the cases below compare against.
                                SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE", Locale.CHINA);
                                String fWeekDay = sdf1.format(date1);

                                // Days are numbered Sunday 1 through Saturday 7, the same scheme
                                // as Calendar.DAY_OF_WEEK. For example, 星期三 (Wednesday) becomes
                                // "4,".
                                switch (fWeekDay){
                                    case "星期一":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"2,","week");
                                        break;
                                    case "星期二":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"3,","week");
                                        break;
                                    case "星期三":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"4,","week");
                                        break;
                                    case "星期四":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"5,","week");
                                        break;
                                    case "星期五":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"6,","week");
                                        break;
                                    case "星期六":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"7,","week");
                                        break;
                                    case "星期日":
                                        setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                                Integer.parseInt(minute),"1,","week");
                                        break;
                                }
                                break;

                            case "month":
                                setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                        Integer.parseInt(minute),"2,3,4,5,6,7,1","month");
                                break;

                            case "year":
                                setAlarmClock(mAlarmClockList.get(position),bean.title,mAlarmClockList.get(position).getTag(),Integer.parseInt(hour),
                                        Integer.parseInt(minute),"2,3,4,5,6,7,1","year");
                                break;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // As in closeRemine, redrawing restores the switch from the status that did not
                // change.
                notifyDataSetChanged();
                AppUtils.showToast(mContext, "网络连接失败，请稍后重试");
            }
        });
    }

    /**
     * Changes the AlarmClock from mAlarmClockList in place. It sets hour, minute, tag and the on
     * flag, and sets weeks unless fWeekDay is "one". It stores the repeat type in the ring URL
     * field and the title as the ring name, saves the alarm through AlarmClockOperate, and only
     * then starts it with MyUtil.
     */
    private void setAlarmClock(AlarmClock alarmClock,String title,String acid,int hour,int minute,String fWeekDay,String type) {
        alarmClock.setHour(hour);
        alarmClock.setMinute(minute);
        alarmClock.setTag(acid);
        alarmClock.setOnOff(true);
        if(!fWeekDay.equals("one")) {
            alarmClock.setWeeks(fWeekDay);
        }
        alarmClock.setRingUrl(type);
        alarmClock.setRingName(title);
        AlarmClockOperate.getInstance().saveAlarmClock(alarmClock);
        MyUtil.startAlarmClock(mContext, alarmClock);
    }

    /**
     * Caches a row's child views so that reused rows skip findViewById.
     */
    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private ImageView ivCircle;
        private SlideSwitch slideSwitch;
    }
}
