package com.lannorix.fm.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.fm.R;
import com.lannorix.fm.model.CollectTrackItem;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all the user's favourite (liked) tracks from the server, page after page, and puts them in
 * the list with their download progress. A failed load keeps the list and shows a toast; the
 * refresh ends in every case.
 */
final class LoadCollectsTask extends AsyncTask<Void, Void, List<Track>> {
	final CollectsActivity activity;
	final PullToRefreshBase refreshView;

	LoadCollectsTask(CollectsActivity activity, PullToRefreshBase refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	protected final List<Track> doInBackground(Void... params) {
		List<Track> tracks = new ArrayList<Track>();
		try {
			ResultList<Track> page;
			int number = 1;
			do {
				ApiResponse response = ApiClientProvider.getClient().execute("liked_tracks",
						TypeToken.getParameterized(ResultList.class, Track.class).getType(), "page", number++);
				if (response.getCode() != 0 || response.getData() == null) {
					return null;
				}
				page = (ResultList<Track>) response.getData();
				tracks.addAll(page);
			} while (page.hasNext());
		} catch (Exception e) {
			return null;
		}
		return tracks;
	}

	@Override
	protected final void onPostExecute(List<Track> tracks) {
		refreshView.onRefreshComplete();
		if (activity.isFinishing()) {
			return;
		}
		if (tracks == null) {
			Toast.makeText(activity, R.string.album_toast_load_page_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.items.clear();
		for (Track track : tracks) {
			activity.items.add(new CollectTrackItem(track));
		}
		activity.refreshDownloadProgress();
		activity.collectAdapter.clearSelection();
	}
}
