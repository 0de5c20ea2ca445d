/*
 * Asks the server for a WeChat recharge order and reports the answer as a toast. requestPay posts
 * the account and the amount to the pay-start endpoint through IRequest, which shows the progress
 * text while it waits. A reply whose code is not 1 shows the server's msg, and code 1 shows the
 * payment-failed toast. Each getPay call builds a new instance around the given context, which
 * serves both the request and the toasts.
 */
package com.wellevex.yunyi.yizhibang.accountRecharge;

import android.content.Context;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat recharge: asks the server for an order for the account and amount, then hands it to
 * WeChat. WeChat's payment is not part of this build (see the WeChat stand-in), so every order
 * stays unpaid and the balance is not changed.
 */
public class WechatPay {

    private Context mContext;

    private WechatPay(Context context) {
        this.mContext = context;
    }

    public static WechatPay getPay(Context context) {
        return new WechatPay(context);
    }

    /**
     * money goes out exactly as the caller formatted it; nothing here checks its form or range.
     */
    public void requestPay(String account, String money) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("money", money);
        IRequest.post(mContext, ApiInterface.PAY_WECHATPAYSTART, params, "提交中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply that is not JSON, has no int code, or has a code other than 1 but no
                    // msg throws JSONException, which only prints the stack trace, so no toast
                    // appears.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(mContext, jsonObject.getString("msg"));
                    } else {
                        // no WeChat to pay the order: it answers unpaid
                        AppUtils.showToast(mContext, "支付失败");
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
