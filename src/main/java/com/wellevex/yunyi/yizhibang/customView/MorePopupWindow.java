/*
 * An abstract popup that measures a given content view to size itself and sends clicks from a list
 * of views to the subclass's onClick. The constructor sets the content, sizes the popup and wires
 * every listed view, so a subclass only has to implement onClick.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class MorePopupWindow extends PopupWindow implements View.OnClickListener{

    Context  mContext;
    View mView;
    List<View> mViewList;

    public MorePopupWindow(@NonNull Context context, @NonNull View view, @NonNull List<View> viewList) {
        this.mContext = context;
        this.mView = view;
        this.mViewList = viewList;

        createPopupWindow();
        setEvent();
    }

    private void createPopupWindow() {
        // UNSPECIFIED lets the view report its natural size, which then becomes the popup's fixed
        // width and height.
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mView.getMeasuredWidth();
        int height = mView.getMeasuredHeight();
        setContentView(mView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable());
    }

    private void setEvent() {
        for(View view: mViewList){
            view.setOnClickListener(this);
        }

    }



    @Override
    public abstract void onClick(View v) ;
}
