package com.lannorix.dplayer;

/**
 * A track given to Player.setContent: its id, its URL or local path and the start position in
 * milliseconds. Content that is not playable is kept but not loaded.
 */
public class PlayContent {
    public long trackId;
    public String url;
    public long startPosition;
    public boolean local;
    public boolean playable;
}
