/*
 * Abstract String request listener holding a Context and, from the first constructor, a reconnect
 * callback. Subclasses implement requestSuccess; the default requestError only queries
 * connectivity and reports nothing, so failures need an override.
 */
package com.wellevex.yunyi.yizhibang.volley;

import android.content.Context;

import com.android.volley.VolleyError;

public abstract class BaseRequestListener implements RequestListener {
    private Context context;
    private OnClickReconnectListener mListener;

    public BaseRequestListener(Context context, OnClickReconnectListener listener){
        this.context = context;
        mListener = listener;
    }

    /**
     * Leaves the reconnect callback null.
     */
    public BaseRequestListener(Context context){
        this.context = context;
    }


    @Override
    public abstract void requestSuccess(String result);

    @Override
    public void requestError(VolleyError error) {
       if(!CheckNetWorkState.isNetWorkConnected(context)){
        }
    }

    public interface OnClickReconnectListener{
        void clickReconnect();
    }
}
