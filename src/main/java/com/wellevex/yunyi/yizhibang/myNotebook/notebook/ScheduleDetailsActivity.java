/*
 * Loads one schedule from the SCHEDULE_DETAIL endpoint using the schedule_id extra, shows it, and
 * can hand it to ModifyScheduleActivity for editing. onCreate binds the views, then initData
 * starts the GET request, then the listeners are set. The success callback stores title, content,
 * date, remind and repeat in fields and fills the views. The modify button later reads those
 * fields and the shown remind text, so they carry data only after a successful response.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.ModifyScheduleActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程详情
 */
public class ScheduleDetailsActivity extends AutoLayoutActivity {

    private TextView tv_back;
    private TextView save_btn;
    private TextView schedule_title;
    private TextView schedule_weekday;
    private TextView schedule_time;
    private TextView schedule_date;
    private TextView schedule_repeat;
    private ImageView shcedule_images;
    private RichTextEditor schedule_content;
    /**
     * Filled only by a code 1 response; until then they are null, and the modify button forwards
     * those nulls.
     */
    private String title;
    private String content;
    private String date;
    private String remind;
    private String repeat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);

        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        /**返回*/
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleDetailsActivity.this.finish();
            }
        });

        /**修改*/
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleDetailsActivity.this,ModifyScheduleActivity.class);
                // The schedule id is forwarded under the key schedule_id_d.
                intent.putExtra("schedule_id_d",getIntent().getStringExtra("schedule_id"));
                intent.putExtra("scheduleTitle",title);
                intent.putExtra("scheduleContent",content);
                intent.putExtra("scheduleRepeat",repeat);
                // scheduleTime comes from the launching Intent's newDate extra, not from the
                // fetched date.
                intent.putExtra("scheduleTime",getIntent().getStringExtra("newDate"));
                // scheduleRemind is the formatted yyyy-MM-dd HH:mm text from schedule_time, not
                // the raw seconds value.
                intent.putExtra("scheduleRemind",schedule_time.getText().toString());
                startActivity(intent);
                // Closes this screen after starting the editor, so going back from the editor does
                // not return to these details.
                ScheduleDetailsActivity.this.finish();
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        //日程详情接口
        initScheduleDetailes();
    }

    /**
     * 日程详情
     */
    private void initScheduleDetailes() {
        // The id goes into the params map, which NetUtil.getUrl combines with the endpoint to form
        // the GET URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",getIntent().getStringExtra("schedule_id"));
        String url = NetUtil.getUrl(ApiInterface.SCHEDULE_DETAIL,params);
        IRequest.get(this, url, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // A code other than 1 shows the server's msg and leaves the views unfilled.
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // The data value is read as a string and parsed again, so it must hold a
                        // JSON object.
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        title = object.getString("title");
                        content = object.getString("content");
                        date = object.getString("date");
                        remind = object.getString("remind");// 提醒时间
                        repeat = object.getString("repeat");// repeat
                        // remind is in seconds since the epoch; times 1000 gives milliseconds,
                        // e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
                        // NumberFormatException, which the catch below handles.
                        Date datef = new Date(Long.parseLong(remind) * 1000);
                        // The formatter uses the device's default time zone and locale, so the
                        // shown time is local.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        schedule_title.setText(title);
                        schedule_time.setText(formatter.format(datef));
                        schedule_date.setText(date);
                        // Same value as the repeat field, read from the object a second time.
                        schedule_repeat.setText((object.getString("repeat")));
                        schedule_content.insertHTMLNoClose(content);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Errors are only logged. A non-numeric remind fails after all five fields are
                    // stored but before any view is filled, so the modify button still forwards
                    // those values.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        schedule_content = (RichTextEditor) findViewById(R.id.schedule_content);
        // Fully transparent background, because the alpha byte is 0.
        schedule_content.setBackgroundColor(0x00000000);
        tv_back = (TextView) findViewById(R.id.tv_back);
        save_btn = (TextView) findViewById(R.id.save_btn);
        schedule_title = (TextView) findViewById(R.id.schedule_title);
        schedule_weekday = (TextView) findViewById(R.id.schedule_weekday);
        schedule_time = (TextView) findViewById(R.id.schedule_time);
        schedule_date = (TextView) findViewById(R.id.schedule_date);
        schedule_repeat = (TextView) findViewById(R.id.schedule_repeat);
        shcedule_images = (ImageView) findViewById(R.id.shcedule_images);
        schedule_content.setIntercept(true);
    }
}
