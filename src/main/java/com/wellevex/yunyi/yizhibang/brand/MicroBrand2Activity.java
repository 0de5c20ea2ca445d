/*
 * Shows the profile and brand card of the user whose details are saved in preferences, plus a grid
 * of brand categories fetched from the server. onCreate registers the screen in the application's
 * activity list, then runs initView to fill the header from PreferencesUtils, initData to request
 * the categories, and initEvent to attach listeners. The datas list is shared state: the request
 * callback fills it and hands it to a MicroBrandAdapter, and onItemClick indexes into it to open
 * MicroBrandColumnActivity for the tapped category. The back view finishes the screen, report
 * opens ReportActivity, and share opens a bottom dialog. onDestroy undoes the registration and
 * releases the held bitmaps.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.BrandCategoryBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.MyGridView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.PicassoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.report.ReportActivity;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MicroBrand2Activity extends AutoLayoutActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private final String TAG = MicroBrand2Activity.class.getSimpleName();

    private TextView mTvBack;
    private TextView mTvId;
    private TextView mTvCompany;
    private TextView mTvName;
    private TextView mTvJob;
    private TextView tv_micro_brand_brand, tv_micro_brand_report;
    private ImageView iv_micro_brand_share, iv_micro_brand_logo;
    private LinearLayout ll_micro_brand_brand, ll_top;
    private RoundedImageView iv_micro_brand_photo;
    private MyGridView gv_micro_brand;
    private View line_1;

    private String[] titles = {"营销", "IT互联网", "服务业", "教育培训", "轻工贸易", "房产建筑"};

    private List<MicroBrandBean> list;
    private List<BrandCategoryBean.CategoryData> datas;

    private Bitmap photoBitmap;
    private Bitmap logoBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_brand2);
        // This registration is paired with removeActivity in onDestroy, so the application's list
        // only holds screens that are still alive.
        MyApplication.getInstance().addActivity(this);
        // initView must run first, because initData sets an adapter on the grid and initEvent
        // attaches listeners to views that initView looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // Recycling frees the bitmaps' pixel memory; the null checks skip bitmaps that were never
        // set, and clearing the fields stops a second recycle.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    private void initView() {
        iv_micro_brand_photo = (RoundedImageView) findViewById(R.id.iv_micro_brand_photo);
        tv_micro_brand_brand = (TextView) findViewById(R.id.tv_micro_brand_brand);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvId = (TextView) findViewById(R.id.tv_micro_brand_id);
        mTvName = (TextView) findViewById(R.id.tv_micro_brand_name);
        mTvJob = (TextView) findViewById(R.id.tv_micro_brand_job);
        mTvCompany = (TextView) findViewById(R.id.tv_micro_brand_company);
        gv_micro_brand = (MyGridView) findViewById(R.id.gv_micro_brand);
        tv_micro_brand_report = (TextView) findViewById(R.id.tv_micro_brand_report);
        ll_micro_brand_brand = (LinearLayout) findViewById(R.id.ll_micro_brand_brand);
        iv_micro_brand_logo = (ImageView) findViewById(R.id.iv_micro_brand_logo);
        iv_micro_brand_share = (ImageView) findViewById(R.id.iv_micro_brand_share);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        line_1 = findViewById(R.id.line_1);
        // Making the top layout focusable and requesting focus gives it the initial focus instead
        // of any other focusable view on the screen.
        ll_top.setFocusable(true);
        ll_top.setFocusableInTouchMode(true);
        ll_top.requestFocus();

        // 加载用户头像
        String photo_path = PreferencesUtils.getString(this, "user_photo_path");
        // Only a null path skips loading; an empty string is still passed on to PicassoUtils.
        if (photo_path != null) {
            PicassoUtils.setPicasso(this, photo_path, R.mipmap.photo, iv_micro_brand_photo);
        }
        // 加载用户姓名
        String name = PreferencesUtils.getString(this, "user_name");
        // The dark gray #333333 is applied only when a stored value exists; otherwise the layout's
        // default text and color stay.
        if (name != null) {
            mTvName.setText(name);
            mTvName.setTextColor(Color.parseColor("#333333"));
        }
        //加载用户职业
        String job = PreferencesUtils.getString(this, "user_position");
        if (job != null) {
            mTvJob.setText(job);
            mTvJob.setTextColor(Color.parseColor("#333333"));
        }
        //加载用户公司
        String company = PreferencesUtils.getString(this, "user_company");
        if (company != null) {
            mTvCompany.setText(company);
            mTvCompany.setTextColor(Color.parseColor("#333333"));
        }
        //加载用户品牌名称
        String brand = PreferencesUtils.getString(this, "brand_name");
        // Any non-null brand, even an empty one, shows the text view and the brand row; the
        // combined check below may hide the row again.
        if (brand != null) {
            tv_micro_brand_brand.setVisibility(View.VISIBLE);
            tv_micro_brand_brand.setText(brand);
            tv_micro_brand_brand.setTextColor(Color.parseColor("#333333"));
            ll_micro_brand_brand.setVisibility(View.VISIBLE);
        } else {
            tv_micro_brand_brand.setVisibility(View.GONE);
        }
        //加载用户品牌logo
        String logo = PreferencesUtils.getString(this, "brand_logo_path");
        // The logo needs a non-blank path after trimming, which is stricter than the brand-name
        // check above.
        if (logo != null && !TextUtils.isEmpty(logo.trim())) {
            Picasso.with(this).load(logo).into(iv_micro_brand_logo);
            iv_micro_brand_logo.setVisibility(View.VISIBLE);
            ll_micro_brand_brand.setVisibility(View.VISIBLE);
        } else {
            iv_micro_brand_logo.setVisibility(View.GONE);
        }
        // This runs last, so it overrides the VISIBLE settings above: for example, brand "" and
        // logo null leave the brand text view visible, but its whole row is hidden.
        if ((brand == null || TextUtils.isEmpty(brand.trim()))
                && (logo == null || TextUtils.isEmpty(logo.trim()))) {
            ll_micro_brand_brand.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // 加载数据
        IRequest.get(this, ApiInterface.EBRAND_CATEGORY, BrandCategoryBean.class, "加载中...", new RequestJsonListener<BrandCategoryBean>() {
                @Override
                public void requestSuccess(BrandCategoryBean result) {
                    // Only code 1 fills the grid; any other code leaves the grid empty and datas
                    // unchanged.
                    if (result.code == 1) {
                        datas = result.data;
                        // The adapter gets the same list object as datas and is built without the
                        // arrow flag, so grid positions line up with datas indexes and no arrows
                        // are shown.
                        MicroBrandAdapter adapter = new MicroBrandAdapter(MicroBrand2Activity.this, datas);
                        gv_micro_brand.setAdapter(adapter);
                    }
                }
                @Override
                public void requestError(VolleyError e) {
                }
        });

    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        tv_micro_brand_report.setOnClickListener(this);
        iv_micro_brand_share.setOnClickListener(this);
        gv_micro_brand.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three ids handled here are the three views given this listener in initEvent.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.iv_micro_brand_share:
                clickShare();
                break;
            case R.id.tv_micro_brand_report:
                clickReport();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void clickShare() {
        // These ids tell CustomBottomDialog which buttons in popup_brand_share report clicks to
        // the listener set below.
        ArrayList<Integer> button_id = new ArrayList();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
        dialog.show();
        // Cancel is the only button that dismisses the dialog; each share button shows a long
        // toast naming its channel and leaves the dialog open.
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;
                    case R.id.share_friends_btn:
                        Toast.makeText(MicroBrand2Activity.this.getApplicationContext(),"微信朋友圈分享",Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_wechat_btn:
                        Toast.makeText(MicroBrand2Activity.this.getApplicationContext(),"微信分享",Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_qq_btn:
                        Toast.makeText(MicroBrand2Activity.this.getApplicationContext(),"qq分享",Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_qq_space_btn:
                        Toast.makeText(MicroBrand2Activity.this.getApplicationContext(),"qq空间分享",Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_message_btn:
                        Toast.makeText(MicroBrand2Activity.this.getApplicationContext(),"短信分享",Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * 举报
     */
    private void clickReport() {
        Intent intent = new Intent(this, ReportActivity.class);
        startActivity(intent);
    }

    private void clickBack() {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly, because the adapter draws its rows from the same
        // list; only the category name goes to the next screen, as the "column_title" extra.
        BrandCategoryBean.CategoryData bean = datas.get(position);
        Intent intent = new Intent(this, MicroBrandColumnActivity.class);
        intent.putExtra("column_title", bean.name);
        startActivity(intent);
    }
}
