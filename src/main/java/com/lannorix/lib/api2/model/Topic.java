/*
 * Describes one topic by id, title, album count and album id; SystemMessageInfo.dataClass picks it
 * as the data of a type 4 message.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Topic implements Serializable {
    private int id;
    private String title;
    private int albumCount;
    private int albumId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getAlbumCount() { return albumCount; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
}
