/*
 * Loads report categories from REPORT_GETCATEGORY and lists them under a header row. Tapping a
 * category opens ReportActivity for result with that category's id, plus the target type and id
 * this screen received in its own intent. When ReportActivity returns 25 for request 2001, this
 * screen finishes too, so the user goes back past both.
 */
package com.wellevex.yunyi.yizhibang.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportReasonActivity extends AutoLayoutActivity {
    private TextView tv_back;
    private ListView college_drectory_more_lists;
    /**
     * Filled only by the category request callback; the adapter reads rows from this list and the
     * item click indexes into it.
     */
    private List<ReportReasonBean> lists = new ArrayList<>();
    private String mTarget;//举报类型
    private int mReportId;//举报Id


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_drectory_more);
        // initView runs first so the list and its header exist. initData only starts an
        // asynchronous request, and initEvent reads the intent extras before any row can be
        // tapped.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        Intent data = getIntent();
        mTarget = data.getStringExtra("reason_target");
        mReportId = data.getIntExtra("target_id", -1);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        college_drectory_more_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in initView, so data rows are offset by one;
                // position 3 maps to lists.get(2).
                if (position != 0) {
                    Intent intent = new Intent(ReportReasonActivity.this, ReportActivity.class);
                    // ReportActivity reads this extra with getStringExtra.
                    intent.putExtra("reason_id", lists.get(position - 1).id);
                    intent.putExtra("reason_target", mTarget);
                    intent.putExtra("target_id", mReportId);
                    // 2001 is the request code that onActivityResult checks.
                    startActivityForResult(intent, 2001);
                }
            }
        });


    }

    private void initData() {
        initspreadArticlescategory();
    }


    private void initspreadArticlescategory() {
        IRequest.get(ReportReasonActivity.this, ApiInterface.REPORT_GETCATEGORY, "加载中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ReportReasonActivity.this, jsonObject.getString("msg"));
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Categories are appended in the order the server returns them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            ReportReasonBean bean = new ReportReasonBean();
                            bean.fromJson(object);
                            lists.add(bean);
                        }
                        // The adapter is built only after a successful response; each row shows
                        // the bean's name.
                        CommonAdapter<ReportReasonBean> reportAdapter = new CommonAdapter<ReportReasonBean>(
                                ReportReasonActivity.this, R.layout.item_college_drectory_more, lists) {
                            @Override
                            public void convert(ViewHolder helper, ReportReasonBean o) {
                                helper.setText(R.id.more_classify_name, o.name);
                            }

                        };
                        college_drectory_more_lists.setAdapter(reportAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        college_drectory_more_lists = (ListView) findViewById(R.id.college_drectory_more_lists);
        View inflate = View.inflate(ReportReasonActivity.this, R.layout.item_report_header, null);
        // The header is added here, before the adapter is set in the request callback.
        college_drectory_more_lists.addHeaderView(inflate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 25 from request 2001 closes this screen; backing out of ReportActivity
        // leaves the list open.
        if (requestCode == 2001 && resultCode == 25) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
