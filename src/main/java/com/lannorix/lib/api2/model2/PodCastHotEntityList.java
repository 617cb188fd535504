/*
 * Pairs a hot podcaster with one piece of its content for a ranking entry; FocusedRecommendData
 * holds a list of these.
 */
package com.lannorix.lib.api2.model2;

import java.io.Serializable;

public class PodCastHotEntityList implements Serializable {
    /**
     * No setter; filled only by the class itself or a reflective tool.
     */
    private PodCastEntity podCast;
    private ContentEntity content;

    public PodCastEntity getPodCast() { return podCast; }
    public ContentEntity getContent() { return content; }
    public void setContent(ContentEntity content) { this.content = content; }

    public static class PodCastEntity implements Serializable {
        /**
         * A long, unlike the int ids in AlbumContentRankEntityList, so ids above the int range fit
         * here.
         */
        private long id;
        private String real_name;
        private String image_url;
        /**
         * Getter only, so it stays 0 until filled.
         */
        private int followed_num;
        private int is_v;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getReal_name() { return real_name; }
        public void setReal_name(String real_name) { this.real_name = real_name; }
        public String getImage_url() { return image_url; }
        public int getFollowed_num() { return followed_num; }
        public int getIs_v() { return is_v; }
        public void setIs_v(int is_v) { this.is_v = is_v; }
    }

    /**
     * Holds only a title, unlike AlbumContentRankEntityList.ContentEntity, which also has an id.
     */
    public static class ContentEntity implements Serializable {
        private String title;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
