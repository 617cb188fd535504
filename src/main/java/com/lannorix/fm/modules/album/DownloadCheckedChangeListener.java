package com.lannorix.fm.modules.album;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Backs the "select all" box for downloads. Selections are kept per page, so checking or
 * unchecking only touches the set for the album's current page.
 */
final class DownloadCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DownloadTracksFragment fragment;

    DownloadCheckedChangeListener(DownloadTracksFragment paramDownloadTracksFragment) {
        this.fragment = paramDownloadTracksFragment;
    }

    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Checking selects only tracks whose state is 1 and that are downloadable; other tracks on
        // the page are left as they were.
        if (paramBoolean) {
            Iterator localIterator = this.fragment.album.getTrackList().iterator();
            while (true) {
                if (!localIterator.hasNext()) {
                    this.fragment.trackAdapter.notifyDataSetChanged();
                    break;
                }
                Track localTrack = (Track) localIterator.next();
                if ((localTrack.getState() == 1) && (localTrack.isDownloadable())) {
                    ((HashSet) this.fragment.selectedTracksByPage.get(this.fragment.album.getCurrentPage())).add(localTrack);
                    fragment.refreshTrackStates();
                }
            }
        } else {
            ((HashSet) this.fragment.selectedTracksByPage.get(this.fragment.album.getCurrentPage())).clear();
            this.fragment.trackAdapter.notifyDataSetChanged();
            this.fragment.refreshTrackStates();
        }
        DownloadTracksFragment.updateSelectedTracksTip(this.fragment);
    }
}
