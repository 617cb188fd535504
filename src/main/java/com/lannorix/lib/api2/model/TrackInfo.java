/*
 * Bundles one track with its album, its podcaster and a list of user comments; the comment list
 * has no setter, so only the class itself or a reflective tool can fill it.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class TrackInfo implements Serializable {
    private Track track;
    private Album album;
    private Podcaster podcaster;
    /**
     * Serializing a TrackInfo also serializes this list and its comments, so their classes must be
     * Serializable as well.
     */
    private ResultList<UserComment> commentList;

    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public Podcaster getPodcaster() { return podcaster; }
    public void setPodcaster(Podcaster podcaster) { this.podcaster = podcaster; }
    public ResultList<UserComment> getCommentList() { return commentList; }
}
