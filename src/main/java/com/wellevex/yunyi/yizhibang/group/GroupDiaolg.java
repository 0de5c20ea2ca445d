/*
 * A title-less dialog built from a layout the caller supplies; setCancelable(false) stops back or
 * an outside touch from cancelling it. Its one wired control, the confirm button, closes it. The
 * listener setters only store the callbacks they are given.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class GroupDiaolg extends Dialog implements View.OnClickListener {

    private TextView btnQueren;
    private Context mContext;
    private MyListener listener;
    private String versionContent;
    private String oldStr;
    private String newStr;

    public GroupDiaolg(Context context, int layoutId) {
        super(context);
        // The no-title feature must be requested before setContentView, because the framework
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // The layout must contain a view with id btn_queren, since setupListView looks it up and
        // attaches the click listener to it.
        setContentView(layoutId);
        mContext=context;
        setupListView();
    }

    private void setupListView() {
        btnQueren = (TextView) findViewById(R.id.btn_queren);

        btnQueren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_queren:

                dismiss();
                break;

            default:
                break;
        }
    }

    public OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.onConfirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(Object obj);
    }

    public interface OnCancleListener {
        void onCancle();
    }

    public OnCancleListener onCancleListener;

    public void setOnCancleListener(OnCancleListener cancleListener) {
        this.onCancleListener = cancleListener;
    }

    // 定义一个接口 供Dialog取消回调activity执行相关操作
    public interface MyListener {
        void refreshActivity(String str);
    }

}
