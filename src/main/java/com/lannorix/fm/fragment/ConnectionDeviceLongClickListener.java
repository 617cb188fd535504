/*
 * Long-press handler for device rows. Returning true marks the long press as consumed, so no
 * normal click follows it.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ConnectionDeviceLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConnectionFragment fragment;

    ConnectionDeviceLongClickListener(ConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getItemAtPosition(position);
        return true;
    }
}
