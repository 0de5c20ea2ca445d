/*
 * Shows a dialog fixed to the bottom of the screen and as wide as it, listing five repeat choices.
 * Tapping a choice passes its label to the caller's MyListener and then closes the dialog.
 * initView copies the labels from reNames into mArrayList, and both the row adapter and the click
 * handler read that same list, so a row's position maps straight to its label. onCreate sets the
 * window layout before initView builds the list.
 */
package com.wellevex.yunyi.yizhibang.myNotebook.schedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myUtils.CommonAdapter;
import com.wellevex.yunyi.yizhibang.myUtils.ViewHolder;

import java.util.ArrayList;

public class RepeatDialog extends Dialog {
    private String[] reNames = new String[]{"永不", "每天", "每周", "每月", "每年"};

    private ListView repeat_lsits;

    private ArrayList<String> mArrayList=new ArrayList<>();

    private Context mContext;
    private MyListener mListener;

    public RepeatDialog(Context context, MyListener listener) {
        super(context, R.style.EditSexDialogStyle);
        mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat);

        // BOTTOM gravity together with the display's full width makes the dialog sit across the
        // whole foot of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        params.gravity = Gravity.BOTTOM;
        params.width = d.getWidth();
        getWindow().setAttributes(params);

        initView();
        initEvent();
    }

    private void initView() {
        repeat_lsits = (ListView) findViewById(R.id.repeat_lsits);

        // Labels are appended in reNames order, so position 0 is the first label and position 4
        // the last.
        for (int i = 0; i < reNames.length; i++) {
            mArrayList.add(reNames[i]);
        }

        repeat_lsits.setAdapter(new CommonAdapter<String>(mContext, R.layout.item_repeat, mArrayList) {
            @Override
            public void convert(ViewHolder holder, String o) {
            holder.setText(R.id.repeat_name,o);
            }
        });

        repeat_lsits.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the label text of the tapped row, not its index.
                mListener.refreshActivity(mArrayList.get(position));
                dismiss();
            }
        });
    }

    private void initEvent() {

    }

    /**
     * The caller implements this to receive the chosen label, which is delivered just before the
     * dialog dismisses itself.
     */
    public interface MyListener {
        void refreshActivity(String repeat);
    }
}
