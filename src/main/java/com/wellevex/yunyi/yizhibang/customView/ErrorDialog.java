/*
 * A centered dialog with no title bar, showing a title, a text editor, a warning line and
 * OK/Cancel views, all taken from dialog_error. The constructor sets the content and finds the
 * views, so every setter below can be called right after construction and before show(). OK only
 * forwards to the registered OnOkClickListener and leaves the dialog open, while Cancel dismisses
 * it. show() and onStop() report true and false to IsShowListener, so a caller can track whether
 * the dialog is on screen.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class ErrorDialog extends Dialog implements View.OnClickListener {

    private IsShowListener mIsShowListener;
    private OnOkClickListener mOnOkClicklistener;
    private EditText mEtEditor;
    private TextView mTvTitle;
    @IdRes
    private int id;
    private Context mContext;
    private TextView mTvOk;
    private TextView mTvCancel;
    private TextView mTvBeCareful;

    public ErrorDialog(Context context) {
        super(context, R.style.EditInfoDialogStyle);
        mContext = context;
        // requestWindowFeature has to run before setContentView, because requesting a feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);
        // Centers the window by reading its current attributes, changing only the gravity and
        // writing them back.
        WindowManager.LayoutParams lp = ErrorDialog.this.getWindow()
                .getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // initView must come before initEvent, because initEvent attaches listeners to the views
        // that initView looked up.
        initView();
        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mEtEditor = (EditText) findViewById(R.id.dialog_edit_info_editor);
        mTvTitle = (TextView) findViewById(R.id.dialog_edit_info_title);
        mTvOk = (TextView) findViewById(R.id.dialog_edit_info_ok);
        mTvCancel = (TextView) findViewById(R.id.dialog_edit_info_cancel);
        mTvBeCareful = (TextView) findViewById(R.id.dialog_tv_be_careful);
    }

    private void initEvent() {
        mTvOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    public void show() {
        // The listener is told true only after super.show(), so it sees the dialog already on
        // screen.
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
        // Only the OK and Cancel views are registered with this listener here, and any other id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.dialog_edit_info_ok:
                clickOk();
                break;
            case R.id.dialog_edit_info_cancel:
                clickCancel();
                break;
            default:
                break;
        }
    }

    private void clickCancel() {
        dismiss();
    }

    private void clickOk() {
        // The dialog does not close on OK. The listener has to call dismiss() itself if the dialog
        // should go away.
        if (mOnOkClicklistener != null) {
            mOnOkClicklistener.onOkClick();
        }
    }

    public void setHint(String hint) {
        mEtEditor.setHint(hint);
    }

    public void setHint(@StringRes int hint) {
        mEtEditor.setHint(hint);
    }

    public void setEditorType(int type) {
        // Takes InputType flags, for example InputType.TYPE_CLASS_NUMBER for numeric input.
        mEtEditor.setInputType(type);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Sends the title to the layout's own text view, because FEATURE_NO_TITLE leaves the window
     * without a title bar.
     */
    @Override
    public void setTitle(@StringRes int title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置最长限制
     */
    public void setEditorMax( int length){
        // Replaces any earlier filters with a single LengthFilter. With length 10, typing or
        // pasting past ten characters is cut off.
        mEtEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});    //最大输入长度
    }

    public void setBeCarefulVis(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden warning takes no space in the layout.
        mTvBeCareful.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setBeCarefulContent(String beCareful) {
        mTvBeCareful.setText(beCareful);
    }

    public void setBeCarefulContent(@StringRes int beCareful) {
        mTvBeCareful.setText(beCareful);
    }

    public interface OnOkClickListener {
        public void onOkClick();
    }

    public interface IsShowListener {
        public void isShow(boolean is);
    }
}
