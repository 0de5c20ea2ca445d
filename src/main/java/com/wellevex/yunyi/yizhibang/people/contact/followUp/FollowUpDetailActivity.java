/*
 * Shows one follow-up record, fetched from the server by the id in the launching intent, with its
 * title, date and HTML content rendered in a RichTextEditor. Views are looked up in onCreate, and
 * the request is sent from onResume, so the record is fetched again each time the screen returns
 * to the foreground. The success callback fills the title and content fields, which clickEdit
 * later forwards to EditFollowUpActivityRich. The activity registers with MyApplication on create
 * and removes itself on destroy.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.FollowUpDetailBean;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;

import java.util.HashMap;

/*
* 随访记录详情
* */
public class FollowUpDetailActivity extends AutoLayoutActivity implements View.OnClickListener {

    private final String TAG = FollowUpDetailActivity.class.getSimpleName();
    private TextView tv_back;
    private TextView tv_edit;
    private RichTextEditor tv_content_1;
    private TextView mTvTitle;
    private TextView mTvDate;
    /**
     * Read from the intent extra "follow_up_id" in initData; it is -1 when the extra is absent,
     * and is then sent to the server as the string "-1".
     */
    private int id;
    /**
     * Title and content are set only by a successful response; if edit is tapped before that,
     * clickEdit forwards null for them.
     */
    private String title;
    private String date;
    private String content;
    private ImageView iv_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_follow_up_detail);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means every resume sends a fresh request and
        // inserts the content into the editor again.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_follow_up_detail_title);
        tv_content_1 = (RichTextEditor) findViewById(R.id.tv_content_1);
        mTvDate = (TextView) findViewById(R.id.tv_follow_up_detail_date);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_content_1.setIntercept(true);
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("follow_up_id", -1);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        String url = NetUtil.getUrl(ApiInterface.FOLLOWUP_DETAIL, params);
        IRequest.get(this, url, FollowUpDetailBean.class, "加载中...", new RequestJsonListener<FollowUpDetailBean>() {

            @Override
            public void requestSuccess(FollowUpDetailBean result) {
                // Only code 1 fills the screen; code 0 leaves it unchanged, code 99 goes to
                // AppUtils.jumpLogin, and any other code is ignored.
                if (result.code == 1) {
                    title = result.data.title;
                    mTvTitle.setText(title);

                    date = result.data.date;
                    mTvDate.setText(date);

                    content = result.data.content;
                    tv_content_1.insertHTMLNoClose(content);
                    tv_content_1.setBackgroundColor(0x00);//透明

                } else if (result.code == 0) {
                    return;
                } else if (result.code == 99) {
                    AppUtils.jumpLogin(FollowUpDetailActivity.this);
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_edit:
                clickEdit();
                break;
        }
    }

    private void clickEdit() {
        // Finishing after starting the editor removes this screen from the back stack, so leaving
        // the editor does not return to this instance.
        Intent intent = new Intent(this, EditFollowUpActivityRich.class);
        intent.putExtra("follow_up_id", id);
        intent.putExtra("follow_up_title", title);
        intent.putExtra("follow_up_content", content);
        startActivity(intent);
        finish();
    }

    private void clickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
