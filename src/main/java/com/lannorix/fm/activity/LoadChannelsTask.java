package com.lannorix.fm.activity;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model2.Team;
import com.lannorix.lib.api2.model2.TeamData;

import java.util.concurrent.Executor;

/** Loads the channel screen's classifies, one pager page per team of the server's channel list. */
final class LoadChannelsTask extends ApiCallback {
	final ChannelActivity activity;
	private boolean showStored;

	LoadChannelsTask(ChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the parent classify (0: the top level); params[1] 2 also shows, at once, the list
	 * kept on this device from an earlier load, 0 only the server's. The client sends the request on
	 * its own threads, so the executor is not used.
	 */
	final void executeOnExecutor(Executor executor, Integer... params) {
		showStored = params[1] == 2;
		ApiClientProvider.getClient().loadTeams(activity, this);
	}

	@Override
	public final void onCacheLoaded(ApiResponse response) {
		if (showStored) {
			show(response);
		}
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		show(response);
	}

	private void show(ApiResponse response) {
		TeamData data = (TeamData) response.getData();
		if (activity.isFinishing() || data == null || data.getTeam() == null) {
			return;
		}
		activity.pages.clear();
		for (Team team : data.getTeam()) {
			if (team.getData_list() != null && !team.getData_list().isEmpty()) {
				activity.pages.add(team.getData_list());
			}
		}
		activity.pagerAdapter.notifyDataSetChanged();
		activity.pageIndicator.notifyDataSetChanged();
	}
}
