package com.lannorix.fm.activity;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * Redraws the subscribed grid when drag mode starts or ends.
 */
final class ChannelEditModeListener implements DynamicGridView.OnEditModeChangeListener {
    final AddChannelActivity activity;

    ChannelEditModeListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEditModeChanged(boolean inEditMode) {
        activity.subscribedAdapter.notifyDataSetChanged();
    }
}
