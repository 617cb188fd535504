/*
 * Holds an album, a track and a user for one popular entry; only the album and track can be
 * replaced.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Popular implements Serializable {
    private Album album;
    private Track track;
    private User user;

    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public User getUser() { return user; }

    /**
     * Referred to from outside as Popular.User; it keeps just an image address and a real name,
     * and only the name can be set.
     */
    public static class User implements Serializable {
        private String image_url;
        private String real_name;

        public String getImage_url() { return image_url; }
        public String getReal_name() { return real_name; }
        public void setReal_name(String real_name) { this.real_name = real_name; }
    }
}
