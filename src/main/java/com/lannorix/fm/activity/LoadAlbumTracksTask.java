package com.lannorix.fm.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.fm.R;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

/**
 * Loads one page of the album's tracks with the album's page count and the user's follow state.
 * Params: album id, page (1 replaces the list; the page after the last loaded one is appended, a page
 * already loaded is not appended again). Ends the list's refresh in every case.
 */
final class LoadAlbumTracksTask extends AsyncTask<Integer, Void, ApiResponse> {
	final AlbumActivity activity;
	final PullToRefreshBase refreshView;
	private int page;

	LoadAlbumTracksTask(AlbumActivity activity, PullToRefreshBase refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	protected final ApiResponse doInBackground(Integer... params) {
		page = params[1];
		try {
			return ApiClientProvider.getClient().execute("album", Album.class, "album_id", params[0], "page", page,
					"sort", 0);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(ApiResponse response) {
		refreshView.onRefreshComplete();
		if (activity.isFinishing()) {
			return;
		}
		Album loaded = response == null || response.getCode() != 0 ? null : (Album) response.getData();
		if (loaded == null) {
			Toast.makeText(activity, R.string.album_toast_load_page_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.album.setTotalPage(loaded.getTotalPage());
		activity.album.setSubscribed(loaded.isSubscribed());
		activity.album.setPodcaster(loaded.getPodcaster());
		if (page == 1 || page == activity.currentPage + 1) {
			if (page == 1) {
				activity.tracks.clear();
			}
			if (loaded.getTrackList() != null) {
				activity.tracks.addAll(loaded.getTrackList());
			}
			activity.currentPage = page;
			activity.adapter.notifyDataSetChanged();
		}
		activity.subscribeButton.setText(loaded.isSubscribed() ? "取消关注" : "关    注");
		if (loaded.getPodcaster() != null) {
			activity.sourceView.setText("来源：" + loaded.getPodcaster().getRealName());
		}
	}
}
