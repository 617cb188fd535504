// Stand-in for Android-PullToRefresh's PullToRefreshListView (only an apklib on Maven Central), over
// a platform ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /** style: the library's animation style, which this stand-in has only one of */
    public PullToRefreshListView(Context context, Mode mode, int style) {
        super(context, mode);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new InternalListView(context, attrs);
        list.setId(android.R.id.list);
        // as in the library (list extras on by default): an empty loading row heads the list, so a
        // list position is one ahead of the adapter's index; a loading row also ends it (setAdapter)
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    /** Scrolls smoothly so the row at position (after the list's header rows) sits at the top. */
    public final void scrollToPosition(int position) {
        mRefreshableView.setSelected(true);
        mRefreshableView.smoothScrollToPositionFromTop(position + mRefreshableView.getHeaderViewsCount(), -mRefreshableView.getPaddingTop());
    }

    /** The inner list, which ends itself with a loading row once it gets an adapter. */
    final class InternalListView extends ListView {
        private boolean footerAdded;

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (!footerAdded) {
                footerAdded = true;
                addFooterView(new FrameLayout(getContext()), null, false);
            }
            super.setAdapter(adapter);
        }
    }
}
