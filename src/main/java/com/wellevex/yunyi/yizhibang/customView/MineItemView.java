/*
 * A settings-style row on AutoLinearLayout that inflates view_mine_item into itself and configures
 * it from MineItemView styleable attributes: a title, content text, an optional left icon drawn at
 * its minimum size, which divider lines show, and the container height. The EDGE_ constants select
 * the dividers at inflation and again through setEdge afterwards. setIconSize re-bounds the same
 * drawable picked up at inflation, so it depends on an icon attribute having been supplied. The
 * text getters and setters read and write the two text views directly.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLinearLayout;

public class MineItemView extends AutoLinearLayout {

    /**
     * Values of the edge attribute: 0 hides both dividers, 1 shows both, 2 only the top one and 3
     * only the bottom one.
     */
    public static final int EDGE_NONE = 0;
    public static final int EDGE_BOTH = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_DOWN = 3;
    protected LinearLayout mLlBackground;
    protected TextView mTvContent;
    protected TextView mTvTitle;
    protected View mTopLine;
    protected View mDownLine;
    private LinearLayout mLlContainer;
    /**
     * Kept after inflation so setIconSize can change its bounds, and null when no icon attribute
     * was given.
     */
    private Drawable mDrawable;
    private final String TAG = "MineItemView";

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root puts the layout's children inside this view, so the
        // findViewById calls below can reach them.
        View.inflate(context, R.layout.view_mine_item, this);
        mTvTitle = (TextView) findViewById(R.id.item_mine_tv_title);
        mTopLine = findViewById(R.id.item_mine_view_top_line);
        mDownLine = findViewById(R.id.item_mine_view_down_line);
        mTvContent = (TextView) findViewById(R.id.item_mine_tv_content);
        mLlContainer = (LinearLayout) findViewById(R.id.item_mine_ll_container);
        initView(context, attrs);
    }

    public MineItemView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Read by position: 0 title, 1 content, 2 icon resource, 3 edge and 6 container height.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        String title = t.getString(0);
        String content = t.getString(1);
        int resources = t.getResourceId(2, 0);
        int edge = t.getInt(3, 0);
        float right_density = t.getDimension(4, 60f);
        float left_density = t.getDimension(5, 60f);
        // getDimension converts the attribute to pixels. When the attribute is missing, the 90
        // default is used as raw pixels without density scaling.
        int height = (int) t.getDimension(6, 90f);
        int defaultHeight = (int) t.getDimension(7, -1f);

        // Every value is copied out before recycling, because the TypedArray must not be touched
        // afterwards.
        t.recycle();

        if (resources != 0) {
            mDrawable = getResources().getDrawable(resources);
            if(mDrawable!=null){
                // Bounds come from the minimum size, which equals the intrinsic size when the
                // drawable has one and falls back to 0 otherwise, as for a plain color.
                // setCompoundDrawables draws only within these bounds.
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(mDrawable, null, null, null);
            }
        }
        mTvTitle.setText(title);
        mTvContent.setText(content);

        // Any value outside 0 to 3 falls to default and leaves the dividers as the layout declares
        // them.
        switch (edge) {
            case MineItemView.EDGE_NONE:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(GONE);
                break;
            case MineItemView.EDGE_BOTH:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(VISIBLE);
                break;
            case MineItemView.EDGE_TOP:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(GONE);
                break;
            case MineItemView.EDGE_DOWN:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(VISIBLE);
                break;
            default:
                break;
        }


        // Generic ViewGroup.LayoutParams is enough here because only the height changes.
        ViewGroup.LayoutParams params = mLlContainer.getLayoutParams();

        params.height = height;

        // Passing the params back through setLayoutParams requests a new layout, so the new height
        // takes effect.
        mLlContainer.setLayoutParams(params);
    }



    public void setText(String text) {
        mTvTitle.setText(text);
    }

    public void setText(int id) {
        // Resolves through getText, so styled string resources keep their spans.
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

        // Needs mDrawable, which is assigned only when an icon attribute was present. The width
        // and height are pixel bounds, replacing the minimum-size bounds set at inflation.
        mDrawable.setBounds(0, 0, width, height);
        mTvTitle.setCompoundDrawables(mDrawable, null, null, null);
    }

    public void setEdge(int edge) {
        // Uses the same mapping as in initView, so the dividers can be changed after inflation.
        // For example, EDGE_DOWN (3) shows only the bottom line.
        switch (edge) {
            case MineItemView.EDGE_NONE:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(GONE);
                break;
            case MineItemView.EDGE_BOTH:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(VISIBLE);
                break;
            case MineItemView.EDGE_TOP:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(GONE);
                break;
            case MineItemView.EDGE_DOWN:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
