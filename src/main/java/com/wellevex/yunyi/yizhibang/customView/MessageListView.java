/*
 * ListView subclass that, after each adapter data change the list processes, posts a call to its
 * optional listener so code can act once the new rows are in place; the listener can be replaced
 * at any time.
 */
package com.wellevex.yunyi.yizhibang.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of a conversation that tells its DataChangedListener once the rows have been laid out
 * again after the adapter's data changed, so the caller can then restore the selection.
 */
public class MessageListView extends ListView {

    /**
     * Null until setDataChangedListener is called; the posted runnable reads the field when it
     * runs, so whichever listener is set at that moment is the one told.
     */
    private DataChangedListener mDataChangedListener;

    public MessageListView(Context context) {
        super(context);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataChangedListener(DataChangedListener listener) {
        mDataChangedListener = listener;
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Posted, so the listener runs after this layout pass has placed the new rows.
        post(new Runnable() {
            @Override
            public void run() {
                if (mDataChangedListener != null) {
                    mDataChangedListener.onSuccess();
                }
            }
        });
    }

    public interface DataChangedListener {
        void onSuccess();
    }
}
