/*
 * Album version of the shared ViewHolder. get reuses the holder stored on a recycled cell or
 * builds a new one through the superclass constructor, and each setter returns this so calls can
 * be chained inside convert. It also keeps the Context, which Picasso needs to load files.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Holds the views of one cell, found once and reused with the cell; also sets pictures, from
 * resources and from files.
 */
public class ViewHolder extends com.wellevex.yunyi.yizhibang.myUtils.ViewHolder {
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        mContext = context;
    }

    /**
     * The holder of a recycled cell, or a new cell inflated from layoutId.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Casts the cell's tag, so every recycled cell must carry an album ViewHolder as its tag.
        return (ViewHolder) convertView.getTag();
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Loads the picture file at path into the ImageView, cropped to fill it.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        // fit sizes the picture to the ImageView and centerCrop fills it, cutting off the
        // overflow, so large photos are decoded at cell size; Picasso loads off the main thread
        // and sets the view when the load is done.
        Picasso.with(mContext).load(new File(path)).fit().centerCrop().into(view);
        return this;
    }
}
