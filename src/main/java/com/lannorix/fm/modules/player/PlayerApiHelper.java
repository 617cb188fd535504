/*
 * Wraps the API client's player-page requests: track info, album subscribe and unsubscribe, track
 * like and unlike, podcaster follow and unfollow, related albums, an album's first track page and
 * two ad positions. Each static method builds a fresh client from ApiClientProvider, wraps the
 * caller's callback in a ForwardingCallback, starts the request and returns that wrapper. The
 * lazily created singleton holds no state.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.AppInfoHelper;

public class PlayerApiHelper {
	private PlayerApiHelper() {
	}
	
	private static PlayerApiHelper instance;
	
	/**
	 * Created on first call under a lock on the class; the outer null check skips the lock once
	 * the instance exists.
	 */
	public static PlayerApiHelper getInstance(){
		if (instance == null){
			synchronized (PlayerApiHelper.class) {
				if (instance == null){
					instance = new PlayerApiHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The track's details (TrackInfo, with its album and podcaster). Passes the given context itself.
	 * Most other methods here pass the application context.
	 */
	public static ForwardingCallback getAlbum(Context context, long trackId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getTrackInfo(context, trackId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback subscribeAlbum(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		// The client receives the application context rather than the caller's context, as do the
		// like, follow and related-album requests.
		ApiClientProvider.createClient().subscribeAlbum(context.getApplicationContext(), albumId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback unsubscribeAlbum(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().unsubscribeAlbum(context.getApplicationContext(), albumId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback likeTrack(Context context, long albumId, long trackId, long historySeconds, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().likeTrack(context.getApplicationContext(), albumId, trackId, historySeconds, forwardingCallback);
		return forwardingCallback;
	}

	public static ForwardingCallback unlikeTrack(Context context, long albumId, long trackId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().unlikeTrack(context.getApplicationContext(), albumId, trackId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback followPodcaster(Context context, long podcasterId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().followPodcaster(context.getApplicationContext(), podcasterId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback unfollowPodcaster(Context context, long podcasterId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().unfollowPodcaster(context.getApplicationContext(), podcasterId, forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback getRelatedAlbums(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getRelatedAlbums(context.getApplicationContext(), albumId, forwardingCallback);
		return forwardingCallback;
	}

	/**
	 * Asks for the album with its first page of tracks.
	 */
	public static ForwardingCallback getAlbumFirstPage(Context context, long albumId, ApiCallback callback) {
		// Like getAlbum, this passes the caller's context unchanged.
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().loadAlbumTracks(context, albumId, 1, 0, null, forwardingCallback);
		return forwardingCallback;
	}
	
	/**
	 * The player's ad at position 3, for this build's channel name. getTypeTwoChannels is the same
	 * with position 2.
	 */
	public static ForwardingCallback getTypeThreeChannels(Context context, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		// The ad requests pass the given context itself, and the channel name is read from that
		// same context.
		ApiClientProvider.createClient().getAdInfo(context, 3, AppInfoHelper.getChannelName(context), forwardingCallback);
		return forwardingCallback;
	}
	
	public static ForwardingCallback getTypeTwoChannels(Context context, ApiCallback callback) {
		ForwardingCallback forwardingCallback = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getAdInfo(context, 2, AppInfoHelper.getChannelName(context), forwardingCallback);
		return forwardingCallback;
	}
	
	/**
	 * Callback adapter that relays each result to the caller's callback; a null delegate lets a
	 * request run with its result ignored.
	 */
	public static final class ForwardingCallback extends ApiCallback {
		/**
		 * Package-private and not final, so code in this package can replace or clear it after the
		 * request starts, and later results then go to the new value.
		 */
		ApiCallback delegate;
		
		public ForwardingCallback(ApiCallback callback) {
			this.delegate = callback;
		}
		
		@Override
		public final void onSuccess(ApiResponse apiResponse) {
			// Each relay checks the delegate on its own, so a delegate cleared between onSuccess
			// and onFinish still lets the base onFinish run.
			if(delegate != null) {
				delegate.onSuccess(apiResponse);
			}
		}
		
		@Override
		public final void onFailure(ApiResponse apiResponse) {
			if(delegate != null) {
				delegate.onFailure(apiResponse);
			}
		}

		@Override
		public final void onFinish(ApiResponse apiResponse) {
			// The base class's own onFinish runs before the delegate's.
			super.onFinish(apiResponse);
			if(delegate != null) {
				delegate.onFinish(apiResponse);
			}
		}
	}
	
}
