/*
 * Holds the playing album's track list with a current position, a play mode and a start index.
 * currentIndex is -1 when nothing is selected. moveToNext and moveToPrevious wrap around the ends
 * of the list, while getCurrentTrack and getPreviousTrack read without moving. Reads go through
 * getTrackAt, which returns null for an empty list or an out-of-range index, so a stale index left
 * after setTracks gives null instead of throwing.
 */
package com.lannorix.fm.business.playback;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放队列，由Track列表、当前播放曲目、播放模式组成
 */
public final class PlayQueue {
    private int playMode = 0;
    private int startIndex;
    private List<Track> tracks = new ArrayList<Track>();
    private Album album = new Album();
    /**
     * -1 means no track is selected; setTracks does not reset it.
     */
    private int currentIndex = -1;

    public PlayQueue(List<Track> tracks, Album album) {
        this.tracks = tracks;
        this.album = album;
    }

    public final int getPlayMode() {
        return playMode;
    }

    public final void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(int index) {
        this.startIndex = index;
    }

    public final Album getAlbum() {
        return album;
    }

    public final void setAlbum(Album album) {
        this.album = album;
    }

    public final void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public final boolean isEmpty() {
        return tracks == null || tracks.isEmpty();
    }

    public final Track getCurrentTrack() {
        // With no selection the first track is returned, and currentIndex is not changed.
        int currIndex = getCurrentIndex();
        if (currIndex == -1) {
            currIndex = 0;
        }

        return getTrackAt(currIndex);
    }

    public final Track getPreviousTrack() {
        // Reads without moving: from index 0 in a list of 5 it returns index 4, and with no
        // selection (-1) it returns the last track.
        int currIndex = currentIndex;
        if (!isEmpty()) {
            --currIndex;
            if (currIndex < 0) {
                currIndex = getSize() - 1;
            }
        }
        return getTrackAt(currIndex);
    }

    public final void moveToNext() {
        if (!isEmpty()) {
            // From -1 this lands on 0; from the last index, such as 4 of 5, the modulo wraps to 0.
            ++currentIndex;
            currentIndex %= getSize();
        }
    }

    public final void moveToPrevious() {
        if (!isEmpty()) {
            --currentIndex;
            if (currentIndex < 0) {
                currentIndex = getSize() - 1;
            }
        }
    }

    public final void setCurrentIndex(int currIndex) {
        // An out-of-range index is ignored and the previous index is kept.
        if (!isEmpty() && currIndex >= 0 && currIndex < getSize()) {
            currentIndex = currIndex;
        }
    }

    //按ID设置
    public final void setCurrentTrack(Track track) {
        if (isEmpty() || track == null) {
            return;
        }

        // Matches by id and takes the first hit; if no track matches, the index stays as it was.
        for (int i = 0; i < tracks.size(); ++i) {
            if (tracks.get(i).getId() == track.getId()) {
                currentIndex = i;
                return;
            }
        }
    }

    public final int getCurrentIndex() {
        // On an empty queue this also resets the stored index to -1.
        if (isEmpty()) {
            currentIndex = -1;
        }
        return currentIndex;
    }

    public final int getSize() {
        return tracks == null ? 0 : tracks.size();
    }

    private Track getTrackAt(int currIndex) {
        if (!isEmpty() && currIndex >= 0 && currIndex < getSize()) {
            return tracks.get(currIndex);
        }
        return null;
    }

    public final List<Track> getTracks() {
        return tracks;
    }

    public final boolean isLast() {
        // Uses the stored field without range checks, so an empty queue with index -1 also gives
        // true.
        return currentIndex == getSize() - 1;
    }

    public final boolean isFirst() {
        return currentIndex == 0;
    }

    /**
     * 是否为特殊播放模式（4、5、6）
     */
    public static boolean isSpecialType(int mode) {
        return mode == 4
                || mode == 6
                || mode == 5;
    }
}
