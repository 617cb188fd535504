/*
 * Holds the title, image address and href of one recommended entry, each with a getter and setter;
 * PodcastRecomment keeps a list of these as hotRanks.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class PodcastRecommend implements Serializable {
    private String title;
    private String imageUrl;
    private String href;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }
}
