/*
 * Links a comment to its album, track and author, and keeps the comment it answers in fromComment.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class UserComment implements Serializable {
    private Album album;
    private Track track;
    private Comment comment;
    /**
     * Holds the comment this one replies to; it is null when nothing sets it.
     */
    private Comment fromComment;
    private UserInfo userInfo;

    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public Comment getComment() { return comment; }
    public Comment getFromComment() { return fromComment; }
    public UserInfo getUserInfo() { return userInfo; }
}
