/*
 * A comment: its id, its text and its creation time as the server's string, plus whether the
 * viewer owns it. The owner flag and the time are read-only here.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Comment implements Serializable {
    private long id;
    private String content;
    private String createdTime;
    private boolean owner;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreatedTime() { return createdTime; }
    public boolean isOwner() { return owner; }
}
