/*
 * Full-width dialog anchored to the bottom of the screen, built from a caller-given layout in the
 * EditSexDialogStyle theme. The layout is set in onCreate, so its views exist only once the dialog
 * has been created, normally by the first show(). Each view id in resIds gets a click handler that
 * passes the tapped view to the ButtonOnClickListener. show() and onStop() report visibility
 * changes through the IsShowListener.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

public class CustomBottomDialog extends Dialog {


    private int layoutId;
    /**
     * Ids of clickable views in the layout; null means no click handlers are attached.
     */
    private List<Integer> resIds;
    private ButtonOnClickListener mButtonOnClickListener;
    private IsShowListener mIsShowListener;
    private TextView tv_dialog_edit_sex_cancel;

    public CustomBottomDialog(Context context, @LayoutRes int layoutId, List<Integer> resIds) {
        super(context, R.style.EditSexDialogStyle);
        this.layoutId = layoutId;
        this.resIds = resIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        // Anchors the window to the bottom and stretches it to the display width before the
        // attributes are written back.
        params.gravity = Gravity.BOTTOM;
        // set width
        params.width = d.getWidth();
        getWindow().setAttributes(params);
        initView();

        initEvent();
    }

    private void initView() {
    }

    private void initEvent() {

        if (resIds != null) {
            for (int id : resIds) {
                // Each id must exist in the layout; the listener field is read at click time, so
                // setButtonOnClickListener may be called after show().
                View clickView = findViewById(id);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mButtonOnClickListener != null) {
                            mButtonOnClickListener.buttonOnClick(v);
                        }
                    }
                });
            }
        }
    }

    public interface ButtonOnClickListener {
        void buttonOnClick(View view);
    }


    /**
     * The cast is unchecked: a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = findViewById(viewId);
        return (T) view;
    }


    @Override
    public void show() {
        // The listener hears true only after the window has been shown.
        super.show();
        if (mIsShowListener != null) {
            mIsShowListener.isShow(true);
        }
    }

    @Override
    protected void onStop() {
        // Dialog calls onStop when it is dismissed, so the listener then hears false.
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


    public void setButtonOnClickListener(CustomBottomDialog.ButtonOnClickListener listener) {
        mButtonOnClickListener = listener;
    }

    /**
     * Sets text on dialog_edit_put_on only when that id is listed in resIds; with resIds null
     * nothing changes.
     */
    public void setText(String text) {
        TextView user;
        user = (TextView) findViewById(R.id.dialog_edit_put_on);
        if (resIds != null) {
            for (int id : resIds) {
                View clickView = findViewById(id);
                if (user.getId() == clickView.getId()) {
                    user.setText(text);
                }
            }
        }

    }
}
