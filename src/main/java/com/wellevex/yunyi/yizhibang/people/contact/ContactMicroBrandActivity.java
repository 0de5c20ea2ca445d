/*
 * Shows a contact's micro-brand page. The header is filled from values stored in preferences, a
 * web view loads the brand URL passed in the intent, and a grid shows six column tiles. onCreate
 * runs initView, initData and initEvent in that order, because the adapter and the listeners need
 * the views found first. Tapping a tile opens ContactMicroBrandColumnActivity with that tile's
 * title. The report text opens ReportActivity, the share icon opens a bottom dialog of share
 * buttons, and back finishes the activity.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.MicroBrandBean;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;
import com.wellevex.yunyi.yizhibang.customView.MyGridView;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;
import com.wellevex.yunyi.yizhibang.report.ReportActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactMicroBrandActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private WebView mWeb_view;
    private RoundedImageView iv_micro_brand_photo;
    private TextView tv_micro_brand_brand;
    private TextView mTvBack;
    private TextView mTvId;
    private TextView mTvName;
    private TextView mTvJob;
    private TextView mTvCompany;
    private MyGridView gv_micro_brand;
    private TextView tv_micro_brand_report;
    private LinearLayout ll_micro_brand_brand;
    private ImageView iv_micro_brand_logo;
    private ImageView iv_micro_brand_share;
    private View line_1;
    private LinearLayout ll_top;
    private final String TAG = "ContactMicroBrandActivity";
    /**
     * Column titles for the grid. Index i is paired with photos[i] in initData, so photos must be
     * at least as long as titles or the loop goes out of bounds.
     */
    private String[] titles = {"公司介绍", "个人成长", "产品中心", "视频中心", "相册", "联系我们"};
    private int[] photos = {R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon, R.mipmap.app_default_icon};
    /**
     * Grid data built in initData. The adapter and onItemClick both index it by grid position, so
     * a grid position equals a list index.
     */
    private List<MicroBrandBean> list;
    /**
     * Bitmaps decoded in initView from the stored file paths and held while the image views show
     * them.
     */
    private Bitmap photoBitmap;
    private Bitmap logoBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_brand2);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        //找到webView和控件
        mWeb_view = (WebView) findViewById(R.id.web_view);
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
        //设置控件默认失去焦点
        ll_top.setFocusable(true);
        ll_top.setFocusableInTouchMode(true);
        ll_top.requestFocus();
        //图片
        String photo_path = PreferencesUtils.getString(this, "user_photo_path");
        if (photo_path != null) {
            // decodeFile returns null when the file cannot be decoded, and setImageBitmap(null)
            // then leaves the photo view empty.
            photoBitmap = BitmapFactory.decodeFile(photo_path);
            iv_micro_brand_photo.setImageBitmap(photoBitmap);
        }
        //姓名
        String name = PreferencesUtils.getString(this, "user_name");
        if (name != null) {
            mTvName.setText(name);
            mTvName.setTextColor(Color.parseColor("#333333"));
        }
        //职务
        String job = PreferencesUtils.getString(this, "user_position");
        if (job != null) {
            mTvJob.setText(job);
            mTvJob.setTextColor(Color.parseColor("#333333"));
        }
        //公司
        String company = PreferencesUtils.getString(this, "user_company");
        if (company != null) {
            mTvCompany.setText(company);
            mTvCompany.setTextColor(Color.parseColor("#333333"));
        }
        //品牌
        String brand = PreferencesUtils.getString(this, "user_brand");
        if (brand != null) {
            tv_micro_brand_brand.setText(brand);
            tv_micro_brand_brand.setTextColor(Color.parseColor("#333333"));
        }
        //logo
        String logo = PreferencesUtils.getString(this, "user_logo_path");
        if (logo != null) {
            logoBitmap = BitmapFactory.decodeFile(logo);
            iv_micro_brand_logo.setImageBitmap(logoBitmap);
            iv_micro_brand_logo.setVisibility(View.VISIBLE);
        }
        //品牌或logo不为空时，显示它们的父控件和分割线
        if (brand != null || logo != null) {
            ll_micro_brand_brand.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.VISIBLE);
        }

    }

    private void initData() {
        //获取人脉通讯录详情传递的品牌网址
        String url = getIntent().getStringExtra("contact_brand_url");
        mWeb_view.loadUrl(url);
        // One grid item per column, each title with its picture.
        list = new ArrayList<>();
        // Builds one MicroBrandBean per title; for example, i = 0 pairs the first title with
        // photos[0]. The adapter reads this same list field, so the list is filled before
        // setAdapter.
        for (int i = 0; i < titles.length; i++) {
            list.add(new MicroBrandBean(titles[i], photos[i]));
        }
        gv_micro_brand.setAdapter(new MicroBrandAdapter());
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        tv_micro_brand_report.setOnClickListener(this);
        iv_micro_brand_share.setOnClickListener(this);
        gv_micro_brand.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the three views registered in initEvent reach this method.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            //分享
            case R.id.iv_micro_brand_share:
                clickShare();
                break;
            case R.id.tv_micro_brand_report:
                clickReport();
                break;
        }

    }

    //分享
    private void clickShare() {
        // Ids of the buttons inside popup_brand_share, passed to the dialog along with the layout.
        // The switch in the listener below handles exactly these ids.
        ArrayList<Integer> button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_brand_share, button_id);
        dialog.show();
        // Only cancelBtn dismisses the dialog. Each share button shows a long toast naming its
        // channel and leaves the dialog open.
        dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
            @Override
            public void buttonOnClick(View v) {
                switch (v.getId()) {
                    case R.id.cancelBtn:
                        dialog.dismiss();
                        break;
                    case R.id.share_friends_btn:
                        Toast.makeText(getApplicationContext(), "微信朋友圈分享", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_wechat_btn:
                        Toast.makeText(getApplicationContext(), "微信分享", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_qq_btn:
                        Toast.makeText(getApplicationContext(), "qq分享", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_qq_space_btn:
                        Toast.makeText(getApplicationContext(), "qq空间分享", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.share_message_btn:
                        Toast.makeText(getApplicationContext(), "短信分享", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    //举报
    private void clickReport() {
        Intent intent = new Intent(this, ReportActivity.class);
        startActivity(intent);
    }

    //返回
    private void clickBack() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes list directly, which works because the adapter serves list in the
        // same order. Only the title is passed on, under column_title, and the column screen shows
        // it as its heading.
        MicroBrandBean bean = list.get(position);
        Intent intent = new Intent(this, ContactMicroBrandColumnActivity.class);
        intent.putExtra("column_title", bean.getTitle());
        startActivity(intent);
    }

    /**
     * Grid adapter over the outer list field. getCount returns 0 and getItem returns null while
     * list is null.
     */
    private class MicroBrandAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new tile only when there is no view to recycle. Its child views are
            // stored in a ViewHolder tag so that recycled tiles skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(ContactMicroBrandActivity.this, R.layout.item_micro_brand, null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_micro_brand_title);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_micro_brand_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rebinds the title and picture on every call, because a recycled tile still shows the
            // position it last held.
            MicroBrandBean brandBean = (MicroBrandBean) getItem(position);
            holder.tvTitle.setText(brandBean.getTitle());
            holder.ivPhoto.setImageResource(brandBean.getPhoto());
            return convertView;
        }
    }

    /**
     * Caches a tile's title and picture views; it is attached to the tile with setTag.
     */
    private class ViewHolder {
        TextView tvTitle;
        ImageView ivPhoto;
    }
}
