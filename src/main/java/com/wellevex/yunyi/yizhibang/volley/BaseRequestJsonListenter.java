/*
 * Abstract JSON request listener that stores a Context. Subclasses must implement requestSuccess,
 * and the default requestError only checks for TimeoutError without reporting anything, so
 * failures need an override to be seen.
 */
package com.wellevex.yunyi.yizhibang.volley;

import android.content.Context;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public abstract class BaseRequestJsonListenter<T> implements RequestJsonListener<T> {
    private Context context;
    public BaseRequestJsonListenter(Context context){
        this.context = context;
    }

    @Override
    public abstract void requestSuccess(T t);

    @Override
    public void requestError(VolleyError error) {
        if (error instanceof TimeoutError) {
        }
    }

}
