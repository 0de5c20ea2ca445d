/*
 * Runs a countdown on a verification-code button through CountDownTimer. Once the caller starts
 * it, each tick disables the button and shows the seconds left. When the countdown ends, the
 * button is enabled again with a retry label.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 短信验证码倒计时: the button stays disabled and shows the seconds left until it can ask again.
 */
public class TimeCountUtil extends CountDownTimer {
    private final TextView mButton;

    /**
     * @param millisInFuture    总时长
     * @param countDownInterval 计时间隔
     * @param button            获取验证码按钮
     */
    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Whole seconds round down: 59999 ms left shows 59.
        mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取验证码");
        mButton.setEnabled(true);
    }
}
