/*
 * First step of changing the bound phone number: proves ownership of the current number with an
 * SMS code. The number comes from the intent extra "phone_num" and is shown in a locked field.
 * get_code starts a 120000 ms countdown and, if the number is valid, calls getCode. binding_btn
 * validates the number and code and posts SMS_CHECKPHONE. Code 1 opens BindingNewPhone with the
 * number and code as "old_phone" and "olde_code"; this screen is not finished there. Code 0 shows
 * a reusable wrong-code dialog. Code 99 shows a login dialog that opens LoginActivity and calls
 * the application-wide exit.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TimeCountUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.HttpEngine;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneBinding extends AutoLayoutActivity {

    private Button binding_btn;
    private EditText phone_num, edit_code;//手机号和验证码
    private Button get_code;//获取验证码
    private TextView back_btn;//返回键
    /**
     * Wrong-code dialog, built on the first code-0 reply and reused afterwards.
     */
    private TipsDialog countDialog;
    /**
     * Login dialog, built on the first code-99 reply; unlike BindingNewPhone, it is created inline
     * in the reply handler.
     */
    private TipsDialog loginCountDialog;
    private String TAG = "ChangePhoneBinding";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // Shares its layout with BindingNewPhone, which changes the button label and shows the
        // warning text.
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
                // 120 * 1000 = 120000 ms with 1000 ms steps. It starts before the checks below, so
                // an empty or invalid number still starts it.
                TimeCountUtil timeCountUtil = new TimeCountUtil(ChangePhoneBinding.this, 120 * 1000, 1000, get_code);
                timeCountUtil.start();
                // The number can only come from the intent extra, because initView locks the
                // field.
                final String num = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(ChangePhoneBinding.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneBinding.this, R.string.mine_phone_rule, Toast.LENGTH_SHORT).show();
                } else {
                    getCode();
                }

            }
        });

        binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String num = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(ChangePhoneBinding.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                    Toast.makeText(ChangePhoneBinding.this, R.string.mine_phone_rule, Toast.LENGTH_SHORT).show();
                } else {
                    final String vcode = edit_code.getText().toString().trim();
                    if (TextUtils.isEmpty(vcode)) {
                        Toast.makeText(ChangePhoneBinding.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestParams params = new RequestParams();
                        params.put("phone", num);
                        params.put("vcode", vcode);
                        // Checks the code against the current number; success hands both values on
                        // to the next step.
                        IRequest.post(ChangePhoneBinding.this, ApiInterface.SMS_CHECKPHONE, params, "验证中...", new RequestListener() {
                            @Override
                            public void requestSuccess(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.getInt("code");
                                    if (code == 1) {
                                        // The key "olde_code" must stay identical to the one
                                        // BindingNewPhone reads, or the old code arrives as null.
                                        Intent intent = new Intent(ChangePhoneBinding.this, BindingNewPhone.class);
                                        intent.putExtra("old_phone", num);
                                        intent.putExtra("olde_code", vcode);
                                        startActivity(intent);
                                    } else if (code == 0) {
                                        //验证码错误
                                        if (countDialog == null) {
                                            countDialog = new TipsDialog(ChangePhoneBinding.this, R.layout.dialog_tips, new TipsDialog.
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
                                        countDialog.show();
                                        countDialog.setContent(R.string.SMS_ERROR);
                                    } else if (code == 99) {
                                        // Code 99 shows the login dialog; codes other than 0, 1
                                        // and 99 are ignored.
                                        if (loginCountDialog == null) {
                                            loginCountDialog = new TipsDialog(ChangePhoneBinding.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                                                @Override
                                                public void refreshActivity() {
                                                    // On confirm: open LoginActivity, dismiss the
                                                    // dialog, run the application-wide exit and finish
                                                    // this screen.
                                                    Intent intent = new Intent(ChangePhoneBinding.this, LoginActivity.class);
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
                                        loginCountDialog.setContent(R.string.app_un_login);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void requestError(VolleyError e) {
                                // Volley errors are only logged; no toast or dialog is shown.
                                Log.d(TAG, "requestError: 错误");
                            }
                        });
                    }
                }


            }
        });
    }

    private void initData() {
        // Without the "phone_num" extra this is null; TextView shows null as empty text, so both
        // buttons then stop at the empty-number toast.
        String phone_nu = getIntent().getStringExtra("phone_num");
        phone_num.setText(phone_nu);

    }

    private void initView() {
        phone_num = (EditText) findViewById(R.id.phone_num);
        edit_code = (EditText) findViewById(R.id.edit_code);
        get_code = (Button) findViewById(R.id.get_code);
        binding_btn = (Button) findViewById(R.id.binding_btn);
        back_btn = (TextView) findViewById(R.id.back_btn);
        // Disabling the field keeps the checked number equal to the one passed in.
        phone_num.setFocusable(false);
        phone_num.setEnabled(false);

    }

    /**
     * 获取验证码的网络请求
     */
    private void getCode() {
        // Requests an SMS code with the "update_info" template; the request is sent only after the
        // number passes validation in the get_code listener.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone_num.getText().toString().trim());
        params.put("tpl", "update_info");
        HttpEngine.postRequest(ApiInterface.SMS_GET, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString turns a numeric 1 into "1", so either form counts as success. Any
                    // other code shows the server's "msg" as a long toast.
                    if (!jsonObject.getString("code").equals("1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), 1).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
