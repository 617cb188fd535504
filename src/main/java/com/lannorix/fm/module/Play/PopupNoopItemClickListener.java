/*
 * Installed by hide so that row taps during and after the slide-out do nothing; show puts the real
 * listener back.
 */
package com.lannorix.fm.module.Play;

import android.view.View;
import android.widget.AdapterView;

final class PopupNoopItemClickListener implements AdapterView.OnItemClickListener {

    final TrackListPopup popup;

    PopupNoopItemClickListener(TrackListPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    }
}
