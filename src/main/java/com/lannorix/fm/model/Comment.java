package com.lannorix.fm.model;

import java.io.Serializable;

/** One comment of the user's comment list. Status 6 marks the user's own comment. */
public class Comment implements Serializable {
    private int id;
    private int trackId;
    private int type;
    private int status;
    private String url;
    private String userName;

    public int getId() { return id; }
    public int getTrackId() { return trackId; }
    public int getType() { return type; }
    public int getStatus() { return status; }
    public String getUrl() { return url; }
    public String getUserName() { return userName; }
}
