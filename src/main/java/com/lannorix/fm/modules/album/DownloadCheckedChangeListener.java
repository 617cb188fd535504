/*
 * Handles the select-all checkbox on the download screen for the album's current page. Checking it
 * adds each track on the page that has state 1 and is downloadable to that page's selection set.
 * Unchecking it empties the set. In both cases the adapter is redrawn, track states are refreshed
 * and the fragment's selection tip is updated.
 */
package com.lannorix.fm.modules.album;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

import java.util.HashSet;
import java.util.Iterator;

final class DownloadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadTracksFragment fragment;

    DownloadCheckedChangeListener(DownloadTracksFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Iterator iterator = this.fragment.album.getTrackList().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    // The adapter is notified once, after the loop ends, rather than once per
                    // added track.
                    this.fragment.trackAdapter.notifyDataSetChanged();
                    break;
                }
                Track track = (Track) iterator.next();
                // The set for the current page must already exist in selectedTracksByPage, or the
                // add fails. Adding to a HashSet ignores tracks that are already selected, so
                // checking again creates no duplicates. refreshTrackStates runs once per track
                // added.
                if ((track.getState() == 1) && (track.isDownloadable())) {
                    ((HashSet) this.fragment.selectedTracksByPage.get(this.fragment.album.getCurrentPage())).add(track);
                    fragment.refreshTrackStates();
                }
            }
        } else {
            ((HashSet) this.fragment.selectedTracksByPage.get(this.fragment.album.getCurrentPage())).clear();
            this.fragment.trackAdapter.notifyDataSetChanged();
            this.fragment.refreshTrackStates();
        }
        // Runs after both branches, so the tip is refreshed after any change to the selection.
        DownloadTracksFragment.updateSelectedTracksTip(this.fragment);
    }
}
