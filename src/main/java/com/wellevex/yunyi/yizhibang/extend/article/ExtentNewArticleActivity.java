/*
 * Lets the user paste an article link and asks the server to collect that page. On success it
 * opens an editor filled with the returned title, description, body and thumbnail, then closes
 * itself. The OK button drives the only request, cancel just empties the field, and back finishes
 * without a result. A reply whose code is not 1 shows the server's msg as a toast and leaves the
 * screen open for another try.
 */
package com.wellevex.yunyi.yizhibang.extend.article;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddRichActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拓客—发布资讯：输入文章链接，取回文章后进入编辑
 */
public class ExtentNewArticleActivity extends AutoLayoutActivity {

    private TextView back_btn;
    private Button btn_extend_new_article_cancel;
    private Button btn_extend_new_article_ok;
    private EditText new_aricle_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_new_article);
        back_btn = (TextView) findViewById(R.id.back_btn);
        btn_extend_new_article_cancel = (Button) findViewById(R.id.btn_extend_new_article_cancel);
        btn_extend_new_article_ok = (Button) findViewById(R.id.btn_extend_new_article_ok);
        new_aricle_editor = (EditText) findViewById(R.id.new_aricle_editor);
        // The listeners use the views found above, so this runs last.
        setListener();
    }

    private void setListener() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_extend_new_article_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text lets the hint show again, and the hint is set again from the
                // string resource.
                new_aricle_editor.setText("");
                new_aricle_editor.setHint(R.string.extent_article_new_article_hint);
            }
        });
        btn_extend_new_article_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleContent();
            }
        });
    }

    //采集链接中的文章
    private void getArticleContent() {
        RequestParams params = new RequestParams();
        // The link is trimmed before sending, so spaces left by a paste do not reach the server.
        // An empty field is still sent as an empty url.
        params.put("url", new_aricle_editor.getText().toString().trim());
        IRequest.post(this, ApiInterface.COLLECT_GET, params, "获取中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only code 1 counts as success. Any other value shows msg and returns before
                    // an editor is opened.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(ExtentNewArticleActivity.this, jsonObject.getString("msg"));
                        return;
                    }
                    // 4.4 and above edit in the web editor, older versions in the plain one
                    Intent intent = new Intent(ExtentNewArticleActivity.this,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? NewAricleAddRichActivity.class : NewAricleAddActivity.class);
                    // The link is read from the field again when the reply arrives and trimmed the
                    // same way as the request parameter.
                    intent.putExtra("article_link", new_aricle_editor.getText().toString().trim());
                    // The reply must contain title, description, data and thumb. getString throws
                    // for a missing key, and the catch below then ends the handler without
                    // starting the editor.
                    intent.putExtra("et_edit_article_title", jsonObject.getString("title"));
                    intent.putExtra("description", jsonObject.getString("description"));
                    intent.putExtra("article_content", jsonObject.getString("data"));
                    intent.putExtra("card_ad_add_photo", jsonObject.getString("thumb"));
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so leaving the editor
                    // does not return to the link form.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
            }
        });
    }
}
