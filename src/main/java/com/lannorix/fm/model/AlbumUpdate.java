package com.lannorix.fm.model;

import java.io.Serializable;
import java.util.ArrayList;

/** An album's update info: the tracks added since it was last downloaded. */
public class AlbumUpdate implements Serializable {
    private ArrayList<TrackUpdate> trackUpdates;

    public AlbumUpdate(ArrayList<TrackUpdate> trackUpdates) {
        this.trackUpdates = trackUpdates;
    }

    public ArrayList<TrackUpdate> getTrackUpdates() { return trackUpdates; }
}
