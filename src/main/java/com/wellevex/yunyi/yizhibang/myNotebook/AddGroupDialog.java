package com.wellevex.yunyi.yizhibang.myNotebook;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevex.yunyi.yizhibang.R;

/**
 *
 *
 * A Dialog is a small window that prompts the user to make a decision or enter additional information. A dialog does not fill the screen and is normally used for modal events that require the user to take an action before they can proceed.
 */
public class AddGroupDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView btnQueren;
    private TextView btnCancle;
    private TextView input_group_name;
    private String oldStr;
    private String newStr;
    private String versionContent;

    /**
     * 重写Dialog
     * @param context
     * @param resId 弹出框布局
     * @param listener 确认后的回调
     */
    public AddGroupDialog(Context context, int resId, MyListener listener) {
        super(context);
        // The title feature has to be requested before setContentView. Calling it after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置点击Dialog外部不消失
        setCancelable(false);
        setContentView(resId);
        this.mContext=context;
        // The listener is stored before the buttons are wired, so a click can never reach a null
        // callback.
        this.listener = listener;
        setupListView();
    }

    /**
     * 加载布局
     */
    private void setupListView() {
        this.btnQueren = (TextView) this.findViewById(R.id.btn_queren);
        this.btnCancle = (TextView) this.findViewById(R.id.btn_cancle);
        this.input_group_name = ((TextView) this.findViewById(R.id.input_group_name));
        btnQueren.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_queren){
            // With blank input the dialog shows a toast and stays open.
            if(input_group_name.getText().toString().equals("") || input_group_name.getText().toString().equals(null)) {
                Toast.makeText(mContext,"分组名不能为空",Toast.LENGTH_LONG).show();
            }else{
                // The callback gets the entered name first, then the dialog closes. No other path
                // passes the name out.
                listener.refreshActivity(input_group_name.getText().toString());
                dismiss();
            }
        }
        if (v.getId()==R.id.btn_cancle){
            dismiss();
        }
    }

    public interface OnConfirmListener{
        void onConfirm(Object object);
    }
    public OnConfirmListener onConfirmListener;

    public interface OnCancleListener{
        void onCancle();
    }
    public OnCancleListener onCancleListener;


    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
    public void setOnCancleListener(OnCancleListener onCancleListener) {
        this.onCancleListener = onCancleListener;
    }


    private MyListener listener;
    public interface MyListener {
        void refreshActivity(String group_name);
    }

}
