/*
 * Month calendar screen with an advertising banner above it. onCreateView inflates the layout and
 * requests the banner ads. onActivityCreated then finds the calendar views and wires clicks and
 * swipes. Each onResume and each month change re-queries the schedule status API for the shown
 * month and marks the days that have entries on MonthDateView. Tapping a day opens
 * ScheduleArrangeActivity with that date, and the year-month header opens a date picker. The
 * banner's auto-turning starts once ads arrive, restarts in onResume and stops in onDestroy.
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBViewHolderCreator;
import com.wellevex.yunyi.yizhibang.college.shuffling.ConvenientBanner;
import com.wellevex.yunyi.yizhibang.customView.MonthDateView;
import com.wellevex.yunyi.yizhibang.customView.ShufflingView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myNotebook.notebook.bean.ScheduleStatusBean;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ScheduleArrangeActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.DateTimePickDialogUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 日历
 */
public class CalenderFragment extends Fragment {

    //当前布局
    private View view;

    private ImageView iv_left, iv_right;
    private MonthDateView monthDateView;
    private TextView tv_date, tv_week, tv_today;
    private LinearLayout data_select, calender_layout;

    private Cursor mCursor;
    private String initEndDateTime; // 初始化结束日期
    private String initStartDateTime = "2013年9月3日 14:44";

    /**
     * Day-of-month numbers of the days that have schedule entries in the shown month; each
     * initData call replaces this list.
     */
    List<Integer> dateList;
    /**
     * Parsed status items for the shown month, refilled alongside dateList.
     */
    private List<ScheduleStatusBean> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calender,null);
        // 初始化轮播图
        initVPView(inflater);
        return view;
    }

    /**
     * 轮播广告
     */
    // 轮播数据
    private List<Map<String, String>> data_vp;
    // 轮播控件
    private ConvenientBanner convenientBanner;
    /**
     * Fills data_vp from the ad API for the "schedule" position, then configures the banner.
     * data_vp is created before the request, so onResume can read its size even if the response
     * has not arrived.
     */
    private void initVPView(LayoutInflater inflater) {
        data_vp = new ArrayList<>();
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);

        HashMap<String, String> map = new HashMap<>();
        map.put("position", "schedule");
        String url = NetUtil.getUrl(ApiInterface.AD_INDEX, map);
        IRequest.get(getActivity(), url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ok = jsonObject.getInt("code");
                    // A code other than 1 shows the server's "msg" as a toast and leaves the
                    // banner without pages.
                    if(ok != 1){
                        AppUtils.showToast(getActivity(),jsonObject.getString("msg"));
                        return;
                    }else{
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){
                            Map<String,String> map = new HashMap<>();
                            JSONObject jsonObjectMap = jsonArray.getJSONObject(i);
                            // 图片地址
                            String image = jsonObjectMap.getString("image");
                            // 存储链接地址
                            String link = jsonObjectMap.getString("url");
                            // Each ad becomes a map: the image under "mainpic", the link under
                            // "richColor1", and the fixed title "详情" under "college_title".
                            map.put("mainpic", image);
                            map.put("richColor1", link);
                            map.put("college_title","详情");
                            data_vp.add(map);
                        }
                        // setPages hands the list to the banner with one ShufflingView holder per
                        // page. The chained calls set the dot indicator images, centre them and
                        // pick the default page transformer.
                        convenientBanner.setPages(new CBViewHolderCreator<ShufflingView>() {
                            @Override
                            public ShufflingView createHolder() {
                                return new ShufflingView();
                            }
                        }, data_vp)

                                //设置指示器的图片和位置
                                .setPageIndicator(new int[]{R.mipmap.dot_unselected, R.mipmap.dot_selected})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                //设置翻页的效果，不需要翻页效果可用不设
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);


                        // Two or more ads turn automatically, with 5000 passed to startTurning.
                        // With zero or one ad the banner also blocks manual swiping.
                        if(data_vp.size()>1) {
                            //开始自动翻页
                            convenientBanner.startTurning(5000);
                        }else {
                            //仅有一张或无任何图片，禁止手动滑动
                            convenientBanner.setManualPageable(false);
                        }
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must precede initEvent, which reads the views it assigns. Both look up children
        // of view, which onCreateView has already set.
        initView();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here re-fetches the marks whenever the fragment returns to the foreground, for
        // example after ScheduleArrangeActivity closes.
        initData();
        // If the ad response has not arrived yet, data_vp is still empty here and the success
        // callback starts turning instead. On later resumes this call restarts it.
        if(data_vp.size()>1) {
            //开始自动翻页
            convenientBanner.startTurning(5000);
        }
    }

    /**
     * Shared with the callback. It is first set to the first day of the requested month, then to
     * each item's date. After the loop it holds the last item's date, or the first of the month
     * when the list is empty.
     */
    Date date = null;
    /**
     * Each call swaps in fresh mList and dateList before the request. The callback then adds to
     * whatever those fields hold when it runs.
     */
    private void initData(){
        mList = new ArrayList<ScheduleStatusBean>();
        dateList = new ArrayList<Integer>();

        //注意format的格式要与日期String的格式相匹配
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        HashMap<String,String> map = new HashMap<>();
        // The month parameter is the year and month joined as plain numbers: year 2024 with month
        // 3 gives "20243", and month 11 gives "202411".
        map.put("month", String.valueOf(monthDateView.getmSelYear()) + String.valueOf(monthDateView.getmSelMonth()));
        String url = NetUtil.getUrl(ApiInterface.SCHEDULE_STATUS, map);
        // Built as, for example, "2024-3-1". The "yyyy-MM-dd" pattern still parses the
        // single-digit month, giving the first day of that month.
        final String selMonthDay = monthDateView.getmSelYear() + "-" + monthDateView.getmSelMonth() + "-1";
        IRequest.get(getActivity(), url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ok = jsonObject.getInt("code");
                    if(ok == 1){
                        JSONArray jData = jsonObject.getJSONArray("data");
                        try {
                            date = sdf.parse(selMonthDay);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        for(int i=0;i<jData.length();i++){//遍历JSONArray
                            JSONObject jsonObject2 = jData.getJSONObject(i);
                            ScheduleStatusBean scheduleStatusBean = new ScheduleStatusBean();
                            scheduleStatusBean.fromJson(jsonObject2);

                            try {
                                date = sdf.parse(scheduleStatusBean.date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // getDate returns the day of the month, 1 to 31, so only the day is
                            // kept here; the month is read from date after the loop.
                            dateList.add(date.getDate()); // 日期
                            // After the loop, setDaysHasThingList receives the collected days and
                            // date.getMonth(), which counts from 0, so March gives 2. It also
                            // receives a year rebuilt from getYear, which counts from 1900: 2024
                            // gives 124, minus 100 is 24, and the "20" prefix makes "2024".
                            mList.add(scheduleStatusBean);
                        }
                        //加载完成
                        monthDateView.setDaysHasThingList(dateList, date.getMonth(),
                                "20"+String.valueOf(date.getYear()-100)+"");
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

    private void initEvent() {
        // Captured once, in a form such as "2024年3月5日", from the selection at the time the events
        // are wired. Later month changes do not update it, so the picker always starts from this
        // value.
        initEndDateTime = String.valueOf(monthDateView.getmSelYear())+"年"
                + String.valueOf(monthDateView.getmSelMonth())+"月"
                + String.valueOf(monthDateView.getmSelDay())+"日";

        // 设置日期点击事件
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // Passes the tapped date three ways: "initEndDateTime" as year-month-day such as
                // "2024-3-5", "initTime" as the year and month joined such as "20243", and
                // "businessDate" as the day alone.
                Intent intent = new Intent(getActivity(), ScheduleArrangeActivity.class);
                intent.putExtra("initEndDateTime", monthDateView.getmSelYear() + "-" + monthDateView.getmSelMonth() + "-" + monthDateView.getmSelDay());
                intent.putExtra("initTime", String.valueOf(monthDateView.getmSelYear())+ String.valueOf(monthDateView.getmSelMonth()));
                intent.putExtra("businessDate", String.valueOf(monthDateView.getmSelDay()));
                startActivity(intent);
            }
        });

        // 点击年月事件
        data_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(getActivity(), initEndDateTime.trim());
                // This listener does not call initData itself.
                dateTimePicKDialog.dateTimePicKDialog(tv_date, monthDateView);
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                monthDateView.onLeftClick();
                // The calendar moves first so that initData reads the new year and month.
                initData();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                monthDateView.onRightClick();
                initData();
            }
        });
    }

    private void initView() {

        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        data_select = (LinearLayout) view.findViewById(R.id.data_select);
        calender_layout = (LinearLayout) view.findViewById(R.id.calender_layout);
        monthDateView.setTextView(tv_date, tv_week);
        // The outer layout and the calendar each get their own MyGestureListener, so a swipe on
        // either changes the month.
        calender_layout.setLongClickable(true);   // 主布局触摸事件
        calender_layout.setOnTouchListener(new MyGestureListener(getActivity()));
        monthDateView.setLongClickable(true);  // 日历中触摸事件
        monthDateView.setOnTouchListener(new MyGestureListener(getActivity()));
    }


    /**
     * Returns the database held by the application object; the cast requires the application class
     * to be MyApplication.
     */
    private SQLiteDatabase getDb() {
        return ((MyApplication) getActivity().getApplicationContext()).getDb();
    }


    /**
     * Maps swipes to month changes. left() does what the right arrow does and right() does what
     * the left arrow does, each followed by a reload, before returning the base class's result.
     */
    private class MyGestureListener extends GestureListener {
        public MyGestureListener(Context context) {
            super(context);
        }
        @Override
        public boolean left() {
            monthDateView.onRightClick();
            initData();
            return super.left();
        }
        @Override
        public boolean right() {
            monthDateView.onLeftClick();
            initData();
            return super.right();
        }
    }

    /**
     * Stops the auto-turning started in the ad callback or in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束自动翻页
        convenientBanner.stopTurning();
    }
}
