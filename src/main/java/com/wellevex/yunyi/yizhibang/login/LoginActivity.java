/*
 * Login screen. onCreate blanks the stored "apikey", restores the saved avatar and the last
 * username, and wires the listeners. One TextWatcher on both fields attaches the login click
 * handler once both fields have text; a click posts the trimmed phone and password to the login
 * endpoint. On code 1 it clears the PreferencesUtils store, saves the apikey, username, login
 * flags and must_fill through SPUtils, then branches on must_fill; any other code shows the
 * server's msg. The register link finishes this screen, while forget-password leaves it on the
 * back stack.
 */
package com.wellevex.yunyi.yizhibang.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.RoundedImageView;
import com.wellevex.yunyi.yizhibang.main.ImportantInfoActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.register.ForgetPasswordActivity;
import com.wellevex.yunyi.yizhibang.register.RegisterActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

public class LoginActivity extends AutoLayoutActivity {
    private Button btn_login;
    private TextView login_register_btn;
    private TextView btn_forget_pwd;
    private EditText user_phone_num, user_pws_num;
    private String user_pws;
    private String TAG = "LoginActivity";
    private String user_name;
    private RoundedImageView iv_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Blanks the key on every entry to this screen, so no earlier session key survives until a
        // login succeeds.
        SPUtils.put(getApplicationContext(), "apikey", "");
        initView();
        initData();
        setOnListener();
    }

    private void initData() {
        // The avatar path comes from the PreferencesUtils store, which a successful login clears
        // before writing the new session.
        String path = PreferencesUtils.getString(getApplicationContext(), "user_photo_path");

        InfoUtils.setAvatar(getApplicationContext(), iv_avatar, path);

        // SPUtils.get with a "" default yields a String here, hence the CharSequence cast.
        // setSelection places the cursor after the restored name, reading the same key a second
        // time.
        user_phone_num.setText((CharSequence) SPUtils.get(getApplicationContext(), "username", ""));
        user_phone_num.setSelection(((CharSequence) SPUtils.get(getApplicationContext(), "username", "")).length());
    }


    private void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        login_register_btn = (TextView) findViewById(R.id.login_register_btn);
        btn_forget_pwd = (TextView) findViewById(R.id.btn_forget_pwd);
        user_phone_num = (EditText) findViewById(R.id.user_phone_num);
        user_pws_num = (EditText) findViewById(R.id.user_pws_num);
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void setOnListener() {

        btn_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        login_register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                // Finishing here means Back from the register screen does not return to login; the
                // forget-password link does not finish.
                finish();
            }
        });
        // One instance serves both fields because onTextChanged re-reads both EditTexts rather
        // than using its CharSequence argument.
        TextChanged textWatcher = new TextChanged();
        user_phone_num.addTextChangedListener(textWatcher);
        user_pws_num.addTextChangedListener(textWatcher);

        user_pws_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed, and it just hides the keyboard without logging
                // in. Other actions return false, so default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    //获取登录信息
    private void userLogin() {
        // The button is enabled on raw length, so a field of only spaces passes that check but is
        // sent here as an empty string after trim().
        RequestParams params = new RequestParams();
        params.put("phone", user_phone_num.getText().toString().trim());
        params.put("password", user_pws_num.getText().toString().trim());
        Log.d(TAG, "userLogin: "+ ApiInterface.AUTH_LOGIN);
        IRequest.post(LoginActivity.this, ApiInterface.AUTH_LOGIN, params, "登录中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                Log.d(TAG, "requestSuccess");
                Gson gson = new Gson();

                LoginBean result = gson.fromJson(json, LoginBean.class);
                // A code of 1 is success. For example,
                // {"code":1,"data":{"apikey":"k","must_fill":…}} takes this branch, and anything
                // else shows result.msg.
                if (result.code == 1) {
                    // The old PreferencesUtils data, including the avatar path read in initData,
                    // is cleared before the new session is stored.
                    PreferencesUtils.clear(getApplicationContext());
                    LoginBean.LoginData data = result.data;
                    SPUtils.put(getApplicationContext(), "apikey", data.apikey);
                    // The username is taken from the field when the response arrives, not when the
                    // request was sent.
                    SPUtils.put(getApplicationContext(), "username", user_phone_num.getText().toString().trim());
                    SPUtils.put(getApplicationContext(), "is_login", true);
                    SPUtils.put(getApplicationContext(), "is_load", true);
                    SPUtils.put(getApplicationContext(), "must_fill", data.must_fill);

                    // If must_fill matches neither constant, the flags are still saved but no
                    // screen is opened and this activity stays open.
                    if (data.must_fill == ApiInterface.UN_MUST_FILLED) {

                        Intent intent = new Intent(LoginActivity.this, ImportantInfoActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (data.must_fill == ApiInterface.MUST_FILLED) {
                        AppUtils.loadUserInfo(LoginActivity.this, true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Only a lost connection produces a toast; other Volley errors show nothing from
                // this handler.
                if (e instanceof NoConnectionError) {
                    AppUtils.showToast(LoginActivity.this, "网络已断开，请检查网络");
                }
            }
        });
    }

    //判断登录是否可用
    class TextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are re-checked on every keystroke in either one.
            boolean phoneChange = false;
            boolean pwdChange = false;
            if (user_phone_num.getText().length() > 0) {
                phoneChange = true;
            }
            if (user_pws_num.getText().length() > 0) {
                pwdChange = true;
            }
            if (phoneChange & pwdChange) {
                btn_login.setBackgroundResource(R.drawable.btn_white_pressed);
                btn_login.setTextColor(Color.WHITE);
                // A new click listener replaces the previous one on each change while both fields
                // have text. The else branch only resets the background; the listener and white
                // text set here are left as they are.
                btn_login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userLogin();
                    }
                });
            } else {
                btn_login.setBackgroundResource(R.drawable.btn_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
