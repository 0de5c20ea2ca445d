/*
 * Edits an existing follow-up record, taking its id, title and content from intent extras and
 * putting the title in the editable field. Only the title can change here; the content is sent
 * back as it was received. Save checks that both are non-empty, posts id, title and content to the
 * follow-up edit endpoint, and on success returns them to the caller with result code 503 before
 * finishing. A code of 99 sends the user to login instead. Back just finishes without setting a
 * result.
 */
package com.wellevex.yunyi.yizhibang.people.contact.followUp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFollowUpActivity extends AutoLayoutActivity implements View.OnClickListener{

    /**
     * et_new_follow_up_title and mEtTitle are looked up from the same view id, so both refer to
     * one EditText; only mEtTitle is read and written below.
     */
    private EditText et_new_follow_up_title,mEtTitle;
    private ImageView mIvB, mIvU, mIvA, mIvAA, mIvCam;
    private LinearLayout richeditor_layout;
    private TextView mTvTitle,tv_save,mTvBack;
    private String title, content;
    /**
     * Follow-up id from the "follow_up_id" extra, -1 when the extra is missing; it is posted as
     * is.
     */
    private int id;
    private ResizeLayout resize_layout;
    private StringBuffer buffer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_new_follow_up);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.edit_follow_up);
        et_new_follow_up_title = (EditText) findViewById(R.id.et_new_follow_up_title);
        resize_layout = (ResizeLayout) findViewById(R.id.resize_layout);
        mEtTitle = (EditText) findViewById(R.id.et_new_follow_up_title);
        mIvB = (ImageView) findViewById(R.id.iv_follow_up_b);
        mIvU = (ImageView) findViewById(R.id.iv_follow_up_u);
        mIvA = (ImageView) findViewById(R.id.iv_follow_up_a);
        mIvAA = (ImageView) findViewById(R.id.iv_follow_up_aa);
        mIvCam = (ImageView) findViewById(R.id.iv_follow_up_cam);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getIntExtra("follow_up_id", -1);
        title = intent.getStringExtra("follow_up_title");
        content = intent.getStringExtra("follow_up_content");
        mEtTitle.setText(title);
    }

    private void initEvent() {
        tv_save.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
    }

    /**
     * Converts pixels to density-independent pixels by dividing by densityDpi/160, then rounding
     * half up by adding 0.5 before the int cast truncates; for example, 100 px at 240 dpi gives
     * 100 / 1.5 = 66.67, plus 0.5 is 67.17, returned as 67.
     */
    public static int Px2Dp(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        float px2dp = px / (densityDpi / 160f);
        return (int) (px2dp + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Only the back and save ids are handled; any other click falls through the switch and
        // does nothing.
        switch (v.getId()){
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.tv_save:
                clickSave();
                break;
        }
    }

    private void clickBack() {
        finish();
    }

    private void clickSave() {
        title = mEtTitle.getText().toString().trim();
        // The title is trimmed first, so a title made only of spaces counts as empty and blocks
        // saving.
        if (title == null || TextUtils.isEmpty(title)){
            Toast.makeText(getApplicationContext(), R.string.app_title_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing in this screen sets content, so saving depends on the caller having passed a
        // non-empty "follow_up_content" extra.
        if (content == null || TextUtils.isEmpty(content)){
            Toast.makeText(getApplicationContext(), R.string.app_content_none, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        params.put("title", String.valueOf(title));
        params.put("content", String.valueOf(content));
        IRequest.post(this, ApiInterface.FOLLOWUP_EDIT, params, "保存中...", new RequestListener() {

            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        Toast.makeText(getApplicationContext(), R.string.app_save_success, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("follow_up_title", title);
                        intent.putExtra("follow_up_content", content);
                        // The caller gets the saved title and content back under the same extra
                        // keys it sent, with 503 as the result code to check in onActivityResult.
                        setResult(503, intent);
                        finish();
                    }else if (code == 0){
                        Toast.makeText(getApplicationContext(), R.string.app_save_error, Toast.LENGTH_SHORT).show();
                    }else if (code == 99){
                        AppUtils.jumpLogin(EditFollowUpActivity.this);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, leaving the screen open and
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {

            }
        });
    }
}
