/*
 * Describes one podcaster: id, names, image, description, an album title, content, follow and play
 * counts, latest and newest content, tags, and follow and vip flags. The same class serves as a
 * type 5 system message's data, the podcaster of a RankItem, the user of a PodcasterCenter and an
 * item of the search results, which SearchAll.addData files by its class. Only some fields have
 * setters; the rest can be read but not changed through this class.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

public class Podcaster implements Serializable {
    private long id;
    private String realName;
    private String highRealName;
    private String imageUrl;
    private String description;
    private String albumTitle;
    private int contentNum;
    private int followedTimes;
    /**
     * playTimes is a long while contentNum and followedTimes are ints, so only the play count
     * holds values above 2147483647.
     */
    private long playTimes;
    private String latestContent;
    private String last_album;
    private String last_content;
    private int newContentNum;
    private String wechatId;
    /**
     * setTags stores the list as passed, so later changes to that list show here.
     */
    private List<Tag> tags;
    private boolean followed;
    private boolean vip;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getHighRealName() { return highRealName; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public int getContentNum() { return contentNum; }
    public int getFollowedTimes() { return followedTimes; }
    public long getPlayTimes() { return playTimes; }
    public void setPlayTimes(long playTimes) { this.playTimes = playTimes; }
    public String getLatestContent() { return latestContent; }
    public String getLast_album() { return last_album; }
    public String getLast_content() { return last_content; }
    public int getNewContentNum() { return newContentNum; }
    public void setNewContentNum(int newContentNum) { this.newContentNum = newContentNum; }
    public String getWechatId() { return wechatId; }
    public List<Tag> getTags() { return tags; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public boolean isFollowed() { return followed; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public boolean isVip() { return vip; }
}
