/*
 * Settings-style row view with a title and optional left icon, a content text with hint, optional
 * top and bottom divider lines and a right arrow. The constructor inflates view_contact_item into
 * itself and looks up the child views. initView then reads the ContactItemView XML attributes and
 * applies them once. The public setters change the same child views later. setEdge and
 * setArrowVisibility take the EDGE_ and ARROW_ constants, which are the integer values the edge
 * and arrow_right attributes are compared against.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;

public class ContactItemView extends LinearLayout {

    /**
     * Divider modes for the edge attribute and setEdge; any other value leaves both lines as the
     * layout defines them.
     */
    public static final int EDGE_NONE = 0;
    public static final int EDGE_BOTH = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_DOWN = 3;

    /**
     * Divider views above and below the row, protected so subclasses can access them directly.
     */
    protected View mTopLine;
    protected View mDownLine;

    /**
     * Icon drawn left of the title; stays null when no title_icon attribute is given.
     */
    private Drawable mDrawable;

    protected TextView mTvTitle;

    protected TextView mTvContent;
    protected LinearLayout mLlBackground;//item的背景颜色

    private ImageView mArrowRight;

    /**
     * Values for the arrow_right attribute and setArrowVisibility; the attribute defaults to 0,
     * which is ARROW_VISIBLE.
     */
    public static final int ARROW_VISIBLE = 0;
    public static final int ARROW_GONE = 1;
    public static final int ARROW_INVISIBLE = 2;
    /**
     * Row container whose height comes from the r_height attribute.
     */
    private RelativeLayout mLlContainer;

    public ContactItemView(Context context) {
        this(context, null);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // lookups below search it; they must run before initView uses the fields.
        View.inflate(context, R.layout.view_contact_item, this);

        mTvTitle = (TextView) findViewById(R.id.item_mine_tv_title);
        mTopLine = findViewById(R.id.item_mine_view_top_line);
        mDownLine = findViewById(R.id.item_mine_view_down_line);
        mTvContent = (TextView) findViewById(R.id.item_mine_tv_content);
        mLlBackground = (LinearLayout) findViewById(R.id.item_mine_tv_ll_background);
        mLlContainer = (RelativeLayout) findViewById(R.id.item_mine_ll_container);
        mArrowRight = (ImageView) findViewById(R.id.arrow_right);
//      初始化view
        initView(context, attrs);
    }

    /**
     * 初始化自定义属性
     */
    private void initView(Context context, AttributeSet attrs) {
        // Every attribute is read before recycle() at the end, since a recycled TypedArray must
        // not be read again.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ContactItemView);

        int contentColor = typedArray.getColor(R.styleable.ContactItemView_content_color,
                Color.parseColor("#666666"));
        int contentHintColor = typedArray.getColor(R.styleable.ContactItemView_content_hint_color,
                Color.parseColor("#999999"));
        String title = typedArray.getString(R.styleable.ContactItemView_title_text);
        String content = typedArray.getString(R.styleable.ContactItemView_content_text);
        String contentHint = typedArray.getString(R.styleable.ContactItemView_hint_content_text);
        // -1 means no length limit; only values of 0 or more install a filter below.
        int maxLength = typedArray.getInt(R.styleable.ContactItemView_content_context_max_lenth,
                -1);

        int icon = typedArray.getResourceId(R.styleable.ContactItemView_title_icon,
                0);
        // Defaults to EDGE_NONE, so without the attribute both dividers are hidden.
        int edge = typedArray.getInt(R.styleable.ContactItemView_edge,
                EDGE_NONE);
        int arrowVisible = typedArray.getInt(R.styleable.ContactItemView_arrow_right, 0);
        float paddingLeft = typedArray.getDimension(R.styleable.ContactItemView_paddingleft, 0f);
        float paddingRigth = typedArray.getDimension(R.styleable.ContactItemView_paddingright, 0f);
        // Pixel height, 80 when unset, passed through AutoUtils.getPercentHeightSize before it is
        // applied to the container.
        int height = typedArray.getDimensionPixelSize(R.styleable.ContactItemView_r_height, 80);
        int width = (int) typedArray.getDimension(R.styleable.ContactItemView_r_width,
                -1);
        typedArray.recycle();

        if (icon != 0) {
            // setCompoundDrawables draws with the drawable's own bounds, which start at zero size,
            // so they are first set to its minimum width and height.
            mDrawable = getResources().getDrawable(icon);
            if (mDrawable != null) {
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                mTvTitle.setCompoundDrawables(mDrawable, null, null, null);
            }
        }

        // Installed before the text is set below, so the filter is already in place when the
        // content is assigned; it replaces any filters the TextView had.
        if (maxLength > -1) {
            mTvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvContent.setTextColor(contentColor);
        mTvContent.setHint(contentHint);
        mTvContent.setHintTextColor(contentHintColor);

        // Same mapping as setEdge: e.g. EDGE_DOWN hides the top line and shows the bottom one.
        switch (edge) {
            case EDGE_NONE:
                mTopLine.setVisibility(View.GONE);
                mDownLine.setVisibility(View.GONE);
                break;
            case EDGE_BOTH:
                mTopLine.setVisibility(View.VISIBLE);
                mDownLine.setVisibility(View.VISIBLE);
                break;
            case EDGE_TOP:
                mTopLine.setVisibility(View.VISIBLE);
                mDownLine.setVisibility(View.GONE);
                break;
            case EDGE_DOWN:
                mTopLine.setVisibility(View.GONE);
                mDownLine.setVisibility(View.VISIBLE);
                break;
        }
        // Only the height changes; the container keeps its other layout params from the XML.
        ViewGroup.LayoutParams params = mLlContainer.getLayoutParams();
        params.height = AutoUtils.getPercentHeightSize(height);
        mLlContainer.setLayoutParams(params);

        // Values outside 0 to 2 leave the arrow as the layout defines it.
        switch (arrowVisible) {
            case ARROW_VISIBLE:
                mArrowRight.setVisibility(View.VISIBLE);
                break;
            case ARROW_GONE:
                mArrowRight.setVisibility(View.GONE);
                break;
            case ARROW_INVISIBLE:
                mArrowRight.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setText(String text) {
        mTvTitle.setText(text);
    }

    /**
     * Uses getText rather than getString, so styled text in the resource keeps its spans.
     */
    public void setText(int resID) {
        mTvTitle.setText(getContext().getResources().getText(resID));
    }

    /**
     * 设置ContentTextView文字
     *
     * @param content
     */
    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public void setContent(int resID) {
        mTvContent.setText(getContext().getResources().getText(resID));
    }

    /**
     * Takes a color value (ARGB int), unlike setContentHintColor, which takes a color resource id.
     */
    public void setContentColor(int color) {
        mTvContent.setTextColor(color);
    }

    public void setContentHint(@StringRes int resID) {
        mTvContent.setHint(resID);
    }

    public void setContentHint(String hint) {
        mTvContent.setHint(hint);
    }

    /**
     * color is a color resource id resolved through getResources(), not a raw ARGB value; an ARGB
     * int here would be looked up as a resource id.
     */
    public void setContentHintColor(int color) {
        mTvContent.setHintTextColor(getResources().getColor(color));
    }

    /**
     * Returns the title as a plain String, dropping any spans.
     */
    public String getText() {
        return mTvTitle.getText().toString();
    }

    public String getContent() {
        return mTvContent.getText().toString();
    }

    /**
     * 设置icon的icon的大小
     *
     * @param widht  宽度
     * @param height 高度
     */
    public void setIconSize(int widht, int height) {
        // Needs the icon from the title_icon attribute, since mDrawable is only assigned in
        // initView; the drawable is set on the TextView again so the new bounds take effect.
        mDrawable.setBounds(0, 0, widht, height);
        mTvTitle.setCompoundDrawables(mDrawable, null, null, null);
    }

    /**
     * 设置分割线的可见性
     *
     * @param edge 分割线的可见性
     */
    public void setEdge(int edge) {
        // e.g. setEdge(EDGE_TOP) shows the top line and hides the bottom one; other values change
        // nothing.
        switch (edge) {
            case EDGE_NONE:
                mTopLine.setVisibility(View.GONE);
                mDownLine.setVisibility(View.GONE);
                break;
            case EDGE_BOTH:
                mTopLine.setVisibility(View.VISIBLE);
                mDownLine.setVisibility(View.VISIBLE);
                break;
            case EDGE_TOP:
                mTopLine.setVisibility(View.VISIBLE);
                mDownLine.setVisibility(View.GONE);
                break;
            case EDGE_DOWN:
                mTopLine.setVisibility(View.GONE);
                mDownLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Flag values other than the three ARROW_ constants change nothing.
     */
    public void setArrowVisibility(int flag) {
        if (flag == ContactItemView.ARROW_VISIBLE) {
            mArrowRight.setVisibility(View.VISIBLE);
        } else if (flag == ContactItemView.ARROW_GONE) {
            mArrowRight.setVisibility(View.GONE);
        } else if (flag == ContactItemView.ARROW_INVISIBLE) {
            mArrowRight.setVisibility(View.INVISIBLE);
        }
    }


    public void setContextMaxLength(int length) {
        // Replaces all content filters, including one set from the attribute.
        mTvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
