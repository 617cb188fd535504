/*
 * Help text with an image and a list of tag strings. The words and image are settable, while the
 * tags are only readable, and getTagsList returns the stored list itself.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class HelpWords implements Serializable {
    private String words;
    private String imageUrl;
    private List<String> tagsList;

    public String getWords() { return words; }
    public void setWords(String words) { this.words = words; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public List<String> getTagsList() { return tagsList; }
}
