/*
 * Every public overload funnels into send, which shows the optional dialog, wraps the listener in
 * Volley callbacks that close the dialog first, picks a multipart or form request and queues it.
 * The typed overloads first pass the listener through parsing, so the caller gets an object or an
 * error, never raw text. Overloads without a loadingMessage pass null and never show a dialog.
 * Text-only requests go as FormRequest, with no caching and no retries.
 */
package com.wellevex.yunyi.yizhibang.volley;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.MultipartRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests on MyApplication.queue, each with the saved apikey as the "apikey"
 * header. A loadingMessage shows a ProgressDialogView until the answer arrives; the json forms
 * hand the answer parsed by Gson into clazz.
 */
public class IRequest {
    private static final String TAG = "IRequest";

    /**
     * GET overloads pass no params, so a GET always goes as a FormRequest without form fields.
     */
    public static void get(Context context, String url, RequestListener listener) {
        send(context, Request.Method.GET, url, null, null, listener);
    }

    public static void get(Context context, String url, String loadingMessage, RequestListener listener) {
        send(context, Request.Method.GET, url, null, loadingMessage, listener);
    }

    public static <T> void get(Context context, String url, Class<T> clazz, RequestJsonListener<T> listener) {
        send(context, Request.Method.GET, url, null, null, parsing(clazz, listener));
    }

    public static <T> void get(Context context, String url, Class<T> clazz, String loadingMessage,
                               RequestJsonListener<T> listener) {
        send(context, Request.Method.GET, url, null, loadingMessage, parsing(clazz, listener));
    }

    /**
     * isShow false sends the request without the loading dialog.
     */
    public static <T> void get(Context context, String url, Class<T> clazz, String loadingMessage, boolean isShow,
                               RequestJsonListener<T> listener) {
        // isShow true with a null message also sends without a dialog.
        send(context, Request.Method.GET, url, null, isShow ? loadingMessage : null, parsing(clazz, listener));
    }

    public static void post(Context context, String url, RequestParams params, RequestListener listener) {
        send(context, Request.Method.POST, url, params, null, listener);
    }

    public static void post(Context context, String url, RequestParams params, String loadingMessage,
                            RequestListener listener) {
        send(context, Request.Method.POST, url, params, loadingMessage, listener);
    }

    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params,
                                RequestJsonListener<T> listener) {
        send(context, Request.Method.POST, url, params, null, parsing(clazz, listener));
    }

    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params,
                                String loadingMessage, RequestJsonListener<T> listener) {
        send(context, Request.Method.POST, url, params, loadingMessage, parsing(clazz, listener));
    }

    /**
     * isShow false sends the request without the loading dialog.
     */
    public static <T> void post(Context context, String url, Class<T> clazz, RequestParams params,
                                String loadingMessage, boolean isShow, RequestJsonListener<T> listener) {
        send(context, Request.Method.POST, url, params, isShow ? loadingMessage : null, parsing(clazz, listener));
    }

    // Answers that are no json of clazz reach the listener as a ParseError
    private static <T> RequestListener parsing(final Class<T> clazz, final RequestJsonListener<T> listener) {
        return new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                T t;
                // Only the parse sits in the try; listener.requestSuccess runs after it, so an
                // exception thrown by the caller's own code is not turned into a ParseError.
                try {
                    t = new Gson().fromJson(result, clazz);
                } catch (JsonParseException e) {
                    // The caller sees a parse failure the same way as a network failure, through
                    // requestError.
                    listener.requestError(new ParseError(e));
                    return;
                }
                listener.requestSuccess(t);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.requestError(error);
            }
        };
    }

    private static void send(Context context, int method, final String url, RequestParams params,
                             String loadingMessage, final RequestListener listener) {
        // The dialog needs a screen that is still open
        final ProgressDialogView dialog = loadingMessage != null && context instanceof Activity
                && !((Activity) context).isFinishing() ? new ProgressDialogView(context, loadingMessage) : null;
        // An application context or a finishing activity still sends the request, only without a
        // dialog.
        if (dialog != null) {
            dialog.show();
        }
        Response.Listener<String> onSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The dialog is closed before the listener runs, here on success and below on
                // failure, so it never outlives the answer.
                if (dialog != null) {
                    dialog.dismiss();
                }
                listener.requestSuccess(result);
            }
        };
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Every failure is logged with its url before the listener hears of it.
                Log.e(TAG, "request failed: " + url, error);
                listener.requestError(error);
            }
        };
        Request<String> request;
        // One file is enough to send everything as multipart, whatever method was asked for;
        // params with only text fields, or none at all, go as a form.
        if (params != null && !params.fileParams.isEmpty()) {
            MultipartRequest multipart = new MultipartRequest(url, onError, onSuccess, params.urlParams, params.fileParams);
            // MultipartRequest takes the session header up front; FormRequest reads it in
            // getHeaders, when Volley sends it.
            multipart.addHeader("apikey", MyApplication.getSession());
            request = multipart;
        } else {
            request = new FormRequest(method, url, params, onSuccess, onError);
        }
        MyApplication.queue.add(request);
    }

    /**
     * A text request: the params as a urlencoded form, the answer read as UTF-8 unless the
     * server names another charset.
     */
    private static class FormRequest extends StringRequest {
        private final RequestParams params;

        FormRequest(int method, String url, RequestParams params, Response.Listener<String> listener,
                    Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // Answers are never stored in or read from Volley's cache.
            setShouldCache(false);
            // A post is not sent twice, so nothing is saved twice
            setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        @Override
        protected Map<String, String> getParams() {
            // Null or empty params give Volley no form body; otherwise the fields are urlencoded
            // in the order they were put.
            return params == null ? null : params.urlParams;
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            // Read anew for each send, so the current session is used.
            headers.put("apikey", MyApplication.getSession());
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // The Content-Type charset wins, UTF-8 when none is named; a charset the platform
                // does not know falls back to the platform default below.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
