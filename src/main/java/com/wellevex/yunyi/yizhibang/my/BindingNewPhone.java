/*
 * Second step of changing the bound phone number. It checks an SMS code for the new number, then
 * submits the old and new number-and-code pairs together. The old pair arrives as the intent
 * extras "old_phone" and "olde_code", put there by ChangePhoneBinding. get_code validates the
 * number, starts a countdown on the button and requests a code through getCode. binding_btn
 * validates both fields and posts SMS_CHECKPHONE; only on code 1 does it post
 * USER_SETTING_TYPE_PHONE. Success and code 99 both end in jumpLogin, whose dialog opens the login
 * screen and calls the application-wide exit.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.NetBaseBean;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TimeCountUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.HttpEngine;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingNewPhone extends AutoLayoutActivity {

    private Button binding_btn;
    private EditText phone_num, edit_code;//手机号和验证码
    private Button get_code;//获取验证码
    private TextView back_btn;//返回键
    /**
     * Wrong-code dialog, built on the first code-0 reply and reused afterwards.
     */
    private TipsDialog countDialog;
    /**
     * Built lazily by jumpLogin and shared by the success and code-99 paths; setContent resets its
     * text on each call.
     */
    private TipsDialog loginCountDialog;
    private String TAG = "BindingNewPhone";
    /**
     * Warning text that only this screen makes visible, although the layout is shared with
     * ChangePhoneBinding.
     */
    private TextView tv_warn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Same layout as ChangePhoneBinding; initView relabels the confirm button for this step.
        setContentView(R.layout.activity_change_phone_binding);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initEvent() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (TextUtils.isEmpty(phone_num.getText().toString().trim())) {
                    // A duration of 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(getApplicationContext(), "请输入手机号码", 1).show();
                } else if (!AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.mine_phone_rule, 1).show();

                } else {
                    // Runs only after the number passes both checks. TimeCountUtil gets 60 * 1000
                    // = 60000 ms in total, a 1000 ms step and the get_code button.
                    edit_code.requestFocus();
                    TimeCountUtil timeCountUtil = new TimeCountUtil(BindingNewPhone.this, 60 * 1000, 1000, get_code);
                    timeCountUtil.start();
                    getCode();
                }

            }
        });

        binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the nested callbacks can reuse the number in the second
                // request.
                final String num = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(BindingNewPhone.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), R.string.mine_phone_rule, 1).show();
                } else {
                    final String vcode = edit_code.getText().toString().trim();
                    if (TextUtils.isEmpty(vcode)) {
                        Toast.makeText(BindingNewPhone.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("phone", num);
                        params.put("vcode", vcode);
                        // The first request only checks the new number's code; the same vcode is
                        // sent again below as "new_vcode".
                        IRequest.post(BindingNewPhone.this, ApiInterface.SMS_CHECKPHONE, params, "验证中...", new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");

                                    if (code == 1) {
                                        // If this screen was started without these extras,
                                        // getStringExtra returns null for both.
                                        Intent intent = getIntent();
                                        String old_phone = intent.getStringExtra("old_phone");
                                        String olde_code = intent.getStringExtra("olde_code");
                                        Log.d(TAG, "requestSuccess: old_phone " + old_phone);
                                        Log.d(TAG, "requestSuccess: new_num " + num);
                                        RequestParams params = new RequestParams();
                                        params.put("old_phone", old_phone);
                                        params.put("old_vcode", olde_code);
                                        params.put("new_phone", num);
                                        params.put("new_vcode", vcode);
                                        // The reply is parsed into NetBaseBean, and any successful
                                        // parse leads to jumpLogin; none of the bean's fields are
                                        // checked.
                                        IRequest.post(BindingNewPhone.this, ApiInterface.USER_SETTING_TYPE_PHONE, NetBaseBean.class, params, new RequestJsonListener<NetBaseBean>() {
                                            @Override
                                            public void requestSuccess(NetBaseBean result) {

                                                jumpLogin(R.string.sms_success_to_login);

                                            }

                                            @Override
                                            public void requestError(VolleyError e) {
                                                // A failed number change is only logged, so the user
                                                // gets no message.
                                                Log.d(TAG, "requestError: 错误");

                                            }
                                        });

                                    } else if (code == 0) {
                                        //修改验证码错误
                                        if (countDialog == null) {
                                            countDialog = new TipsDialog(BindingNewPhone.this, R.layout.dialog_tips, new TipsDialog.
                                                    MyListener() {
                                                @Override
                                                public void refreshActivity() {
                                                    /**
                                                     * 让验证码输入框获取焦点
                                                     */
                                                        edit_code.requestFocus();
                                                        countDialog.dismiss();
                                                }
                                            });
                                        }
                                        // The dialog is reused, so its text is set again each time
                                        // it is shown.
                                        countDialog.show();
                                        countDialog.setContent(R.string.SMS_ERROR);
                                    } else if (code == 99) {
                                        // Code 99 goes through the same login dialog as success,
                                        // with the not-logged-in tip.
                                        jumpLogin(R.string.app_un_login);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Volley errors on the check request give no feedback.
                            @Override
                            public void requestError(VolleyError e) {

                            }
                        });
                    }
                }


            }
        });

        // Runs once at setup, after all listeners are attached.
        tv_warn.setVisibility(View.VISIBLE);


    }

    /**
     * Empty, but kept so onCreate calls the same three steps as the other screens.
     */
    private void initData() {

    }

    private void initView() {
        phone_num = (EditText) findViewById(R.id.phone_num);
        edit_code = (EditText) findViewById(R.id.edit_code);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
        back_btn = (TextView) findViewById(R.id.back_btn);
        get_code = (Button) findViewById(R.id.get_code);
        binding_btn = (Button) findViewById(R.id.binding_btn);
        // Set in code, this label overrides the shared layout's text on this screen only.
        binding_btn.setText("确定绑定");
    }

    /**
     * 获取验证码的网络请求
     */
    private void getCode() {
        // Uses HttpEngine with a plain map and the "update_info" template, the same request as
        // ChangePhoneBinding.getCode.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone_num.getText().toString().trim());
        params.put("tpl", "update_info");
        HttpEngine.postRequest(ApiInterface.SMS_GET, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString turns a numeric 1 into "1", so either form counts as success. Any
                    // other code shows the server's "msg".
                    if (!jsonObject.getString("code").equals("1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), 1).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Shows a tip dialog whose confirm action leads to the login screen. The dialog is built once
     * and then reused with a new text.
     */
    private void jumpLogin(@StringRes int tips) {

        if (loginCountDialog == null) {
            loginCountDialog = new TipsDialog(this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    // On confirm: open LoginActivity, dismiss the dialog, run the application-wide
                    // exit and finish this screen.
                    Intent intent = new Intent(BindingNewPhone.this, LoginActivity.class);
                    startActivity(intent);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    //跳转登陆
                    loginCountDialog.dismiss();
                    MyApplication.getInstance().exit();
                    finish();
                }
            });
        }
        loginCountDialog.show();
        loginCountDialog.setContent(tips);
    }
}
