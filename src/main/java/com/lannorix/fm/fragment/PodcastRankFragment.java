/*
 * Shows one custom ranking, picked by the "id" argument, in a pull-to-refresh list, and lets the
 * user follow or unfollow its entries. onCreateView builds the adapter over the contents list,
 * adds the no-network placeholder with a retry listener, and calls loadRank. showRank replaces the
 * list contents from a loaded rank. toggleFollow starts a TaskStarter whose listener depends on
 * the entry's current follow flag, and updateFollowState patches that flag on the matching entry.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.CustomRankAdapter;
import com.lannorix.fm.business.task.TaskStarter;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.CustomRank;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PodcastRankFragment extends BaseFragment {
	private int rankId;

	PullToRefreshListView listView;

	CustomRank rank;
	ArrayList<CustomRank.Content> contents;
	CustomRankAdapter rankAdapter;
	ProgressBarText progressBar;

	/**
	 * Only the first entry with the given id is changed; the adapter is notified even when no
	 * entry matched.
	 */
	void updateFollowState(int id, boolean follow) {
		ArrayList<CustomRank.Content> list = rankAdapter.getContents();
		if (list != null) {
			for (CustomRank.Content content : list) {
				if (content.getId() == id) {
					content.setIsFollow(follow);
					break;
				}
			}
			rankAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null rank is ignored; a rank whose contents are null is still stored in rank but leaves
	 * the list as it was.
	 */
	void showRank(CustomRank rank) {
		if (rank != null) {
			this.rank = rank;
			ArrayList<CustomRank.Content> rankContents = rank.getContents();
			if (rankContents != null) {
				contents.clear();
				contents.addAll(rankContents);
				rankAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_custom_rank, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
		progressBar = (ProgressBarText) view.findViewById(R.id.progressbar_text);

		contents = new ArrayList<CustomRank.Content>();
		rankAdapter = new CustomRankAdapter(getActivity(), contents);
		// The list starts invisible and is hidden from the user until something makes it visible.
		listView.setVisibility(View.INVISIBLE);
		rankAdapter.setFollowClickListener(new RankContentClickListener(this));
		listView.setAdapter(rankAdapter);

		listView.setOnItemClickListener(new RankItemClickListener(this));
		listView.setOnRefreshListener(new PodcastRankRefreshListener(this));

		// 添加网络异常view和重试
		ListViewPlaceholders.showNoNetworkView(getActivity(), listView, new RankRetryClickListener(this));
		// Bundle.getInt returns 0 when "id" is absent.
		rankId = getArguments().getInt("id");
		loadRank();

		return view;
	}

	private TaskStarter.AltTaskListener followCallback = new PodcastFollowCallback(this);

	private TaskStarter.TaskListener unfollowCallback = new PodcastUnfollowCallback(this);

	@Override
	public void onStart() {
		super.onStart();
	}

	final void loadRank() {
		ApiClientProvider.getClient().loadCustomRank(getActivity(), rankId, new RankLoadCallback(this));
	}

	public final void toggleFollow(CustomRank.Content rc) {
		// A followed entry gets unfollowCallback through setListener; an entry not followed gets
		// followCallback through setAltListener.
		TaskStarter starter = new TaskStarter(getActivity(), rc.isFollow(), rc.getId());

		if (rc.isFollow()) {
			starter.setListener(unfollowCallback);
		} else {
			starter.setAltListener(followCallback);
		}

		starter.start();
	}

}
