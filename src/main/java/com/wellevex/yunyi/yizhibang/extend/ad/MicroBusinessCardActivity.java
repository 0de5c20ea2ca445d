/*
 * Collects the fields of a micro business card and posts them to the server. onCreate binds the
 * seven EditTexts, calls initData, then wires the confirm button. Confirm requires a non-blank
 * name and a phone that passes AppUtils.isMobileNO before submit runs. initData, getSubmitUrl and
 * getCardParams are hooks: here the form starts empty and posts to the add endpoint, and a
 * subclass can prefill the form and post elsewhere. The screen title comes from the titleText
 * extra.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/*   ========================================
*   类描述：新增微名片广告界面
* ========================================= */
public class MicroBusinessCardActivity extends AutoLayoutActivity {

    /**
     * Protected so a subclass can fill or read the form from its hooks.
     */
    protected EditText card_title, card_name, card_phone, card_company, card_address, card_autograph, card_ebrand_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_business_card);
        ((TextView) findViewById(R.id.ad_title)).setText(getIntent().getStringExtra("titleText"));
        card_title = (EditText) findViewById(R.id.card_title);
        card_name = (EditText) findViewById(R.id.card_name);
        card_phone = (EditText) findViewById(R.id.card_phone);
        card_company = (EditText) findViewById(R.id.card_company);
        card_address = (EditText) findViewById(R.id.card_address);
        card_autograph = (EditText) findViewById(R.id.card_autograph);
        card_ebrand_url = (EditText) findViewById(R.id.card_ebrand_url);
        // Called only after every field is bound, so an override can set their text safely.
        initData();

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.brand_mode_ensure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked first, and the phone only when a name is present, so one tap
                // shows at most one toast.
                if (TextUtils.isEmpty(card_name.getText().toString().trim())) {
                    AppUtils.showToast(MicroBusinessCardActivity.this, "请输入名字");
                } else if (!AppUtils.isMobileNO(card_phone.getText().toString().trim())) {
                    AppUtils.showToast(MicroBusinessCardActivity.this, "请输入正确的手机号码");
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * 新增时表单为空
     */
    protected void initData() {
    }

    protected String getSubmitUrl() {
        return ApiInterface.CARDAD_ADD;
    }

    protected RequestParams getCardParams() {
        RequestParams params = new RequestParams();
        // The title field is sent under the key card. Every value is trimmed, and all fields other
        // than name and phone may be sent empty.
        params.put("card", card_title.getText().toString().trim());
        params.put("name", card_name.getText().toString().trim());
        params.put("phone", card_phone.getText().toString().trim());
        params.put("company", card_company.getText().toString().trim());
        params.put("address", card_address.getText().toString().trim());
        params.put("autograph", card_autograph.getText().toString().trim());
        params.put("ebrand_url", card_ebrand_url.getText().toString().trim());
        return params;
    }

    private void submit() {
        // Parameters are built at submit time, so they reflect the form as it stands when confirm
        // is tapped.
        IRequest.post(this, getSubmitUrl(), getCardParams(), "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server msg is shown on success and failure alike; only code 1 closes the
                    // screen.
                    AppUtils.showToast(MicroBusinessCardActivity.this, jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }
}
