/*
 * A banner: a type code, the image URL to show and an album as its content. All three are plain
 * get and set with no checks.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class Banner implements Serializable {
    private int type;
    private String imageUrl;
    private Album content;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public Album getContent() { return content; }
    public void setContent(Album content) { this.content = content; }
}
