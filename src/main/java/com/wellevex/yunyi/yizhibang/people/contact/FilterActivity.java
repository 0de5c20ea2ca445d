/*
 * Collects a city and an industry choice by opening two picker screens for a result, keeps the
 * returned ids in cityID and sectID, and shows a readable label for each choice. Confirming passes
 * both ids to FilterResultActivity. One onClick switch routes the back, confirm and picker taps.
 * An id is sent as 0 if its picker was never used, and as -1 if the picker answered without an id
 * extra.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectProvinceActivity;
import com.wellevex.yunyi.yizhibang.filter.SelectTradeActivity;

import java.util.List;

/**
 * 筛选界面。
 * 1、跳转到筛选结果界面，把筛选的城市id和行业id传递过去
 */

public class FilterActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = "FilterActivity";

    private TextView mTvBack;
    private RelativeLayout mRlSelectArea;
    private ExpandableListView mListView;
    private TextView tv_filter_area;
    private RelativeLayout rl_select_trade;
    private TextView tv_filter_trade;
    private TextView tv_filter_ok;
    //存放联系人相关数据的集合
    private List<PeopleContactsGroupBean> mGroupList;

    /**
     * Both ids start at 0 and change only in onActivityResult. clickOk sends whatever values they
     * hold at that moment.
     */
    private int sectID = 0;
    private int cityID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // initView must run first, because initEvent registers listeners on the views that
        // initView looks up.
        initView();
        initEvent();
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_filter_back);
        mRlSelectArea = (RelativeLayout) findViewById(R.id.rl_select_area);
        tv_filter_area = (TextView) findViewById(R.id.tv_filter_area);

        rl_select_trade = (RelativeLayout) findViewById(R.id.rl_select_trade);
        tv_filter_trade = (TextView) findViewById(R.id.tv_filter_trade);

        tv_filter_ok = (TextView) findViewById(R.id.tv_filter_ok);
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mRlSelectArea.setOnClickListener(this);
        rl_select_trade.setOnClickListener(this);
        tv_filter_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views and dispatches on view id. Taps on any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_filter_back://点击返回按钮
                clickBack();
                break;
            case R.id.tv_filter_ok://点击确认筛选按钮
                clickOk();
                break;
            case R.id.rl_select_area://点击选择城市
                clickSelectArea();
                break;
            case R.id.rl_select_trade://点击选择行业
                clickSelectTrade();
                break;
        }
    }

    private void clickOk() {
        Intent intent = new Intent(this, FilterResultActivity.class);
        //传递城市id和行业id给筛选结果界面
        intent.putExtra("filter_city_id", cityID);
        intent.putExtra("filter_sect_id", sectID);
        startActivity(intent);
    }

    private void clickSelectTrade() {
        Intent intent = new Intent(this, SelectTradeActivity.class);
        // Request code 10 must match the check in onActivityResult, or the chosen trade is
        // dropped.
        startActivityForResult(intent, 10);
    }

    private void clickSelectArea() {
        Intent intent = new Intent(this, SelectProvinceActivity.class);
        //加此字段标识从筛选界面跳转过来
        intent.putExtra("is_project", true);

        // Request code 501 must match the area branch in onActivityResult.
        startActivityForResult(intent, 501);
    }


    private void clickBack() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The area picker can answer with two result codes. Code 402 carries a province and an
        // optional city. Code 1025 carries only a city.
        if (requestCode == 501) {
            if (resultCode == 402) {//返回选择城市
                String province = data.getStringExtra("province");
                String city = data.getStringExtra("city");
                cityID = data.getIntExtra("city_id", -1);
                if (city != null) {//选择的市
                    // The combined label is written first and then replaced when province is null.
                    // Example: province null and city "X" would otherwise show "null/X" but ends
                    // as "X".
                    tv_filter_area.setText(province + "/" + city);
                    if (province == null) {//表示选择全国
                        tv_filter_area.setText(city);
                    }
                } else {//表示选择的是省
                    tv_filter_area.setText(province);
                }

            } else if (resultCode == 1025) {
                String local = data.getStringExtra("city");//不包括省
                tv_filter_area.setText(local);
                cityID = data.getIntExtra("city_id", -1);
            }
        }

        // Request codes 10 and 501 differ, so at most one of the two blocks acts on a given
        // result.
        if (requestCode == 10) {//返回选择的行业
            if (resultCode == 602) {
                String trade = data.getStringExtra("trade");
                String secTrade = data.getStringExtra("sectrade");
                sectID = data.getIntExtra("sect_id", -1);
                // With trade "A" and secTrade "B" the label reads "A/B". If secTrade is null, only
                // "A" is shown.
                if (secTrade != null) {//不为空时表示选择了二级行业
                    tv_filter_trade.setText(trade + "/" + secTrade);
                } else {
                    tv_filter_trade.setText(trade);//只有一级行业
                }
            }
        }
    }
}
