/*
 * Lets a logged-in user change their password: clickOk reads the old password, the new password
 * and its confirmation, checks them in a fixed order, and posts them to the set-password endpoint.
 * Each failed check shows a TipsDialog with its own message and, once confirmed, puts focus back
 * on the field that failed, then stops. The code in the server reply decides the outcome: success
 * and not-logged-in both end in startLogin, while code 0 shows the server's message. All dialogs
 * share one field, so dismissDialog closes whichever dialog was shown last.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.TipsDialog;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AutoLayoutActivity implements View.OnClickListener {
    private TextView mTvBack;
    private TextView mTvOk;
    private String TAG=ResetPasswordActivity.class.getSimpleName();
    private EditText etNewPassword;
    private EditText etNewPasswordAgain;
    private EditText etOldPassword;
    /**
     * Holds the most recently created TipsDialog; each validation branch and showDialog overwrite
     * it, and the listeners dismiss through this field.
     */
    private TipsDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_reset_password);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        etNewPassword = (EditText) findViewById(R.id.et_reset_password_new_password);
        etNewPasswordAgain = (EditText) findViewById(R.id.et_reset_password_new_password_again);
        etOldPassword = (EditText) findViewById(R.id.et_reset_password_old_password);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_ok:
                clickOk();
                break;
        }
    }

    private void clickOk() {
        // Only the old password is trimmed; the new passwords are used as typed, so leading or
        // trailing spaces reach the whitespace check and are rejected.
        String oldPassword = etOldPassword.getText().toString().trim();
        // Checks run in this order: old empty, new empty, whitespace, length, confirmation empty,
        // mismatch. The first failure shows its dialog and returns, so one tap shows at most one
        // dialog.
        if (TextUtils.isEmpty(oldPassword)) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etOldPassword.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.reset_password_dialog_old_password_is_null);
            return;
        }

        String newPassword = etNewPassword.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etNewPassword.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.reset_password_dialog_new_password_is_null);
            return;
        }
        // 密码不能包含空白字符
        if (!newPassword.matches("^[^\\s]+$")) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etNewPassword.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.password_dialog_no_space);
            return;
        }
        // 密码长度不能小于6位
        if (newPassword.length() < 6) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etNewPassword.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.reset_password_dialog_new_password_is_min);
            return;
        }

        String newPasswordAgain = etNewPasswordAgain.getText().toString();

        if (TextUtils.isEmpty(newPasswordAgain)) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etNewPasswordAgain.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.reset_password_dialog_new_password_again_is_null);
            return;
        }
        // An exact comparison, so case must match too; since the new password already passed the
        // whitespace check, an equal confirmation has no whitespace either.
        if (!newPassword.equals(newPasswordAgain)) {
            dialog = new TipsDialog(ResetPasswordActivity.this, R.layout.dialog_tips, new TipsDialog.MyListener() {
                @Override
                public void refreshActivity() {
                    etNewPasswordAgain.requestFocus();
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContent(R.string.reset_password_dialog_new_password_is_difference);
            return;
        }
        // 发请求,请求修改密码
        RequestParams params = new RequestParams();
        // The confirmation is sent as well, even though it was already compared here.
        params.put("oldpassword", oldPassword);
        params.put("password", newPassword);
        params.put("repassword", newPasswordAgain);
        // POST with a progress text; the reply is parsed as JSON that must contain msg and code.
        IRequest.post(this, ApiInterface.USER_SETPASSWORD, params, "正在提交...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                Log.d(TAG, "requestSuccess: " + result);
                // 1.解析
                try {
                    // getString and getInt throw JSONException if msg or code is missing, which
                    // goes to the catch, so no dialog is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                    // 1)修改成功
                    if (code == 1) {
                        // showDialog creates and shows the new dialog and stores it in the field,
                        // so the setContent call that follows acts on that dialog.
                        showDialog(new TipsDialog.MyListener() {
                            @Override
                            public void refreshActivity() {
                                dismissDialog();
                                startLogin();
                            }
                        });
                        dialog.setContent(R.string.reset_password_dialog_success);
                        // 2)未登录
                    } else if (code == 99) {
                        showDialog(new TipsDialog.MyListener() {
                            @Override
                            public void refreshActivity() {
                                dismissDialog();
                                startLogin();
                            }
                        });
                        dialog.setContent(R.string.app_un_login);
                        // 3)出错
                    } else if (code == 0) {
                        showDialog(new TipsDialog.MyListener() {
                            @Override
                            public void refreshActivity() {
                                dismissDialog();
                            }
                        });
                        dialog.setContent(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
                String errorMsg = error.getMessage();
                Log.d(TAG, "requestError: "+errorMsg);
            }
        });


    }

    private void clickBack() {
        finish();
    }

    /**
     * Called after both success and code 99, so after a password change the user must log in
     * again; it starts LoginActivity, then calls MyApplication's exit and finishes this screen.
     */
    private void startLogin(){
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MyApplication.getInstance().exit();
        finish();
    }
        /**
         * Replaces the dialog field before showing it, so dismissDialog and the caller's
         * setContent act on this new dialog.
         */
        private void showDialog(TipsDialog.MyListener listener){
        // 每次都用传入的监听器新建对话框
        dialog=new TipsDialog(this,R.layout.dialog_tips,listener);
        dialog.show();
    }

    /**
     * The null check covers a call made before any dialog has been created.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
