/*
 * Sends the unsubscribe call for the album shown by AlbumActivity on a background thread. On the
 * main thread it updates the album's subscribed flag and the follow button on success.
 */
package com.lannorix.fm.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;

/**
 * Unfollows the screen's album for the logged-in user; on success the album and the button show it,
 * else a failure toast.
 */
final class UnfollowAlbumTask extends AsyncTask<Integer, Void, ApiResponse> {
	final AlbumActivity activity;

	UnfollowAlbumTask(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final ApiResponse doInBackground(Integer... params) {
		try {
			// The Integer params are not used; the album id comes from the activity. Any exception
			// becomes null, which later shows the failure toast.
			return ApiClientProvider.getClient().execute("unsubscribe", null, "album_id", activity.album.getId());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(ApiResponse response) {
		// Success needs a reply with code 0. On success the button returns to its follow label.
		if (response != null && response.getCode() == 0) {
			activity.album.setSubscribed(false);
			activity.subscribeButton.setText("关    注");
			Toast.makeText(activity, R.string.album_unsubcribe_ok, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.album_unsubcribe_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
