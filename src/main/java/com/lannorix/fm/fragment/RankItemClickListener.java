/*
 * Opens the podcast home page for the tapped rank row in PodcastRankFragment, passing only the
 * content's id.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.lib.api2.model.CustomRank;

final class RankItemClickListener implements AdapterView.OnItemClickListener {
	private final PodcastRankFragment fragment;

	RankItemClickListener(final PodcastRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Example: position 3 maps to contents.get(2), the third content entry.
		CustomRank.Content content = (CustomRank.Content) fragment.contents.get(position - 1); // 下标从1开始, 0为头部
		PodcastHomePageActivity.start(fragment.getActivity(), content.getId());
	}
}
