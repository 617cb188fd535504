/*
 * Pairs one Podcaster with a list of Album entries; both have getters only.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class PodcasterCenter implements Serializable {
    private Podcaster user;
    private List<Album> albumList;

    public Podcaster getUser() { return user; }
    public List<Album> getAlbumList() { return albumList; }
}
