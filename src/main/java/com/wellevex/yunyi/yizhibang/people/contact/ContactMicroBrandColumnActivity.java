/*
 * Lists the articles of one brand column and lets the user open, delete or add them. initData
 * seeds the lists field with two sample articles and gives that same list to
 * ContactMicroBrandColumnListAdapter, so each later add, remove or sort shows after
 * notifyDataSetChanged. Delete taps come back through click, which asks for confirmation in a
 * bottom dialog. The popup's new-article button starts NewArticleActivity with request code 11,
 * and onActivityResult turns its result into a bean and re-sorts the list by sort number. Tapping
 * a row opens ContactArticleDetailActivity.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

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

public class ContactMicroBrandColumnActivity extends AutoLayoutActivity implements ContactMicroBrandColumnListAdapter.Callback {


    private TextView tv_title;
    private ListView brand_editor_list;
    private ImageView brand_editor_pup;
    private TextView brand_editor_back;
    private RelativeLayout pop_new_editor_btn;
    private RelativeLayout pop_article_library_btn;
    private PopupWindow mPopupWindow;
    private RelativeLayout mRlTitle;
    /**
     * Backing list shared with the adapter. The rows on screen are these beans in list order.
     */
    private ArrayList<BrandEditorBean> lists = new ArrayList<BrandEditorBean>();
    /**
     * Seed data. titles, sorts, icons and descs are read at the same index i in initData, so the
     * other arrays must be at least as long as titles.
     */
    private String[] titles = new String[]{"营销大师", "成长历程"};
    private String[] groups = new String[]{"公司介绍", "公司介绍"};
    private int[] sorts = new int[]{1, 2};
    private int[] icons = new int[]{
            R.mipmap.app_default_icon,
            R.mipmap.app_default_icon,
    };
    private String[] descs = new String[]{
            "让您的营销事业更上一层楼",
            "一年前的小营销员到如今的部门经理",
    };
    private ContactMicroBrandColumnListAdapter adapter;
    /**
     * Row of the pending delete. click takes it from the delete button's tag, and the dialog reads
     * it when confirmed, so a second delete tap before confirming overwrites it.
     */
    private int position;
    /**
     * Ids of the buttons in popup_article_delete, passed to each delete dialog. pickPhotoBtn is
     * the id that performs the removal.
     */
    private List<Integer> button_id;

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
        // The heading comes from the grid tile's title, and each seed article also takes it as its
        // group. A missing extra leaves the heading unchanged and the group null.
        String title = getIntent().getStringExtra("column_title");
        if (title != null) {
            tv_title.setText(title);
        }

        //删除对话框里button的id
        button_id = new ArrayList<>();
        button_id.add(R.id.pickPhotoBtn);
        button_id.add(R.id.cancelBtn);

        // Each seed bean is marked published and takes its title, icon, sort and description from
        // the arrays at index i.
        for (int i = 0; i < titles.length; i++) {
            BrandEditorBean bean = new BrandEditorBean();
            bean.setTitle(titles[i]);
            bean.setIcon(icons[i]);
            bean.setGroup(title);
            bean.setSort(sorts[i]);
            bean.setDesc(descs[i]);
            bean.setPublish(true);
            lists.add(bean);
        }
        adapter = new ContactMicroBrandColumnListAdapter(this, lists, this);
        brand_editor_list.setAdapter(adapter);
        brand_editor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives, in article_detail_list, the row's title, group, sort
                // as text and description, in that order, plus jump_article_detail set to 0. For
                // example, the first seed sends its title, the column title, "1" and its
                // description.
                BrandEditorBean bean = lists.get(position);
                Intent intent = new Intent(ContactMicroBrandColumnActivity.this, ContactArticleDetailActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                list.add(bean.getTitle());
                list.add(bean.getGroup());
                list.add(bean.getSort() + "");
                list.add(bean.getDesc());
                intent.putExtra("jump_article_detail", 0);
                intent.putStringArrayListExtra("article_detail_list", list);
                startActivity(intent);
            }
        });
    }

    private void initEvent() {
        //新建中间的pop
        brand_editor_pup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(ContactMicroBrandColumnActivity.this, R.layout.popup_brand_editor, null);
                pop_new_editor_btn = (RelativeLayout) contentView.findViewById(R.id.pop_new_editor_btn);
                pop_article_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_article_library_btn);
                //获取宽高
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();
                mPopupWindow = new PopupWindow(contentView, width, height);
                //获取屏幕宽
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                //获取偏移的距离
                int diffX = screenWidth - width - 10;
                //获取焦点
                mPopupWindow.setFocusable(true);
                //在外面点一下popupWindow就消失
                mPopupWindow.setOutsideTouchable(true);
                //设置背景后 点返回键才会消失
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                // The popup is shown just below the title bar, 4 px down, shifted right by diffX.
                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);
                // These listeners are set on the buttons of the newly inflated popup each time it
                // opens. Each one starts its screen and then dismisses the popup.
                pop_new_editor_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContactMicroBrandColumnActivity.this, NewArticleActivity.class);
                        // Request code 11 is the value onActivityResult checks to pick up the new
                        // article.
                        startActivityForResult(intent, 11);
                        mPopupWindow.dismiss();
                    }
                });
                pop_article_library_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContactMicroBrandColumnActivity.this, ArticleLibraryActivity.class);
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        //返回
        brand_editor_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //list的点击事件
    @Override
    public void click(View v) {
        // Only the delete button's id is handled; the adapter tags that button with its row
        // position.
        switch (v.getId()) {
            case R.id.article_delete_btn:
                // Without a tag, position keeps its previous value.
                if (v.getTag() != null) {
                    position = (Integer) v.getTag();
                }
                final CustomBottomDialog dialog = new CustomBottomDialog(ContactMicroBrandColumnActivity.this, R.layout.popup_article_delete, button_id);
                dialog.show();
                dialog.setButtonOnClickListener(new CustomBottomDialog.ButtonOnClickListener() {
                    @Override
                    public void buttonOnClick(View view) {
                        switch (view.getId()) {
                            case R.id.pickPhotoBtn:
                                // Removes the row from the shared list at the stored index.
                                // notifyDataSetChanged then rebinds the rows, so their delete tags
                                // match the new indices.
                                lists.remove(position);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                                break;
                            case R.id.cancelBtn:
                                dialog.dismiss();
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
        // Result 105 adds the article as unpublished. Result 107 takes the publish flag from the
        // bundle. Both read the same keys from new_article_bundle.
        if (requestCode == 11) {
            if (resultCode == 105) {
                //保存，未发布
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
                //发布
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
            // Runs for any result of request 11, including codes that add nothing. Sorting is
            // ascending by sort: seeds 1 and 2 plus a new article with sort 0 put the new one
            // first. Collections.sort is stable, so a new article with sort 2 lands after the seed
            // with sort 2.
            Collections.sort(lists, new Comparator<BrandEditorBean>() {
                @Override
                public int compare(BrandEditorBean lhs, BrandEditorBean rhs) {
                    int sort1 = lhs.getSort();
                    int sort2 = rhs.getSort();
                    return sort1 - sort2;//按次序从小到大排序
                }
            });
            adapter.notifyDataSetChanged();
        }
    }
}
