package com.lannorix.dplayer;

/**
 * Identifies the content a progress report belongs to (the PlayContent's trackId).
 */
public class MediaItem {
    public long id;

    public MediaItem(long id) {
        this.id = id;
    }
}
