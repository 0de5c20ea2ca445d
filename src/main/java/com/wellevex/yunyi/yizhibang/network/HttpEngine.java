/*
 * Sends fire-and-forget GET and POST requests through IRequest with the application context, plus
 * one blocking multipart upload through the shared Volley queue. The GET and POST paths share
 * forward, which passes the body text to the caller's listener and only logs failures, so callers
 * never hear of a failed request. postStringAndFile instead blocks its thread on a RequestFuture
 * until Volley answers.
 */
package com.wellevex.yunyi.yizhibang.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Requests without a screen: the answer text goes to the listener, a failure is only logged.
 */
public class HttpEngine {
    private static final String TAG = "HttpEngine";

    public static void getRequest(String url, Response.Listener<String> listener) {
        IRequest.get(MyApplication.getInstance(), url, forward(url, listener));
    }

    public static void postRequest(String url, Response.Listener<String> listener, Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        // Copies the map into RequestParams entry by entry; a null params map throws
        // NullPointerException here.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
        IRequest.post(MyApplication.getInstance(), url, requestParams, forward(url, listener));
    }

    private static RequestListener forward(final String url, final Response.Listener<String> listener) {
        return new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                listener.onResponse(result);
            }

            @Override
            public void requestError(VolleyError error) {
                Log.e(TAG, "request failed: " + url, error);
            }
        };
    }

    /**
     * Posts the fields and files as multipart and waits for the answer, so it must not run on the
     * main thread. A failed upload gives "".
     */
    public static String postStringAndFile(String url, Map<String, String> textParams, Map<String, File> fileParams) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future is passed as both error listener and listener, so a failure comes out of
        // future.get as an ExecutionException.
        MultipartRequest request = new MultipartRequest(url, future, future, textParams, fileParams);
        // The upload sends the session from MyApplication in the apikey header.
        request.addHeader("apikey", MyApplication.getSession());
        MyApplication.queue.add(request);
        try {
            // get has no time limit of its own; the request's 30-second timeout with no retries
            // ends the wait on a slow network.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "upload failed: " + url, e);
            return "";
        }
    }
}
