/*
 * A settings row with a text label, an optional toggle icon and optional divider lines above and
 * below, all configured from XML attributes in the constructor. After construction only the toggle
 * image can change, through setToggleOpened, which swaps between the on and off images.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class SettingItemView extends RelativeLayout {

    private TextView mSivTv;
    private ImageView mSivIv;
    private View siv_top_line;
    private View siv_bottom_line;
    /**
     * These four values choose which divider lines show; the switch in the constructor compares
     * them against the integer read from attribute index 2.
     */
    public static final int EDGE_NONE = 0; //空白
    public static final int EDGE_BOTH = 1; //两边都是直线
    public static final int EDGE_TOP = 2;	//上边直线
    public static final int EDGE_DOWN = 3;  // 下边是直线

    public SettingItemView(Context context) {
        this(context, null);
    }


    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_setting_item, this);

        //1.得到内部孩子的引用
        mSivTv = (TextView) findViewById(R.id.siv_tv_text);
        mSivIv = (ImageView) findViewById(R.id.siv_iv_toggle);
        siv_top_line = findViewById(R.id.siv_top_line);
        siv_bottom_line = findViewById(R.id.siv_bottom_line);
        // The icon is set to the on image before the attributes are read, so a row whose toggle is
        // shown appears opened until setToggleOpened(false) is called.
        mSivIv.setImageResource(R.mipmap.on);


        // 2.得到属性集合
        TypedArray tpye = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

        //3.根据属性值确定显示
        String text = tpye.getString(0);
        mSivTv.setText(text);
        // Without the edge attribute the row falls back to EDGE_NONE and hides both lines; a value
        // outside 0 to 3 matches no case below and leaves both lines as the layout inflated them.
        int edge = tpye.getInt(2, EDGE_NONE);
        // isToggle: true ;表示是开关,默认是开启true
        // isToggle: false ;表示不是开关,默认是关闭false
        boolean isToggle = tpye.getBoolean(1, true);
        mSivIv.setVisibility(isToggle ? View.VISIBLE : View.GONE);

        // 4. 回收
        tpye.recycle();

        //5.根据属性值确定直线显示
        switch (edge) {
            case EDGE_NONE:
                siv_top_line.setVisibility(GONE);
                siv_bottom_line.setVisibility(GONE);
                break;
            case EDGE_BOTH:
                siv_top_line.setVisibility(VISIBLE);
                siv_bottom_line.setVisibility(VISIBLE);
                break;
            case EDGE_TOP:
                siv_top_line.setVisibility(VISIBLE);
                siv_bottom_line.setVisibility(GONE);
                break;
            case EDGE_DOWN:
                siv_top_line.setVisibility(GONE);
                siv_bottom_line.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Changes only the image and not its visibility, so on a row built with the toggle hidden this
     * has no visible effect.
     */
    public void setToggleOpened(boolean isOpened) {
        mSivIv.setImageResource(isOpened ? R.mipmap.on : R.mipmap.off);
    }
}
