/*
 * A row view on AutoLinearLayout that inflates view_mine_brand into itself and fills a title,
 * content text and an icon ImageView from MineBrandView styleable attributes. The container height
 * comes from attribute position 6 and defaults to 90 pixels. The icon loaded at inflation is also
 * kept as a Drawable, so setIconSize can later draw it beside the title. Px2Dp is a static
 * pixel-to-dp helper that needs no instance.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLinearLayout;

public class MineBrandView extends AutoLinearLayout {

    public static final int EDGE_NONE = 0;
    public static final int EDGE_BOTH = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_DOWN = 3;
    protected LinearLayout mLlBackground;
    protected TextView mTvContent;
    protected TextView mTvTitle;
    protected View mTopLine;
    protected View mDownLine;
    private ImageView mIvIcon;
    /**
     * Assigned only when an icon attribute is present, and null otherwise.
     */
    private Drawable mDrawable;
    private RelativeLayout mLlContainer;

    public MineBrandView(Context context) {
        this(context, null);
    }

    public MineBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated children to this view, so the lookups below find them.
        View.inflate(context, R.layout.view_mine_brand, this);
        mTvTitle = (TextView) findViewById(R.id.item_mine_tv_title);
        mTvContent = (TextView) findViewById(R.id.item_mine_tv_content);
        mIvIcon = (ImageView) findViewById(R.id.item_mine_iv_icon);
        mLlBackground = (LinearLayout) findViewById(R.id.item_mine_tv_ll_background);
        mLlContainer = (RelativeLayout) findViewById(R.id.item_mine_rl_container);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Read by position: 0 title, 1 content, 2 icon resource, 6 container height.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MineBrandView);
        String title = t.getString(0);
        String content = t.getString(1);
        int resources = t.getResourceId(2, 0);
        float right_density = t.getInt(3, 0);
        float left_density = t.getDimension(4, 60);
        float middle_density = t.getDimension(5, 60);
        int bg_height = (int) t.getDimension(6, 90f);
        int defaultHeight = (int) t.getDimension(7, -1f);
        t.recycle();

        // The icon goes into the ImageView right away and is also loaded as a Drawable kept for
        // setIconSize.
        if (resources != 0) {
            mIvIcon.setImageResource(resources);
            mDrawable = context.getResources().getDrawable(resources);
        }
        mTvTitle.setText(title);
        mTvContent.setText(content);

        // The cast only works if the container's parent in view_mine_brand is an AutoLinearLayout
        // that produces these params. Otherwise it throws ClassCastException.
        AutoLinearLayout.LayoutParams params = (AutoLinearLayout.LayoutParams) mLlContainer.getLayoutParams();
        // getDimension returns pixels. A 45dp attribute on a density-2 screen gives 90, and with
        // no attribute the 90-pixel default is used unscaled.
        params.height = bg_height;
        mLlContainer.setLayoutParams(params);
    }

    public void setText(String text) {
        mTvTitle.setText(text);
    }

    public void setText(int id) {
        mTvTitle.setText(getContext().getResources().getText(id));
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setContent(int id) {
        mTvContent.setText(getContext().getResources().getText(id));
    }

    public String getText() {
        return mTvTitle.getText().toString();
    }

    public String getContent() {
        return mTvContent.getText().toString();
    }

    public void setIconSize(int width, int height) {

        // mDrawable is set only when the view was declared with an icon, so calling this without
        // one fails. The width and height are bounds in pixels.
        mDrawable.setBounds(0, 0, width, height);
        // Adds the icon as the title's left compound drawable, in addition to the ImageView set at
        // inflation.
        mTvTitle.setCompoundDrawables(mDrawable, null, null, null);
    }

    public static int Px2Dp(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // Divides by the density scale densityDpi/160 and adds 0.5 before truncating, so it
        // rounds. At 480 dpi, 90 px gives 90/3 = 30, then 30.5, truncated to 30, and 100 px gives
        // 33.33 + 0.5, truncated to 33.
        return (int) (px / (densityDpi / 160f) + 0.5f);
    }

    public void setEdge(int edge) {
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
