/*
 * Wraps the caller's adapter so that each row becomes a MenuRow: the caller's view, with a strip
 * of menu buttons laid out past its right edge, where scrolling the row brings the buttons into
 * view. On each touch, onDown picks the swipeable row under the finger and closes any other open
 * row. A mostly horizontal move then turns the gesture into a swipe that follows the finger, and
 * lifting snaps the row fully open or shut. The touch code, the adapter's getView and the menu
 * buttons share mOpenRow, the single row left open. The creator is consulted only when a new
 * MenuRow is built, so it should be set before the adapter fills the list.
 */
package com.wellevex.yunyi.yizhibang.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView whose rows slide left to show the menu that the SwipeMenuCreator builds. A row opens
 * when dragged past half its menu's width; touching another row closes it, as does a tap on one
 * of its menu items, which is handed to the OnMenuItemClickListener. Header and footer rows do not
 * swipe, nor rows the BaseSwipListAdapter disables.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Called once for each newly built MenuRow; recycled rows keep the menu they were built with.
     */
    private SwipeMenuCreator mMenuCreator;
    /**
     * The caller's adapter; ListView itself only ever sees the MenuAdapter wrapper, which reads
     * its data from here.
     */
    private ListAdapter mAdapter;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's scroll at the down event, so dragging a row that is already open continues
     * from its open position instead of jumping back to 0.
     */
    private int mStartOffset;
    private boolean mSwiping;
    /**
     * Null when the touch is not over a swipeable row; isHorizontalDrag then returns false, so no
     * swipe can start without a row to move.
     */
    private MenuRow mTouchRow;
    /**
     * The one row left open after a swipe; touching any other row, rebinding this row in getView
     * or tapping one of its buttons clears it.
     */
    private MenuRow mOpenRow;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public interface OnMenuItemClickListener {
        /** index counts the row's menu items from 0, in the order the creator added them. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // A null adapter is passed through unwrapped. Each non-null adapter gets a fresh wrapper,
        // whose constructor registers a new observer on it.
        super.setAdapter(adapter == null ? null : new MenuAdapter());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well as in onTouchEvent, because once a child handles the down
                // event the list sees it only through interception.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal drag over a swipeable row is taken from the row's views.
                if (isHorizontalDrag(ev)) {
                    mSwiping = true;
                    // Returning true takes the rest of the gesture from the row's own views, which
                    // Android sends a cancel, so a drag that began on a button or inner view still
                    // swipes.
                    return true;
                }
                break;
            default:
                break;
        }
        // Anything else, such as a vertical drag, is left to ListView's own interception, which
        // handles scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This can run again for the same touch after interception already ran it; the
                // repeat gives the same row, start offset and open state.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that reached the list directly, without passing through
                // interception of a child's touch.
                if (!mSwiping && isHorizontalDrag(ev)) {
                    mSwiping = true;
                    // The list stops tracking the touch, so no press or click follows the swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Dragging left raises the offset. For example, a closed row (start 0) with
                    // the finger 60px left of the down point is scrolled 60px; setOffset keeps the
                    // result between 0 and the menu width.
                    mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Opens only past half the menu, using strict comparison with integer
                    // division. With a 200px menu, a scroll of 101 opens the row and 100 closes
                    // it.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.mMenuWidth / 2;
                    mTouchRow.setOffset(open ? mTouchRow.mMenuWidth : 0);
                    // Assigned on every release, so a row swiped shut stops being the open one.
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // The position counts every row of the list; getChildAt needs an index among the visible
        // children, hence the subtraction of the first visible position.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = null;
        // Header and footer views are not MenuRows, and rows whose menu has no items have zero
        // width, so neither can be swiped.
        if (child instanceof MenuRow && ((MenuRow) child).mMenuWidth > 0) {
            MenuRow row = (MenuRow) child;
            // Any other adapter lets every row swipe. The check uses the position that getView
            // stored in the row, not the list position found above.
            boolean enabled = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(row.mPosition);
            mTouchRow = enabled ? row : null;
        }
        // A touch anywhere else, including a header or a disabled row, shuts the open row, so at
        // most one row stays open.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.getScrollX();
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Needs both travel past the system slop and more horizontal than vertical motion. With a
        // slop of 8, dx 10 and dy 12 is not a swipe, while dx 10 and dy 4 is.
        return mTouchRow != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    /**
     * Wraps each row of the caller's adapter in a MenuRow; data changes are passed on.
     */
    private class MenuAdapter extends BaseAdapter {

        MenuAdapter() {
            // Forwards the caller's change notifications, so the ListView refreshes the wrapped
            // rows when the caller's data changes.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Passing the caller's view types through means ListView recycles a row only into a
            // slot of the same type, so the content view handed back to the caller matches what it
            // expects.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a MenuRow, so any convertView the list recycles
            // is one as well.
            MenuRow row = (MenuRow) convertView;
            View content = mAdapter.getView(position, row == null ? null : row.mContentView, parent);
            // When the caller returns a view other than the recycled content, that view cannot
            // share the old row, so a new row and a new menu are built around it.
            if (row == null || content != row.mContentView) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(content, menu);
            }
            // A recycled row now shows other data, so it stops counting as open; setOffset(0)
            // below then closes it.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // Used by the button callbacks and by the BaseSwipListAdapter check in onDown, so it
            // must be updated on every bind, even when the row is reused.
            row.mPosition = position;
            row.setOffset(0);
            return row;
        }
    }

    /**
     * A row: the caller's view, with the menu laid out just past its right edge. Scrolling the row
     * by up to the menu's width brings the menu in.
     */
    private class MenuRow extends ViewGroup {

        final View mContentView;
        final LinearLayout mMenuView;
        /**
         * The sum of the item widths; it stays 0 when the menu has no items, which makes onDown
         * treat the row as not swipeable.
         */
        int mMenuWidth;
        int mPosition;

        MenuRow(View contentView, final SwipeMenu menu) {
            super(contentView.getContext());
            mContentView = contentView;
            addView(contentView);
            mMenuView = new LinearLayout(getContext());
            for (SwipeMenuItem item : menu.mItems) {
                TextView button = new TextView(getContext());
                button.setText(item.mTitle);
                button.setTextSize(item.mTitleSize);
                button.setTextColor(item.mTitleColor);
                button.setGravity(Gravity.CENTER);
                if (item.mBackground != null) {
                    button.setBackground(item.mBackground);
                }
                // Read before the button is added, so the buttons get indexes 0, 1, 2 in the order
                // the creator added the items.
                final int index = mMenuView.getChildCount();
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
                        }
                        // A tap always shuts the row after the listener runs, whatever the
                        // listener returns.
                        setOffset(0);
                        mOpenRow = null;
                    }
                });
                // Each button takes its item's width and fills the row's height, so the strip is
                // exactly mMenuWidth wide.
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.mWidth;
            }
            addView(mMenuView);
        }

        void setOffset(int offset) {
            // Clamps to the menu. With a 200px menu, -30 becomes 0 and 250 becomes 200.
            scrollTo(Math.max(0, Math.min(offset, mMenuWidth)), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContentView.getLayoutParams();
            // The content gets the row's full width, and its height comes from its own layout
            // params, so the menu never narrows it.
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            int height = mContentView.getMeasuredHeight();
            // The menu is measured to the content's height, so the buttons always span the whole
            // row.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContentView.layout(0, 0, width, height);
            // The menu sits just past the row's right edge and is invisible at scroll 0. Scrolling
            // by mMenuWidth, for example 200, slides it fully into view.
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        }
    }
}
