/*
 * Supplies a MessageListView built from the XML attributes as the refreshable view.
 */
package com.wellevex.yunyi.yizhibang.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wellevex.yunyi.yizhibang.customView.MessageListView;

/**
 * Pull-to-refresh MessageListView. As in PullToRefreshListView, the first row is the (empty)
 * refresh header, so item positions start at 1.
 */
public class PullToRefreshMessageListView extends PullToRefreshBase<MessageListView> {

    public PullToRefreshMessageListView(Context context) {
        super(context);
    }

    public PullToRefreshMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MessageListView createRefreshableView(Context context, AttributeSet attrs) {
        MessageListView listView = new MessageListView(context, attrs);
        // The header is added during construction, before any adapter can be attached. The null
        // data and false flag keep the header row from being selected.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
