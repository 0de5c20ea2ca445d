/*
 * Shows an article detail screen whose body is a fixed built-in text, while the title, group,
 * order and description come from the launching Intent in one of two shapes chosen by an int
 * extra. onCreate inflates the layout, then initView binds the views, initData fills them and
 * keeps the string list in a field, and initEvent wires the back, edit and share controls. That
 * order matters because each step uses the views or the list set by the step before it. The share
 * icon opens a bottom dialog whose share buttons show toasts.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.brand.article.EditArticleActivity;
import com.wellevex.yunyi.yizhibang.customView.CustomBottomDialog;

import java.util.ArrayList;

public class ContactArticleDetailActivity extends AutoLayoutActivity {
    private TextView tv_article_detail_content; //文章详情内容
    private TextView tv_article_detail_title; //文章详情标题
    private TextView tv_article_detail_group; //文章详情分组
    private TextView tv_article_detail_sort; //文章详情次序
    private TextView tv_article_detail_desc; //文章详情描述
    private TextView tv_article_detail_edit;
    private ImageView tv_article_detail_share;
    /**
     * Article fields read by index (0 title, 1 group, 2 order, 3 description); null unless the
     * jump value was 0 or 1, and forwarded unchanged to the editor.
     */
    private ArrayList<String> list;
    private TextView tv_back;

    private ArrayList<Integer> button_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold every id looked up in initView, since findViewById returns null for
        // a missing id and the later setText or setVisibility call would throw.
        setContentView(R.layout.activity_column_article_detail);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tv_article_detail_content = (TextView) findViewById(R.id.tv_article_detail_content);
        tv_article_detail_title = (TextView) findViewById(R.id.tv_article_detail_title);
        tv_article_detail_group = (TextView) findViewById(R.id.tv_article_detail_group);
        tv_article_detail_sort = (TextView) findViewById(R.id.tv_article_detail_sort);
        tv_article_detail_desc = (TextView) findViewById(R.id.tv_article_detail_desc);
        tv_article_detail_edit = (TextView) findViewById(R.id.tv_article_detail_edit);
        tv_article_detail_share = (ImageView) findViewById(R.id.tv_article_detail_share);
        tv_back = (TextView) findViewById(R.id.tv_back);

        // Both views start hidden and nothing in this class makes them visible, so the description
        // set in initData is not shown.
        tv_article_detail_edit.setVisibility(View.GONE);
        tv_article_detail_desc.setVisibility(View.GONE);
    }

    private void initData() {
        // The body text is filled before the extras are read and does not depend on them.
        setContentText();
        // 跳转传递过来的数据
        Intent intent = getIntent();
        // Picks the payload shape: 0 and 1 carry a string list, 2 carries a Bundle; a missing
        // extra gives -1, which matches no branch and leaves the four views with their layout text
        // and list null.
        int from = intent.getIntExtra("jump_article_detail", -1);

        if (from == 0) {
            // The list needs at least four entries or get(3) throws IndexOutOfBoundsException, and
            // a null list throws NullPointerException; e.g. ["T","G","5","D"] shows T, 分组：G and
            // 次序：5.
            list = intent.getStringArrayListExtra("article_detail_list");
            tv_article_detail_title.setText(list.get(0));
            tv_article_detail_group.setText("分组：" + list.get(1));
            tv_article_detail_sort.setText("次序：" + list.get(2));
            tv_article_detail_desc.setText("描述：" + list.get(3));
        } else if (from == 1) {
            list = intent.getStringArrayListExtra("article_detail_list");
            tv_article_detail_title.setText(list.get(0));
            tv_article_detail_group.setText("分组：" + list.get(1));
            tv_article_detail_sort.setText("次序：" + list.get(2));
            tv_article_detail_desc.setText("描述：" + list.get(3));
            // Apart from hiding the edit view again, this branch does the same as branch 0.
            tv_article_detail_edit.setVisibility(View.GONE);
        } else if(from == 2){
            Bundle bundle = intent.getBundleExtra("new_article_bundle");
            String title = bundle.getString("new_article_title");
            String classify = bundle.getString("new_article_classify");
            // getInt gives 0 for an absent key, so the order reads 次序：0; an absent classify or
            // desc string is concatenated as the text "null".
            int sort = bundle.getInt("new_article_sort");
            String desc = bundle.getString("new_article_desc");

            tv_article_detail_title.setText(title);
            tv_article_detail_group.setText("分组：" + classify);
            tv_article_detail_sort.setText("次序：" + sort);
            tv_article_detail_desc.setText("描述：" + desc);
            tv_article_detail_edit.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        tv_article_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactArticleDetailActivity.this,EditArticleActivity.class);
                // Sent under the same key initData reads; the list is null when the screen was
                // opened with jump value 2 or none.
                intent.putStringArrayListExtra("article_detail_list",list);
                startActivity(intent);
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** 分享按钮 id，0:微信朋友圈，1：微信，2：qq，3：qq空间，4：短信，5：取消 */
        button_id = new ArrayList<>();
        button_id.add(R.id.share_friends_btn);
        button_id.add(R.id.share_wechat_btn);
        button_id.add(R.id.share_qq_btn);
        button_id.add(R.id.share_qq_space_btn);
        button_id.add(R.id.share_message_btn);
        button_id.add(R.id.cancelBtn);

        tv_article_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so each one gets its own listener.
                final CustomBottomDialog dialog = new CustomBottomDialog(ContactArticleDetailActivity.this,R.layout.popup_brand_share,button_id);
                dialog.show();

                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View v) {
                        // Only cancel dismisses the dialog; a share button shows its toast and
                        // leaves the dialog open, and any other id falls through the switch.
                        switch (v.getId()){
                            case R.id.cancelBtn:
                                dialog.dismiss();
                                break;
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
                        }
                    }
                });
            }
        });

    }

    private void setContentText() {
        // Hard-coded body with line breaks embedded as \n characters, shown for every article
        // whatever the Intent carried.
        tv_article_detail_content.setText("品围绕顾客打造，同时给予营销最大的支持；产品\n和零售传递客户体验，营销传递正能量、价值观。\n\n\n\n1、产品围绕顾客Apple 在打造一款产品的时候，围\n绕的中心思想只有一点：顾客体验，在一项技术没有\n成熟到提供足够好的客户体验的时候，是绝对不会拿\n出来的，这就是为什么传闻  iPhone 5 会配备指纹识\n别而在 iPhone 5s 上面才得以实现的原因，再来说 \nMac，Apple 奉行“开箱即可使用”的强大功能，所\n以打造了 iLife、iWork 等一系列的自主应用。这些\n产品和应用都已一个共同特点：基本不需要学习成本\n。所以经常可以在宣传片当中看到 4、5 岁的小孩子\n也可以非常熟练的使用 iPad、iPhone 等产品，比较\n印象深刻的就是像 iMovie 这样的软件，经过一个\n小时的店内培训就可以让小孩子们制作出非常不错的\n预告片，可以说，用户体验功不可没。ps. 想想 Mac\n 的 Magic Trackpad，你第一次见到他的时候是什\n么感受 ：）\n\n\n\n2、产品给予营销最大的支持远的不说，\niPhone 5s 的营销中，M7 协处理器的命名其实就是\n一门学问，其实三星的 Galaxy S4 和 魅族的 MX3 \n也有类似的功能叫做 Sensor Hub，但是显然“协处理\n器”这个概念更容易被绝大多数人所接受。毫无疑\n问，M7 是为了用户体验而打造，但是对营销的支持\n也是显而易见的，当产品和营销全部指向用户体验的\n时候，营销根据产品特性起一个容易被接受的名字，\n开启一个更容易被讨论的话题，这些都是手段很高明\n的营销哦。那么这些东西来自于哪里——产品。说一\n个反例，其实高通的处理器现在被人所熟知完全是目\n前手机厂商都用它的结果，但是我至今不知道高通的\n处理器有多强悍，可是 Apple A7 芯片相比于 ARM \n11 时代（第一代 iPhone），CPU 处理速度快了 4\n0 倍，图形处理能力快了 56 倍，这些容易在脑子里\n面记住的数据让我知道，Apple 好强悍！短短的 6、\n7 年的时间，处理器发展竟然这么牛逼，就算其他的\n厂商依旧在强调自己的处理器是最快的，可是别忘了\n：第一印象只有一次（纸牌屋说的）。\n\n\n\n3、产品和零售传递客户体验Apple Retail Store 最\n大的功能是“探索、发现和购买”（库克和乔布斯都\n这么说），也就是说，这一过程是“不知道——知道\n和了解——认同并接受”，这个过程中，良好的购物\n体验其实是重中之重。为此，Apple 有自己的一套 \n“Apple Customer Experience” 的培训课程给到\n所有人，教会他们如何探寻需求、如何与顾客交流、\n如何促成购买，次年改成一个完整的闭环，这套课程\n反应到 Apple 的那些视频里，最典型的就是 iPad 的\n那些视频了——他们都在说 iPad 给各行各业带来了\n什么样的变化。还记的“The new iPad”的发布会\n么？那场发布会有一半的时间在讲软件，实际讲述的\n是 iPad 可以用来干什么，又是客户体验，那如果零\n售店的店员也学会了这些软件的演示并且教给顾客，\n会产生什么样的结果？事实上他们已经这样做了——\n零售店的免费讲座和 One to One 的培训不就干的\n这件事情吗？\n\n\n\n4、价值观的传递这些是 Apple 最牛的也是最不让你\n察觉到的，每一次介绍硬件产品，最后都会出来关于\n能源之星认证的一张图片，这是第一项：环保。每一\n次的视频中，都会有发展中国家甚至是欠发达国家的\n镜头和故事：Apple 产品拓宽了他们的信息渠道和展\n示内容的方式，为世界发展做出了贡献。每一次的视\n频中，都会有残障人士的加入：Apple 产品可以提升\n弱势群体的生活质量。还有很多高端的、中端的镜头\n，甚至于企业级的、工业领域的。。。Apple 产品无\n处不在，为世界做着贡献，慢慢地改变着世界，这些\n就是润物细无声的传递着他们的价值观吧。。。其实\n，Apple 的营销不是独立的，是和企业文化、技术仅\n仅的联系在一起的，而价值观、用户体验等营销又是\n融合在一起的，目前没有什么企业可以做到这一点，\n除非他们可以再一次改变世界。");
    }
}
