/*
 * Centered dialog in the EditInfoDialogStyle theme whose content is a view supplied by the caller,
 * stretched to the display width in onCreate. show() and onStop() report visibility changes to an
 * optional IsShowListener.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.wellevex.yunyi.yizhibang.R;

public class CustomDialog extends Dialog {


    /**
     * Caller-built content view, set as the dialog content in onCreate.
     */
    private View view;
    private IsShowListener mIsShowListener;

    public CustomDialog(Context context, View view) {
        super(context, R.style.EditInfoDialogStyle);
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        // set width
        params.width = d.getWidth();
        // Width equals the display width in pixels; centered gravity keeps the window in the
        // middle vertically.
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        initView();
        initEvent();


    }

    private void initView() {


    }

    private void initEvent() {
    }


    @Override
    public void show() {
        super.show();
        // The listener hears true only after super.show() has displayed the window.
        if (mIsShowListener != null) {
            mIsShowListener.isShow(true);
        }
    }



    @Override
    protected void onStop() {
        // onStop runs when the dialog is dismissed, so the listener hears false there.
        super.onStop();

        if (mIsShowListener != null) {
            mIsShowListener.isShow(false);
        }
    }

    public interface IsShowListener {
        void isShow(boolean isShow);
    }

    public void setIsShowListener(IsShowListener listener) {
        mIsShowListener = listener;
    }
}
