package com.lannorix.fm.activity;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * The adapter moves the dragged channel in subscribedCategories itself; this refreshes the grid.
 */
final class ChannelDragListener implements DynamicGridView.OnDragListener {
    final AddChannelActivity activity;

    ChannelDragListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDragStarted(int position) {
    }

    @Override
    public final void onDragPositionsChanged(int oldPosition, int newPosition) {
        activity.subscribedAdapter.notifyDataSetChanged();
    }
}
