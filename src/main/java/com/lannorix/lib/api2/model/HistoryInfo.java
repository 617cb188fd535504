package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A listening-history entry handed to the resume prompt: the track, where it stopped and what opened it. */
public class HistoryInfo implements Serializable {
    private Track track;
    private long position;
    private String extraInfo;
    private int fromType;

    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public long getPosition() { return position; }
    public void setPosition(long position) { this.position = position; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public int getFromType() { return fromType; }
    public void setFromType(int fromType) { this.fromType = fromType; }
}
