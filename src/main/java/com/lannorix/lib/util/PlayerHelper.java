/*
 * Entry points for playback from UI code. launchPlayer opens PlayerActivity and hands the track
 * and album to NewPlayerService with action_start. The control methods send action intents to
 * PlayerService through the application held in the static app field. The query methods read the
 * current track from the queue of the application's PlayerEngine, and launchPlayerForType picks a
 * player screen by that engine's current index.
 */
package com.lannorix.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.business.player.NewPlayerService;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.modules.player.PlayerActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;

/**
 * Holds only static methods. The static app field is shared by every method that doesn't take its
 * own Context.
 */
@Deprecated
/**
 * 播放辅助类，提供一些便捷播放的方法
 */
public final class PlayerHelper {

	/**
	 * This is read once, when the class loads, so LannoRixApplication must already have an instance
	 * by the time this class is first used.
	 */
	private static LannoRixApplication app = LannoRixApplication.getInstance();
	
	/**
	 * Takes the application instance again, in case this class was loaded before the
	 * application had one. SplashActivity calls this before any playback.
	 */
	public static void init() {
		app = LannoRixApplication.getInstance();
	}

	public static void playTrack(Context context, Track track){
		playTrackInAlbum(context, track, null);
	}

	public static void showPlayer(Context context, Track track){
		launchPlayer(context, track, null);
	}
	
	public static void playTrackInAlbum(Context context, Track track, Album album){
		// Apart from this first call to TrackFiles.hasLocalFile, the method does the same as
		// showPlayerInAlbum.
		TrackFiles.hasLocalFile(track);
		launchPlayer(context, track, album);
	}

	public static void showPlayerInAlbum(Context context, Track track, Album album){
		launchPlayer(context, track, album);
	}

	public static void launchPlayer(Context context, Track track, Album album){
		Intent intent = new Intent(context, PlayerActivity.class);
		// REORDER_TO_FRONT brings an existing PlayerActivity to the top instead of stacking
		// another one. Starting from a non-Activity context needs NEW_TASK, or startActivity
		// throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);

		if(context instanceof Activity) {
			Activity activity = (Activity)context;
			// overridePendingTransition exists only on Activity, so the slide-in animation applies
			// only when the launch comes from one.
			activity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
		}

		//启动播放服务
		Intent playIntent = new Intent(context, NewPlayerService.class);
		playIntent.setAction("action_start");
		// album is null when the call comes through playTrack or showPlayer. putExtra accepts
		// Album and Track only because they are Serializable or Parcelable.
		playIntent.putExtra("play_album", album);
		playIntent.putExtra("play_track", track);
		context.startService(playIntent);
	}

	public static void switchPlayNetType(int albumId, int netType){
		PlayerEngine playerControl = app.getPlayerControl();
		PlayQueue playQueue = playerControl != null ? playerControl.getPlaylist() : null;

		Album album = playQueue != null ? playQueue.getAlbum():null;
		int id = album!= null ? album.getId() : 0;

		// Sends nothing unless albumId is positive and equals the album of the queue now loaded. A
		// missing engine, queue or album gives id 0, which can't match a positive albumId.
		if (albumId>0 && id == albumId) {
			Intent playIntent = new Intent(app, PlayerService.class);
			playIntent.setAction("action_reverse_sequence");
			playIntent.putExtra("action_reverse_sequence_play_net_type", netType);
			app.startService(playIntent);
		}
	}
	
	/**
	 * 播放或者暂停
	 */
	public static void playOrPause(){
		// This and the action intents below use the static app, so app must have been set after
		// the application was created.
		Intent playIntent = new Intent(app,PlayerService.class);
		playIntent.setAction("action_play_or_pause");
		app.startService(playIntent);
	}
	
	/**
	 * 暂停
	 */
	public static void pausePlayback(){
		Intent playIntent = new Intent(app,PlayerService.class);
		playIntent.setAction("action_pause");
		app.startService(playIntent);
	}
	
	/**
	 * 通过Service，上传离线的听听日志
	 */
	public static void uploadOfflineListenLogs(){
		Intent playIntent = new Intent(app,PlayerService.class);
		playIntent.setAction("action_upload_offline_listen_logs");
		app.startService(playIntent);
	}
	
	/**
	 * 判断指定的track是否正在播放
	 */
	public static boolean isTrackPlaying(Track track) {
		if (track != null) {
			LannoRixApplication appContext = LannoRixApplication.getInstance();
			PlayerEngine playerControl = appContext.getPlayerControl();
			// Differs from isCurrentTrack only by also requiring the engine to be playing.
			// Matching uses Track.equals against the queue's current track, so a null current
			// track gives false.
			if (playerControl != null && playerControl.isPlaying()) {
				PlayQueue queue = playerControl.getPlaylist();
				if (queue != null) {
					Track playingTrack = queue.getCurrentTrack();
					if (track.equals(playingTrack)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断指定的track是否为当前播放的track
	 */
	public static boolean isCurrentTrack(Track track) {
		if (track != null) {
			LannoRixApplication appContext = LannoRixApplication.getInstance();
			PlayerEngine playerControl = appContext.getPlayerControl();
			if (playerControl != null) {
				PlayQueue queue = playerControl.getPlaylist();
				if (queue != null) {
					Track playingTrack = queue.getCurrentTrack();
					if (track.equals(playingTrack)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 根据当前播放的模式启动不同的PlayerActivity
	 */
	public static void launchPlayerForType(Context context) {
		// Expects getPlayerControl() to return an engine, and the Integer is unboxed for the
		// comparisons. Indexes 4, 5 and 6 open LivePlayerActivity; any other opens
		// com.lannorix.fm.activity.PlayerActivity, not the modules.player one used by
		// launchPlayer.
		Integer playType = app.getPlayerControl().getCurrentIndex();
		if (playType == 4) {
			LivePlayerActivity.startLive(context);
		} else if (playType == 5 || playType == 6) {
			LivePlayerActivity.startLive(context);
		} else {
			com.lannorix.fm.activity.PlayerActivity.startPlayerActivity(context);
		}
	}

}
