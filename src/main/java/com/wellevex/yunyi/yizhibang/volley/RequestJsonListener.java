/*
 * Callback contract for requests whose response is parsed into an object of type T, or that fail
 * with a VolleyError.
 */
package com.wellevex.yunyi.yizhibang.volley;

import com.android.volley.VolleyError;

/**
 * 返回json解析后的对象
 */
public interface RequestJsonListener<T> {

    public void requestSuccess(T t);

    public void requestError(VolleyError error);

}
