/*
 * Supplies one page of a rotating banner for CBPageAdapter. createView inflates the page and keeps
 * its root and image view in fields, and UpdateUI then fills that same image and wires a tap
 * handler. Because UpdateUI reads those fields, createView must run on the holder first, and each
 * holder serves a single page view.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.CBPageAdapter;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.Map;

/**
 * 用来描述每一个轮播显示的数据
 */

public class ShufflingView implements CBPageAdapter.Holder<Map<String, String>> {

    private ImageView iv;
    private Animation mAnimation;
    private View view;

    @Override
    public View createView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.tran);
        view = mInflater.inflate(R.layout.college_vp_image_item, null, false);
        iv = (ImageView) view.findViewById(R.id.college_vp_image);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final Map<String, String> data) {
        // The picture comes from the map's "mainpic" entry, with the default app icon passed as
        // the fallback image.
        InfoUtils.setPicture(context, iv, data.get("mainpic"), R.mipmap.app_default_icon);
        // A fresh listener replaces the previous one on each update, so a tap opens the web
        // activity with the latest bound data, passing the "richColor1" entry as the page URL and
        // "college_title" as its title.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CollegeWebAtivity.class);
                intent.putExtra("college_url", data.get("richColor1"));
                intent.putExtra("college_title", data.get("college_title"));
                context.startActivity(intent);
            }
        });
    }
}
