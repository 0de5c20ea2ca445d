/*
 * Shows a confirmation dialog that the user cannot cancel. The caller supplies the layout, and the
 * title and message are built from the given name. For example, name "名片" gives the title
 * "确定删除此名片". Confirm calls MyListener.refreshActivity with "delete" and then closes; cancel only
 * closes. The layout must hold views with the ids btn_queren, btn_cancle, dlgTitle and
 * content_dialog, or the setup step fails on a null view.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class NetworkCardDialog extends Dialog implements View.OnClickListener {

    private TextView btnCancle, btnQueren;
    private TextView dlgTitle, content_dialog;

    public OnCancleListener onCancleListener;
    public OnConfirmListener onConfirmListener;
    private Context mContext;
    private MyListener listener;
    private String mName;
    private String newStr;
    private String oldStr;

    /**
     * setContentView must run before setupListView, because findViewById searches the content set
     * here. With setCancelable(false), the back key and outside taps do not close the dialog, so
     * only the two buttons dismiss it.
     */
    public NetworkCardDialog(Context context, int resLayout, MyListener listener, String name) {
        super(context, R.style.EditInfoDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏Title
        setCancelable(false);
        setContentView(resLayout);
        this.mContext = context;
        this.listener = listener;
        this.mName = name;
        setupListView();
    }

    private void setupListView() {
        btnQueren = (TextView) findViewById(R.id.btn_queren);
        btnCancle = (TextView) findViewById(R.id.btn_cancle);
        dlgTitle = (TextView) findViewById(R.id.dlgTitle);
        content_dialog = (TextView) findViewById(R.id.content_dialog);

        btnQueren.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        dlgTitle.setText("确定删除此"+mName);
        content_dialog.setText(mName+"删除后，将不可恢复");
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the caller performs the delete while the dialog is
        // still showing. The listener passed to the constructor must not be null.
        if (v.getId() == R.id.btn_queren) {
            listener.refreshActivity("delete");
            dismiss();
        }

        if (v.getId() == R.id.btn_cancle) {
            dismiss();
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {

        this.onConfirmListener = onConfirmListener;
    }


    public void setOnCancleListener(OnCancleListener onCancleListener) {
        this.onCancleListener = onCancleListener;
    }


    public interface OnConfirmListener {
        void onConfirm(Object str);
    }

    public interface OnCancleListener {
        void onCancle();
    }

    public interface MyListener {
        void refreshActivity(String s);
    }

}
