/*
 * A dialog with a confirm button, a cancel button and two text views. The caller sets the text
 * after creating the dialog. It can't be dismissed by the back key or an outside tap. Confirm only
 * calls the optional OnConfirmListener and leaves the dialog open. Cancel calls the optional
 * OnCancleListener and then dismisses it. show and onStop report the dialog being shown or hidden
 * through an optional IsShowListener.
 */
package com.wellevex.yunyi.yizhibang.brand.article;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class ArticleSubmitDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button btnQueren;
	private Button btnCancle;
	private String article_dialog_content;
	private String article_dialog_content1;
	private TextView tvTitle,tvContent1;

	private MyListener listener;

	public OnConfirmListener onConfirmListener;

	public OnCancleListener onCancleListener;

	public ArticleSubmitDialog(Context context, int layoutResID,
			MyListener listener) {
		super(context, R.style.EditInfoDialogStyle);
		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With this off, the back key and outside taps don't close the dialog. It closes through
		// the cancel button or a dismiss call from the caller.
		this.setCancelable(false);
		setContentView(layoutResID);
		this.mContext = context;
		this.listener = listener;
		// Must run after setContentView, because findViewById only finds views once the layout has
		// been set.
		setupListView();
	}


	// 初始化Component并给予相应的监听器
	private void setupListView() {

		btnQueren = ((Button) findViewById(R.id.btn_queren));
		btnCancle = ((Button) findViewById(R.id.btn_cancle));
		// setTitleText writes into this view, which has the article_dialog_content id; the
		// setContentText overloads write into article_dialog_content1.
		tvTitle = (TextView) findViewById(R.id.article_dialog_content);
		tvContent1 = (TextView) findViewById(R.id.article_dialog_content1);
		btnQueren.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
	}


	public void setContentText(@StringRes int stringId){
		tvContent1.setText(stringId);
	}

	public void setContentText(String string){
		tvContent1.setText(string);
	}

	public void setTitleText(String string){
		tvTitle.setText(string);
	}


	public interface MyListener {
		// 回调
		void refreshActivity(String string);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_queren) {
			// The dialog stays open after confirm, so the listener has to dismiss it if it should
			// close.
			if (onConfirmListener != null)
				onConfirmListener.onConfirm();
		} else if (v.getId() == R.id.btn_cancle) {
			if (onCancleListener != null)
				onCancleListener.onCancle();
			// 点击关闭
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		if (mIsShowListener != null) {
			mIsShowListener.isShow(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dialog.onStop runs when the dialog is dismissed, so isShow(false) is reported both for
		// the cancel button and for a dismiss from outside.
		if (mIsShowListener != null) {
			mIsShowListener.isShow(false);
		}
	}

	public interface OnConfirmListener {
		void onConfirm();
	}

	public interface OnCancleListener {
		void onCancle();
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	public void setOnCancleListener(OnCancleListener onCancleListener) {
		this.onCancleListener = onCancleListener;
	}

	private IsShowListener mIsShowListener;

	public void setIsShowListener(IsShowListener lintener) {
		this.mIsShowListener = lintener;
	}

	public interface IsShowListener {
		void isShow(boolean isShow);
	}

}
