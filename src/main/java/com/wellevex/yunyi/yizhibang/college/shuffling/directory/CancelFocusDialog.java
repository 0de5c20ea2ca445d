/*
 * Confirmation dialog for dropping a followed college. It builds its title and message from the
 * given name. The confirm button calls the listener with "delete" before closing, and the other
 * button only closes.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

/**
 * 取消关注学院的确认框：确定时回调 "delete"
 */
public class CancelFocusDialog extends Dialog implements View.OnClickListener {

    private MyListener listener;

    public CancelFocusDialog(Context context, int resLayout, MyListener listener, String name) {
        super(context, R.style.EditInfoDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏Title
        // Back and outside taps do not close the dialog, so one of the two buttons is the only way
        // out.
        setCancelable(false);
        setContentView(resLayout);
        this.listener = listener;

        ((TextView) findViewById(R.id.dlgTitle)).setText("确定" + name + "关注");
        ((TextView) findViewById(R.id.content_dialog)).setText(name + "关注后，将不再收到该学院的推送");
        findViewById(R.id.btn_queren).setOnClickListener(this);
        findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_queren) {
            listener.refreshActivity("delete");
        }
        // Every handled click dismisses the dialog, including confirm, and only after the callback
        // has run.
        dismiss();
    }

    public interface MyListener {
        void refreshActivity(String text);
    }
}
