/*
 * Shows one column article's detail from Intent extras and offers a share dialog. onCreate
 * inflates the layout and then calls initView, initData and initEvent in that order. initView
 * binds the widgets and hides the edit button and the group, sort and description rows. initData
 * fills the title, picture and content from extras, and initEvent wires the back and share taps.
 * Each share button only shows a toast naming its target, while the cancel button dismisses the
 * dialog.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;

import java.util.ArrayList;

/**
 * 栏目文章详情页
 */
public class ColumnArticleDetailActivity extends AutoLayoutActivity {
    private TextView tv_article_detail_content; // 内容
    private TextView tv_article_detail_title; // 文章的标题
    private TextView tv_article_detail_group; // 分组
    private TextView tv_article_detail_sort; // 排序
    private TextView tv_article_detail_desc; // 描述
    private ImageView iv_article_detail_picture; // 设置图片
    private TextView tv_article_detail_edit; // 编辑按钮
    private ImageView tv_article_detail_share;
    private TextView tv_back;
    /**
     * Pictures indexed by the imags_position extra; the array is declared with no entries, so no
     * index passes the range check in initData.
     */
    private int[] imags = new int[]{

    };
    /**
     * Ids of the clickable views in popup_brand_share, passed to CustomBottomDialog with that
     * layout and matched again in the dialog's click switch.
     */
    private ArrayList<Integer> button_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_article_detail);
        // initView must run first, because initData and initEvent dereference the widget fields it
        // assigns.
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_article_detail_content = (TextView) findViewById(R.id.tv_article_detail_content);
        tv_article_detail_title = (TextView) findViewById(R.id.tv_article_detail_title);
        tv_article_detail_group = (TextView) findViewById(R.id.tv_article_detail_group);
        tv_article_detail_sort = (TextView) findViewById(R.id.tv_article_detail_sort);
        tv_article_detail_desc = (TextView) findViewById(R.id.tv_article_detail_desc);
        tv_article_detail_edit = (TextView) findViewById(R.id.tv_article_detail_edit);
        iv_article_detail_picture = (ImageView) findViewById(R.id.iv_article_detail_picture);
        tv_article_detail_share = (ImageView) findViewById(R.id.tv_article_detail_share);
        tv_back = (TextView) findViewById(R.id.tv_back);
        // The group, sort and description rows start hidden, so the text initData later sets on
        // group and sort stays out of view.
        tv_article_detail_edit.setVisibility(View.GONE);
        tv_article_detail_group.setVisibility(View.GONE);
        tv_article_detail_sort.setVisibility(View.GONE);
        tv_article_detail_desc.setVisibility(View.GONE);
    }


    private void initData() {
        setContentText();
        Intent intent = getIntent();
        String title = intent.getStringExtra("temp_title");
        // Each extra is applied only when present: a missing string extra reads as null and a
        // missing int extra as the -1 default, which leaves the layout's own value in place.
        if (title != null) {
            tv_article_detail_title.setText(title);
        }
        String group = intent.getStringExtra("temp_group");
        if (group != null) {
            tv_article_detail_group.setText("分组：" + group);
        }
        // With temp_sort 3 the row reads 次序：3; a real sort value of -1 cannot be told apart from a
        // missing one and is skipped.
        int sort = intent.getIntExtra("temp_sort", -1);
        if (sort != -1) {
            tv_article_detail_sort.setText("次序：" + sort);
        }

        String desc = intent.getStringExtra("temp_desc");
        if (desc != null) {
            tv_article_detail_desc.setVisibility(View.GONE);
        }

        // temp_picture is a drawable resource id; the imags_position block below runs after it and
        // would replace this image whenever its index is in range.
        int picture = intent.getIntExtra("temp_picture", -1);
        if (picture != -1) {
            iv_article_detail_picture.setImageResource(picture);
        }

        String content = intent.getStringExtra("temp_content");
        if (content != null) {
            tv_article_detail_content.setText(content);
        }
        // 下标超出图片数组范围时不设置图片
        int position = getIntent().getIntExtra("imags_position", 0);
        if (position >= 0 && position < imags.length) {
            iv_article_detail_picture.setImageResource(imags[position]);
        }
    }

    private void initEvent() {
        tv_article_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once here rather than on each tap, so every dialog opened from the share icon gets
        // the same list.
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);
        // 点击分享按钮弹出分享对话框
        tv_article_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap; the final local lets the inner listener
                // dismiss this same instance.
                final CustomBottomDialog dialog = new CustomBottomDialog(ColumnArticleDetailActivity.this, R.layout.popup_brand_share, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View v) {
                        // Ids outside the switch are ignored, and only the cancel case calls
                        // dismiss, so the share cases leave the dialog open.
                        switch (v.getId()) {
                            case R.id.share_friends_btn:
                                Toast.makeText(getApplicationContext().getApplicationContext(), "微信朋友圈分享", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.share_wechat_btn:
                                Toast.makeText(getApplicationContext().getApplicationContext(), "微信分享", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.share_qq_btn:
                                Toast.makeText(getApplicationContext().getApplicationContext(), "qq分享", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.share_qq_space_btn:
                                Toast.makeText(getApplicationContext().getApplicationContext(), "qq空间分享", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.share_message_btn:
                                Toast.makeText(getApplicationContext().getApplicationContext(), "短信分享", Toast.LENGTH_LONG).show();
                                break;
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

            }
        });

    }

    private void setContentText() {

    }
}
