/*
 * A confirm/cancel dialog whose layout the caller chooses, with dialog_un_imposed_update as the
 * default. Any layout passed in must contain btn_queren, btn_cancle, content_dialog and
 * title_dialog, because initView looks them up and wires the two buttons. Each button first
 * notifies OnButtonListener, if one is set, and then dismisses the dialog. The content, title and
 * confirm-button setters write straight into those views.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class HasCancelDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String TAG = "HasCancelDialog";
    private Button btnQueren;
    private Button btnCancle;
    private TextView content_dialog;
    private String newStr;
    private String oldStr;
    /**
     * Public, so it can be assigned directly as well as through setOnButtonListener.
     */
    public OnButtonListener mOnButtonListener;
    private TextView title_dialog;
    private MyListener listener;
    private String mName;

    public HasCancelDialog(Context context, @LayoutRes int layout) {
        super(context, R.style.EditInfoDialogStyle);

        //注意：请求取消标题要放在setContentView之前
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layout);

        mContext = context;
        // Cancelable, so the back key closes the dialog without going through onClick, and on that
        // path onCancel is not called.
        setCancelable(true);
        // initView depends on setContentView having run, since findViewById finds nothing before
        // the layout is set.
        initView();
    }

    public HasCancelDialog(Context context) {
        this(context, R.layout.dialog_un_imposed_update);
    }

    private void initView() {

        btnQueren = (Button) findViewById(R.id.btn_queren);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        content_dialog = (TextView) findViewById(R.id.content_dialog);
        title_dialog = (TextView) findViewById(R.id.title_dialog);

        btnQueren.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_queren) {
            // The listener runs before dismiss, so it can still read the dialog's views while
            // handling the click.
            if (mOnButtonListener!=null){
                mOnButtonListener.onConfirm();
            }

            this.dismiss();
        } else if (v.getId() == R.id.btn_cancle) {
            if (mOnButtonListener!=null){
                mOnButtonListener.onCancel();
            }
            this.dismiss();
        }
    }

    public void setContent(String text){
        content_dialog.setText(text);
    }

    public void setContent(@StringRes int text){
        content_dialog.setText(text);
    }

    public interface MyListener {
        void refreshActivity();
    }

    public void setOnButtonListener(OnButtonListener onButtonListener){
        this.mOnButtonListener = onButtonListener;
    }

    public void setDialogTitle(String text){
        title_dialog.setText(text);
    }
    public void setDialogTitle(@StringRes int text){
        title_dialog.setText(text);
    }
    public void setBtnQuerenText(String text){
        btnQueren.setText(text);
    }
    public void setBtnQuerenText(@StringRes int text){
        btnQueren.setText(text);
    }

    public interface OnButtonListener {
        void onConfirm();
        void onCancel();
    }

}
