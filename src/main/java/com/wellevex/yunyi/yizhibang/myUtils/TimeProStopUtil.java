/*
 * Counts down for the given time and then dismisses the progress dialog it was given; ticks do
 * nothing, and nothing happens until the caller starts the timer.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.app.Activity;
import android.os.CountDownTimer;

import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;

public class TimeProStopUtil extends CountDownTimer {
    private Activity mActivity;
    private ProgressDialogView mPro;

    public TimeProStopUtil(Activity activity, long millisInFuture, long countDownInterval, ProgressDialogView pro) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.mPro = pro;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        mPro.dismiss();
    }
}
