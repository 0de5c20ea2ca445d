/*
 * Shows a non-cancelable, untitled delete confirmation whose title and message are built from the
 * name passed in. The layout id given to the constructor must contain the confirm, cancel, title
 * and content views, because setupListView looks them up right after setContentView. Confirming
 * reports "delete" to MyListener and then dismisses; cancelling only dismisses.
 */
package com.wellevex.yunyi.yizhibang.extend.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class VideoADDialog extends Dialog implements View.OnClickListener {
	
	private TextView btnQueren;
	private TextView btnCancle;
	private TextView dlgTitle;
	private TextView content_dialog;
	public OnConfirmListener onConfirmListener;
	public OnCancleListener onCancleListener;
	private Context mContext;
	private MyListener listener;
	private String newStr;
	private String oldStr;
	private String mName;
	
	public VideoADDialog(Context context,int layoutId ,MyListener myListener,String name) {
		super(context, R.style.EditInfoDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With cancelable off, back presses and outside touches cannot close it, so only the two
		// buttons end the dialog.
		setCancelable(false);
		setContentView(layoutId);
		this.mContext = context;
		this.listener = myListener;
		this.mName = name;
		
		setupListView();
	}

	private void setupListView() {
		btnQueren = (TextView) findViewById(R.id.btn_queren);
		btnCancle = (TextView) findViewById(R.id.btn_cancle);
		dlgTitle = (TextView)findViewById(R.id.dlgTitle);
		content_dialog = (TextView)findViewById(R.id.content_dialog);
		btnQueren.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		
		// For a name N, the title asks to confirm deleting this N and the message says N cannot be
		// recovered once deleted.
		dlgTitle.setText("确定删除此"+mName);
		content_dialog.setText(mName+"删除后，将不可恢复");
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_queren){
			listener.refreshActivity("delete");
			dismiss();
		}else if(v.getId() == R.id.btn_cancle){
			dismiss();
		}
		
	}

	public interface OnConfirmListener {
	  public void onConfirm(Object result);
	}
	public interface OnCancleListener {
		public void onCancle();
	}
	public interface MyListener{
		public void refreshActivity(String str);
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
	  this.onConfirmListener = onConfirmListener;
	}
	public void setOnCancleListener(OnCancleListener onCancleListener) {
		this.onCancleListener = onCancleListener;
	}

}
