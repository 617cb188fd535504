/*
 * Album model layered on Program. It adds a description and images, paging state, a track list,
 * play and subscription counts, update and download counters, a podcaster, tags, related albums
 * and category ids. Identity comes only from Program's id: equals and hashCode ignore every other
 * field, so a stale and a fresh copy of one album match in sets and maps, and so does any subclass
 * instance such as the legacy player type. clone gives a shallow copy with its own track list,
 * while the tracks and all other references stay shared.
 */
package com.lannorix.lib.api2.model;

import java.util.ArrayList;
import java.util.List;

public class Album extends Program implements Cloneable {
    private String description;
    private String shareImageUrl;
    private String tagImageUrl;
    private String highTitle;
    private int albumType;
    private int sortType;
    private int count;
    private int currentPage;
    private int totalPage;
    /**
     * Handed out and taken in by reference; clone is the only path here that makes a separate
     * list.
     */
    private List<Track> trackList;
    private int trackListTotoalNumber;
    private long albumTracksSize;
    private int trackCount;
    private long playTimes;
    private int subscribeCount;
    private boolean subscribed;
    private String lastContent;
    private String lastDownloadAt;
    private String lastUpdatedTime;
    private String updated;
    private int updatedStatus;
    private int newContentNum;
    private int undownloadCount;
    private int unreadTrackCount;
    private Podcaster podcaster;
    private List<Tag> podcastTags;
    private List<String> tagList;
    private String tags;
    private ArrayList<Album> relatedList;
    private String subCategoryTitle;
    private int subCategoryId;
    private int categoryId;
    private boolean localData;
    private int type;
    private com.lannorix.fm.model.AlbumUpdate update;

    public Album() {}

    /**
     * The long id is narrowed with an int cast before setId, so ids beyond the int range wrap:
     * 4294967297 becomes 1.
     */
    public Album(long id) { setId((int) id); }

    @Override
    public Album clone() {
        // Album implements Cloneable, so Object.clone cannot throw here; the AssertionError only
        // marks that branch as unreachable.
        try {
            // super.clone copies every field by reference, so the podcaster, tag lists, related
            // list and update object are shared with the original; only the track list is replaced
            // below.
            Album copy = (Album) super.clone();
            // The copy gets its own track list, so a player queue made from it and the album it
            // came from change apart.
            if (trackList != null) copy.trackList = new ArrayList<Track>(trackList);
            return copy;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    /**
     * Compares ids only and accepts any Album subclass, so an album of id 7 equals a legacy album
     * of id 7 even when their titles or track lists differ. A null or non-Album argument gives
     * false.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Album && ((Album) o).getId() == getId(); }

    /**
     * Uses the id itself as the hash, consistent with equals, so albums with the same id land in
     * the same bucket.
     */
    @Override
    public int hashCode() { return getId(); }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getShareImageUrl() { return shareImageUrl; }
    public void setShareImageUrl(String shareImageUrl) { this.shareImageUrl = shareImageUrl; }
    public String getTagImageUrl() { return tagImageUrl; }
    public String getHighTitle() { return highTitle; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }
    public int getSortType() { return sortType; }
    public void setSortType(int sortType) { this.sortType = sortType; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public List<Track> getTrackList() { return trackList; }
    /**
     * Stores the caller's list itself with no copy, so later edits to that list show in this
     * album.
     */
    public void setTrackList(List<Track> trackList) { this.trackList = trackList; }
    public int getTrackListTotoalNumber() { return trackListTotoalNumber; }
    public long getAlbumTracksSize() { return albumTracksSize; }
    public void setAlbumTracksSize(long albumTracksSize) { this.albumTracksSize = albumTracksSize; }
    public int getTrackCount() { return trackCount; }
    public void setTrackCount(int trackCount) { this.trackCount = trackCount; }
    public long getPlayTimes() { return playTimes; }
    public void setPlayTimes(long playTimes) { this.playTimes = playTimes; }
    public int getSubscribeCount() { return subscribeCount; }
    public void setSubscribeCount(int subscribeCount) { this.subscribeCount = subscribeCount; }
    public boolean isSubscribed() { return subscribed; }
    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }
    public String getLastContent() { return lastContent; }
    public void setLastContent(String lastContent) { this.lastContent = lastContent; }
    public String getLastDownloadAt() { return lastDownloadAt; }
    public void setLastDownloadAt(String lastDownloadAt) { this.lastDownloadAt = lastDownloadAt; }
    public String getLastUpdatedTime() { return lastUpdatedTime; }
    public String getUpdated() { return updated; }
    public int getUpdatedStatus() { return updatedStatus; }
    public int getNewContentNum() { return newContentNum; }
    public void setNewContentNum(int newContentNum) { this.newContentNum = newContentNum; }
    public int getUndownloadCount() { return undownloadCount; }
    public void setUndownloadCount(int undownloadCount) { this.undownloadCount = undownloadCount; }
    public void setUnreadTrackCount(int unreadTrackCount) { this.unreadTrackCount = unreadTrackCount; }
    public Podcaster getPodcaster() { return podcaster; }
    public void setPodcaster(Podcaster podcaster) { this.podcaster = podcaster; }
    public List<Tag> getPodcastTags() { return podcastTags; }
    public List<String> getTagList() { return tagList; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public ArrayList<Album> getRelatedList() { return relatedList; }
    public String getSubCategoryTitle() { return subCategoryTitle; }
    public void setSubCategoryId(int subCategoryId) { this.subCategoryId = subCategoryId; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public boolean isLocalData() { return localData; }
    public void setLocalData(boolean localData) { this.localData = localData; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public com.lannorix.fm.model.AlbumUpdate getUpdate() { return update; }
    public void setUpdate(com.lannorix.fm.model.AlbumUpdate update) { this.update = update; }
}
