/*
 * Page holder that inflates one image layout and shows the drawable named by each page's mainpic
 * entry. createView must run before UpdateUI, because UpdateUI writes to the ImageView that
 * createView stores. A single holder keeps one view, so each instance serves one page at a time.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.Map;

/**
 * 学院
 */

public class HomeVpView implements CBPageAdapter.Holder<Map<String,Integer>> {
    private ImageView iv;
    private Animation mAnimation;
    private View view;

    //建立 ViewHolder,返回每页要显示的 View
    @Override
    public View createView(Context context) {
        LayoutInflater cartoonInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.tran);
        // Inflated with a null parent, so the layout's root is not attached and is returned as is.
        view = cartoonInflater.inflate(R.layout.college_vp_image_item, null, false);

        iv = (ImageView) view.findViewById(R.id.college_vp_image);
        return view;
    }

    //绑定数据 （当前位置的数据 data 和当前位置 position）
    @Override
    public void UpdateUI(Context context,int position, Map<String,Integer> data) {

        // The map value is an Integer unboxed to int, so data without a mainpic entry throws
        // NullPointerException here.
        iv.setImageResource(data.get("mainpic"));

    }

}
