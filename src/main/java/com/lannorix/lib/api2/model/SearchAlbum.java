/*
 * Pairs one Album with a list of Track entries; SearchAll keeps a list of these, and only the
 * album can be replaced.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class SearchAlbum implements Serializable {
    private Album album;
    private List<Track> contentList;

    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public List<Track> getContentList() { return contentList; }
}
