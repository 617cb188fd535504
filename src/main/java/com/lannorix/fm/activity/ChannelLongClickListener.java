package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a subscribed channel picks it up for dragging.
 */
final class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddChannelActivity activity;

    ChannelLongClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dragGridView.startEditMode(position);
        return true;
    }
}
