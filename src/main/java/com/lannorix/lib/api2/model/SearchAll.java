/*
 * Gathers search results in three lists, albums, tracks and podcasters, with a total for each. The
 * hasNext methods compare the loaded size with that total. reSetData copies another result in, and
 * addData appends later pages, filing each item by class.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchAll implements Serializable {
    /**
     * Lists start empty so addData can add at once; the count getters still treat null as 0, since
     * setTrackList can store null.
     */
    private List<SearchAlbum> albumList = new ArrayList<SearchAlbum>();
    private List<SearchContent> trackList = new ArrayList<SearchContent>();
    private List<Podcaster> podcasterList = new ArrayList<Podcaster>();
    private int totalAlbumCount;
    private int totalTrackCount;
    private int totalPodcasterCount;

    public int getAlbumCount() { return albumList == null ? 0 : albumList.size(); }
    public int getTrackCount() { return trackList == null ? 0 : trackList.size(); }
    public int getPodcasterCount() { return podcasterList == null ? 0 : podcasterList.size(); }
    /**
     * Example: 20 albums held against a total of 45 gives true; at 45 held it gives false, and a
     * total of 0 gives false.
     */
    public boolean hasNextAlbum() { return getAlbumCount() < totalAlbumCount; }
    public boolean hasNextTrack() { return getTrackCount() < totalTrackCount; }
    public boolean hasNextPodcaster() { return getPodcasterCount() < totalPodcasterCount; }

    /** Replaces this result's lists and totals with copies of another's (a tab may share its page's result). */
    public void reSetData(SearchAll other) {
        // Without this check the clearing below would wipe the very lists about to be copied.
        if (other == this) return;
        albumList = new ArrayList<SearchAlbum>();
        trackList = new ArrayList<SearchContent>();
        podcasterList = new ArrayList<Podcaster>();
        totalAlbumCount = totalTrackCount = totalPodcasterCount = 0;
        // A null other leaves this result empty with zero totals.
        if (other == null) return;
        // Items are copied into the fresh lists, so later addData calls leave other's lists as
        // they were; the items themselves are shared.
        if (other.albumList != null) albumList.addAll(other.albumList);
        if (other.trackList != null) trackList.addAll(other.trackList);
        if (other.podcasterList != null) podcasterList.addAll(other.podcasterList);
        totalAlbumCount = other.totalAlbumCount;
        totalTrackCount = other.totalTrackCount;
        totalPodcasterCount = other.totalPodcasterCount;
    }

    /** Appends a further page; each item goes to the list of its kind. */
    public void addData(PageResult<?> page) {
        if (page == null || page.getDataList() == null) return;
        for (Object o : page.getDataList()) {
            // Items of any other class, and nulls, are skipped; the totals are not changed here.
            if (o instanceof SearchContent) trackList.add((SearchContent) o);
            else if (o instanceof SearchAlbum) albumList.add((SearchAlbum) o);
            else if (o instanceof Podcaster) podcasterList.add((Podcaster) o);
        }
    }

    public List<SearchAlbum> getAlbumList() { return albumList; }
    public List<SearchContent> getTrackList() { return trackList; }
    public void setTrackList(List<SearchContent> trackList) { this.trackList = trackList; }
    public List<Podcaster> getPodcasterList() { return podcasterList; }
    public int getTotalAlbumCount() { return totalAlbumCount; }
    public int getTotalTrackCount() { return totalTrackCount; }
    public int getTotalPodcasterCount() { return totalPodcasterCount; }
}
