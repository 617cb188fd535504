/*
 * Active while the track popup is shown: tapping a row starts the hide animation, then looks up
 * that row's track when a selection callback is set.
 */
package com.lannorix.fm.module.Play;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final TrackListPopup popup;

    PopupItemClickListener(TrackListPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        popup.hide();
        if (popup.selectionCallback != null) {
            popup.adapter.getItem(position);
        }
    }
}
