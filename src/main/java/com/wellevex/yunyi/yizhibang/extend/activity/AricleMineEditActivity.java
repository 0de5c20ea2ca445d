/*
 * Lets the user edit a published article with the plain RichTextEditor. onCreate fills the
 * description from the intent, then fetches the article by its article_published_id and, once the
 * server answers, fills in the title and body. The fetched JSON is kept in article, and
 * saveArticle depends on it: until the fetch succeeds, tapping save does nothing. After a save, a
 * code of 1 opens ArticlePublishedActivity and closes this screen.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.androidrichtexteditor.RichTextEditor;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑我发布的文章（4.4 以下，普通编辑器）：按 article_published_id 载入，保存后回到已发布列表
 */
public class AricleMineEditActivity extends AutoLayoutActivity {

    private TextView et_edit_article_title;
    private EditText et_edit_article_description;
    private RichTextEditor richText;
    private JSONObject article;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_add_aricle);
        et_edit_article_title = (TextView) findViewById(R.id.et_edit_article_title);
        et_edit_article_description = (EditText) findViewById(R.id.et_edit_article_description);
        richText = (RichTextEditor) findViewById(R.id.richText);
        // The description is taken from the intent rather than the fetched article, so it appears
        // at once and the fetched data never overwrites it.
        et_edit_article_description.setText(getIntent().getStringExtra("description"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.main_rb3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveArticle();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("article_published_id"));
        IRequest.get(this, NetUtil.getUrl(ApiInterface.SPREADARTICLE_ONE, params), new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Any code other than 1 counts as failure: the server's msg is shown and
                    // article stays null, so save remains a no-op.
                    if (jsonObject.getInt("code") != 1) {
                        AppUtils.showToast(AricleMineEditActivity.this, jsonObject.getString("msg"));
                        return;
                    }
                    // Stored for saveArticle, which reads id, thumb, catid and musid back from it
                    // so those values are resent unchanged.
                    article = jsonObject.getJSONObject("data");
                    et_edit_article_title.setText(article.getString("title"));
                    richText.insertHTML(article.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    //保存修改，分组、封面和音乐不变
    private void saveArticle() {
        // A tap before the fetch has succeeded is ignored without any message.
        if (article == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("id", article.optString("id"));
        params.put("title", et_edit_article_title.getText().toString());
        params.put("thumb", article.optString("thumb"));
        // optString fills catid and musid with "0" when the fetched article lacks them, while a
        // missing id or thumb becomes an empty string.
        params.put("catid", article.optString("catid", "0"));
        params.put("content", richText.getRichEditData().get("text").toString());
        params.put("musid", article.optString("musid", "0"));
        // Only the description is trimmed; the title is sent exactly as typed.
        params.put("description", et_edit_article_description.getText().toString().trim());
        // The response msg is toasted whatever the code, so the user sees the server's reply on
        // failure too.
        IRequest.post(this, ApiInterface.SPREADARTICLE_ADD, params, "上传中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    AppUtils.showToast(AricleMineEditActivity.this, jsonObject.getString("msg"));
                    // Only code 1 leaves the editor. The published list is started fresh and this
                    // activity finishes, so pressing back does not return to the editor.
                    if (jsonObject.getInt("code") == 1) {
                        startActivity(new Intent(AricleMineEditActivity.this, ArticlePublishedActivity.class));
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
