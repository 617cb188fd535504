/*
 * Selection callback for the track popup; the interface declares no methods.
 */
package com.lannorix.fm.module.Play;

final class TrackListCallback implements TrackListPopup.TrackSelectionCallback {

    final PlayNewsActivity activity;

    TrackListCallback(PlayNewsActivity activity) {
        this.activity = activity;
    }
}
