/*
 * Holds one rank entry as an album, a track stored under the name content, and a podcaster, each
 * with its own setter.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class RankItem implements Serializable {
    private Album album;
    private Track content;
    private Podcaster podcaster;

    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public Track getContent() { return content; }
    public void setContent(Track content) { this.content = content; }
    public Podcaster getPodcaster() { return podcaster; }
    public void setPodcaster(Podcaster podcaster) { this.podcaster = podcaster; }
}
