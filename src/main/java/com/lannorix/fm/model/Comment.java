package com.lannorix.fm.model;

import com.lannorix.lib.api2.model.UserComment;

import java.io.Serializable;

/**
 * One comment of the user's comment list. Status 6 marks the user's own comment. The server sends
 * a list entry as a UserComment (comment, track, author); the flat fields, when unset, are read
 * from those parts.
 */
public class Comment extends UserComment implements Serializable {
    private int id;
    private int trackId;
    private int type;
    private int status;
    private String url;
    private String userName;

    public int getId() { return id != 0 || getComment() == null ? id : (int) getComment().getId(); }
    public int getTrackId() { return trackId != 0 || getTrack() == null ? trackId : getTrack().getId(); }
    public int getType() { return type; }
    public int getStatus() { return status != 0 || getComment() == null || !getComment().isOwner() ? status : 6; }
    public String getUrl() { return url; }
    public String getUserName() { return userName != null || getUserInfo() == null ? userName : getUserInfo().getReal_name(); }
}
