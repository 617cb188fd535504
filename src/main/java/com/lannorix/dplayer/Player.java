package com.lannorix.dplayer;

/**
 * An audio player for one piece of content at a time. Positions and durations are in milliseconds.
 * Loading is asynchronous: new content starts once prepared if auto play or play-when-ready is on.
 */
public interface Player {
    enum State {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, ERROR
    }

    void play(PlayRequest request);

    void setContent(PlayContent content);

    PlayContent getContent();

    void start();

    void pause();

    void resume();

    void seekTo(long position);

    long getPosition();

    long getDuration();

    State getState();

    boolean isPlaying();

    /** Content loaded from now on always starts once prepared. */
    void setAutoPlay(boolean autoPlay);

    /** Whether content loaded from now on starts once prepared (when auto play is off). */
    void setPlayWhenReady(boolean playWhenReady);

    void setListener(PlayerEventListener listener);

    void setListener(OnPlayerEventListener listener);

    /** Frees the media resources; the player is not used afterwards. */
    void release();
}
