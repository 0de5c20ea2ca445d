/*
 * Displays one article whose title, body text and picture come from a bundle that the caller
 * passes in the intent, and closes when the back label is tapped. onCreate sets the layout, then
 * initView looks up the views and fills them from the bundle, and initEvent attaches the back
 * handler. The two setContentText methods each write fixed multi-line text into a text view.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

/**
 * 课院文章详情
 */
public class CollegeArticleDetailActivity extends AutoLayoutActivity {
    private TextView tv_college_article_detail_content;
    private TextView tv_back;
    private TextView tv_college_article_detail_title;
    private ImageView iv_college_article_detail_picture;
    private TextView tv_extend_article_detail_content_2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // layout that is already inflated.
        setContentView(R.layout.activity_college_article_detail);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_college_article_detail_content = (TextView) findViewById(R.id.tv_college_article_detail_content);
        tv_college_article_detail_title = (TextView) findViewById(R.id.tv_college_article_detail_title);
        iv_college_article_detail_picture = (ImageView) findViewById(R.id.iv_college_article_detail_picture);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // Callers must put a bundle under "college_detail_list_bundle"; without it data is null
        // and the getString call below throws a NullPointerException.
        Bundle data = getIntent().getBundleExtra("college_detail_list_bundle");
        String title = data.getString("college_detail_list_title");
        String content = data.getString("college_detail_list_content");
        // The picture arrives as an int drawable resource id and goes straight to
        // setImageResource, so the sender passes a resource id rather than an image address or
        // bitmap.
        int pictures = data.getInt("college_detail_list_pictures");
        tv_college_article_detail_title.setText(title);
        tv_college_article_detail_content.setText(content);
        iv_college_article_detail_picture.setImageResource(pictures);
    }

    private void initData() {

    }

    private void initEvent() {
        // Tapping back finishes the activity, which returns to the screen that started it.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setContentText1() {
        // The embedded "\n" breaks wrap the text at fixed points, and the leading spaces indent
        // each paragraph.
        tv_college_article_detail_content.setText("" +
                "    10多年前，中国互联网正在经历一次飞跃。从那\n" +
                "时起，网友不愿只做一个观看者，大家迫切地需要\n" +
                "表达，人们通过网络将语言和思维的窗口打开，于\n" +
                "是新浪博客应运而生，变成了中国最大的写作平台\n" +
                "。\n" +
                "\n" +
                "    记录生活，在那时变成全民习惯。人们每天都要\n" +
                "打开自己的博客写一段，然后看着点击量的数字一\n" +
                "点点上升，还有最近访客，博友们总期待有些陌生\n" +
                "人留下脚印。无疑，博客为网友创造了写作的空间\n" +
                "，这样的兴盛直到微博的初现端倪。对于生活中的\n" +
                "有感而发，其实140个字已经足够，慢慢地，人们\n" +
                "习惯了简短表达心中所想，而博客，也恰恰从那时\n" +
                "起开始回归文本本身。");
    }

    private void setContentText2() {
        tv_extend_article_detail_content_2.setText(
                "    使用博客，通常要静下写作之心，将自己的所感\n" +
                        "所想构思好，用一些时间给梳理成文，然后再修改\n" +
                        "，再微调，再点击发布按钮。日积月累，这样的坚\n" +
                        "持便显得可贵。而这需要时间打磨的文字，也让博\n" +
                        "客呈现出深度写作，深度阅读的格局。渐渐地，来\n" +
                        "自专业领域的观点浮出水面，而意见领袖、生活达\n" +
                        "人也通过无限制的文本和图片带你进入的另一个世\n" +
                        "界。    记录生活，在那时变成全民习惯。");
    }
}
