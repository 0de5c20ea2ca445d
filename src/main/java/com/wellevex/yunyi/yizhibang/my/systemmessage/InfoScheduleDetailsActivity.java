/*
 * Shows one schedule entry for reading only. It looks up the views and hides the save button, then
 * requests the entry by the id passed in the "schedule_id" extra and fills the title, reminder
 * time, date and rich-text content from the reply. initView must run before initData because the
 * response callback writes straight into the views it found. The back button finishes the screen.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoScheduleDetailsActivity extends AutoLayoutActivity {

    private RichTextEditor schedule_content;
    private TextView tv_back, save_btn, schedule_title, schedule_weekday, schedule_time, schedule_date;
    private ImageView shcedule_images;

    /**
     * These hold the values from the last detail reply and are set only when the server returns
     * code 1.
     */
    private String title;
    private String content;
    private String date;
    private String remind;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_details);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    private void initData() {

        initScheduleDetailes();


    }

    private void initScheduleDetailes() {
        // The id is appended as the query. A missing extra appends the text "null".
        IRequest.get(this, ApiInterface.INFORMATION_DETAIL + "?id=" + getIntent().getStringExtra("schedule_id"), "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.i("abc",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // "data" is read with getString and parsed again. This works whether the
                        // server sends an object or a JSON string, since org.json's getString
                        // turns a nested object into its text.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        // All four getString calls run before any view is set. If one key is
                        // missing, a JSONException is thrown and no view is changed.
                        title = data.getString("title");
                        content = data.getString("content");
                        date = data.getString("date");
                        remind = data.getString("remind_time");
                        schedule_title.setText(title);
                        schedule_time.setText(remind);
                        schedule_date.setText(date);
                        // The content string is treated as HTML and inserted into the rich text
                        // editor.
                        schedule_content.insertHTMLNoClose(content);

                    } else {
                        // Any code other than 1 shows the server's msg as a long toast, and the
                        // views stay empty.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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


    private void initView() {
        schedule_content = (RichTextEditor) findViewById(R.id.schedule_content);
        // Colour 0 is fully transparent, so the layout behind shows through the editor.
        schedule_content.setBackgroundColor(0);
        tv_back = (TextView) findViewById(R.id.tv_back);
        save_btn = (TextView) findViewById(R.id.save_btn);
        schedule_title = (TextView) findViewById(R.id.schedule_title);
        schedule_weekday = (TextView) findViewById(R.id.schedule_weekday);
        schedule_time = (TextView) findViewById(R.id.schedule_time);
        schedule_date = (TextView) findViewById(R.id.schedule_date);
        shcedule_images = (ImageView) findViewById(R.id.shcedule_images);
        schedule_content.setIntercept(true);
        // The save button is hidden, which leaves this screen view-only.
        save_btn.setVisibility(View.GONE);

    }
}
