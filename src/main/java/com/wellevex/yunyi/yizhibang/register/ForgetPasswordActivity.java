/*
 * Lets a user reset a forgotten password by phone. A get-code button checks the phone number,
 * starts a countdown on itself and requests an SMS code. A next button checks the phone, the code
 * and two password entries, then posts them to the set-new-password endpoint. initView must run
 * before initEvent because every listener reads the view fields it fills. One shared TextWatcher
 * restyles the next button as the phone and code fields change, and the code field of the server's
 * JSON reply decides whether the result dialog closes the screen.
 */
package com.wellevex.yunyi.yizhibang.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.TimeCountUtil;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ForgetPasswordActivity extends AutoLayoutActivity {
    /**
     * Log tag for the raw server responses printed in both request callbacks.
     */
    private final String TAG = "ForgetPasswordActivity";

    private TextView findback_pwd_btn;
    private Button get_code , btn_forget_pwd_next;
    private EditText newPassword,renewPassword , phone_num, code_num;
    /**
     * Kept in a field rather than a local so that the dialog listeners, which are created inside
     * the TipsDialog constructor call, can reach the dialog to dismiss it.
     */
    private TipsDialog countDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Views are bound first, because initEvent dereferences them and would throw a
        // NullPointerException if it ran earlier.
        initView();
        initEvent();
    }

    private void initEvent() {
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is reported before bad format, so an empty field never reaches
                // AppUtils.isMobileNO.
                String phone = phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
                }else if (!AppUtils.isMobileNO(phone)){
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                }else {
                    if (AppUtils.isMobileNO(phone_num.getText().toString().trim())) {
                        // The countdown starts before the SMS request is sent, so it runs whether
                        // or not the request succeeds.
                        TimeCountUtil timer = new TimeCountUtil(ForgetPasswordActivity.this, 60000L, 1000L,get_code);//参数依次为总时长,和计时的时间间隔
                        timer.start();
                        getCode();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.register_no_mobile,Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //给Edittext添加文本变化监听器
        TextChanged textChanged = new TextChanged();
        // A single watcher instance serves both fields, since onTextChanged rereads both of them
        // on every change.
        phone_num.addTextChangedListener(textChanged);
        code_num.addTextChangedListener(textChanged);

        code_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; for any other action false is returned, so the
                // default IME handling goes ahead.
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the field's window token, and only when the
                    // input method is active.
                    if (imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        btn_forget_pwd_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, each showing its own
                // toast: phone empty, code empty, password empty, password containing whitespace,
                // password under 6 characters, confirmation empty, confirmation different.
                String phone = phone_num.getText().toString().trim();

                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(getApplicationContext(), R.string.forget_password_phone_none, Toast.LENGTH_SHORT).show();
                } else {
                    String code = code_num.getText().toString().trim();

                    if (TextUtils.isEmpty(code)){
                        Toast.makeText(getApplicationContext(), R.string.forget_password_code_none, Toast.LENGTH_SHORT).show();
                    }else {
                        // Passwords are not trimmed, unlike phone and code, so leading or trailing
                        // spaces reach the whitespace check below.
                        String password = newPassword.getText().toString();
                        if (TextUtils.isEmpty(password)){
                            Toast.makeText(getApplicationContext(), R.string.password_none, Toast.LENGTH_SHORT).show();
                        }else if (!password.matches("^[^\\s]+$")){
                            Toast.makeText(getApplicationContext(), R.string.password_dialog_no_space,Toast.LENGTH_SHORT).show();
                        }else if (password.length()<6){
                            Toast.makeText(getApplicationContext(), R.string.reset_password_dialog_new_password_is_min,Toast.LENGTH_SHORT).show();
                        }else {
                            String confirmPassword = renewPassword.getText().toString();

                            if (TextUtils.isEmpty(confirmPassword)){
                                Toast.makeText(getApplicationContext(), R.string.confirm_password_none, Toast.LENGTH_SHORT).show();
                            }else if (!password.equals(confirmPassword)){
                                Toast.makeText(getApplicationContext(), R.string.password_no_unanimous, Toast.LENGTH_SHORT).show();
                            }else {
                                // Both the password and its confirmation are sent, along with the
                                // trimmed phone and code.
                                RequestParams params = new RequestParams();
                                params.put("phone", phone);
                                params.put("code", code);
                                params.put("password", password);
                                params.put("repassword", confirmPassword);

                                IRequest.post(ForgetPasswordActivity.this, ApiInterface.AUTH_SETNEWPASSWORD, params, "密码修改中...", new RequestListener() {
                                    @Override
                                    public void requestSuccess(String response) {
                                        Log.d(TAG,"requestSuccess: "+response);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // This local code shadows the verification code string
                                            // and holds the server status: 1 shows the success
                                            // dialog, 0 shows the server message, and any other
                                            // value leaves the screen unchanged.
                                            int code = jsonObject.getInt("code");
                                            if (code == 1) {
                                                // On success, confirming the dialog dismisses it and
                                                // finishes this activity.
                                                countDialog = new TipsDialog(ForgetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                                                    @Override
                                                    public void refreshActivity() {
                                                        countDialog.dismiss();
                                                        finish();
                                                    }
                                                });
                                                countDialog.show();
                                                countDialog.setContent(R.string.password_edit_success);
                                            } else if (code == 0) {
                                                // On code 0 the server's msg is shown, and
                                                // confirming only dismisses the dialog, so the user
                                                // stays on the form and can retry.
                                                String msg = jsonObject.getString("msg");
                                                countDialog = new TipsDialog(ForgetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                                                    @Override
                                                    public void refreshActivity() {
                                                        countDialog.dismiss();
                                                    }
                                                });
                                                countDialog.show();
                                                countDialog.setContent(msg);

                                            }
                                        } catch (JSONException e) {
                                            // A response that is not valid JSON, or lacks code or
                                            // msg, is only printed; the user sees no feedback.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void requestError(VolleyError error) {
                                        // Transport failures show a generic toast, because no
                                        // server message is available in this callback.
                                        Toast.makeText(getApplicationContext(), "密码修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

        findback_pwd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back link simply closes this screen.
                finish();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Reads and re-checks the phone number itself, so this method does not depend on the
        // caller's validation.
        String phone = phone_num.getText().toString().trim();

        if (TextUtils.isEmpty(phone)){
            Toast.makeText(getApplicationContext(), R.string.forget_password_phone_none, Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("phone",phone);
            // tpl is sent with a fixed value alongside the phone number.
            params.put("tpl", "update_password");
            IRequest.post(ForgetPasswordActivity.this, ApiInterface.SMS_GET, params, "获取中...", new RequestListener() {
                @Override
                public void requestSuccess(String response) {
                    Log.d(TAG,"requestSuccess: "+response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // msg is read before code is tested, so a response without msg throws
                        // JSONException and falls into the catch even when code is 1.
                        String msg =jsonObject.getString("msg");
                        // On code 1 nothing further happens; only code 0 brings up the server
                        // message as a toast.
                        if (code == 1){

                        }else if(code==0){
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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

    }

    private void initView() {
        // The back TextView is looked up by the register_login_btn id.
        findback_pwd_btn = (TextView)findViewById(R.id.register_login_btn);
        get_code = (Button) findViewById(R.id.get_code);
        btn_forget_pwd_next = (Button) findViewById(R.id.btn_forget_pwd_next);

        phone_num = (EditText) findViewById(R.id.phone_num);
        code_num  = (EditText) findViewById(R.id.code_num);
        newPassword  = (EditText) findViewById(R.id.new_password);
        renewPassword  = (EditText) findViewById(R.id.renew_password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the request code and the result code both equal 23; any
        // other result is ignored.
        if (requestCode == 23 &&  resultCode == 23){
            finish();
        }
    }

    /**
     * Shared watcher that switches the next button to its highlighted style once both the phone
     * and code fields contain text; the password fields play no part in it.
     */
    class TextChanged implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //手机号和验证码都有输入时按钮显示为高亮样式,否则恢复普通样式
            boolean phoneChange;
            boolean pwdChange ;
            // Lengths are read from the two fields rather than from charSequence, so the result is
            // the same whichever field fired: a phone number with an empty code gives the normal
            // style.
            phoneChange = phone_num.getText().length() >0  ?  true : false;
            pwdChange = code_num.getText().length()>0 ?  true : false;
            if (phoneChange & pwdChange){
                // The highlighted style sets both a drawable background and white text.
                btn_forget_pwd_next.setBackgroundResource(R.drawable.btn_white_pressed);
                btn_forget_pwd_next.setTextColor(Color.WHITE);
            }else {
                btn_forget_pwd_next.setBackgroundResource(R.drawable.btn_normal);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
