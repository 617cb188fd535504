package com.lannorix.fm.model;

import java.io.Serializable;

/** One new track of an album's update info: its id in the album and its title. */
public class TrackUpdate implements Serializable {
    private int trackId;
    private String title;

    public TrackUpdate(int trackId, String title) {
        this.trackId = trackId;
        this.title = title;
    }

    public int getTrackId() { return trackId; }
    public String getTitle() { return title; }
}
