/*
 * Builds a two-tab screen whose child-fragment container switches between an article list and an
 * ad-management fragment, driven by a SegmentView. The article list is shown by default once the
 * activity exists. The title bar holds two buttons, only one of which is visible per tab; each
 * opens a right-aligned popup under the title bar whose entries start editor or list activities.
 * Ad entries also write a type value under "ectend_ad_add_type" via SPUtils. Every activity result
 * is passed straight to the article-list fragment.
 */
package com.wellevex.yunyi.yizhibang.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.extend.activity.ArticlePublishedActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.ADManageFragment;
import com.wellevex.yunyi.yizhibang.extend.ad.ImageADEdioteActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.MicroBusinessCardActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.TextADEditorActivity;
import com.wellevex.yunyi.yizhibang.extend.ad.VideoADEditorActivity;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentArticleLibraryFirstSearch;
import com.wellevex.yunyi.yizhibang.extend.article.ExtentNewArticleActivity;
import com.wellevex.yunyi.yizhibang.extend.fragment.ExtentArticleLibraryFra;
import com.wellevex.yunyi.yizhibang.myUtils.SPUtils;

/**
 * The class-level onClick below is empty; every button registers its own anonymous listener
 * instead.
 */
public class ExtendFragment extends BaseFragment implements SegmentView.OnLeftSelectedChangeListener, View.OnClickListener {
    private View view;
    /**
     * This is the child fragment manager, so the swapped fragments live inside this fragment
     * rather than in the host activity.
     */
    private FragmentManager mManager;
    /**
     * A FragmentTransaction can be committed only once, so a new one is begun for every swap and
     * stored here.
     */
    private FragmentTransaction mTf;
    /**
     * A single instance is reused for the initial show and for every switch back to the article
     * tab.
     */
    private ExtentArticleLibraryFra extentArticleLibraryFra;    //资讯列表
    private SegmentView mExtendSv;
    private TextView extend_add_btn;                            //新建广告
    private TextView extend_article_publish_btn;                //发布资讯

    private final String TAG = "ExtendFragment";

    private RelativeLayout pop_add_ari_btn;         //发布资讯
    private RelativeLayout pop_add_radio_btn;       //视频广告
    private RelativeLayout pop_add_mic_btn;         //微名片广告
    private RelativeLayout pop_add_text_btn;        //文本广告
    private RelativeLayout pop_ari_group_btn;
    private RelativeLayout pop_ari_screening_btn;  //搜索
    private RelativeLayout pop_ari_library_btn;    //已发布资讯
    private RelativeLayout pop_add_image_btn;       //图片广告

    /**
     * Holds whichever popup was opened last. The item listeners dismiss it through this field, and
     * opening another popup overwrites it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Anchor view for both popups.
     */
    private RelativeLayout mRlTitle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_extend, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and button listeners are bound before the default child fragment is placed in the
        // container.
        findViewById();

        initEvent();
    }

    private void initEvent() {
        /*********************************默认执行资讯列表*********************************/
        mManager = getChildFragmentManager();
        extentArticleLibraryFra = new ExtentArticleLibraryFra();

        mTf = mManager.beginTransaction();

        Bundle bundle = new Bundle();
        // The same argument is set again in onLeftSelectedChange, so the list fragment gets
        // identical arguments on every display.
        bundle.putString("extentArticleLibraryFra", "extentArticleLibraryFra");
        extentArticleLibraryFra.setArguments(bundle);

        // Replacing rather than adding keeps at most one child fragment in the container.
        mTf.replace(R.id.extend_frg_container, extentArticleLibraryFra);
        mTf.commit();


    }

    private void findViewById() {
        mExtendSv = (SegmentView) view.findViewById(R.id.extend_sv);
        extend_add_btn = (TextView) view.findViewById(R.id.extend_add_btn);
        extend_article_publish_btn = (TextView) view.findViewById(R.id.extend_article_publish_btn);

        mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_contact_detail);

        mExtendSv.setOnLeftSelectedChangeListener(this);
        extend_article_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content view and the popup are created anew on every tap.
                View contentView = View.inflate(getActivity(), R.layout.popup_extend_article, null);

                pop_add_ari_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_ari_btn);
                pop_ari_group_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_group_btn);
                pop_ari_screening_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_screening_btn);
                pop_ari_library_btn = (RelativeLayout) contentView.findViewById(R.id.pop_ari_library_btn);

                //PopupWindow的高度、宽度自适应
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();

                //设置PopupWindow
                mPopupWindow = new PopupWindow(contentView, width, height);
                //获取屏幕宽度，体现一个右边
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Example: a 1080 px screen and a 300 px popup give diffX = 770. If the anchor
                // starts at the left screen edge, the popup's right edge ends 10 px short of the
                // screen edge.
                int diffX = screenWidth - width - 10;

                //设置获取焦点
                mPopupWindow.setFocusable(true);
                //设置点击外部是否消失
                mPopupWindow.setOutsideTouchable(true);
                //设置背景
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                //显示在标题栏下方，靠右对齐
                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);


                /*********************************监听事件*********************************/
                //发布资讯
                pop_add_ari_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ExtentNewArticleActivity.class);
                        startActivity(intent);
                        mPopupWindow.dismiss();
                    }
                });

                //搜索
                pop_ari_screening_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ExtentArticleLibraryFirstSearch.class);
                        // The search and published-list screens both receive the same titleText
                        // extra.
                        intent.putExtra("titleText", "新建广告");
                        startActivity(intent);

                        mPopupWindow.dismiss();
                    }
                });

                //已发布资讯
                pop_ari_library_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ArticlePublishedActivity.class);
                        intent.putExtra("titleText", "新建广告");
                        startActivity(intent);

                        mPopupWindow.dismiss();
                    }
                });

            }
        });


        //新建广告
        extend_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sizing and placement as the article popup, but with the ad-type layout.
                View contentView = View.inflate(getActivity(), R.layout.popup_add_ad, null);

                pop_add_radio_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_radio_btn);
                pop_add_mic_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_mic_btn);
                pop_add_text_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_text_btn);
                pop_add_image_btn = (RelativeLayout) contentView.findViewById(R.id.pop_add_image_btn);

                //PopupWindow的高度、宽度自适应
                contentView.measure(0, 0);
                int width = contentView.getMeasuredWidth();
                int height = contentView.getMeasuredHeight();

                //设置PopupWindow
                mPopupWindow = new PopupWindow(contentView, width, height);
                //获取屏幕宽度，体现一个右边
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                int diffX = screenWidth - width - 10;

                //设置获取焦点
                mPopupWindow.setFocusable(true);
                //设置点击外部是否消失
                mPopupWindow.setOutsideTouchable(true);
                //设置背景
                mPopupWindow.setBackgroundDrawable(new ColorDrawable());
                //显示在标题栏下方，靠右对齐
                mPopupWindow.showAsDropDown(mRlTitle, diffX, 4);


                /*********************************监听事件*********************************/
                //发布微名片
                pop_add_mic_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MicroBusinessCardActivity.class);
                        intent.putExtra("titleText", "新增广告");
                        startActivity(intent);
                        mPopupWindow.dismiss();
                        // Each ad type writes its own value ("1" micro card, "2" text, "3" image,
                        // "4" video) to the same preference key, so the last chosen type
                        // overwrites the earlier one.
                        SPUtils.put(getActivity().getApplicationContext(), "ectend_ad_add_type", "1");
                    }
                });

                //发布文本
                pop_add_text_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TextADEditorActivity.class);
                        intent.putExtra("titleText", "新增广告");
                        startActivity(intent);

                        mPopupWindow.dismiss();
                        SPUtils.put(getActivity().getApplicationContext(), "ectend_ad_add_type", "2");
                    }
                });

                //发布视频广告
                pop_add_radio_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoADEditorActivity.class);
                        intent.putExtra("titleText", "新增广告");
                        startActivity(intent);

                        mPopupWindow.dismiss();
                        SPUtils.put(getActivity().getApplicationContext(), "ectend_ad_add_type", "4");
                    }
                });

                //发布图片广告
                pop_add_image_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ImageADEdioteActivity.class);
                        intent.putExtra("titleText", "新增广告");
                        startActivity(intent);

                        mPopupWindow.dismiss();
                        SPUtils.put(getActivity().getApplicationContext(), "ectend_ad_add_type", "3");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLeftSelectedChange(boolean isLeft) {
        // The right segment builds a new ADManageFragment on every switch, so none of its state
        // carries over. It also shows the add-ad button in place of the publish button.
        if (!isLeft) {              //广告管理

            mTf = mManager.beginTransaction();
            mTf.replace(R.id.extend_frg_container, new ADManageFragment());
            mTf.commit();

            extend_add_btn.setVisibility(View.VISIBLE);
            extend_article_publish_btn.setVisibility(View.GONE);

        } else {                    //资讯列表

            mTf = mManager.beginTransaction();
            // The cached list fragment is put back into the container, and its arguments are set
            // again before the commit.
            mTf.replace(R.id.extend_frg_container, extentArticleLibraryFra);

            Bundle bundle = new Bundle();
            bundle.putString("extentArticleLibraryFra", "extentArticleLibraryFra");
            extentArticleLibraryFra.setArguments(bundle);

            mTf.commit();

            extend_add_btn.setVisibility(View.GONE);
            extend_article_publish_btn.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the article-list instance no matter which tab is showing, and super
        // is not called.
        extentArticleLibraryFra.onActivityResult(requestCode, resultCode, data);
    }

}
