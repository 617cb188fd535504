/*
 * Static helpers that start NewPlayerService with play intents, and queries that check whether a
 * track is the service's current track in a given play state. The queries read the PlayerBinder
 * held by the application. A track matches only when ids are equal and both titles are non-null
 * and equal, so a track with a null title never matches.
 */
package com.lannorix.fm.business.player;

import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class PlayerHelper {
    /**
     * Sends action_start_news with the album, the whole track list as a serializable ArrayList and
     * the start index.
     */
    public static void startNews(Context context, Album album, ArrayList<Track> tracks, int position) {
        Intent intent = new Intent(context, NewPlayerService.class);
        intent.setAction("action_start_news");
        intent.putExtra("play_album", album);
        intent.putExtra("play_track", tracks);
        intent.putExtra("play_tracks_position", position);
        context.startService(intent);
    }

    public static void startStream(Context context, Album album) {
        Intent intent = new Intent(context, NewPlayerService.class);
        intent.setAction("action_start_stream");
        intent.putExtra("play_album", album);
        // The album's track list is cast to ArrayList, so any other List type throws
        // ClassCastException here; no start position is sent.
        intent.putExtra("play_track", (ArrayList) album.getTrackList());
        context.startService(intent);
    }

    public static boolean isTrackPlaying(Track mTrack) {
        boolean equals;
        if (mTrack == null) {
            return false;
        }
        NewPlayerService.PlayerBinder playerBinder = LannoRixApplication.getInstance().getPlayerBinder();
        // False when the application holds no binder or the state is anything but PLAYING.
        if (playerBinder == null || playerBinder.getPlayState() != PlayState.PLAYING) {
            return false;
        }
        Track currentTrack = playerBinder.getCurrentTrack();
        // Example: ids 5 and 5 with titles "A" and "A" give true; the same ids with one title null
        // give false.
        if (currentTrack == null || mTrack.getId() != currentTrack.getId() || mTrack.getTitle() == null || currentTrack.getTitle() == null) {
            equals = false;
        } else {
            equals = mTrack.getTitle().equals(currentTrack.getTitle());
        }
        return equals;
    }

    public static boolean isTrackLoading(Track mTrack) {
        boolean equals;
        if (mTrack == null) {
            return false;
        }
        NewPlayerService.PlayerBinder binder = LannoRixApplication.getInstance().getPlayerBinder();
        // Same match rule as isTrackPlaying, but the state must be LOADING.
        if (binder == null || binder.getPlayState() != PlayState.LOADING) {
            return false;
        }
        Track currentTrack = binder.getCurrentTrack();
        if (currentTrack == null || mTrack.getId() != currentTrack.getId() || mTrack.getTitle() == null || currentTrack.getTitle() == null) {
            equals = false;
        } else {
            equals = mTrack.getTitle().equals(currentTrack.getTitle());
        }
        return equals;
    }

    public static boolean isTrackActive(Track track) {
        boolean z = true;
        boolean equals;
        if (track == null) {
            return false;
        }
        NewPlayerService.PlayerBinder binder = LannoRixApplication.getInstance().getPlayerBinder();
        // Every state except IDLE counts, so a loading or paused current track is active.
        if (binder == null || binder.getPlayState() == PlayState.IDLE) {
            z = false;
        } else {
            Track currentTrack = binder.getCurrentTrack();
            if (currentTrack == null || track.getId() != currentTrack.getId() || track.getTitle() == null || currentTrack.getTitle() == null) {
                equals = false;
            } else {
                equals = track.getTitle().equals(currentTrack.getTitle());
            }
            if (!equals) {
                z = false;
            }
        }
        return z;
    }
}
