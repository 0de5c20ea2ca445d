/*
 * Lets the user write and send a direct message to one contact, whose id and display name come in
 * as intent extras. onCreate binds the views, reads the extras and then wires the listeners, in
 * that order because the listeners use both the views and the stored id. A text watcher turns the
 * send button on only while the input is non-empty. A tap on send posts the id and the trimmed
 * text to the send-message endpoint and closes the screen when the server reports success. A
 * history link opens the conversation with the same contact.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.my.systemmessage.PrivateMessage2Activity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessagesActivity extends AutoLayoutActivity {

    private Button btn_send_messeage;
    private TextView direct_messages_user_name;
    private TextView tv_back;
    private EditText direct_messages_content;
    private TextView tv_history;
    /**
     * Contact id as received in the "messags_uid" extra; it is sent unchanged as the "uid"
     * parameter and parsed to an int for the history screen.
     */
    private String messags_uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_messages);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DirectMessagesActivity.this, PrivateMessage2Activity.class);
                // Integer.parseInt throws NumberFormatException if the extra was absent or not
                // numeric, so the history link needs a numeric id string; for example "42" becomes
                // 42.
                int uid = Integer.parseInt(messags_uid);
                intent.putExtra("contact_id", uid);
                intent.putExtra("is_history", true);
                startActivity(intent);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The send button's state follows the input length on every edit, so a new click listener
        // is attached on each keystroke while text exists and removed once the field is emptied.
        direct_messages_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                boolean contentChange;
                if (s.length() > 0){
                    contentChange = true;
                }else{
                    contentChange = false;
                }

                if (contentChange){
                    btn_send_messeage.setBackgroundResource(R.drawable.btn_white_pressed);
                    btn_send_messeage.setTextColor(Color.parseColor("#FFFFFF"));
                    btn_send_messeage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestParams params = new RequestParams();
                            params.put("uid", messags_uid);
                            // The text is read and trimmed when the button is tapped, not when the
                            // listener is attached, so the latest input is sent; input of only
                            // spaces still turns the button on and is sent as an empty string.
                            params.put("message", direct_messages_content.getText().toString().trim());
                            IRequest.post(DirectMessagesActivity.this, ApiInterface.CONTACTS_SENDMESSAGE, params, "上传中...", new RequestListener() {
                                @Override
                                public void requestSuccess(String json) {
                                    Log.i("abc", json);
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int code = jsonObject.getInt("code");
                                        // Code 1 means success: the server's msg is shown and the
                                        // screen closes; any other code shows msg and keeps the
                                        // draft on screen for another try.
                                        if (code == 1){
                                            AppUtils.showToast(DirectMessagesActivity.this,jsonObject.getString("msg"));
                                            finish();
                                        }else{
                                            AppUtils.showToast(DirectMessagesActivity.this,jsonObject.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON is only printed, so the
                                        // user sees no feedback.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void requestError(VolleyError e) {

                                }
                            });
                        }
                    });
                }else{
                    btn_send_messeage.setBackgroundResource(R.drawable.btn_white_normal);
                    // Clearing the listener makes taps do nothing while the field is empty.
                    btn_send_messeage.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // The recipient name comes from the "messags_reply" extra; if that extra is missing,
        // string concatenation inserts the text "null".
        direct_messages_user_name.setText("给" + getIntent().getStringExtra("messags_reply") + "发送信息");
        messags_uid = getIntent().getStringExtra("messags_uid");
    }

    private void initView() {
        btn_send_messeage = (Button) findViewById(R.id.btn_send_messeage);
        direct_messages_user_name = (TextView) findViewById(R.id.direct_messages_user_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        direct_messages_content = (EditText) findViewById(R.id.direct_messages_content);
        tv_history = (TextView) findViewById(R.id.tv_history);
    }
}
