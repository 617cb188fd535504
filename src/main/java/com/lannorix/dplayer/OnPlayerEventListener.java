package com.lannorix.dplayer;

/**
 * Player callbacks keyed by content, delivered on the main thread. Positions are in milliseconds.
 */
public interface OnPlayerEventListener {
    /** New content is being loaded. */
    void onLoading();

    void onStarted();

    void onPaused();

    void onCompletion();

    void onBufferingStart();

    void onBufferingEnd();

    void onBufferingUpdate(int percent);

    void onProgress(MediaItem item, long position);

    /** A playback error: the MediaPlayer error code (extra when given, else what). */
    boolean onEvent(int code);
}
