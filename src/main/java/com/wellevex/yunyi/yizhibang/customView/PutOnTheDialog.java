/*
 * A centered dialog with no title bar, laid out from dialog_put_on_the, with two radio buttons and
 * a cancel view. Clicking main_rb1 calls onEditClick and main_rb2 calls onOkClick on the single
 * OnOkClickListener, which must be registered before either button is tapped. Cancel dismisses the
 * dialog. show() and onStop() report true and false to IsShowListener, so a caller can follow
 * whether the dialog is showing.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class PutOnTheDialog extends Dialog implements View.OnClickListener {
    private final String TAG = "EditInfoDialog";
    private IsShowListener mIsShowListener;
    private OnOkClickListener mOnOkClicklistener;
    private RadioButton main_rb2;
    private RadioButton main_rb1;
    @IdRes
    private int id;
    private Context mContext;
    private TextView mTvCancel;
    private OnOkClickListener mOnEditClicklistener;

    public PutOnTheDialog(Context context) {
        super(context, R.style.EditInfoDialogStyle);
        mContext = context;
        // requestWindowFeature must run before setContentView, because requesting a feature after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_put_on_the);
        // Centers the window by reading its attributes, changing only the gravity and writing them
        // back.
        WindowManager.LayoutParams lp = PutOnTheDialog.this.getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        initView();
        // initEvent relies on the views that initView found, so the order of these two calls
        // matters.
        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.dialog_edit_info_cancel);
        main_rb1 = (RadioButton) findViewById(R.id.main_rb1);
        main_rb2 = (RadioButton) findViewById(R.id.main_rb2);
    }

    private void initEvent() {
        main_rb1.setOnClickListener(this);
        main_rb2.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public void show() {
        // The listener is told true only after the window is actually shown.
        super.show();
        if (mIsShowListener != null) {
            mIsShowListener.isShow(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void onStop() {
        // Dialog runs onStop on dismissal, so Cancel reports false here. hide() only calls super
        // and does not reach this method.
        super.onStop();
        if (mIsShowListener != null) {
            mIsShowListener.isShow(false);
        }
    }

    public void setIsShowListener(IsShowListener lintener) {
        this.mIsShowListener = lintener;
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.mOnOkClicklistener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each registered view maps to one action, and unknown ids do nothing.
        switch (v.getId()) {
            case R.id.main_rb1:
                clickEdit();
                break;
            case R.id.main_rb2:
                clickOk();
                break;
            case R.id.dialog_edit_info_cancel:
                clickCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the label of main_rb2, not a window title. This is an overload for String, so a
     * CharSequence-typed argument still goes to Dialog.setTitle instead.
     */
    public void setTitle(String title){
        main_rb2.setText(title);
    }
    private void clickEdit() {
    // Calls the listener directly, so setOnOkClickListener has to have run before main_rb1 can be
    // clicked.
    mOnOkClicklistener.onEditClick();
    }

    private void clickCancel() {
        dismiss();
    }

    private void clickOk() {
        // Same requirement as clickEdit: a listener must already be registered when main_rb2 is
        // clicked.
        mOnOkClicklistener.onOkClick();
    }

    /**
     * One interface serves both radio choices: onEditClick for main_rb1 and onOkClick for
     * main_rb2.
     */
    public interface OnOkClickListener {
        public void onEditClick();
        public void onOkClick();
    }

    public interface IsShowListener {
        public void isShow(boolean is);
    }
}
