/*
 * Pairs one Track, stored as content, with an Album; SearchAll holds these in its track list.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class SearchContent implements Serializable {
    private Track content;
    private Album album;

    public Track getContent() { return content; }
    public void setContent(Track content) { this.content = content; }
    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
}
