/*
 * Confirmation dialog for deleting an item whose display name is passed in as mName and shown in
 * the title and message. The layout given by resId must contain the confirm and cancel buttons and
 * the two text views looked up in setupListView. Confirm calls MyListener.refreshActivity with
 * "delete" and then closes the dialog, while cancel only closes it.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class ImageADDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView btnQueren, btnCancle;
	private TextView dlgTitle, content_dialog;
	private String oldStr, newStr;
	public OnConfirmListener onConfirmListener;
	public OnCancleListener onCancleListener;
	private MyListener listener;
	private String mName;

	public ImageADDialog(Context context, int resId, MyListener listener, String mName) {
		super(context, R.style.EditInfoDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so back presses and outside taps leave it open and only the two buttons
		// dismiss it.
		setCancelable(false);
		setContentView(resId);
		mContext = context;
		this.listener = listener;
		// mName must be stored before setupListView runs, because that method builds the title and
		// message text from it.
		this.mName = mName;
		setupListView();
	}

	private void setupListView() {
		btnQueren = (TextView) this.findViewById(R.id.btn_queren);
		btnCancle = (TextView) this.findViewById(R.id.btn_cancle);
		dlgTitle = (TextView) findViewById(R.id.dlgTitle);
		content_dialog = (TextView) findViewById(R.id.content_dialog);
		btnQueren.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		dlgTitle.setText("确定删除此" + mName);
		content_dialog.setText(mName + "删除后，将不可恢复");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_queren) {
			// The listener is called before dismiss, and the fixed string "delete" is all it gets
			// to signal a confirmed deletion.
			listener.refreshActivity("delete");
			dismiss();
		} else if (v.getId() == R.id.btn_cancle) {
			dismiss();
		}
	}

	public void setOnConfirmListener(OnConfirmListener OnConfirmListener) {
		this.onConfirmListener = OnConfirmListener;
	}

	public void setOnCancleListener(OnCancleListener onCancleListener) {
		this.onCancleListener = onCancleListener;
	}

	public interface OnConfirmListener {
		public void onConfirm(Object obje);
	}

	public interface OnCancleListener {
		public void onCancle();
	}


	public interface MyListener {
		void refreshActivity(String get);
	}


}
