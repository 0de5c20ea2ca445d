/*
 * Wraps the IRequest get and post calls so callers get four distinct outcomes instead of Volley's
 * single error callback. On success, the raw String or an object of the requested class is passed
 * straight through. On any error, each wrapper first asks CheckNetWorkState, then tests for
 * TimeoutError, and reports everything else as a service error. Because of this order, a timeout
 * while the device is offline is reported as no connection. Loading message and show-flag
 * arguments go to IRequest unchanged, so IRequest decides what they do.
 */
package com.wellevex.yunyi.yizhibang.volley;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Holds only static methods and keeps no state between calls, so requests made through it are
 * independent of each other.
 */
public class AppRequest {
    /**
     * post请求获取String
     * @param context
     * @param url
     * @param listener 接收String的监听器
     */
    public static void post(final Context context, String url, final RequestParams params,
                            @NonNull final PostRequestListener listener) {
        // The plainest post: it forwards params to IRequest and adapts its String callback to
        // PostRequestListener.
        IRequest.post(context, url, params, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                // The result string is passed on untouched; any parsing is left to the caller.
                listener.requestSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                // Connectivity is checked when the error arrives, not when the request was made,
                // so a device that lost its connection mid-request counts as offline whatever the
                // VolleyError type.
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    // Reached only while connected, so this means the server did not answer in
                    // time.
                    listener.requestTimeOut();
                } else {
                    // Every other VolleyError, whatever its subtype, is reported as a service
                    // error.
                    listener.requestServiceError();
                }
            }
        });
    }


    /**
     * post请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T>void post(final Context context, String url, Class<T> clazz, final RequestParams params,
                            @NonNull final PostJsonListener<T> listener) {
        // Typed post: IRequest is given the target class and delivers an already converted T,
        // which is forwarded as is.
        IRequest.post(context, url, clazz, params, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                // No null check is made here; whatever IRequest delivers as T goes straight to the
                // caller.
                listener.requestSuccess(t);
            }
        });
    }

    /**
     * post请求获取String
     * @param context
     * @param url
     * @param listener 接收String的监听器
     */
    public static void post(final Context context, String url, final RequestParams params, String loadingMessage,
                            @NonNull final PostRequestListener listener) {
        // Same as the String post, but passes a loading message through to IRequest.
        IRequest.post(context, url, params, loadingMessage, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                listener.requestSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }
        });
    }

    /**
     * post请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T>void post(final Context context, String url, Class<T> clazz, final RequestParams params,String loadingMessage,
                               @NonNull final PostJsonListener<T> listener) {
        // Typed post with a loading message; errors are mapped the same way as in the other
        // wrappers.
        IRequest.post(context, url, clazz, params, loadingMessage, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                listener.requestSuccess(t);
            }
        });
    }
    /**
     * post请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T>void post(final Context context, String url, Class<T> clazz, final RequestParams params,String loadingMessage,boolean LoadingShow,
                               @NonNull final PostJsonListener<T> listener) {
        // Adds the LoadingShow flag, passed to IRequest alongside the message.
        IRequest.post(context, url, clazz, params, loadingMessage,LoadingShow, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                listener.requestSuccess(t);
            }
        });
    }

    /**
     * get请求获取String
     * @param context
     * @param url
     * @param listener 接收String的监听器
     */
    public static void get(final Context context, String url, @NonNull final GetRequestListener listener) {
        // String get with no params object, so any query values must already be in the URL.
        IRequest.get(context, url, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                listener.requestSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }
        });
    }

    /**
     * get请求获取String
     * @param context
     * @param url
     * @param listener 接收String的监听器
     */
    public static void get(final Context context, String url, String loadingMessage, @NonNull final GetRequestListener listener) {
        // String get with a loading message handed to IRequest.
        IRequest.get(context, url, loadingMessage, new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                listener.requestSuccess(result);
            }

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }
        });
    }

    /**
     * get请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T>void get(final Context context, String url, Class<T> clazz, @NonNull final GetJsonListener<T> listener) {
        // Typed get: IRequest converts the response to clazz, and the result reaches
        // GetJsonListener as T.
        IRequest.get(context, url, clazz, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                listener.requestSuccess(t);
            }
        });
    }

    /**
     * get请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T>void get(final Context context, String url, Class<T> clazz, String loadingMessage, @NonNull final GetJsonListener<T> listener) {
        // Typed get with a loading message.
        IRequest.get(context, url, clazz, loadingMessage, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                listener.requestSuccess(t);
            }
        });
    }

    /**
     * get请求获取JsonObject
     * @param context
     * @param url
     * @param listener 接收JSON的监听器
     */
    public static <T> void get(final Context context, String url, Class<T> clazz, String loadingMessage, boolean isShow, final GetJsonListener<T> listener) {
        // Typed get with both a loading message and the isShow flag, each forwarded to IRequest.
        IRequest.get(context, url, clazz, loadingMessage, isShow, new RequestJsonListener<T>() {

            @Override
            public void requestError(VolleyError error) {
                if(!CheckNetWorkState.isNetWorkConnected(context)){
                    listener.requestNoNetWorkConnected();
                }else if (error instanceof TimeoutError) {
                    listener.requestTimeOut();
                } else {
                    listener.requestServiceError();
                }
            }

            @Override
            public void requestSuccess(T t) {
                listener.requestSuccess(t);
            }
        });
    }

    /**
     * Listener for String gets; for each callback from IRequest, the wrapper calls exactly one of
     * these methods.
     */
    public interface GetRequestListener {
        void requestSuccess(String result);
        void requestNoNetWorkConnected();
        void requestTimeOut();
        void requestServiceError();
    }

    /**
     * Typed get counterpart; requestSuccess receives the object converted by IRequest.
     */
    public interface GetJsonListener<T> {
        void requestSuccess(T t);
        void requestNoNetWorkConnected();
        void requestTimeOut();
        void requestServiceError();
    }

    /**
     * String post counterpart, with the same four outcomes as GetRequestListener.
     */
    public interface PostRequestListener {
        void requestSuccess(String result);
        void requestNoNetWorkConnected();
        void requestTimeOut();
        void requestServiceError();
    }

    /**
     * Typed post counterpart; its methods mirror GetJsonListener, so one implementation pattern
     * serves both.
     */
    public interface PostJsonListener<T> {
        void requestSuccess(T t);
        void requestNoNetWorkConnected();
        void requestTimeOut();
        void requestServiceError();
    }
}
