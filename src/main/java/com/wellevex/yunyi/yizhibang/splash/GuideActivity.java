/*
 * Runs a walkthrough in which a ViewPager shows one full-screen image for each entry in guides. A
 * row of gray dots stays fixed while a separate selected dot slides along them as the user swipes.
 * initData builds the pages and dots, sets the adapter and measures the dot spacing after layout.
 * initEvent moves the selected dot by the scroll offset and shows the go button only on the last
 * page. That button clears the first_run flag and opens login.
 */
package com.wellevex.yunyi.yizhibang.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.login.LoginActivity;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AutoLayoutActivity {

    private ViewPager mGuideVp;
    private LinearLayout mPointContainer;
    /**
     * Overlay dot that is moved by rewriting its leftMargin; onPageScrolled casts its layout
     * params to RelativeLayout params, so its parent must be a RelativeLayout.
     */
    private View mPointSelected;
    private Button mBtnGo;
    // 装填控件
    private List<ImageView> mList;
    // 指引页图片
    private int[] guides = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    // 选中点与未选中点之间的距离
    private int mDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // initData must run before initEvent's listeners fire, since they read mList and rely on
        // mDistance, which initData's layout listener sets.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mGuideVp = (ViewPager) findViewById(R.id.guide_vp);
        mPointContainer = (LinearLayout) findViewById(R.id.guide_normal_point_container);
        mPointSelected = findViewById(R.id.guide_point_selected);
        mBtnGo = (Button) findViewById(R.id.guide_bt_go);
    }

    /**
     * Overrides the base class hook with an empty body, so this screen skips whatever the base
     * implementation would do here.
     */
    @Override
    public void applyKitKatTranslucency() {

    }


    private void initData() {
        mList = new ArrayList<>();
        // 初始化装填控件
        for (int i = 0; i < guides.length; i++) {
            // 指引页
            ImageView iv = new ImageView(this);
            // FIT_XY stretches each guide image to fill the page, regardless of the image's aspect
            // ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(guides[i]);
            mList.add(iv);
            // hollow point
            View point = new View(this);
            point.setBackgroundResource(R.drawable.dot_gray_unselected);
            // The dot's width and height come from separate AutoUtils calls,
            // getPercentWidthSize(20) and getPercentHeightSize(20), so the two can differ on a
            // given screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AutoUtils.getPercentWidthSize(20),
                    AutoUtils.getPercentHeightSize(20));
            // Only dots after the first get a left margin, so gaps fall between dots and not
            // before the first one; three guides give two gaps.
            if (i != 0) {
                params.leftMargin = AutoUtils.getPercentWidthSize(20);
            }
            mPointContainer.addView(point, params);
        }

        // 绑定适配器
        mGuideVp.setAdapter(new GuideAdapter());

        // Child positions are not known until layout, so the spacing is read in a global-layout
        // callback. The listener is not removed, so it runs again on every layout pass. It reads
        // child 1, so at least two guides are required.
        mPointContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, if dot 0 sits at left 0 and dot 1 at left 40, mDistance is 40,
                // which is how far the selected dot moves per page.
                mDistance = mPointContainer.getChildAt(1).getLeft() - mPointContainer.getChildAt(0).getLeft();
            }

        });
    }

    private void initEvent() {
        mGuideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @param position             左边视图下标
             * @param positionOffset       偏移百分比
             * @param positionOffsetPixels 偏移像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Whole pages add mDistance * position, and the partial swipe adds mDistance *
                // positionOffset, rounded by adding 0.5 before the cast. With mDistance 40,
                // position 1 and offset 0.25, (int)(10.5) is 10, plus 40 gives 50.
                int leftMargin = (int) (mDistance * positionOffset + 0.5f) + mDistance * position;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPointSelected.getLayoutParams();
                // 修改leftMargin
                params.leftMargin = leftMargin;

                // 修改参数
                mPointSelected.setLayoutParams(params);

            }

            // The button is visible only at index mList.size() - 1, which is 2 with three guides,
            // and is hidden on every other page.
            @Override
            public void onPageSelected(int position) {
                // final page
                mBtnGo.setVisibility(position == mList.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBtnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing first_run as false makes SplashActivity.toStart, which defaults that key
                // to true, skip the guide on later launches.
                SPUtils.put(getApplicationContext(), "first_run", false);
                // to login
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing here takes the guide off the back stack, so pressing back from login
                // does not return to it.
                finish();
            }
        });
    }

    /**
     * Pages are the prebuilt ImageViews in mList. instantiateItem adds the view itself and returns
     * it as the page key, which is why isViewFromObject compares by identity and destroyItem casts
     * the key back to a View to remove it.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports zero pages while mList is still null.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = mList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
