/*
 * A two-option segmented switch: a left and a right label inflated from a layout, with exactly one
 * marked selected at a time. Taps go through onClick to clickLeft or clickRight. These flip both
 * labels' selected state and the isLeft flag together, and notify the listener only when the
 * selection actually changes.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;

public class SegmentView extends LinearLayout implements View.OnClickListener {

	private TextView mTvLeft;
	private TextView mTvRight;
	/**
	 * Starts true, so a new view shows the left label selected; the constructor applies this
	 * before any listener can be set, so no callback fires for the initial state.
	 */
	private boolean isLeft = true;
	private OnLeftSelectedChangeListener mListener;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.view_segment, this);

		mTvLeft = (TextView) findViewById(R.id.segment_tv_left);
		mTvRight = (TextView) findViewById(R.id.segment_tv_right);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentView);
		// Indexes 0 and 1 follow the declared order of the SegmentView styleable; an attribute
		// left out of the XML yields null text.
		String leftText = typedArray.getString(0);
		String rightText = typedArray.getString(1);
		typedArray.recycle();

		mTvLeft.setText(leftText);
		mTvRight.setText(rightText);

		// 设置初始化选中
		mTvLeft.setSelected(isLeft);
		mTvRight.setSelected(!isLeft);

		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	public SegmentView(Context context) {
		this(context, null);
	}

	@Override
	public void onClick(View v) {
		if (v == mTvLeft) {
			clickLeft();
		} else if (v == mTvRight) {
			clickRight();
		}
	}

	private void clickRight() {
		// Tapping the side that is already selected does nothing, so repeated taps never re-notify
		// the listener.
		if (isLeft) {
			mTvRight.setSelected(true);
			mTvLeft.setSelected(false);
			isLeft = false;
			if (mListener != null) {
				mListener.onLeftSelectedChange(isLeft);
			}
		}
	}

	private void clickLeft() {
		if (!isLeft) {
			mTvLeft.setSelected(true);
			mTvRight.setSelected(false);
			isLeft = true;
			if (mListener != null) {
				mListener.onLeftSelectedChange(isLeft);
			}
		}
	}

	/**
	 * Runs the same path as a tap, so the listener fires if the left side was selected and stays
	 * silent otherwise.
	 */
	public void setRightSelected() {
		clickRight();
	}

	public boolean isLeftSelected() {
		return isLeft;
	}

	public void setOnLeftSelectedChangeListener(OnLeftSelectedChangeListener listener) {
		mListener = listener;
	}

	public interface OnLeftSelectedChangeListener {
		void onLeftSelectedChange(boolean isLeft);
	}

}
