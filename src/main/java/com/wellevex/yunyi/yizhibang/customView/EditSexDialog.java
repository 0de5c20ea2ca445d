/*
 * Full-width bottom dialog showing the fixed dialog_edit_sex layout in the EditSexDialogStyle
 * theme. Its only wired action is the cancel text, which dismisses it. show() and onStop() report
 * visibility changes to an optional IsShowListener.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class EditSexDialog extends Dialog {
    private TextView tv_dialog_edit_sex_cancel;

    private IsShowListener mIsShowListener;

    public EditSexDialog(Context context) {
        super(context, R.style.EditSexDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than in the constructor, so its views can only be found
        // after the dialog is created.
        setContentView(R.layout.dialog_edit_sex);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        // Bottom gravity plus the display width makes the dialog a full-width sheet along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        // set width
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        initView();
        initEvent();
    }

    private void initView() {
        tv_dialog_edit_sex_cancel = (TextView) findViewById(R.id.tv_dialog_edit_sex_cancel);
    }

    private void initEvent() {
        // Dismissing triggers onStop, which reports false to the listener.
        tv_dialog_edit_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        if (mIsShowListener != null) {
            mIsShowListener.isShow(true);
        }
    }



    @Override
    protected void onStop() {
        super.onStop();

        if (mIsShowListener != null) {
            mIsShowListener.isShow(false);
        }
    }

    public interface IsShowListener {
        void isShow(boolean isShow);
    }

    public void setIsShowLinster(IsShowListener listener) {
        mIsShowListener = listener;
    }
}
