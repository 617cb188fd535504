package com.lannorix.dplayer;

/**
 * Player callbacks, delivered on the main thread. Positions are in milliseconds.
 */
public interface PlayerEventListener {
    /** Loading or rebuffering has begun. */
    void onBuffering();

    void onBufferingUpdate(int percent);

    void onPrepared();

    void onStarted();

    /** Playback was paused. */
    void onStopped();

    void onSeekCompleted();

    void onCompleted();

    void onProgress(PlayRequest request, long position);

    /** A playback error: the MediaPlayer error code (extra when given, else what). */
    boolean onEvent(int code);
}
