/*
 * Receives playback events from the player engine for PlayerService. It forwards most events to
 * service.playbackController when one is set and adds service-side work: notification updates,
 * listening statistics, the wifi lock, ad counting, and the delayed-track snapshot used after type
 * 7 playback. Its state lives in shared service fields such as playingTrack, lastTrackId and the
 * delayed fields, which onTrackSwitched keeps in step. A failed start is retried through
 * PlayerTrackRetryRunnable, which shares retryCount, handler and retryTask with this class.
 */
package com.lannorix.fm.business.services;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerCallback;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class PlayerTrackListener
    implements PlayerCallback
{

    PlayerTrackListener(PlayerService playerservice)
    {
        service = playerservice;
        retryCount = 0;
        // new Handler() binds to the looper of the constructing thread, so retries run on that
        // thread and the listener must be built on a thread that has a looper.
        handler = new Handler();
        retryTask = new PlayerTrackRetryRunnable(this);
    }

    @Override
    public final void onBufferingUpdate(Track track, int i)
    {
        if (service.playbackController != null)
        {
            service.playbackController.onBufferingUpdate(track, i);
        }
    }

    @Override
    public final void onTrackSwitched(Track track, Track track1)
    {
        service.playlistTrack = track1;
        service.applyHistorySeconds(track1);
        service.updateNotification(track1);
        Intent intent = new Intent("com.lannorix.fm.playing.item");
        // The broadcast carries the previous track's id, so lastTrackId must be read here before
        // it is replaced below; a value of 0 means none was set, and the extra is then left out.
        if (service.lastTrackId != 0)
        {
            intent.putExtra("data_track_id", service.lastTrackId);
        }
        service.sendBroadcast(intent);
        service.lastTrackId = track1.getId();
        if (service.playbackController != null)
        {
            service.playbackController.onTrackSwitched(track, track1);
        }
        // The outgoing track is logged before the new one: recordTrackPlay runs only if more than
        // 1 second was heard, while the pause_play event is sent either way.
        if (service.playingTrack != null)
        {
            (new StringBuilder("UploadTrackHistory:")).append(service.playingTrack.toString()).append("time:").append(StringUtil.formatTime((int)service.playingTrack.getHistorySeconds()));
            if (service.playingTrack.getHistorySeconds() > 1L)
            {
                StatHelper.recordTrackPlay(service.getApplicationContext(), service.playingTrack);
            }
            ArrayList eventParams = new ArrayList();
            eventParams.add((new StringBuilder()).append(service.playingTrack.getId()).toString());
            eventParams.add((new StringBuilder()).append(StringUtil.formatTime((int)service.playingTrack.getHistorySeconds())).toString());
            eventParams.add((new StringBuilder()).append(StringUtil.formatDate(System.currentTimeMillis())).toString());
            StatisticsAgent.onEvent(service, "playcontent", "pause_play", eventParams);
        }
        // The incoming track gets its listen time, a play record, and a start_play event carrying
        // its id, history time and date.
        track1.setListenTime(System.currentTimeMillis());
        (new StringBuilder("UploadTrackHistory:")).append(track1.toString()).append("time:").append(StringUtil.formatTime((int)track1.getHistorySeconds()));
        StatHelper.recordTrackPlay(service.getApplicationContext(), track1);
        ArrayList arraylist1 = new ArrayList();
        arraylist1.add((new StringBuilder()).append(track1.getId()).toString());
        arraylist1.add((new StringBuilder()).append(StringUtil.formatTime((int)track1.getHistorySeconds())).toString());
        arraylist1.add((new StringBuilder()).append(StringUtil.formatDate(System.currentTimeMillis())).toString());
        StatisticsAgent.onEvent(service, "playcontent", "start_play", arraylist1);
        // track2 keeps the outgoing track so that the ad step below runs only when the track
        // really changed.
        Track track2 = service.playingTrack;
        service.playingTrack = track1;
        Logger.logJoined(new String[] {
            (new StringBuilder("onTrackChanged5")).append(track1.getTitle()).toString()
        });
        // Album types 4, 5, 6 and 7 do not replace the delayed snapshot, so after a type 7 item
        // playDelayedTrack returns to the last track of another type.
        if (service.albumType != 7 && service.albumType != 5 && service.albumType != 4 && service.albumType != 6)
        {
            service.delayedTrack = track1;
            service.delayedAlbum = service.currentAlbum;
            service.delayedIndex = service.albumType;
            LannoRixApplication.getInstance().setCurrentTrack(track1);
            LannoRixApplication.getInstance().setCurrentAlbum(service.currentAlbum);
        }
        if (service.albumType != 5 && service.albumType != 4 && service.albumType != 6 && service.albumType != 7 && (track2 == null || !track2.equals(track1)))
        {
            // An audio ad is requested when AdInfo reports one is due and the application's
            // selected track is not of type 7.
            if (AdInfo.isNeedAudioAd() && (LannoRixApplication.getInstance().getSelectedTrack() == null || LannoRixApplication.getInstance().getSelectedTrack().getAlbumType() != 7))
            {
                service.requestPlayerData();
                Logger.logJoined(new String[] {
                    "onTrackChangedgetAudioAdInfo"
                });
            }
            // A switch started by a delayed play clears the static flag instead of counting; every
            // other switch adds one to the ad play count.
            if (PlayerService.delayedPlay)
            {
                PlayerService.setPlayDelayed(false);
            } else
            {
                AdInfo.setAdAudioPlayTimes(1 + AdInfo.getAdAudioPlayTimes());
            }
        }
    }

    @Override
    public final void onProgress(Track track, int i)
    {
        // Only positive positions update and wake the history thread; zero or negative progress is
        // still forwarded to the controller.
        if (i > 0)
        {
            service.historyThread.setHistorySeconds(i);
            service.historyThread.wakeUp();
        }
        if (service.playbackController != null)
        {
            service.playbackController.onProgress(track, i);
        }
    }

    @Override
    public final void onTrackStopped(Track track)
    {
        service.wifiLock.release();
        if (service.playbackController != null)
        {
            service.playbackController.onTrackStopped(track);
        }
    }

    @Override
    public final boolean canPlay()
    {
        boolean networkAllowed = true;
        // The lock is held only around the roaming check and released before the controller is
        // asked.
        service.wifiLock.acquire();
        boolean roamingProtection = PreferenceManager.getDefaultSharedPreferences(service).getBoolean("roaming_protection", true);
        // with roaming protection on, streaming over a roaming mobile network is refused
        if (!service.wifiManager.isWifiEnabled() && roamingProtection && service.telephonyManager.isNetworkRoaming())
        {
            networkAllowed = false;
        }
        service.wifiLock.release();
        boolean allowed;
        if (service.playbackController != null)
        {
            // The non-short-circuit & still calls the controller's canPlay when the network check
            // failed. Example: wifi off, roaming, and protection on give false whatever the
            // controller says.
            allowed = networkAllowed & service.playbackController.canPlay();
        } else
        {
            allowed = networkAllowed;
        }
        return allowed;
    }

    @Override
    public final void onTrackStarted(Track track)
    {
        // If the engine is not playing yet, a check is posted 300 ms later. Starting from a
        // retryCount of 0, this gives 1 here and 2 in the first retry, then a notification update
        // on the second retry, about 600 ms after start.
        if (service.playerEngine.isPlaying())
        {
            service.updateNotification(null);
        } else
        {
            retryCount = retryCount + 1;
            handler.postDelayed(retryTask, 300L);
        }
        // The started track becomes the application's selected track, which onTrackSwitched checks
        // for type 7 before requesting an ad.
        LannoRixApplication.getInstance().setSelectedTrack(track);
        if (service.playbackController != null)
        {
            service.playbackController.onTrackStarted(track);
        }
    }

    @Override
    public final void onTrackPaused(Track track)
    {
        service.updateNotification(null);
        if (service.playbackController != null)
        {
            service.playbackController.onTrackPaused(track);
        }
        if (track != null)
        {
            (new StringBuilder("UploadTrackHistory:")).append(track.toString()).append("time:").append(StringUtil.formatTime((int)track.getHistorySeconds()));
            // Uses the same rule as for the outgoing track in onTrackSwitched: the play is
            // recorded only past 1 second, and the event is always sent.
            if (track.getHistorySeconds() > 1L)
            {
                StatHelper.recordTrackPlay(service.getApplicationContext(), track);
            }
            ArrayList eventParams = new ArrayList();
            eventParams.add((new StringBuilder()).append(track.getId()).toString());
            eventParams.add((new StringBuilder()).append(StringUtil.formatTime((int)track.getHistorySeconds())).toString());
            eventParams.add((new StringBuilder()).append(StringUtil.formatDate(System.currentTimeMillis())).toString());
            StatisticsAgent.onEvent(service, "playcontent", "pause_play", eventParams);
        }
    }

    @Override
    public final void onPlaybackError(Track track, int i, int j)
    {
        if (service.playbackController != null)
        {
            service.playbackController.onPlaybackError(track, i, j);
        }
        // For type 7 playback, an error moves straight on to the delayed track saved by
        // onTrackSwitched.
        if (service.albumType == 7)
        {
            service.playDelayedTrack();
        }
    }

    @Override
    public final void onTrackPrepared(Track track)
    {
        if (service.playbackController != null)
        {
            service.playbackController.onTrackPrepared(track);
        }
    }

    @Override
    public final void onPreparing()
    {
        if (service.playbackController != null)
        {
            service.playbackController.onPreparing();
        }
    }

    @Override
    public final void onTrackCompleted(Track track)
    {
        if (service.playbackController != null)
        {
            service.playbackController.onTrackCompleted(track);
        }
        LannoRixApplication duotinapplication = LannoRixApplication.getInstance();
        // When the application is suspended and a resume was requested, finishing a track cancels
        // the refresh and exits the app instead of moving on.
        if (duotinapplication.isSuspended() && duotinapplication.isResumeRequested())
        {
            duotinapplication.cancelRefresh();
            AppManager.getInstance().exitApp(duotinapplication);
        } else
        if (service.albumType == 7)
        {
            service.playDelayedTrack();
        }
    }

    @Override
    public final void onEdgeReached(PlayerCallback.Edge edge)
    {
        if (service.playerEngine != null)
        {
            PlayQueue playqueue = service.playerEngine.getPlaylist();
            if (playqueue != null)
            {
                // Album type 1 wraps to index 0, keeps playing and broadcasts page end; other
                // types go to the service's onEdgeReached.
                if (playqueue.getAlbum().getAlbumType() == 1)
                {
                    service.playerEngine.getPlaylist().setCurrentIndex(0);
                    service.playerEngine.resume();
                    Intent intent = new Intent("com.lannorix.fm.page.end");
                    service.sendBroadcast(intent);
                } else
                {
                    service.onEdgeReached(edge);
                }
            }
        }
    }

    @Override
    public final void onPlaylistEmpty()
    {
        if (service.playbackController != null)
        {
            service.playbackController.onPlaylistEmpty();
        }
    }

    @Override
    public final void onAlbumChanged(Track track, Album album)
    {
        if (service.playbackController != null)
        {
            service.playbackController.onAlbumChanged(track, album);
        }
    }

    final PlayerService service;
    int retryCount;
    Handler handler;
    Runnable retryTask;
}
