/*
 * Pairs an album with one content item and one user into a single ranking entry;
 * FavoriteRecommendData holds a list of these. The three parts are static nested classes, so each
 * one can be built, set and serialized on its own. Counts and ids are int, so values above
 * 2,147,483,647 cannot be held.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

public class AlbumContentRankEntityList implements Serializable {
    private AlbumEntity album;
    private ContentEntity content;
    /**
     * Has a getter but no setter, so only the class itself or a reflective tool fills it.
     */
    private UserEntity user;

    public AlbumEntity getAlbum() { return album; }
    public void setAlbum(AlbumEntity album) { this.album = album; }
    public ContentEntity getContent() { return content; }
    public void setContent(ContentEntity content) { this.content = content; }
    public UserEntity getUser() { return user; }

    /**
     * The album side of an entry; only id and title can be set from outside, and its counters stay
     * at 0 until filled.
     */
    public static class AlbumEntity implements Serializable {
        private int id;
        private String title;
        private String image_url;
        private int content_num;
        private int play_num;
        private int subscribe_num;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImage_url() { return image_url; }
        public int getContent_num() { return content_num; }
        public int getPlay_num() { return play_num; }
        public int getSubscribe_num() { return subscribe_num; }
    }

    /**
     * Not the same type as PodCastHotEntityList.ContentEntity, which has no id; values must be
     * converted by hand between the two.
     */
    public static class ContentEntity implements Serializable {
        private int id;
        private String title;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }

    public static class UserEntity implements Serializable {
        private String username;
        /**
         * Kept as an int and not a boolean, so any value, not only 0 and 1, passes through
         * unchanged.
         */
        private int is_v;

        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public int getIs_v() { return is_v; }
        public void setIs_v(int is_v) { this.is_v = is_v; }
    }
}
