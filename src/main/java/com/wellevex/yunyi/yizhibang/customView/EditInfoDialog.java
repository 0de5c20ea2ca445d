/*
 * Centered text-entry dialog with a title, an editor, an optional note line and OK and Cancel
 * buttons. Unlike the other dialogs here, it sets its layout in the constructor, so every setter
 * works right after construction, before show(). OK passes the trimmed editor text and the id
 * registered through setOnOkClickListener to the listener, while Cancel dismisses. show() and
 * onStop() report visibility changes to an optional IsShowListener.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class EditInfoDialog extends Dialog implements View.OnClickListener {


    private final String TAG = "EditInfoDialog";
    private EditText mEtEditor;
    private TextView mTvTitle;

    private TextView mTvOk;
    private TextView mTvCancel;

    private TextView mTvBeCareful;

    private OnOkClickListener mOnOkClicklistener;
    /**
     * Caller-chosen view id, echoed back in onOkClick so one listener can tell several edited
     * fields apart.
     */
    @IdRes
    private int id;
    private Context mContext;

    private IsShowListener mIsShowListener;

    /**
     * Any layout may be passed, but it must contain every id looked up in initView, because
     * initEvent sets listeners on the OK and Cancel views.
     */
    public EditInfoDialog(Context context, @LayoutRes int layout) {
        super(context, R.style.EditInfoDialogStyle);
        mContext = context;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        // set the dialog location
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // initialize dialog
        initView();
        initEvent();
    }

    public EditInfoDialog(Context context) {
        this(context, R.layout.dialog_edit_info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mEtEditor = (EditText) findViewById(R.id.dialog_edit_info_editor);
        mTvTitle = (TextView) findViewById(R.id.dialog_edit_info_title);

        mTvOk = (TextView) findViewById(R.id.dialog_edit_info_ok);
        mTvCancel = (TextView) findViewById(R.id.dialog_edit_info_cancel);

        mTvBeCareful = (TextView) findViewById(R.id.dialog_tv_be_careful);
    }

    /**
     * Both buttons go to this dialog's own onClick, which dispatches on the view id.
     */
    private void initEvent() {
        mTvOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void show() {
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

    public interface IsShowListener {
        void isShow(boolean isShow);
    }

    public void setIsShowListener(IsShowListener lintener) {
        mIsShowListener = lintener;
    }


    public interface OnOkClickListener {
        void onOkClick(@IdRes int id, String result);
    }

    /**
     * Stores the id and the listener together; a later call replaces both.
     */
    public void setOnOkClickListener(@IdRes int id, OnOkClickListener listener) {
        this.id = id;
        mOnOkClicklistener = listener;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_info_ok:
                clickOk();
                break;
            case R.id.dialog_edit_info_cancel:
                clickCancel();
                break;
        }
    }

    private void clickCancel() {
        dismiss();
    }

    /**
     * Does not dismiss: the listener must close the dialog when it accepts the input. Leading and
     * trailing spaces are removed, so "  abc " arrives as "abc".
     */
    private void clickOk() {
        String result = mEtEditor.getText().toString().trim();
        if (mOnOkClicklistener != null) {
            mOnOkClicklistener.onOkClick(id, result);
        }
    }

    public void setHint(String hint) {
        mEtEditor.setHint(hint);
    }

    public void setHint(@StringRes int hint) {
        mEtEditor.setHint(hint);
    }

    /**
     * type is an InputType flag combination, e.g. InputType.TYPE_CLASS_NUMBER.
     */
    public void setEditorType(int type) {
        mEtEditor.setInputType(type);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * GONE also frees the space the note line took.
     */
    public void setBeCarefulVis(boolean isShow) {
        mTvBeCareful.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBeCarefulContent(String beCareful) {
        mTvBeCareful.setText(beCareful);
    }

    public void setBeCarefulContent(@StringRes int beCareful) {
        mTvBeCareful.setText(beCareful);
    }

    /**
     * Replaces any existing filters on the editor.
     */
    public void setEditorMaxLength(int maxLength) {
        mEtEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }


    public void setContent(String text) {
        mEtEditor.setText(text);
    }

    public void setContent(@StringRes int text) {
        mEtEditor.setText(text);
    }


    /**
     * i must lie within the current text length; e.g. after setContent("abc"), 3 puts the cursor
     * at the end.
     */
    public void setEtEditorSelection(int i) {
        mEtEditor.setSelection(i);
    }
}
