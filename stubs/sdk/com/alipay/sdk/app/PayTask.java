// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not rebuilt: there is
// no Alipay here, so every order comes back unpaid, in Alipay's result string form
// (resultStatus={...};memo={...};result={...}), status 6001 as when the cashier is left.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    /**
     * Answers the order unpaid; called off the main thread as the real one blocks.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Log.d(TAG, "pay: 未支付 " + orderInfo);
        return "resultStatus={6001};memo={支付宝不可用，订单未支付};result={}";
    }

    public String getVersion() {
        // Fixed text here; the real PayTask reports the Alipay SDK version.
        return "stand-in";
    }
}
