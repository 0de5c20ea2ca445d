/*
 * Loads url into ivView with Picasso and shows errorRid if loading fails; a null or empty url does
 * nothing, so the view keeps its current image.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {
    public static void setPicasso(Context context, String url, int errorRid, ImageView ivView){
        if (!TextUtils.isEmpty(url)){
            Picasso.with(context).load(url).error(errorRid).into(ivView);
        }
    }
}
