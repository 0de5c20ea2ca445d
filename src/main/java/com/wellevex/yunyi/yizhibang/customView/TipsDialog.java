/*
 * A modal tip dialog built from a layout the caller supplies. The constructor inflates it, looks
 * up the confirm button, title and content text views by fixed ids, and wires the confirm button.
 * Tapping confirm calls the MyListener's refreshActivity and then dismisses the dialog. The title
 * and content can be set by string or by resource id after construction.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

/**
 * 通用提示对话框
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    private TextView btnQueren;
    private MyListener listener;
    private TextView content_dialog;
    private Context mContext;
    private TextView mTips_dialog;
    private String mName;
    private String oldStr;
    private String newStr;
    public OnConfirmListener onConfirmListener;
    public OnCancleListener onCancleListener;

    public TipsDialog(Context context, int view, MyListener listener){
        this(context, view, listener, null);
    }

    public TipsDialog(Context context, int view, MyListener listener, String name) {
        super(context, R.style.EditInfoDialogStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout passed as view must contain btn_queren, content_dialog and tips_dialog,
        // because setupListView looks them up and sets a click listener on the button right away.
        this.setContentView(view);
        mContext = context;
        this.listener = listener;
        mName = name;
        // This runs after setContentView because findViewById only finds the views once the layout
        // is attached.
        setupListView();
    }

    private void setupListView() {
        btnQueren = (TextView) findViewById(R.id.btn_queren);
        content_dialog = (TextView) findViewById(R.id.content_dialog);
        mTips_dialog = (TextView) findViewById(R.id.tips_dialog);
        btnQueren.setOnClickListener(this);
        if (mName != null) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_queren){
            // The MyListener given to the constructor must be non-null; it runs before dismiss, so
            // the refresh happens while the dialog is still showing.
            listener.refreshActivity();
            dismiss();
        }
    }

    public void setDialogTitle(String text) {
        mTips_dialog.setText(text);
    }

    public void setDialogTitle(@StringRes int text) {
        mTips_dialog.setText(text);
    }

    public void setContent(String text) {
        content_dialog.setText(text);
    }

    public void setContent(@StringRes int text) {
        content_dialog.setText(text);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancleListener(OnCancleListener onCancleListener) {
        this.onCancleListener = onCancleListener;
    }

    public interface MyListener{
        public void refreshActivity();
    }

    public interface OnConfirmListener {
        void onConfirm(Object data);
    }

    public interface OnCancleListener {
        void onCancle();
    }
}
