/*
 * A swipe-to-reveal row container: its first child is the content and its second a delete panel
 * laid out just past the right edge. A ViewDragHelper drags either child horizontally, and
 * onViewPositionChanged moves the other child so the two stay joined. On release the row settles
 * open or closed, with computeScroll driving the settle animation. The sizes cached in onLayout
 * are shared with the drag callback, so dragging relies on a layout pass having run. A listener
 * hears each change between fully open and fully closed through onSweep.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoLayoutHelper;

public class SweepView extends ViewGroup {

	private final String TAG = "SweepView";

	private View mContentView;
	private View mDeleteView;

	/**
	 * Read from the delete child's layout params and used as an EXACTLY measure spec, so this
	 * value alone sets the panel's measured width.
	 */
	private int mDeleteWidth;

	private int deleteMeasuredWidth;
	private int deleteMeasuredHeight;
	private int contentMeasuredWidth;
	private int contentMeasuredHeight;
	private int measuredWidth;

	private AutoLayoutHelper mAutoHelper = new AutoLayoutHelper(this);
	/**
	 * Records whether the row last reached fully open; it guards onSweep so each transition is
	 * reported once.
	 */
	private boolean	isOpen;
	private OnSweepListener mListener;

	private ViewDragHelper					mHelper;

	public SweepView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHelper = ViewDragHelper.create(this, new SweepCallBack());

	}

	public SweepView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children are picked by position, so the layout must declare the content first and the
		// delete panel second.
		mContentView = getChildAt(0);
		mDeleteView = getChildAt(1);

		LayoutParams deleteParams = mDeleteView.getLayoutParams();
		mDeleteWidth = deleteParams.width;
		Log.d("SweepView", mDeleteWidth + "");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mContentView.measure(widthMeasureSpec, heightMeasureSpec);
		int makeMeasureSpec = MeasureSpec.makeMeasureSpec(mDeleteWidth, MeasureSpec.EXACTLY);
		mDeleteView.measure(makeMeasureSpec, heightMeasureSpec);

		// The row's own size is the content's size; the delete panel lies outside it and is only
		// seen once the content slides left.
		setMeasuredDimension(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		deleteMeasuredWidth = mDeleteView.getMeasuredWidth();
		deleteMeasuredHeight = mDeleteView.getMeasuredHeight();

		contentMeasuredWidth = mContentView.getMeasuredWidth();
		contentMeasuredHeight = mContentView.getMeasuredHeight();
		measuredWidth = getMeasuredWidth();


		mContentView.layout(0, 0, mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
		// With a 1080 px row and a 200 px panel, for example, the panel spans 1080 to 1280, just
		// off the right edge.
		mDeleteView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + mDeleteView.getMeasuredWidth(), mDeleteView.getMeasuredHeight());


	}

	private float mDownX;
	private float mDownY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float moveX = ev.getX();
				float moveY = ev.getY();
				// A mostly horizontal move stops the parent, such as a scrolling list, from
				// intercepting the gesture; a mostly vertical move lets it intercept again.
				if (Math.abs(moveX - mDownX) > Math.abs(moveY - mDownY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;

			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mHelper.processTouchEvent(event);
		// Returning true claims the whole gesture, so the drag helper keeps receiving moves after
		// the down event.
		return true;
	}

	private class SweepCallBack extends ViewDragHelper.Callback{
		@Override
		public boolean tryCaptureView(View child, int pointerId) {

			return child == mContentView || child == mDeleteView;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {

			if (child == mContentView) {

				// Content left is held between minus the panel width and 0; with a 200 px panel, a
				// drag to -350 stops at -200.
				if (left > 0) {
					left = 0;
				} else if (left < -deleteMeasuredWidth) {
					left = -deleteMeasuredWidth;
				}

			} else if (child == mDeleteView) {

				// The panel's left is held between rowWidth - panelWidth and rowWidth, for example
				// 880 to 1080, which mirrors the content's range.
				if (left < measuredWidth - deleteMeasuredWidth) {
					left = measuredWidth - deleteMeasuredWidth;
				} else if (left > measuredWidth) {
					left = measuredWidth;
				}
			}

			return left;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (changedView == mContentView) {
				// The panel's left is rowWidth plus the content's offset, so content at -200 puts
				// the panel at 880.
				int deleteLeft = measuredWidth + left;
				int deleteTop = 0;
				int deleteRight = deleteLeft + deleteMeasuredWidth;
				int deleteBottom = deleteMeasuredHeight;

				mDeleteView.layout(deleteLeft, deleteTop, deleteRight, deleteBottom);

			} else if (changedView == mDeleteView) {

				int contentLeft = left - measuredWidth;
				int contentTop = 0;
				int contentRight = measuredWidth + contentLeft;
				int contentBottom = contentMeasuredHeight;

				mContentView.layout(contentLeft, contentTop, contentRight, contentBottom);
			}

			// Only the exact end positions count, so a partial drag reports nothing.
			if (mContentView.getLeft() == -deleteMeasuredWidth) {
				if (!isOpen) {
					if (mListener != null) mListener.onSweep(SweepView.this, true);
					isOpen = true;
				}
			} else if (mContentView.getLeft() == 0) {
				if (isOpen) {
					if (mListener != null) mListener.onSweep(SweepView.this, false);
					isOpen = false;
				}
			}

			ViewCompat.postInvalidateOnAnimation(SweepView.this);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			Log.d(TAG, "releasedChild");
			int left = Math.abs(mContentView.getLeft());
			// The row opens once the content has moved at least half the panel width plus 0.5 px;
			// with a 200 px panel, an offset of 100 closes it and 120 opens it.
			switchSweep(left < deleteMeasuredWidth/2f + .5f ? false: true);

		}
	}

	private void switchSweep(boolean isOpen) {
		if (isOpen) {
			mHelper.smoothSlideViewTo(mContentView, - deleteMeasuredWidth, 0);
			mHelper.smoothSlideViewTo(mDeleteView, measuredWidth - deleteMeasuredWidth, 0);
		} else {
			mHelper.smoothSlideViewTo(mContentView, 0, 0);
			mHelper.smoothSlideViewTo(mDeleteView, measuredWidth, 0);
		}

		ViewCompat.postInvalidateOnAnimation(this);

	}

	public void close() {
		close(false);
	}

	public void close(boolean animation) {
		if (animation) {
			switchSweep(false);
		} else {
			// Without animation both children jump straight to their closed layout, and the
			// listener is told the row is closed even if it already was.
			mContentView.layout(0, 0, mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
			mDeleteView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + mDeleteView.getMeasuredWidth(), mDeleteView.getMeasuredHeight());
			isOpen = false;
			if (mListener != null) mListener.onSweep(SweepView.this, false);

			ViewCompat.postInvalidateOnAnimation(this);

		}
	}

	@Override
	public void computeScroll() {
		if(mHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void setOnSweepListener(OnSweepListener listener) {
		mListener = listener;
	}

	public interface OnSweepListener {
		void onSweep(SweepView sweep, boolean isOpen);
	}

}
