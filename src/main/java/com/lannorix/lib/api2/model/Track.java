/*
 * Describes one playable track, adding to Program its album link, two stream addresses with file
 * sizes, a local file, play history and progress, counts, flags and live times. Identity rests on
 * the Program id alone: equals and hashCode use only that id, so tracks in sets or lists match by
 * id whatever their other fields. clone gives a shallow copy that shares album and
 * wonderfulPartList with the original.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Cloneable is what lets Object.clone below copy this object; without it super.clone
 * would throw.
 */
public class Track extends Program implements Cloneable {
    /**
     * albumId, albumTitle and albumImageUrl are held apart from album, so they can be set without
     * an Album object and are not kept in step with it.
     */
    private int albumId;
    private String albumTitle;
    private String albumImageUrl;
    private int albumType;
    private String description;
    private String descriptionTime;
    /**
     * duration is text and durationSeconds a number; setting one leaves the other unchanged.
     */
    private String duration;
    private long durationSeconds;
    /**
     * Each of the 32kbits and 16kbits addresses pairs with the file size of the same name below;
     * nothing in this class picks between them.
     */
    private String trackUrl32kbits;
    private String trackUrl16kbits;
    /**
     * File sizes are longs, so sizes past the int range fit.
     */
    private long fileSize32kbits;
    private long fileSize16kbits;
    private String trackLocalUrl;
    /**
     * historySeconds and progress are separate longs, each with its own setter; neither updates
     * the other.
     */
    private long historySeconds;
    private int histroyState;
    private long listenTime;
    /**
     * playCount is an int while likeCount and commentCount are longs, so only the play count is
     * capped at 2147483647.
     */
    private int playCount;
    private long likeCount;
    private long commentCount;
    /**
     * like and likeCount are separate: setting one does not change the other.
     */
    private boolean like;
    private int state;
    private int dataOrder;
    private int displayOrder;
    private String updateTime;
    private long uploadTime;
    /**
     * userId is a long, while the inherited id is an int.
     */
    private long userId;
    private String username;
    private int is_v;
    private String highTitle;
    private String lyrics;
    private long progress;
    /**
     * start_time and end_time are strings, as in RealLiveProgram; nothing here parses or compares
     * them.
     */
    private String start_time;
    private String end_time;
    private String background_image;
    private String mini_player_image;
    private int type;
    private boolean downloadable;
    private boolean hasLocalMp3;
    private boolean hasPlayed;
    private boolean isNew;
    private boolean success;
    private Album album;
    private List<WonderfulPart> wonderfulPartList;

    @Override
    public Track clone() {
        // The catch cannot run since this class is Cloneable; wrapping in AssertionError lets
        // clone declare no checked exception.
        try { return (Track) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override
    public boolean equals(Object o) { return o instanceof Track && ((Track) o).getId() == getId(); }

    @Override
    public int hashCode() { return getId(); }

    @Override
    public String toString() { return "Track{id=" + getId() + ", title=" + getTitle() + ", albumId=" + albumId + "}"; }

    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumImageUrl() { return albumImageUrl; }
    public void setAlbumImageUrl(String albumImageUrl) { this.albumImageUrl = albumImageUrl; }
    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptionTime() { return descriptionTime; }
    public void setDescriptionTime(String descriptionTime) { this.descriptionTime = descriptionTime; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public long getDurationSeconds() { return durationSeconds; }
    public void setDurationSeconds(long durationSeconds) { this.durationSeconds = durationSeconds; }
    public String getTrackUrl32kbits() { return trackUrl32kbits; }
    public void setTrackUrl32kbits(String trackUrl32kbits) { this.trackUrl32kbits = trackUrl32kbits; }
    public String getTrackUrl16kbits() { return trackUrl16kbits; }
    public void setTrackUrl16kbits(String trackUrl16kbits) { this.trackUrl16kbits = trackUrl16kbits; }
    public long getFileSize32kbits() { return fileSize32kbits; }
    public void setFileSize32kbits(long fileSize32kbits) { this.fileSize32kbits = fileSize32kbits; }
    public long getFileSize16kbits() { return fileSize16kbits; }
    public void setFileSize16kbits(long fileSize16kbits) { this.fileSize16kbits = fileSize16kbits; }
    public String getTrackLocalUrl() { return trackLocalUrl; }
    public void setTrackLocalUrl(String trackLocalUrl) { this.trackLocalUrl = trackLocalUrl; }
    public long getHistorySeconds() { return historySeconds; }
    public void setHistorySeconds(long historySeconds) { this.historySeconds = historySeconds; }
    public void setHistroyState(int histroyState) { this.histroyState = histroyState; }
    public long getListenTime() { return listenTime; }
    public void setListenTime(long listenTime) { this.listenTime = listenTime; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public long getLikeCount() { return likeCount; }
    public void setLikeCount(long likeCount) { this.likeCount = likeCount; }
    public long getCommentCount() { return commentCount; }
    public void setCommentCount(long commentCount) { this.commentCount = commentCount; }
    public boolean isLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getDataOrder() { return dataOrder; }
    public void setDataOrder(int dataOrder) { this.dataOrder = dataOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public String getUpdateTime() { return updateTime; }
    public void setUploadTime(long uploadTime) { this.uploadTime = uploadTime; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public int getIs_v() { return is_v; }
    public void setIs_v(int is_v) { this.is_v = is_v; }
    public String getHighTitle() { return highTitle; }
    public String getLyrics() { return lyrics; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    public String getBackground_image() { return background_image; }
    public void setBackground_image(String background_image) { this.background_image = background_image; }
    public String getMini_player_image() { return mini_player_image; }
    public void setMini_player_image(String mini_player_image) { this.mini_player_image = mini_player_image; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isDownloadable() { return downloadable; }
    public boolean isHasLocalMp3() { return hasLocalMp3; }
    public void setHasLocalMp3(boolean hasLocalMp3) { this.hasLocalMp3 = hasLocalMp3; }
    public boolean isHasPlayed() { return hasPlayed; }
    public void setHasPlayed(boolean hasPlayed) { this.hasPlayed = hasPlayed; }
    public boolean isNew() { return isNew; }
    public void setNew(boolean isNew) { this.isNew = isNew; }
    public boolean isSuccess() { return success; }
    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public List<WonderfulPart> getWonderfulPartList() { return wonderfulPartList; }
    public void setWonderfulPartList(List<WonderfulPart> wonderfulPartList) { this.wonderfulPartList = wonderfulPartList; }

    /**
     * One marked part of a track, located by an int progress, while Track's own progress is a
     * long.
     */
    public static class WonderfulPart implements Serializable {
        private int progress;

        public int getProgress() { return progress; }
        public void setProgress(int progress) { this.progress = progress; }
    }
}
