package com.lannorix.fm.modules.player;

import android.content.Context;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.AppInfo2;

/**
 * Static entry points wrap each API call in a ForwardingCallback and return it to the caller.
 */
public class PlayerApiHelper {
	private PlayerApiHelper() {
	}
	
	private static PlayerApiHelper instance;
	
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
	 * Passes the given context itself. Most other methods here pass the application context.
	 */
	public static ForwardingCallback getAlbum(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getAlbum(context, albumId, callback2);
		return callback2;
	}
	
	public static ForwardingCallback getAlbumInfo(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getAlbumInfo(context.getApplicationContext(), albumId, callback2);
		return callback2;
	}
	
	public static ForwardingCallback getTrackInfo(Context context, long trackId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getTrackInfo(context.getApplicationContext(), trackId, callback2);
		return callback2;
	}
	
	public static ForwardingCallback getTrackPage(Context context, long parentId, long trackId, long pageSize, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getTrackPage(context.getApplicationContext(), parentId, trackId, pageSize, callback2);
		return callback2;
	}

	public static ForwardingCallback getAlbumTracks(Context context, long albumId, long maxTrackId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getAlbumTracks(context.getApplicationContext(), albumId, maxTrackId, callback2);
		return callback2;
	}
	
	public static ForwardingCallback getAlbumComments(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getAlbumComments(context.getApplicationContext(), albumId, callback2);
		return callback2;
	}
	
	public static ForwardingCallback getRelatedAlbums(Context context, long trackId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getRelatedAlbums(context.getApplicationContext(), trackId, callback2);
		return callback2;
	}

	/**
	 * Asks for one page of size 1, starting at track id 1, for the album.
	 */
	public static ForwardingCallback getAlbumFirstPage(Context context, long albumId, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getTrackPage(context, albumId, 1, 1, callback2);
		return callback2;
	}
	
	/**
	 * Channel type 3, filtered by this build's channel name. getTypeTwoChannels is the same with
	 * type 2.
	 */
	public static ForwardingCallback getTypeThreeChannels(Context context, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getChannels(context, 3, AppInfo2.getChannelName(context), callback2);
		return callback2;
	}
	
	public static ForwardingCallback getTypeTwoChannels(Context context, ApiCallback callback) {
		ForwardingCallback callback2 = new ForwardingCallback(callback);
		ApiClientProvider.createClient().getChannels(context, 2, AppInfo2.getChannelName(context), callback2);
		return callback2;
	}
	
	/**
	 * Forwards each callback to the wrapped one. A null delegate is allowed and the callbacks are
	 * then dropped.
	 */
	public static final class ForwardingCallback extends ApiCallback {
		ApiCallback delegate;
		
		public ForwardingCallback(ApiCallback callback) {
			this.delegate = callback;
		}
		
		@Override
		public final void onSuccess(ApiResponse apiResponse) {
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
			// The superclass's onFinish runs before the delegate's.
			super.onFinish(apiResponse);
			if(delegate != null) {
				delegate.onFinish(apiResponse);
			}
		}
	}
	
}
