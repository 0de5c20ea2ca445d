/*
 * Sends either a report or a feedback message typed into et_notice. It reads the reason_id,
 * reason_target and target_id extras set by ReportReasonActivity. When reason_target is
 * "help_sendFeedback", it posts catid and content to HELP_SENDFEEDBACK. Otherwise it posts catid,
 * target, an id keyed by target type, and content to REPORT_SEND. On code 1 it sets result 25 and
 * finishes, which ReportReasonActivity waits for. A watcher on et_notice toggles whether the
 * publish button is clickable and shows how many characters remain out of 200.
 */
package com.wellevex.yunyi.yizhibang.report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AutoLayoutActivity {
    private final String TAG = ReportActivity.class.getSimpleName();
    private TextView tv_back;
    private EditText et_notice;
    private TextView publish_text_num, tv_title;
    private Button btn_publish_items_publish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        publish_text_num = (TextView) findViewById(R.id.publish_text_num);
        et_notice = (EditText) findViewById(R.id.et_notice);
        btn_publish_items_publish = (Button) findViewById(R.id.btn_publish_items_publish);
        // The button starts unclickable until the text watcher sees input.
        btn_publish_items_publish.setClickable(false);
        // reason_target must be present, since equals is called on it directly.
        if (getIntent().getStringExtra("reason_target").equals("help_sendFeedback")) {
            tv_title.setText("意见反馈");
        }
    }

    private void initEvent() {

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_publish_items_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = getIntent();
                String reason_id = data.getStringExtra("reason_id");
                String target = data.getStringExtra("reason_target");
                // -1 is sent as the id when no target_id extra was given.
                int report_id = data.getIntExtra("target_id", -1);
                if (data.getStringExtra("reason_target").equals("help_sendFeedback")) {
                    RequestParams params = new RequestParams();
                    params.put("catid", getIntent().getStringExtra("reason_id"));
                    params.put("content", et_notice.getText().toString().trim());

                    IRequest.post(ReportActivity.this, ApiInterface.HELP_SENDFEEDBACK, params, "反馈中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // Here code is read as an int and compared with 1.
                                if (jsonObject.getInt("code") != 1) {
                                    AppUtils.showToast(ReportActivity.this, jsonObject.getString("msg"));
                                } else {
                                    AppUtils.showToast(ReportActivity.this, "反馈成功");
                                    // ReportReasonActivity matches result 25 (with request 2001)
                                    // to close itself as well, so both screens unwind together.
                                    setResult(25);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {

                        }
                    });
                } else {
                    RequestParams params = new RequestParams();
                    params.put("catid", reason_id);
                    params.put("target", target);
                    // Exactly one id key is added, chosen by target type. If target matches none
                    // of the three constants, no id is sent, only catid, target and content.
                    if (target.equals(ApiInterface.REPORT_COLLEGE)) {
                        params.put("colid", String.valueOf(report_id));
                    } else if (target.equals(ApiInterface.REPORT_USER)) {
                        params.put("uid", String.valueOf(report_id));
                    } else if (target.equals(ApiInterface.REPORT_PROJECT)) {
                        params.put("proid", String.valueOf(report_id));
                    }
                    params.put("content", et_notice.getText().toString().trim());

                    IRequest.post(ReportActivity.this, ApiInterface.REPORT_SEND, params, "举报中...", new RequestListener() {
                        @Override
                        public void requestSuccess(String json) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getInt("code") != 1) {
                                    AppUtils.showToast(ReportActivity.this, jsonObject.getString("msg"));
                                } else {
                                    AppUtils.showToast(ReportActivity.this, "举报成功");
                                    setResult(25);
                                    finish();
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
            }
        });
        // setOnClickListener makes an Android View clickable, so clickability is switched off
        // again after attaching the listener; the watcher re-enables it.
        btn_publish_items_publish.setClickable(false);

        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys the button and blocks clicks again.
                if (TextUtils.isEmpty(s)) {
                    btn_publish_items_publish.setBackgroundResource(R.drawable.btn_white_normal);
                    btn_publish_items_publish.setTextColor(Color.parseColor("#999999"));
                    btn_publish_items_publish.setClickable(false);

                } else {
                    // At one character, the limit text is shown. From two characters on, the
                    // remaining count 200 - length is shown; for example, 50 characters shows 150.
                    if (s.length() == 1) {
                        publish_text_num.setText("200字以内");
                    } else {
                        publish_text_num.setText("您还可输入" + (200 - s.length()) + "字");
                    }
                    // The text is not truncated here. At 200 or more, this toast repeats on every
                    // edit and the remaining count reaches zero or goes negative; for example, 205
                    // characters shows -5.
                    if (s.length() >= 200) {
                        AppUtils.showToast(ReportActivity.this, "您输入的字数已超过200字");
                    }
                    btn_publish_items_publish.setBackgroundResource(R.drawable.btn_white_pressed);
                    btn_publish_items_publish.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_publish_items_publish.setClickable(true);
                }
            }
        });
    }


}
