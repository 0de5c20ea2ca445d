/*
 * Shows an article page in a WebView, titled from the intent, with one action button chosen by the
 * type extra: edit for type 3, adopt for type 4, hidden otherwise. Edit passes the article id and
 * description to an editor chosen by API level, then closes this screen. Adopt opens
 * ExtendArticleGroup with the id passed as extend_id. The me_aricle_back flag is carried along so
 * that leaving returns to ArticlePublishedActivity.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.AppUtils;

/**
 * 阅读文章：网页显示 college_url，标题为 college_title。
 * type 3 为我发布的文章，可编辑；type 4 为文章库的文章，可采用到自己的分组。
 */
public class ReadingAtivity extends AutoLayoutActivity {

    private WebView college_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_reading);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView extend_article_publish_btn = (TextView) findViewById(R.id.extend_article_publish_btn);
        college_url = (WebView) findViewById(R.id.college_url);

        tv_title.setText(getIntent().getStringExtra("college_title"));
        AppUtils.loadUrl(college_url, getIntent().getStringExtra("college_url"));

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read once and captured as final by the click listener. A missing extra gives 0, which
        // hides the button.
        final int type = getIntent().getIntExtra("type", 0);
        if (type == 3) {
            extend_article_publish_btn.setText(R.string.extend_reading_edit);
        } else if (type == 4) {
            extend_article_publish_btn.setText(R.string.extend_reading_adopt);
        } else {
            extend_article_publish_btn.setVisibility(View.GONE);
        }
        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than 3 adopts, but the button is hidden unless the type is 4, so
                // in practice only type 4 reaches the else branch.
                if (type == 3) {
                    clickEdit();
                } else {
                    //采用到已有分组
                    Intent intent = new Intent(ReadingAtivity.this, ExtendArticleGroup.class);
                    // The adopt screen receives the same article_published_id, under the name
                    // extend_id.
                    intent.putExtra("extend_id", getIntent().getStringExtra("article_published_id"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // opened from my published list, which closed itself: go back to it
        if (getIntent().getIntExtra("me_aricle_back", 0) == 1) {
            startActivity(new Intent(this, ArticlePublishedActivity.class));
        }
        finish();
    }

    //编辑我发布的文章：4.4 及以上用网页编辑器
    private void clickEdit() {
        Intent intent;
        // KITKAT is API 19. Devices at or above it get AricleAddRichActivity with
        // aricleMineEditActivity set to 1; older devices get the plain AricleMineEditActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(this, AricleAddRichActivity.class);
            intent.putExtra("aricleMineEditActivity", 1);
            // Only the rich editor receives me_aricle_back, so it can return to the published list
            // in the same way.
            intent.putExtra("me_aricle_back", getIntent().getIntExtra("me_aricle_back", 0));
        } else {
            intent = new Intent(this, AricleMineEditActivity.class);
        }
        intent.putExtra("article_published_id", getIntent().getStringExtra("article_published_id"));
        intent.putExtra("description", getIntent().getStringExtra("description"));
        startActivity(intent);
        // The reader closes, so the editor does not sit on top of it in the back stack.
        finish();
    }
}
