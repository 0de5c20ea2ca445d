/*
 * Runs account registration. The user enters a phone number, an SMS code, a password twice and a
 * referee. Tapping get_code starts a 60-second countdown on that button and posts the phone number
 * with tpl "register" to ApiInterface.SMS_GET. One shared TextWatcher arms register_btn only after
 * all five fields are non-empty. Its click handler then checks isAgree, which the agreement
 * checkbox sets, before userRegister validates the passwords locally and posts the form. On a
 * server code of "1", userRegister stores the returned data and login flags through SPUtils and
 * opens ImportantInfoActivity. The back key and the login link both open LoginActivity and finish
 * this screen.
 */
package com.wellevex.yunyi.yizhibang.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.InstructionBookActivity;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.ImportantInfoActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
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

public class RegisterActivity extends AutoLayoutActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = RegisterActivity.class.getSimpleName();
    private TextView register_login_btn;
    private Button register_btn, get_code;
    private EditText et_register_confirm_password;
    private EditText et_register_password, phone_num;
    private EditText edit_code, mUserName, et_register_referees;
    private CheckBox checkbox_is;
    private TextView tv_protocol;
    /**
     * Mirrors checkbox_is and changes only in onCheckedChanged. It starts false, so registration
     * is refused until the box is ticked.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initView must run first, because initEvent dereferences the view fields that initView
        // assigns.
        initView();
        initEvent();

    }

    private void initView() {
        register_login_btn = (TextView) findViewById(R.id.register_login_btn);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_register_confirm_password = (EditText) findViewById(R.id.et_register_confirm_password);
        phone_num = (EditText) findViewById(R.id.phone_num);
        edit_code = (EditText) findViewById(R.id.edit_code);
        et_register_referees = (EditText) findViewById(R.id.et_register_referees);
        get_code = (Button) findViewById(R.id.get_code);
        register_btn = (Button) findViewById(R.id.register_btn);
        checkbox_is = (CheckBox) findViewById(R.id.checkbox_is);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);


    }

    private void initEvent() {
        checkbox_is.setOnCheckedChangeListener(this);
        register_login_btn.setOnClickListener(this);
        get_code.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);


        // One instance can serve all five fields because it re-reads every field on each change
        // and ignores which field fired. register_btn gets no listener here; TextChanged attaches
        // it.
        TextChanged TextChanged = new TextChanged();
        et_register_password.addTextChangedListener(TextChanged);
        et_register_confirm_password.addTextChangedListener(TextChanged);
        phone_num.addTextChangedListener(TextChanged);
        edit_code.addTextChangedListener(TextChanged);
        et_register_referees.addTextChangedListener(TextChanged);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                // The trimmed-empty check comes first so a blank entry gets its own message; the
                // format check is left to AppUtils.isMobileNO.
                if (TextUtils.isEmpty(phone_num.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                } else if (AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                    // The countdown is 60000 ms with a tick every 1000 ms and is bound to
                    // get_code. It starts before the request, so it runs whether or not the SMS
                    // request succeeds.
                    TimeCountUtil mTimeCountUtil = new TimeCountUtil(this, 60000, 1000, get_code);
                    mTimeCountUtil.start();
                    getCode();

                } else {
                    Toast.makeText(getApplicationContext(), R.string.register_no_mobile, Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.register_login_btn:
                clickLogin();
                break;
            case R.id.tv_protocol:
                clickInstruction();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone_num.getText().toString().trim());
        params.put("tpl", "register");
        // Only a non-"1" code produces feedback (the server's msg); success is silent. A malformed
        // response is only printed, and no error listener is passed here.
        HttpEngine.postRequest(ApiInterface.SMS_GET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // code is read as a string and compared with "1" rather than parsed as a
                    // number.
                    if (!jsonObject.getString("code").equals("1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, params);
    }


    private void userRegister() {
        // The password is validated untrimmed. Because the regex below rejects all whitespace, the
        // trim applied when sending never changes the value.
        String password = et_register_password.getText().toString();
        String comfirmPassword = et_register_confirm_password.getText().toString();

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.password_none, Toast.LENGTH_SHORT).show();
            return;
        }


        // The regex needs one or more characters with no whitespace anywhere. For example, "abc
        // 123" is rejected, and so is a trailing tab or newline.
        if (!password.matches("^[^\\s]+$")) {
            Toast.makeText(getApplicationContext(), R.string.password_dialog_no_space, Toast.LENGTH_SHORT).show();
            return;
        }

        // Length counts UTF-16 chars: "abc12" (5) is rejected and "abc123" (6) passes.
        if (password.length() < 6) {
            Toast.makeText(getApplicationContext(), R.string.reset_password_dialog_new_password_is_min, Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order: empty, whitespace, length, empty confirmation, mismatch. The
        // first failure shows its toast and returns without any request.
        if (TextUtils.isEmpty(comfirmPassword)) {
            Toast.makeText(getApplicationContext(), R.string.confirm_password_none, Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
        if (!password.equals(comfirmPassword)) {
            Toast.makeText(getApplicationContext(), R.string.register_password_equals, Toast.LENGTH_LONG).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", phone_num.getText().toString().trim());
        params.put("password", et_register_password.getText().toString().trim());
        // Equality was just checked, so this carries the same value that the confirmation field
        // holds.
        params.put("repassword", et_register_password.getText().toString().trim());
        // This is sent as a constant; userRegister is only reached from the click handler after
        // isAgree is true.
        params.put("agree", "1");
        params.put("code", edit_code.getText().toString().trim());
        params.put("inviter", et_register_referees.getText().toString().trim());
        IRequest.post(this, ApiInterface.AUTH_REGISTER, params, "正在提交...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {


                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Both branches show the server's msg; only the success branch persists state
                    // and navigates.
                    if (!jsonObject.getString("code").equals("1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        // The server's data becomes the stored apikey, and username is the trimmed
                        // phone number. These values are written before the next activity starts
                        // so it can read them.
                        SPUtils.put(getApplicationContext(), "apikey", jsonObject.getString("data"));
                        SPUtils.put(getApplicationContext(), "username", phone_num.getText().toString().trim());
                        SPUtils.put(getApplicationContext(), "is_login", true);
                        SPUtils.put(getApplicationContext(), "is_load", true);
                        SPUtils.put(getApplicationContext(), "must_fill", 0);

                        Intent intent1 = new Intent(RegisterActivity.this, ImportantInfoActivity.class);
                        startActivity(intent1);
                        // Finishing removes the registration screen, so back does not return to
                        // it.
                        RegisterActivity.this.finish();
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

    private void clickInstruction() {
        Intent intent = new Intent(this, InstructionBookActivity.class);
        // Passes the fixed value 202 under brand_instructions for InstructionBookActivity to read.
        intent.putExtra("brand_instructions", 202);
        startActivity(intent);
    }

    private void clickLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing means returning from LoginActivity does not land back on registration.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_is:
                if (isChecked) {
                    isAgree = true;
                } else {
                    isAgree = false;
                }
                break;
        }
    }

    //返回键跳转到登录页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the code opens LoginActivity and finishes, then still returns whatever the
        // superclass handler returns for the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            startActivity(intent);
            RegisterActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 文本监听器
     */

    class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths are read from the fields, not from s, so any field's edit re-evaluates the
            // whole form. The referee field is required as well.
            boolean pwdChange = et_register_password.getText().length() > 0 ? true : false;
            boolean pwdChange2 = et_register_confirm_password.getText().length() > 0 ? true : false;
            boolean phoneChange = phone_num.getText().length() > 0 ? true : false;
            boolean codeChange = edit_code.getText().length() > 0 ? true : false;
            boolean refereesChange = et_register_referees.getText().length() > 0 ? true : false;

            // The non-short-circuit & evaluates every flag but gives the same result as &&.
            if (pwdChange & pwdChange2 & phoneChange & codeChange & refereesChange) {
                register_btn.setBackgroundResource(R.drawable.btn_white_pressed);
                // 0xffffffff is fully opaque white (ARGB).
                register_btn.setTextColor(0xffffffff);
                // A fresh listener is created on every keystroke while the form is complete; a
                // View keeps one click listener, so each replaces the previous one.
                register_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAgree) {
                            userRegister();
                        } else {
                            Toast.makeText(getApplicationContext(), "请阅读易直帮服务协议，并选择同意", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Only the background is restored here.
                register_btn.setBackgroundResource(R.drawable.btn_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
