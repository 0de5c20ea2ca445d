/*
 * Second step of creating an article: it receives "new_article_bundle" from NewArticleActivity and
 * collects an external link. A confirmed submit posts the bundle's fields plus the link to
 * EBRAND_ADDARTICLE through IRequest. Save returns the launching intent with result 106, which
 * NewArticleActivity relays as 105; preview sends the bundle to ArticleDetailActivity with mode 2.
 * The activity is added to MyApplication in onCreate and removed in onDestroy. Keyboard state
 * toggles the editor bar the same way as in EditEditorArticleActivity.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;

import java.io.File;

/**
 * 新建编辑文章内容
 */
public class NewEditorArticleActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener {

    /**
     * Tag for logging the submit response.
     */
    private final String TAG = "NewEditorArticle";
    private TextView editor_article_back;
    private Button editor_article_submit_btn;
    private TextView tv_save;
    private Button editor_article_preview_btn;
    private EditText et_editor_article_link;
    private EditText re_new_follow_up_editor;

    public ArticleSubmitDialog.MyListener myListener;
    private ResizeLayout myRelativeLayout;
    private RelativeLayout editor_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list holds this screen
        // only while it exists.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_editor_article2);

        //初始化点击事件
        initView();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        editor_article_back = (TextView) findViewById(R.id.editor_article_back);
        editor_article_submit_btn = (Button) findViewById(R.id.editor_article_submit_btn);
        tv_save = (TextView) findViewById(R.id.tv_save);
        editor_article_preview_btn = (Button) findViewById(R.id.editor_article_preview_btn);
        myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);
        editor_layout = (RelativeLayout) findViewById(R.id.editor_layout);
        et_editor_article_link = (EditText) findViewById(R.id.et_editor_article_link);
        re_new_follow_up_editor = (EditText) findViewById(R.id.re_new_follow_up_editor);

        //监听事件
        myListener = new ArticleSubmitDialog.MyListener() {
            @Override
            public void refreshActivity(String str) {
            }
        };

        myRelativeLayout.setOnKeyboardStateChangedListener(this);
    }

    private void initEvent() {
        editor_article_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交
        editor_article_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per click and made final, so the confirm callback uses this value even
                // if the field changes while the dialog is open.
                final String link = et_editor_article_link.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    Toast.makeText(NewEditorArticleActivity.this, "请输入外部链接或者编写内容", Toast.LENGTH_SHORT).show();
                }else{
                    String regex = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
                    if(!link.matches(regex)){
                        Toast.makeText(getApplicationContext(), "请输入正确的外部链接", Toast.LENGTH_SHORT).show();
                    }else{
                        // Unlike EditEditorArticleActivity, a confirm listener is attached, so the
                        // request is sent only when the dialog is confirmed.
                        final ArticleSubmitDialog dialog = new ArticleSubmitDialog(
                                NewEditorArticleActivity.this, R.layout.dialog_article_submit, myListener);
                        dialog.show();
                        dialog.setOnConfirmListener(new ArticleSubmitDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                                //请求接口做提交
                                Intent intent1 = getIntent();
                                // Requires a launch carrying "new_article_bundle" under the keys
                                // NewArticleActivity writes; getBundleExtra returns null when it
                                // is absent.
                                Bundle bundle = intent1.getBundleExtra("new_article_bundle");
                                String title = bundle.getString("new_article_title");
                                bundle.getString("new_article_classify");
                                int classify_id = bundle.getInt("NEW_ARTICLE_CLASSIFY_ID");
                                int sort = bundle.getInt("new_article_sort");
                                String icon_path = bundle.getString("new_article_icon_path");
                                String desc = bundle.getString("new_article_desc");
                                //网络请求
                                RequestParams params = new RequestParams();
                                params.put("title",title);
                                // The number fields are sent as decimal strings; for example sort
                                // 3 becomes "3".
                                params.put("catid",String.valueOf(classify_id));
                                params.put("sort",String.valueOf(sort));
                                assert icon_path != null;
                                // The path is NewArticleActivity's thumbPath, and it is sent as a
                                // File under "thumb".
                                File file = new File(icon_path);

                                params.put("thumb",file);
                                params.put("description",desc);
                                params.put("link",link);
                                params.put("status",String.valueOf(1));
                                // On success the response is only logged; nothing here sets a
                                // result or finishes the screen.
                                IRequest.post(NewEditorArticleActivity.this,
                                        ApiInterface.EBRAND_ADDARTICLE,
                                        params, "上传中...", new RequestListener() {
                                            @Override
                                            public void requestSuccess(String result) {
                                                Log.d(TAG, "requestSuccess: "+result);
                                            }

                                            @Override
                                            public void requestError(VolleyError error) {

                                            }
                                        });


                            }
                        });
                    }
                }

            }
        });

        //保存
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSave();
            }
        });

        //预览
        editor_article_preview_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = getIntent();
                Bundle bundle = intent1.getBundleExtra("new_article_bundle");
                Intent intent = new Intent(NewEditorArticleActivity.this, ArticleDetailActivity.class);
                // The 2 marks this launch, which carries the bundle; EditEditorArticleActivity
                // sends 1 with a string list instead.
                intent.putExtra("jump_article_detail",2);
                intent.putExtra("new_article_bundle", bundle);
                startActivity(intent);
            }
        });
    }

    //保存
    private void clickSave() {
        // Hands back the launching intent unchanged, so the result carries the original bundle but
        // not the link typed here; NewArticleActivity relays it as 105.
        Intent intent = getIntent();
        setResult(106, intent);
        finish();
    }

    //根据软键盘状态显示或隐藏编辑栏
    @Override
    public void onKeyboardStateChanged(int state) {
        // Uses the same -3 and -2 codes as EditEditorArticleActivity and logs each transition
        // under tag "abc".
        switch (state) {
            case -3:
                Log.i("abc", "b");
                editor_layout.setVisibility(View.VISIBLE);
                break;

            case -2:
                Log.i("abc", "a");
                editor_layout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
