/*
 * A settings-style row that inflates view_mine_add into itself and fills a title, an optional left
 * icon, content text and top and bottom divider lines from attributes of the MineItemView
 * styleable. The EDGE_ constants choose which dividers are visible, both at inflation and later
 * through setEdge. The text getters and setters then read and write the two text views directly.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class MineAddView extends LinearLayout {

    /**
     * Values of the edge attribute: NONE hides both dividers, BOTH shows both, TOP shows only the
     * upper one and DOWN only the lower one.
     */
    public static final int EDGE_NONE = 0;
    public static final int EDGE_BOTH = 1;
    public static final int EDGE_TOP = 2;
    public static final int EDGE_DOWN = 3;
    private TextView mTvContent;
    private TextView mTvTitle;
    private View mTopLine;
    private View mDownLine;

    public MineAddView(Context context) {
        this(context,null);
    }

    public MineAddView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Inflating with this view as root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below can find them.
        View.inflate(context, R.layout.view_mine_add,this);
        mTvTitle = (TextView) findViewById(R.id.item_mine_tv_title);
        mTopLine = findViewById(R.id.item_mine_view_top_line);
        mDownLine = findViewById(R.id.item_mine_view_down_line);
        mTvContent = (TextView) findViewById(R.id.item_mine_tv_content);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Values are read by position: 0 feeds the title, 1 the content, 2 the icon resource and 3
        // the edge. An unset edge reads as 0, which is EDGE_NONE.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        String title = t.getString(0);
        String content = t.getString(1);
        int resources = t.getResourceId(2, 0);
        int edge = t.getInt(3, 0);
        // Every value has been copied out first, because the TypedArray must not be read after
        // recycle().
        t.recycle();

        // A resource id of 0 means no icon was given, so the title gets no compound drawable.
        if(resources!=0){
            Drawable drawable= getResources().getDrawable(resources);
            // setCompoundDrawables needs explicit bounds. Here the icon is always drawn at 60x60
            // pixels, whatever its own size.
            drawable.setBounds(0, 0, 60, 60);
            mTvTitle.setCompoundDrawables(drawable,null,null,null);
        }

        mTvTitle.setText(title);
        mTvContent.setText(content);

        // Edge values outside 0 to 3 hit default and leave the dividers as the layout declares
        // them.
        switch (edge){
            case MineAddView.EDGE_NONE:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(GONE);
                break;
            case MineAddView.EDGE_BOTH:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(VISIBLE);
                break;
            case MineAddView.EDGE_TOP:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(GONE);
                break;
            case MineAddView.EDGE_DOWN:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

    }

    public void setText(String text){
        mTvTitle.setText(text);
    }
    public void setText(int id){
        // Resolves through getText, so a styled string resource keeps its spans.
        mTvTitle.setText(getContext().getResources().getText(id));
    }
    public void setContent(String content){
        mTvContent.setText(content);
    }
    public void setContent(int id){
        mTvContent.setText(getContext().getResources().getText(id));
    }

    public String getText(){
        return mTvTitle.getText().toString();
    }
    public String getContent(){
        return mTvContent.getText().toString();
    }

    public void setEdge(int edge) {
        // Uses the same mapping as initView to change the dividers after inflation. For example,
        // EDGE_TOP (2) shows only the top line.
        switch (edge){
            case MineAddView.EDGE_NONE:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(GONE);
                break;
            case MineAddView.EDGE_BOTH:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(VISIBLE);
                break;
            case MineAddView.EDGE_TOP:
                mTopLine.setVisibility(VISIBLE);
                mDownLine.setVisibility(GONE);
                break;
            case MineAddView.EDGE_DOWN:
                mTopLine.setVisibility(GONE);
                mDownLine.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
