/*
 * Lets the user bind an email address, or ask to unbind one that is already stored. initData picks
 * the mode from the "user_email" preference: a stored, non-blank address shows as read-only text
 * with the unbind button, in place of the input and the verify button. Verify and save both go
 * through sendEmail, which checks the format locally and then posts the address. Unbind sends a
 * GET instead. Both replies are read as JSON with a numeric "code": 1 disables the tapped button
 * and shows a success toast, 0 shows the server's "msg", 99 goes to AppUtils.jumpLogin, and any
 * other code changes nothing.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 绑定邮箱的界面
 **/

public class BindMailActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * 编辑邮箱
     */
    private EditText mEtMail;
    /**
     * 验证邮箱
     */
    private Button mBtnVerify;
    /**
     * 标题栏返回的按钮
     */
    private TextView mTvBack;
    /**
     * 显示邮箱
     */
    private TextView mShowMail;
    /**
     * 编辑内容
     */
    private TextView mTvEdit;
    /**
     * 保存邮箱
     */
    private TextView mTvSave;
    /**
     * 解除绑定
     */
    private Button mBtnUnlock;
    private final String TAG = "BindMailActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the application-wide activity list; onDestroy removes it again,
        // so the two calls must stay paired.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_bind_mail);
        // initView must run before initData and initEvent, since both use the view fields it
        // fills; reordering would throw NullPointerException.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        mEtMail = (EditText) findViewById(R.id.et_bind_mail_verify);
        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mShowMail = (TextView) findViewById(R.id.et_bind_mail_show_mail);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mBtnUnlock = (Button) findViewById(R.id.btn_unlock);
    }

    private void initData() {
        String email = PreferencesUtils.getString(getApplicationContext(), "user_email");
        // A missing or whitespace-only value such as "  " leaves the views as the layout defines
        // them, which is the input mode.
        if (email != null && !TextUtils.isEmpty(email.trim())) {
            mShowMail.setText(email);
            mShowMail.setVisibility(View.VISIBLE);
            mEtMail.setVisibility(View.GONE);
            mBtnVerify.setVisibility(View.GONE);
            mBtnUnlock.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        // All five views share this activity as their listener, and onClick tells them apart by
        // view id.
        mBtnVerify.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mBtnUnlock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_edit:
                clickEdit();
                break;
            case R.id.tv_save:
                clickSave();
                break;
            case R.id.btn_verify:
                clickVerify();
                break;
            case R.id.btn_unlock:
                clickUnlock();
                break;
        }
    }

    /**
     * 解绑邮箱
     */
    private void clickUnlock() {
        // The GET carries no parameters of its own, unlike sendEmail, which posts the address.
        IRequest.get(this, ApiInterface.USER_UNBINDINGEMAIL, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // On code 1 the unbind button is made unclickable and restyled with the normal
                    // background and tips colour. The stored address stays on screen.
                    if (code == 1) {
                        mBtnUnlock.setClickable(false);
                        mBtnUnlock.setBackgroundResource(R.drawable.btn_normal);
                        mBtnUnlock.setTextColor(getResources().getColor(R.color.color_tips_text));
                        Toast.makeText(getApplicationContext(), R.string.mine_unbind_email_send_success, Toast.LENGTH_SHORT).show();
                    } else if (code == 0) {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(BindMailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (code == 99) {
                        AppUtils.jumpLogin(BindMailActivity.this);
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "code" ends here and is only printed, so
                    // the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // Volley failures, such as no network or an error status, show the generic
                // send-failed toast.
                Toast.makeText(BindMailActivity.this, R.string.mine_email_send_field, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * @方法名 clickSave
     * @描述 保存邮箱
     **/
    private void clickSave() {
        // Save and verify share sendEmail, so edit mode runs the same check and request as
        // first-time binding.
        sendEmail();
    }

    /**
     * @方法名 clickEdit
     * @描述 进入编辑的状态
     **/
    private void clickEdit() {
        // Swaps the read-only text for the input and the edit action for save. The unbind button
        // keeps its visibility, and the input is not filled with the stored address.
        mEtMail.setVisibility(View.VISIBLE);
        mShowMail.setVisibility(View.GONE);
        mTvEdit.setVisibility(View.GONE);
        mTvSave.setVisibility(View.VISIBLE);
        mBtnVerify.setVisibility(View.GONE);
    }

    /**
     * @方法名 clickBack
     * @描述 返回上级页面
     **/
    private void clickBack() {
        finish();
    }

    /**
     * @方法名 clickVerify
     * @描述 请求发送邮件通知
     **/
    private void clickVerify() {
        sendEmail();
    }

    /**
     * @方法名 sendEmail
     * @描述 邮箱的发送请求
     **/
    private void sendEmail() {
        String mail = mEtMail.getText().toString().trim();
        if (mail != null && !TextUtils.isEmpty(mail)) {
            // 使用正则表达式来过滤邮箱的格式
            if (!mail.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$")) {
                Toast.makeText(getApplicationContext(), R.string.mine_bind_mail_wrong, Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                params.put("email", mail);
                // Sends the address as "email"; the fourth argument is the progress text passed to
                // IRequest.
                IRequest.post(this, ApiInterface.USER_SENDVALIDATEEMAIL, params, "邮件发送中...", new RequestListener() {
                    @Override
                    public void requestSuccess(String json) {
                        Log.d(TAG, "requestSuccess: ");
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // "msg" is read before "code", so a reply without "msg" throws here
                            // and even code 1 shows nothing.
                            String msg = jsonObject.getString("msg");
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                // After a successful send the verify button stays disabled for the
                                // life of this screen.
                                mBtnVerify.setClickable(false);
                                mBtnVerify.setBackgroundResource(R.drawable.btn_normal);
                                mBtnVerify.setTextColor(getResources().getColor(R.color.color_tips_text));
                                Toast.makeText(BindMailActivity.this, R.string.mine_bind_email_send_success, Toast.LENGTH_SHORT).show();
                            } else if (code == 0) {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            } else if (code == 99) {

                                AppUtils.jumpLogin(BindMailActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void requestError(VolleyError e) {
                        Toast.makeText(getApplicationContext(), R.string.mine_email_send_field, Toast.LENGTH_SHORT).show();
                    }
                });
            }


        } else {
            // Reached when the trimmed input is empty.
            Toast.makeText(getApplicationContext(), R.string.mine_bind_mail_null, Toast.LENGTH_SHORT).show();
        }

    }
}
