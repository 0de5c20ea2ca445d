/*
 * Turns an article link typed by the user into a new project article. Tapping OK posts the link to
 * the collect endpoint. A success response fills the title, thumbnail and description fields and
 * has its HTML image tags rewritten. The result then goes to a rich editor on Android 4.4 and up,
 * or to the plain add screen below that. Cancel clears the link box, and back closes the screen.
 */
package com.wellevex.yunyi.yizhibang.my.projectmanager.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.extend.activity.NewAricleAddActivity;
import com.wellevex.yunyi.yizhibang.my.projectmanager.ProjectAddActivity;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectNewActivity extends AutoLayoutActivity {
    private TextView back_btn;
    private Button btn_extend_new_article_cancel;
    private Button btn_extend_new_article_ok;
    private EditText new_aricle_editor;
    private RelativeLayout edit_article_classify_btn;
    private TextView tv_edit_article_classify;

    /**
     * Filled only by the network callback in getArticleContent, just before StartActivity reads
     * them, so StartActivity must not run before a successful response.
     */
    String et_edit_article_title,card_ad_add_photo,description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_new);
        // 通过Id找到控件
        try {
            // Binds the views that setListener needs. An exception here is only logged, so the
            // listener setup that follows depends on the lookups having succeeded.
            findViewById();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 控件设置监听类
        setListener();

        new_aricle_editor.setText("");
    }

    /**
     * 将HTML中的图片标签统一改写为宽度340的img标签
     *
     * @param htmlCode HTML文本
     * @return 改写后的HTML文本
     */
    public String getImageSrc(String htmlCode) {
        // Collects each src found, but the method returns only the rewritten HTML.
        List<String> imageSrcList = new ArrayList();
        Pattern p = Pattern
                .compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic)\\b)[^>]*>",
                        Pattern.CASE_INSENSITIVE);

        // Matching runs over the original htmlCode while replacements go into the copy html, so
        // rewritten tags never shift or re-enter the match loop.
        Matcher m = p.matcher(htmlCode);
        String html = htmlCode;
        String quote = null;
        while (m.find()) {
            quote = m.group(1);
            String src = null;
            // Without quotes the value runs until the last image extension in the tag. For
            // src=a.png title=b.gif, group 2 is "a.png title=b.gif", and splitting on whitespace
            // keeps "a.png".
            if (quote == null || quote.trim().length() == 0) {
                src = m.group(2).split("\\s+")[0];
            } else {
                src = m.group(2);
            }
            imageSrcList.add(src);
            // replace swaps every identical copy of the tag at once. For <img class="x"
            // src='p.png'> this gives <img  src="p.png" width="340" />.
            html = html.replace(m.group(0), "<img  src=\"" + src + "\" width=\"340\" />");

        }

        return html;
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
                new_aricle_editor.setText("");
                new_aricle_editor.setHint(R.string.project_article_new_article_hint);
            }
        });
        btn_extend_new_article_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleContent();
            }
        });
    }

    /**
     * Opens the article-add screen, passing the message object's text as the article link.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(ProjectNewActivity.this, NewAricleAddActivity.class);
            intent.putExtra("article_link", msg.obj.toString());
            startActivity(intent);
            super.handleMessage(msg);
        }
    };

    private void StartActivity(String articleContent) {
        // SDK 19 (KitKat) or above selects the rich editor. Both branches pass the same extras and
        // then call finish, so back does not return here.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
            //4.4以上
            Intent intent = new Intent(ProjectNewActivity.this, ProjectAddRichActivity.class);
            intent.putExtra("article_link", new_aricle_editor.getText().toString().trim());
            // org.json getString turns a JSON null into the text "null". In that case the title,
            // description and content are sent empty, while the link and thumbnail are still
            // passed.
            if (et_edit_article_title.equals("null")) {
                intent.putExtra("et_edit_article_title", "");
                intent.putExtra("description", "");
                intent.putExtra("article_content", "");
            } else {
                intent.putExtra("et_edit_article_title", et_edit_article_title);
                intent.putExtra("description", description);
                intent.putExtra("article_content", articleContent);
            }
            intent.putExtra("card_ad_add_photo", card_ad_add_photo);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(ProjectNewActivity.this, ProjectAddActivity.class);
            intent.putExtra("article_link", new_aricle_editor.getText().toString().trim());
            if (et_edit_article_title.equals("null")) {
                intent.putExtra("et_edit_article_title", "");
                intent.putExtra("description", "");
                intent.putExtra("article_content", "");
            } else {
                intent.putExtra("et_edit_article_title", et_edit_article_title);
                intent.putExtra("description", description);
                intent.putExtra("article_content", articleContent);
            }
            intent.putExtra("card_ad_add_photo", card_ad_add_photo);
            startActivity(intent);
            finish();
        }
    }
    private void getArticleContent() {
        RequestParams params = new RequestParams();
        params.put("url", new_aricle_editor.getText().toString().trim());
        // The link is sent trimmed, and the string argument is shown as progress text while the
        // request runs.
        IRequest.post(this, ApiInterface.COLLECT_GET, params, "获取中...", new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    // Only code 1 navigates. Any other code shows the server's msg as a long toast
                    // and stays on this screen.
                    if (code == 1) {
                        et_edit_article_title = jsonObject.getString("title");
                        card_ad_add_photo = jsonObject.getString("thumb");
                        description = jsonObject.getString("description");
                        // The data HTML has its image tags normalised to width 340 before being
                        // handed on as the article content.
                        StartActivity(getImageSrc(jsonObject.getString("data")));
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON ends here: the exception is logged, there is
                    // no navigation, and fields already assigned keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {

            }
        });
    }

    /**
     * Takes no arguments, so it sits alongside Activity.findViewById(int), which the calls inside
     * it use. Only four views are bound here.
     */
    private void findViewById() throws Exception {

        back_btn = (TextView) findViewById(R.id.back_btn);
        btn_extend_new_article_cancel = (Button) findViewById(R.id.btn_extend_new_article_cancel);
        btn_extend_new_article_ok = (Button) findViewById(R.id.btn_extend_new_article_ok);
        new_aricle_editor = (EditText) findViewById(R.id.new_aricle_editor);


    }
}
