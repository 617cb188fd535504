// Stand-in for Android-PullToRefresh's PullToRefreshExpandableListView (only an apklib on Maven
// Central), over a platform ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandableListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView list = new InternalExpandableListView(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /** As in the library, the inner list's setEmptyView goes through this view, which puts the empty view over the list. */
    final class InternalExpandableListView extends ExpandableListView {
        private boolean forwarding;

        InternalExpandableListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (forwarding) {
                super.setEmptyView(emptyView);
                return;
            }
            forwarding = true;
            try {
                PullToRefreshExpandableListView.this.setEmptyView(emptyView);
            } finally {
                forwarding = false;
            }
        }
    }
}
