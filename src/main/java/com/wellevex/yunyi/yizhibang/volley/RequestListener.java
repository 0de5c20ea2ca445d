/*
 * Callback contract that receives either the raw String response or a VolleyError.
 */
package com.wellevex.yunyi.yizhibang.volley;

import com.android.volley.VolleyError;

/**
 * 官方标准String类型返回
 */
public interface RequestListener {

    void requestSuccess(String result);

    void requestError(VolleyError error);

}
