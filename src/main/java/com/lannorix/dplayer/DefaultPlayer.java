/*
 * Drives one MediaPlayer through the Player states. play and setContent fill the paired content
 * and request fields and call load, which resets the player and starts asynchronous preparation.
 * onPrepared then seeks to the saved position and either starts playback or reports a pause. Each
 * path that leaves STARTED (pause, completion, error, load, release, unplayable content) removes
 * the progress runnable, and startPlayback removes it before posting, so at most one tick chain
 * runs. request.position is shared state: seekTo, pause and every tick write it, and onPrepared
 * reads it. Every event goes to each of the two optional listeners that is set.
 */
package com.lannorix.dplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Player on android.media.MediaPlayer. Content is prepared asynchronously, moved to its start
 * position and started when auto play or play-when-ready is on (or start/resume came meanwhile).
 * While playing, the position is reported every second. Callbacks arrive on the thread that built
 * the player (the main thread when it has no looper).
 */
public class DefaultPlayer implements Player, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnInfoListener {
    /**
     * Tick period in milliseconds between position reports while playing.
     */
    private static final long PROGRESS_INTERVAL = 1000L;

    /**
     * Bound to the constructing thread's looper, or the main looper when that thread has none;
     * progressTick runs here.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Only this class changes it; isPrepared groups PREPARED, STARTED, PAUSED and COMPLETED as the
     * states in which MediaPlayer position and duration are queried.
     */
    private State state = State.IDLE;
    private PlayContent content;
    /**
     * Null until play or setContent. Its position is the start point onPrepared seeks to, and it
     * is kept current by seekTo, pause and each progress tick.
     */
    private PlayRequest request;
    /**
     * The id sent with OnPlayerEventListener.onProgress: 0 after play, the content's trackId after
     * setContent.
     */
    private MediaItem item = new MediaItem(0);
    private boolean autoPlay;
    private boolean playWhenReady = true;
    /**
     * Read once by onPrepared. load sets it, and while PREPARING start, pause and both setters
     * change it, so the last of these calls before preparation ends decides.
     */
    private boolean startWhenPrepared;
    private PlayerEventListener listener;
    private OnPlayerEventListener eventListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // The tick re-posts itself only while STARTED, so any move out of STARTED ends the
            // chain even without removeCallbacks.
            if (state == State.STARTED) {
                dispatchProgress();
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public DefaultPlayer(Context context) {
        // Registers this object for every MediaPlayer callback it implements; the context argument
        // is not used.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    @Override
    public void play(PlayRequest request) {
        if (request == null) {
            return;
        }
        // A fresh PlayContent mirrors the request, marked playable with trackId left 0, so
        // getContent describes what is now loading.
        PlayContent playContent = new PlayContent();
        playContent.url = request.url;
        playContent.startPosition = request.position;
        playContent.local = request.local;
        playContent.playable = true;
        content = playContent;
        item = new MediaItem(0);
        // The caller's request object itself is kept, so the positions written during playback
        // land in it.
        this.request = request;
        load(autoPlay || playWhenReady);
    }

    /** Loads the content; content that is not playable or has no URL leaves the player idle. */
    @Override
    public void setContent(PlayContent content) {
        if (content == null) {
            return;
        }
        this.content = content;
        item = new MediaItem(content.trackId);
        // setContent builds its own request, so progress updates its position while the caller's
        // PlayContent.startPosition stays as given.
        request = new PlayRequest();
        request.url = content.url;
        request.position = content.startPosition;
        request.local = content.local;
        // Example: playable content whose url is "" fails isEmpty and takes the reset branch,
        // leaving the player IDLE with nothing loaded.
        if (content.playable && !TextUtils.isEmpty(content.url)) {
            load(autoPlay || playWhenReady);
        } else {
            // Ticks are stopped and the player reset before going IDLE, so the previous track does
            // not keep playing under the new content.
            handler.removeCallbacks(progressTick);
            mediaPlayer.reset();
            state = State.IDLE;
        }
    }

    @Override
    public PlayContent getContent() {
        return content;
    }

    /** Plays prepared content, starts it once prepared, or reloads it after an error. */
    @Override
    public void start() {
        // STARTED falls to default, so start while already playing does nothing.
        switch (state) {
            case PREPARED:
            case PAUSED:
            case COMPLETED:
                startPlayback();
                break;
            case PREPARING:
                startWhenPrepared = true;
                break;
            case IDLE:
            case ERROR:
                // After unplayable content was set the player stays idle; otherwise it reloads
                // with start forced on, whatever autoPlay and playWhenReady say.
                if (request != null && !TextUtils.isEmpty(request.url) && (content == null || content.playable)) {
                    load(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void resume() {
        // resume has the same effect as start in every state.
        start();
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            mediaPlayer.pause();
            state = State.PAUSED;
            handler.removeCallbacks(progressTick);
            // Saved so that a reload after ERROR or IDLE resumes from here through onPrepared's
            // seek.
            request.position = mediaPlayer.getCurrentPosition();
            if (listener != null) {
                listener.onStopped();
            }
            if (eventListener != null) {
                eventListener.onPaused();
            }
        } else if (state == State.PREPARING) {
            // Cancels a start requested for the moment preparation ends; onPrepared then reports
            // onPaused instead.
            startWhenPrepared = false;
        }
    }

    /** Seeks now when prepared; otherwise the position is where the content will start. */
    @Override
    public void seekTo(long position) {
        if (request != null) {
            // Stored even when not prepared, so onPrepared seeks here once loading finishes.
            request.position = position;
        }
        if (isPrepared()) {
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public long getPosition() {
        if (isPrepared()) {
            return mediaPlayer.getCurrentPosition();
        }
        // Before preparation this is the pending start position, or 0 when nothing was requested.
        return request != null ? request.position : 0;
    }

    @Override
    public long getDuration() {
        // A negative duration from MediaPlayer is reported as 0, as is any duration asked for
        // before preparation.
        return isPrepared() ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (state == State.PREPARING) {
            // Recomputed from both flags, so turning both off during preparation also drops a
            // start requested meanwhile.
            startWhenPrepared = autoPlay || playWhenReady;
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == State.PREPARING) {
            startWhenPrepared = autoPlay || playWhenReady;
        }
    }

    @Override
    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(OnPlayerEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void release() {
        // After release the state reads IDLE, but the MediaPlayer can no longer be used.
        handler.removeCallbacks(progressTick);
        mediaPlayer.release();
        state = State.IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // PREPARED is set first so the seek and any listener calls find the player prepared.
        state = State.PREPARED;
        if (listener != null) {
            listener.onPrepared();
        }
        if (request.position > 0) {
            // The seek finishes asynchronously; onSeekComplete then sends a fresh progress report.
            mp.seekTo((int) request.position);
        }
        if (startWhenPrepared) {
            startPlayback();
        } else if (eventListener != null) {
            // loaded without play-when-ready: it waits paused at its start position
            eventListener.onPaused();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = State.COMPLETED;
        handler.removeCallbacks(progressTick);
        if (listener != null) {
            listener.onCompleted();
        }
        if (eventListener != null) {
            eventListener.onCompletion();
        }
    }

    /** Reports extra when given, else what; the player stays in ERROR until new content or start. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = State.ERROR;
        handler.removeCallbacks(progressTick);
        // Example: load's failure passes MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO, so
        // MEDIA_ERROR_IO is reported; with extra 0 the what value is sent.
        int code = extra != 0 ? extra : what;
        if (listener != null) {
            listener.onEvent(code);
        }
        if (eventListener != null) {
            eventListener.onEvent(code);
        }
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
        if (eventListener != null) {
            eventListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) {
            listener.onSeekCompleted();
        }
        // Guarded because dispatchProgress reads the MediaPlayer's current position.
        if (isPrepared()) {
            dispatchProgress();
        }
    }

    /** Rebuffering: PlayerEventListener hears onBuffering, then onStarted again if still playing. */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (listener != null) {
                listener.onBuffering();
            }
            if (eventListener != null) {
                eventListener.onBufferingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // If the user paused during rebuffering, the end of buffering does not report the
            // track as started again.
            if (listener != null && state == State.STARTED) {
                listener.onStarted();
            }
            if (eventListener != null) {
                eventListener.onBufferingEnd();
            }
        }
        return false;
    }

    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED;
    }

    /**
     * reset returns the MediaPlayer to its idle state, which setDataSource requires; the start
     * decision is fixed before any callback can read it.
     */
    private void load(boolean start) {
        handler.removeCallbacks(progressTick);
        startWhenPrepared = start;
        mediaPlayer.reset();
        state = State.IDLE;
        if (listener != null) {
            listener.onBuffering();
        }
        if (eventListener != null) {
            eventListener.onLoading();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(request.url);
            // PREPARING is set before prepareAsync so that start, pause and the setters called
            // meanwhile only adjust startWhenPrepared.
            state = State.PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure setting up the source goes through onError, so the state becomes ERROR
            // and both listeners are told.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void startPlayback() {
        mediaPlayer.start();
        state = State.STARTED;
        if (listener != null) {
            listener.onStarted();
        }
        if (eventListener != null) {
            eventListener.onStarted();
        }
        // Removing before posting keeps one tick chain on restart; the first report runs at once,
        // then one per interval.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void dispatchProgress() {
        long position = mediaPlayer.getCurrentPosition();
        // Keeps the saved position current, so a later reload resumes near this point.
        request.position = position;
        if (listener != null) {
            listener.onProgress(request, position);
        }
        if (eventListener != null) {
            eventListener.onProgress(item, position);
        }
    }
}
