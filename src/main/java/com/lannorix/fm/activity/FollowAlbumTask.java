package com.lannorix.fm.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;

/**
 * Follows (subscribes to) the screen's album for the logged-in user; on success the album and the
 * button show it, else a failure toast.
 */
final class FollowAlbumTask extends AsyncTask<Integer, Void, ApiResponse> {
	final AlbumActivity activity;

	FollowAlbumTask(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final ApiResponse doInBackground(Integer... params) {
		try {
			return ApiClientProvider.getClient().execute("subscribe", null, "album_id", activity.album.getId());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(ApiResponse response) {
		if (response != null && response.getCode() == 0) {
			activity.album.setSubscribed(true);
			activity.subscribeButton.setText("取消关注");
			Toast.makeText(activity, R.string.album_subcribe_ok, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.album_subcribe_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
