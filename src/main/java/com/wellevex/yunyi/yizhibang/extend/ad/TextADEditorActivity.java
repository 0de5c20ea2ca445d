/*
 * Form screen that creates a text ad. onCreate sets the layout, finds the views, sets the title
 * from the "titleText" extra and wires the buttons, in that order, because each later step uses
 * fields set by an earlier one. Confirm checks content and URL, then posts both to TEXTAD_ADD. On
 * a reply, the server's msg is shown, and the screen closes only when code equals 1.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
*   类描述：上传文字广告界面
* ========================================= */
public class TextADEditorActivity extends AutoLayoutActivity {

    private TextView back_btn, ad_title, brand_mode_ensure_btn;
    private EditText text_ad_title, text_ad_contect, text_ad_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_ad_editor);
        // Must run before initData and setListener, since both dereference the view fields
        // assigned there.
        findViewById();
        initData();
        setListener();
    }

    private void initData() {
        ad_title.setText(getIntent().getStringExtra("titleText"));
    }

    private void setListener() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        brand_mode_ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, on trimmed text, so input
                // made only of spaces counts as empty. For example, content "sale" with URL "  "
                // shows "请输入链接地址" and sends nothing.
                if (TextUtils.isEmpty(text_ad_contect.getText().toString().trim())){
                    showToast("请输入内容");
                    return;
                }else  if (TextUtils.isEmpty(text_ad_url.getText().toString().trim())){
                    showToast("请输入链接地址");
                    return;
                }else if (!AppUtils.isWebAddress(text_ad_url.getText().toString().trim())){
                    showToast("请输入正确的链接地址");
                    return;
                }else {
                    addTextAD();
                }
            }
        });

    }

    private void addTextAD(){ //接口

        RequestParams params = new RequestParams();
        // The same trimmed strings that passed validation are sent, so surrounding spaces never
        // reach the server.
        params.put("content", text_ad_contect.getText().toString().trim());
        params.put("url", text_ad_url.getText().toString().trim());

        IRequest.post(this, ApiInterface.TEXTAD_ADD, params,"上传中...",new RequestListener() {

            @Override
            public void requestSuccess(String result) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(result);
                    // A reply with no integer code throws here. The catch below then only logs, so
                    // no toast appears and the form stays open.
                    int code = jsonObject.getInt("code");
                    // Both branches show the server's msg. Only code 1 finishes the activity, so a
                    // rejected upload leaves the typed input in place for another try.
                    if (code != 1) {
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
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

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    /**
     * This zero-argument overload does not recurse: the findViewById(int) calls inside resolve to
     * the Activity method.
     */
    private void findViewById() {
        back_btn = (TextView) findViewById(R.id.back_btn);
        brand_mode_ensure_btn = (TextView) findViewById(R.id.brand_mode_ensure_btn);
        ad_title = (TextView) findViewById(R.id.ad_title);
        text_ad_contect = (EditText) findViewById(R.id.text_ad_contect);
        text_ad_url = (EditText) findViewById(R.id.text_ad_url);

    }
}
