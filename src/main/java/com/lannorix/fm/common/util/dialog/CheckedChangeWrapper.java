/*
 * Forwards checked-state changes to the listener given to showWithType. When that listener is null
 * it ignores them, so callers may pass null without a crash.
 */
package com.lannorix.fm.common.util.dialog;

import android.widget.CompoundButton;

final class CheckedChangeWrapper implements CompoundButton.OnCheckedChangeListener {
    final CompoundButton.OnCheckedChangeListener listener;

    CheckedChangeWrapper(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
