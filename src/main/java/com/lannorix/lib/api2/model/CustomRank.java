/*
 * A ranking list of Content entries. Each entry holds an id, a title, a description, an image,
 * follow and subscribe counts, and follow, subscribe and v flags. Only the id, title, image and
 * follow flag can be changed, and getContents returns the stored list itself.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomRank implements Serializable {
    private ArrayList<Content> contents;

    public ArrayList<Content> getContents() { return contents; }

    /**
     * Static nested, so entries exist and serialize without an enclosing CustomRank instance.
     */
    public static class Content implements Serializable {
        private int id;
        private String title;
        private String describe;
        private String imageUrl;
        private int followNum;
        private int subscribeNumber;
        private boolean follow;
        private boolean subscribe;
        private boolean v;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getDescribe() { return describe; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public int getFollowNum() { return followNum; }
        public int getSubscribeNumber() { return subscribeNumber; }
        public boolean isFollow() { return follow; }
        public void setIsFollow(boolean follow) { this.follow = follow; }
        public boolean isSubscribe() { return subscribe; }
        public boolean isV() { return v; }
    }
}
