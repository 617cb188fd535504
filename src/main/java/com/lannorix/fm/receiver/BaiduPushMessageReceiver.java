/*
 * Handles three push-service broadcast actions. A plain message is only logged. A successful bind
 * result passes its decoded content to PushBindThread on a new thread. A notification click parses
 * album_id and track_id from the custom JSON extra and opens either the player or the album
 * screen.
 */
package com.lannorix.fm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannorix.fm.activity.AlbumActivity;
import com.lannorix.fm.activity.PlayerActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.fm.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles Baidu push broadcasts: messages, bind results and notification clicks.
 */
public class BaiduPushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = BaiduPushMessageReceiver.class
			.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");

			String messageDebug = "onMessage: " + message;
			Log.i(TAG, messageDebug);
			String intentDebug = "EXTRA_EXTRA = "
					+ intent.getStringExtra("extra_extra_custom_content");

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			int error = intent.getIntExtra("error_msg", 0);
			String content = "";
			if (intent.getByteArrayExtra("content") != null) {
				// The bytes are decoded with the platform default charset. If the extra is absent,
				// content stays as the empty string.
				content = new String(intent.getByteArrayExtra("content"));
			}

			// Only a bind with error code 0 starts the thread. Other methods and failed binds are
			// dropped.
			if ("method_bind".equals(method) && error == 0) {
				new Thread(new PushBindThread(this, content)).start();
			}

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {

			if (context == null || intent == null) {
				return;
			}

			String extra = intent.getStringExtra("extra_extra_custom_content");
			int albumId = 0;
			int trackId1 = 0;
			String extraDebug = "EXTRA_EXTRA = " + extra;
			// A null extra or malformed JSON leaves both ids at 0. A missing key keeps only its
			// own id at 0.
			if (extra != null) {
				try {
					JSONObject jsonObject = new JSONObject(extra);
					if (jsonObject.has("album_id"))
						albumId = StringUtils
								.toInt(jsonObject.getString("album_id"));
					if (jsonObject.has("track_id"))
						trackId1 = StringUtils
								.toInt(jsonObject.getString("track_id"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			
			// Both ids positive opens PlayerActivity with a Track that carries only the two ids.
			// Only the album id positive opens AlbumActivity. For example, {"album_id":"12"} opens
			// album 12, while a track_id on its own opens nothing.
			if (albumId > 0 && trackId1 > 0) {
				Intent tostartPlayerIntent = new Intent();
				// NEW_TASK is needed because the activity is started from a receiver context, not
				// from an activity.
				tostartPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tostartPlayerIntent.setClass(context,
						PlayerActivity.class);
				
				Track track = new Track();
				track.setId(trackId1);
				track.setAlbumId(albumId);
				tostartPlayerIntent.putExtra("extra_track",(Track)track);
				String debugString = "albumId==" + albumId + "  trackId  === " + trackId1;
				context.startActivity(tostartPlayerIntent);
			}else if(albumId > 0){
				
				Intent tostartAlbumIntent = new Intent();
				tostartAlbumIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tostartAlbumIntent.setClass(context,
						AlbumActivity.class);	
				// The Album carries only its id; AlbumActivity receives it under EXTRA_DATA_ALBUM.
				Album album2 = new Album();
				album2.setId(albumId);
				tostartAlbumIntent.putExtra("EXTRA_DATA_ALBUM", (Album)album2);
				tostartAlbumIntent.putExtra("EXTRA_DATA_IS_NEW_ALBUM", true);
				context.startActivity(tostartAlbumIntent);
			}
		}
	}
}
