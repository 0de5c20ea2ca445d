/*
 * A centered, untitled dialog with one text field, a title and OK/Cancel buttons, used to collect
 * a single line of text. The constructor inflates the layout and wires the buttons, so setTitle,
 * setHint and setEditorType work as soon as the object exists, before show. OK trims the input. If
 * the input is non-empty, OK passes it with the caller's stored id to the OnOkClickListener and
 * dismisses; Cancel only dismisses. An optional IsShowListener is told true after show and false
 * from onStop.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.manageGroup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;

public class EditGroupDialog extends Dialog implements
        View.OnClickListener {

    private final String TAG = "EditInfoDialog";
    private Context mContext;
    private EditText mEtEditor;
    private TextView mTvTitle;
    private TextView mTvOk;
    private TextView mTvCancel;
    private IsShowListener mIsShowListener;
    private OnOkClickListener mOnOkClicklistener;
    @IdRes
    private int id;

    public interface OnOkClickListener {
        void onOkClick(@IdRes int id, String result);
    }

    /**
     * View setup runs here rather than in onCreate because setContentView must come before
     * initView's findViewById calls, and callers may set the title or hint before the dialog is
     * ever shown.
     */
    public EditGroupDialog(Context context) {
        super(context, R.style.EditInfoDialogStyle);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_new_group);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = (Gravity.CENTER);
        getWindow().setAttributes(attr);
        initView();
        initEvent();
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
    }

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

    /**
     * Dialog runs onStop when it is dismissed, so this is the counterpart of show and reports
     * false; hide does not go through here and leaves the listener unnotified.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mIsShowListener != null) {
            mIsShowListener.isShow(false);
        }
    }

    public void setIsShowListener(IsShowListener lintener) {
        mIsShowListener = lintener;
    }

    public interface IsShowListener {
        void isShow(boolean isshow);
    }

    /**
     * The id is stored and passed back unchanged in onOkClick, which lets one listener tell
     * several dialogs apart; calling this again replaces both the id and the listener.
     */
    public void setOnOkClickListener(@IdRes int id, OnOkClickListener lisenter) {
        this.id = id;
        mOnOkClicklistener = lisenter;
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
            default:
                break;
        }

    }

    private void clickCancel() {
        dismiss();
    }

    /**
     * Whitespace-only input counts as empty: the field's hint is shown as a toast and the dialog
     * stays open. With text present the dialog dismisses even when no listener is set.
     */
    private void clickOk() {
        String strEdit = mEtEditor.getText().toString().trim();
        if (TextUtils.isEmpty(strEdit)) {
            Toast.makeText(mContext.getApplicationContext(), mEtEditor.getHint(), Toast.LENGTH_SHORT).show();
        } else {
            if (mOnOkClicklistener != null) {
                mOnOkClicklistener.onOkClick(id, strEdit);
            }
            dismiss();
        }

    }

    public void setHint(String hint) {
        mEtEditor.setHint(hint);
    }

    public void setEditorType(int type) {
        mEtEditor.setInputType(type);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
