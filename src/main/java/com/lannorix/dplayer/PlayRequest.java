package com.lannorix.dplayer;

/**
 * One thing to play: an http URL or a local path, and the position in milliseconds to start from.
 * The player writes the current position back into position while it plays.
 */
public class PlayRequest {
    public String url;
    public long position;
    public boolean local;
}
