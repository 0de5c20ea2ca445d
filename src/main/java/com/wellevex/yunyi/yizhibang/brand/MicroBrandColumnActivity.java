/*
 * Shows a list of article entries built from fixed in-memory arrays, and lets the user open one in
 * a detail screen, delete one through a bottom dialog, or add one returned by the new-article
 * screen. onCreate calls initView, initData and initEvent in that order, because the later steps
 * use the views that initView looks up. The list `lists` is shared by the adapter, the item-click
 * handler, the delete callback and onActivityResult. Each change to it is followed by
 * notifyDataSetChanged so the ListView redraws. After a new-article result, the whole list is
 * re-sorted by ascending sort value.
 */
package com.wellevex.yunyi.yizhibang.brand;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.ArticleLibraryActivity;
import com.wellevex.yunyi.yizhibang.brand.article.BrandEditorBean;
import com.wellevex.yunyi.yizhibang.brand.article.NewArticleActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MicroBrandColumnActivity extends AutoLayoutActivity implements BrandListAdapter.Callback {

    private TextView brand_editor_back, tv_title;
    private ListView brand_editor_list;
    private ImageView brand_editor_pup;
    private RelativeLayout pop_new_editor_btn, pop_article_library_btn;
    private RelativeLayout mRlTitle;
    private BrandListAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * Ids of the two buttons handed to CustomBottomDialog for the delete dialog. It is filled in
     * initData, so click() relies on initData having run first.
     */
    private List<Integer> button_id;
    /**
     * Index of the row to delete, read from the tapped button's tag. If the tag is null, the value
     * from the previous delete is kept.
     */
    private int position;

    /**
     * Backing list for the adapter, seeded from the parallel arrays below. Those arrays are
     * indexed by the titles.length loop, so a shorter icons, sorts, descs or contents array would
     * throw.
     */
    private ArrayList<BrandEditorBean> lists = new ArrayList<>();
    private String[] titles = {"营销大师", "营销高手"};
    private String[] groups = {"营销", "营销"};
    private int[] sorts = {1, 2};
    private int[] icons = {R.mipmap.app_default_icon, R.mipmap.app_default_icon};
    private String[] descs = {"让您的营销事业更上一层楼", "一年前的小营销员到如今的部门经理"};
    private String[] contents = {"销售不是营销吗？大多数初涉职场的人会提出这\n一问题，实际上，销售与营销本质上的不同在于境界\n，把营销搞懂了，还愁销售吗？\n\n\n一、营销与销售的区别\n \n(1)销售是射杀一只静.坐不动的鸭子，若没射准，鸭\n子有可能就飞了;营销是在地上撒谷子，把鸭子引过来\n，再用胶水把鸭掌粘住;\n\n(2)销售是射杀静态个体目标;营销是培养动态整体氛\n围，看到的不止一个顾客，而是整个市场的顾客!\n(3)营销站的视角更高，\n\n\n\n二、销售员.销售经理.销售总监的区别\n(1)销售员:知道今天要干什么,最多知道下几个月\n要干什么。\n\n(2)销售经理:知道这个月要干什么,最多知道今年要干\n什么；\n\n(3)销售总监:知道今年要干什么,最多知道明年后年要\n干什么。对未来知道的越多,就会为未来提前做好更多\n准备。合作一代,开发一代,储备一代,这就是销售\n",
            "   我对高手的定义：技能特别高明的人，如果我们\n要成为网络营销高手，不仅网上的功夫要了得，耳听\n八方眼观四路，而且网下的功夫也要出神入化，最主\n要的是要多学习。高手还有一个很重要的品质，就是\n敏感嗅觉，敏感嗅觉一直是对网络营销人员品质的第\n一要求。下面开始一一道来：\n\n\n\n1.邮件和相关聊天软件：这是我放在最后一个步骤的\n。聊天软件网上大把，看得你晕头转向，比如：腾讯\nQQ、MSN、飞信、阿里旺旺、慧聪发发、Skype、\nGoogle Talk、IS语音聊天、多玩YY、51挂挂、网\n易泡泡、百度HI等等。要做好网络营销，这些软件你\n都需要了解，为什么最后一个写这个，是因为，邮件\n和聊天软件从销售的角度来说，他们过漏到这个时候\n已经是相当的精确了，你要好好利用这个来服务客户\n啊！\n\n\n\n2.论坛：现在论坛非常难做了，因为你发的如果是广\n告的话，很快就会被删掉的，虽然我以前是从论坛上\n做起来的，但与时俱进可是个动词！而且因为有了威\n客的发贴功能作为辅助，大家就别在这上面浪费时间\n了。当然，如果你只想帮公司拉提形象的话是可以的\n，那对软文的要求就高了，大家记住哦，好的软文有\n一个衡量标准，那就是转载量和回贴数。\n\n\n\n3.知道：比如百度知道、雅虎知识堂什么的，别小看\n喽，想想我们通过百度知道解决了自己多少的问题就\n能够明白它的价值所在了。但是最近百度波动的厉害\n，百度知道不好用了，你就是再怎么正规回答问题，\n还是有很大几率删除你的回答内容，这让我很纠结！\n\n\n\n4.博客：注册几十个国内知名的博客，以新浪为主，\n把每次精力写好的软文先发到新浪博客里面去，然后\n再转载到其它的博客。只要你的内容是好的，就不用\n担心没有人来搜索点击，但还是要注意一下关键词的\n运用。\n\n\n\n5.播客：同博客的注册方式和发表方式，播客可以放\n的内容太多了，大家在youku网搜一下网络营销，会\n跳出很多公司内容，但绝大部分都来自于一家公司，\n你们看看就知道了放什么内容了。\n\n\n\n6.图片：这里要注意图片的名字取与关键词相关的，\n昵图网、搜狐炫图等类似网站可以选择。图片不在于\n放得多，而在于客户在进行图片搜索的时候不至于查\n不到你公司的内容，那会让客户产生不信任的感觉。\n"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_brand_column);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        brand_editor_list = (ListView) findViewById(R.id.brand_editor_list);
        brand_editor_pup = (ImageView) findViewById(R.id.brand_editor_pup);
        brand_editor_back = (TextView) findViewById(R.id.brand_editor_back);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_contact_detail);
    }

    private void initData() {
        // May be null; then the header keeps its layout text and every seeded bean gets a null
        // group.
        String title = getIntent().getStringExtra("column_title");
        if (title != null) {
            tv_title.setText(title);
        }

        button_id = new ArrayList<>();
        button_id.add(R.id.pickPhotoBtn);
        button_id.add(R.id.cancelBtn);

        for (int i = 0; i < titles.length; i++) {
            BrandEditorBean bean = new BrandEditorBean();
            bean.setTitle(titles[i]);
            bean.setIcon(icons[i]);
            // The group comes from the intent's column title, not from the groups array.
            bean.setGroup(title);
            bean.setSort(sorts[i]);
            bean.setDesc(descs[i]);
            bean.setPublish(true);
            bean.setContent(contents[i]);
            lists.add(bean);
        }
        // Passing this as the Callback routes row button taps in the adapter to click() below.
        adapter = new BrandListAdapter(this, lists, this);
        brand_editor_list.setAdapter(adapter);

        brand_editor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The ListView position is used directly as the index into lists.
                BrandEditorBean bean = lists.get(position);
                Intent intent = new Intent(MicroBrandColumnActivity.this, ColumnArticleDetailActivity.class);
                intent.putExtra("temp_title", bean.getTitle());
                intent.putExtra("temp_icon", bean.getIcon());
                intent.putExtra("temp_group", bean.getGroup());
                intent.putExtra("temp_sort", bean.getSort());
                intent.putExtra("temp_desc", bean.getDesc());
                intent.putExtra("temp_publish", bean.isPublish());
                intent.putExtra("temp_content", bean.getContent());
                intent.putExtra("temp_picture", bean.getPicture());
                intent.putExtra("imags_position", position);
                startActivity(intent);
            }
        });
    }

    private void initEvent() {
        brand_editor_pup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new content view and a new PopupWindow are built on every tap of the menu
                // icon.
                View contentView = View.inflate(MicroBrandColumnActivity.this, R.layout.popup_brand_editor, null);
                pop_new_editor_btn = (RelativeLayout) contentView.findViewById(R.id.pop_new_editor_btn);
                pop_article_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_article_library_btn);
                // Measuring with 0 specs (UNSPECIFIED) gives the content's natural size, which
                // then becomes the popup's fixed width and height.
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView, width, height);
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                // The x offset right-aligns the popup with a 10px margin. For example, a 1080px
                // screen and a 300px popup give 1080 - 300 - 10 = 770. The popup then drops 4px
                // below the title bar.
                int diffX = screenWidth - width - 10;
                mPopupWindow.setFocusable(true);
                mPopupWindow.setOutsideTouchable(true);
                // A background drawable is set so that outside touches and back presses dismiss a
                // focusable PopupWindow on older Android versions.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);
                pop_new_editor_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MicroBrandColumnActivity.this, NewArticleActivity.class);
                        // Request code 11 is the one onActivityResult checks to add the returned
                        // article.
                        startActivityForResult(intent, 11);
                        mPopupWindow.dismiss();
                    }
                });
                pop_article_library_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MicroBrandColumnActivity.this, ArticleLibraryActivity.class);
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    }
                });
            }
        });

        brand_editor_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.article_delete_btn:
                // The adapter is expected to tag the delete button with its row index as an
                // Integer.
                if (v.getTag() != null) {
                    position = (int) v.getTag();
                }
                final CustomBottomDialog dialog = new CustomBottomDialog(this, R.layout.popup_article_delete, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            // In the delete dialog, this id serves as the confirm button.
                            case R.id.pickPhotoBtn:
                                // Removes by the index stored in the field when the dialog was
                                // opened, using the int overload of remove.
                                lists.remove(position);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                                break;
                            case R.id.cancelBtn:

                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // Result 105 adds the entry as unpublished, and 107 takes the publish flag from the
            // bundle. Both paths expect data to carry new_article_bundle. Icon and content are
            // left unset on beans added here.
            if (resultCode == 105) {
                Bundle bundle = data.getBundleExtra("new_article_bundle");
                String title = bundle.getString("new_article_title");
                String classify = bundle.getString("new_article_classify");
                int sort = bundle.getInt("new_article_sort");
                String desc = bundle.getString("new_article_desc");
                BrandEditorBean bean = new BrandEditorBean();
                bean.setTitle(title);
                bean.setGroup(classify);
                bean.setSort(sort);
                bean.setDesc(desc);
                bean.setPublish(false);
                lists.add(bean);
            } else if (resultCode == 107) {
                Bundle bundle = data.getBundleExtra("new_article_bundle");
                String title = bundle.getString("new_article_title");
                String classify = bundle.getString("new_article_classify");
                int sort = bundle.getInt("new_article_sort");
                String desc = bundle.getString("new_article_desc");
                boolean publish = bundle.getBoolean("new_article_publish");
                BrandEditorBean bean = new BrandEditorBean();
                bean.setTitle(title);
                bean.setGroup(classify);
                bean.setSort(sort);
                bean.setDesc(desc);
                bean.setPublish(publish);
                lists.add(bean);
            }
            // This runs for any result under request 11, including a cancel, and it reorders the
            // seeded rows too. Collections.sort is stable, so a new entry with sort 1 lands after
            // the existing sort-1 row, while one with sort 0 goes first. The subtraction
            // comparator is fine for small sort values but could overflow with extreme ints.
            Collections.sort(lists, new Comparator<BrandEditorBean>() {

                @Override
                public int compare(BrandEditorBean lhs, BrandEditorBean rhs) {
                    int sort1 = lhs.getSort();
                    int sort2 = rhs.getSort();
                    return sort1 - sort2;// 按sort升序
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

}
