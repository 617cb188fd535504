/*
 * Selection callback for the track-list popup that keeps a reference to its owning live player.
 */
package com.lannorix.fm.module.Play;

final class LivePlayerCallback implements TrackListPopup.TrackSelectionCallback {

    final LivePlayerActivity activity;

    LivePlayerCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }
}
