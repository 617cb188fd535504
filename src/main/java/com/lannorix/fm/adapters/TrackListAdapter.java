/*
 * Binds a caller's tracks to the downloaded-track row, filling only the track title, and adds
 * track-named wrappers over the base selection methods. The list is passed to the base class as
 * is, not copied.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks of a downloaded album, selectable by track id in edit mode.
 */
public final class TrackListAdapter extends SelectableAdapter<Track> {

    public TrackListAdapter(Context context, List<Track> tracks) {
        super(context, tracks);
    }

    public Track getTrack(int position) {
        return getItem(position);
    }

    public void setChangeListener(AdapterChangeListener listener) {
        setRefreshListener(listener);
    }

    public void deselectAll() {
        unselectAll();
    }

    /** The selected tracks in list order. */
    public List<Track> getSelectedTracks() {
        List<Track> tracks = new ArrayList<Track>();
        // Walks positions rather than ids, so the result follows list order and leaves out
        // selected ids that are no longer in the list.
        for (int i = 0; i < getCount(); i++) {
            if (isSelected(i)) {
                tracks.add(getItem(i));
            }
        }
        return tracks;
    }

    public List<Track> getSelectedItems() {
        return getSelectedTracks();
    }

    @Override
    int idOf(Track track) {
        // The track id is the selection key, so tracks that share an id are selected and returned
        // together.
        return track.getId();
    }

    @Override
    int rowLayout() {
        return R.layout.item_downloaded_track_detail;
    }

    @Override
    void bind(View row, Track track) {
        setText(row, R.id.tv_track, track.getTitle());
    }
}
