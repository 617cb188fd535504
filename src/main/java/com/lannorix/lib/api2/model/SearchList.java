/*
 * Holds paged search results by kind, each a ResultList with its own hasNext flag, plus album,
 * track and intervention counts. addAll merges a further result in through ResultList.append, and
 * clearAll resets every list and count.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

public class SearchList implements Serializable {
    private ResultList<Album> albumList = new ResultList<Album>();
    private ResultList<Track> trackList = new ResultList<Track>();
    private ResultList<Podcaster> podcasterList = new ResultList<Podcaster>();
    private int albumCount;
    private int trackCount;
    private int interventionCount;

    /**
     * Unlike SearchAll, the answer is the flag taken over from the last merged page, not a size
     * comparison; a null list gives false.
     */
    public boolean hasNextAlbum() { return albumList != null && albumList.hasNext(); }
    public boolean hasNextTrack() { return trackList != null && trackList.hasNext(); }
    public boolean hasNextPodcaster() { return podcasterList != null && podcasterList.hasNext(); }

    public void clearAll() {
        albumList = new ResultList<Album>();
        trackList = new ResultList<Track>();
        podcasterList = new ResultList<Podcaster>();
        albumCount = trackCount = interventionCount = 0;
    }

    /** Appends another result's items and takes over its counts and paging state. */
    public void addAll(SearchList other) {
        if (other == null) return;
        // append makes a list when this one is null; when other's list is null, this list and its
        // paging state stay as they were.
        albumList = ResultList.append(albumList, other.albumList);
        trackList = ResultList.append(trackList, other.trackList);
        podcasterList = ResultList.append(podcasterList, other.podcasterList);
        // Counts are replaced, not summed, so the latest result's counts win.
        albumCount = other.albumCount;
        trackCount = other.trackCount;
        interventionCount = other.interventionCount;
    }

    public ResultList<Album> getAlbumList() { return albumList; }
    public ResultList<Track> getTrackList() { return trackList; }
    public void setTrackList(ResultList<Track> trackList) { this.trackList = trackList; }
    public ResultList<Podcaster> getPodcasterList() { return podcasterList; }
    public int getAlbumCount() { return albumCount; }
    public int getTrackCount() { return trackCount; }
    public void setTrackCount(int trackCount) { this.trackCount = trackCount; }
    public int getInterventionCount() { return interventionCount; }
}
