package com.lannorix.fm.business.player;

/**
 * Player states as the controllers and the binder report them. NONE (0) means no state is known
 * yet; IDLE means nothing is loaded.
 */
public final class PlayState {
    public static final int NONE = 0;
    public static final int IDLE = 1;
    public static final int LOADING = 2;
    public static final int PREPARED = 3;
    public static final int PLAYING = 4;
    public static final int PAUSED = 5;
    public static final int STOPPED = 6;
}
