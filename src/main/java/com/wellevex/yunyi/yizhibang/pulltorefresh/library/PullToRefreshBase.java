/*
 * Wraps a scrollable view between a header and a footer whose heights follow the user's pull, and
 * turns a far enough pull into a refresh callback. The subclass's createRefreshableView supplies
 * the inner view during construction. onInterceptTouchEvent watches each gesture and takes it over
 * once the finger moves past the touch slop toward an edge the view has reached; onTouchEvent then
 * resizes the chosen LoadingLayout until release. On release, startRefreshing calls the listener,
 * and the layout stays open and ignores pulls until the caller invokes onRefreshComplete.
 */
package com.wellevex.yunyi.yizhibang.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling down while the
 * view is at its top (or, in Mode.BOTH, up while it is at its end) opens the header (footer);
 * released past its full height it starts a refresh and calls the listener, otherwise it closes.
 * onRefreshComplete closes it again. Child views declared in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this, so a 240 px drag opens the header 120 px.
     */
    private static final float FRICTION = 2f;

    public enum Mode {
        /** Only pulling down from the top refreshes. */
        PULL_FROM_START,
        /** Pulling down from the top and up from the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Created once by the subclass during construction; children added from XML and the edge
     * checks both refer to it.
     */
    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /**
     * Minimum finger travel in pixels before a move counts as a pull, so taps and small jitters
     * stay with the inner view.
     */
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mScrollingWhileRefreshingEnabled;
    /**
     * True from startRefreshing until onRefreshComplete; while it is set, both touch handlers
     * ignore pulls.
     */
    private boolean mRefreshing;
    private boolean mBeingDragged;
    /**
     * The header or footer chosen for the current pull or refresh; it is null before the first
     * pull and after onRefreshComplete.
     */
    private LoadingLayout mPulledLayout;
    /**
     * The Y position the current pull is measured from; it is reset when a pull starts, so the
     * slop distance is not added to the header height.
     */
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The padding from XML is the refreshable view's, which reads the same attributes.
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // createRefreshableView runs inside this constructor, before the subclass's constructor
        // body, so it must not depend on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // The wrapper keeps the XML id and visibility, so findViewById returns it, saved states
        // do not clash and showing the wrapper shows the view.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        // super.addView is needed because this class's addView sends children into the refreshable
        // view. Header and footer start at height 0, and weight 1 lets the refreshable view take
        // all the height they leave.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * ViewGroup's addView overloads all end in this signature, so children inflated from XML land
     * inside the refreshable view instead of beside the header.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * The labels of the header (includeStart) and/or the footer (includeEnd).
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // A flag left false puts null in that slot, which the proxy skips, so with both flags
        // false the proxy changes nothing.
        return new LoadingLayoutProxy(includeStart ? mHeaderLayout : null, includeEnd ? mFooterLayout : null);
    }

    /**
     * Whether the refreshable view over-scrolls (edge glow) at its ends.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mRefreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    /**
     * Whether the refreshable view may be scrolled while a refresh runs.
     */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public void onRefreshComplete() {
        // Both layouts close, not just the one that refreshed, and setPulled puts their labels
        // back to the pull text.
        mRefreshing = false;
        mPulledLayout = null;
        mHeaderLayout.setPulled(0);
        mFooterLayout.setPulled(0);
    }

    private boolean isReadyForPullStart() {
        // For lists, an empty list with no child views counts as at the top; otherwise the first
        // adapter row must be visible with its top not above the top padding. Other views rely on
        // canScrollVertically(-1).
        if (mRefreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) mRefreshableView;
            View first = list.getChildAt(0);
            return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
        }
        return !mRefreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        if (mRefreshableView instanceof AbsListView) {
            // Mirror of the start check: the last adapter row must be on screen with its bottom
            // inside the bottom padding.
            AbsListView list = (AbsListView) mRefreshableView;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true lets onTouchEvent swallow the whole gesture, so the inner view cannot
        // scroll during a refresh unless scrolling was enabled.
        if (mRefreshing) {
            // While refreshing the view keeps its touches only if scrolling is allowed.
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // A positive dy is a downward move. The footer is considered only in Mode.BOTH;
                // for example, with a slop of 24 px, a 30 px downward move at the list top picks
                // the header.
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mPulledLayout = mHeaderLayout;
                } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mPulledLayout = mFooterLayout;
                } else {
                    break;
                }
                mBeingDragged = true;
                // Restarting the measurement here makes the header grow from 0 at the point where
                // the pull was recognised.
                mInitialY = ev.getY();
                break;
            default:
                // UP, CANCEL and multi-pointer events end any pending drag detection.
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes everything while refreshing, so a second refresh cannot start.
        if (mRefreshing) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the refreshable view takes no touches (e.g. an empty list).
                mInitialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    // No pull yet, so the intercept test is reused, which lets a gesture this view
                    // received directly still become a pull.
                    return onInterceptTouchEvent(ev);
                }
                float distance = (ev.getY() - mInitialY) / FRICTION;
                // Only movement toward the opened edge counts, and pulling back past the start
                // clamps at 0 and closes the layout. For example, with the header open, a finger
                // 100 px below mInitialY gives a distance of 50 and a height of 50.
                mPulledLayout.setPulled((int) Math.max(0, mPulledLayout == mHeaderLayout ? distance : -distance));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Release-ready means the layout reached its full height of 60 dp, which at
                    // friction 2 takes 120 dp of finger travel.
                    if (mPulledLayout.isReleaseReady()) {
                        startRefreshing(mPulledLayout == mHeaderLayout);
                    } else {
                        mPulledLayout.setPulled(0);
                    }
                    return true;
                }
                // A touch that never became a pull is not consumed.
                return false;
            default:
                return false;
        }
    }

    /**
     * The single-method listener takes precedence; OnRefreshListener2 is called only when none is
     * set, and fromStart picks which of its methods runs.
     */
    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        // Pins the layout at full height with the spinner showing; it stays that way until
        // onRefreshComplete.
        mPulledLayout.setRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Header or footer: an icon or spinner and a label. Its height follows the pull; at its full
     * height the release label shows.
     */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {

        private final int mFullHeight;
        private final ImageView mIcon;
        private final ProgressBar mProgress;
        private final TextView mLabel;
        private final TextView mLastUpdated;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            float density = context.getResources().getDisplayMetrics().density;
            // 60 dp in pixels, for example 180 px at density 3; a pull can open the layout to at
            // most twice this.
            mFullHeight = (int) (60 * density);
            setGravity(Gravity.CENTER);
            int iconSize = (int) (24 * density);
            mIcon = new ImageView(context);
            mIcon.setVisibility(GONE);
            addView(mIcon, new LayoutParams(iconSize, iconSize));
            mProgress = new ProgressBar(context);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(iconSize, iconSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding((int) (10 * density), 0, 0, 0);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.GRAY);
            mLabel.setText(pull);
            texts.addView(mLabel);
            mLastUpdated = new TextView(context);
            mLastUpdated.setTextColor(Color.GRAY);
            mLastUpdated.setTextSize(12);
            mLastUpdated.setVisibility(GONE);
            texts.addView(mLastUpdated);
            addView(texts);
        }

        void setPulled(int height) {
            // Capped at two full heights, so a long drag cannot grow the layout without limit.
            // This relies on the layout params the parent set when it added this view.
            getLayoutParams().height = Math.min(height, mFullHeight * 2);
            requestLayout();
            mProgress.setVisibility(GONE);
            // Also hides a spinner left over from a refresh; the icon shows only once
            // setLoadingDrawable has given it a drawable.
            mIcon.setVisibility(mIcon.getDrawable() != null ? VISIBLE : GONE);
            mLabel.setText(isReleaseReady() ? mReleaseLabel : mPullLabel);
        }

        boolean isReleaseReady() {
            // Decided from the current height, so it always matches what setPulled or
            // setRefreshing last set.
            return getLayoutParams().height >= mFullHeight;
        }

        void setRefreshing() {
            getLayoutParams().height = mFullHeight;
            requestLayout();
            mIcon.setVisibility(GONE);
            mProgress.setVisibility(VISIBLE);
            mLabel.setText(mRefreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdated.setText(label);
            // Null or empty text hides the line, so it takes no space.
            mLastUpdated.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mIcon.setImageDrawable(drawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            // While release-ready the release label is showing, so the new pull label appears at
            // the next setPulled below full height.
            if (!isReleaseReady()) {
                mLabel.setText(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            // Takes effect at the next setRefreshing.
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            // Takes effect at the next setPulled that reaches full height.
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mLabel.setTypeface(tf);
            mLastUpdated.setTypeface(tf);
        }
    }

    /**
     * Passes each label setting on to the header and/or footer it was made for.
     */
    private static class LoadingLayoutProxy implements ILoadingLayout {

        /**
         * Slot 0 is the header and slot 1 the footer; either may be null.
         */
        private final LoadingLayout[] mLayouts;

        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            mLayouts = new LoadingLayout[]{start, end};
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setLastUpdatedLabel(label);
            }
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setLoadingDrawable(drawable);
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setPullLabel(pullLabel);
            }
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setRefreshingLabel(refreshingLabel);
            }
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setReleaseLabel(releaseLabel);
            }
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            for (LoadingLayout layout : mLayouts) {
                if (layout != null) layout.setTextTypeface(tf);
            }
        }
    }
}
