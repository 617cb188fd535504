/*
 * Ignores checked-state changes: its listener is always null, so onCheckedChanged does nothing.
 * create's operation_update branch uses it so the checkbox reports to no one.
 */
package com.lannorix.fm.common.util.dialog;

import android.widget.CompoundButton;

final class NullCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CompoundButton.OnCheckedChangeListener listener;

    NullCheckedChangeListener() {
        this.listener = null;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
