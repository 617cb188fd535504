/*
 * Reloads a rank list of SubscribeRankFragment on click, showing its progress bar and hiding its
 * list before calling loadData.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class SubscribeRankTabClickListener implements View.OnClickListener {
	private final SubscribeRankFragment.RankListHolder holder;

	SubscribeRankTabClickListener(final SubscribeRankFragment.RankListHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.listView.setVisibility(View.INVISIBLE);
		holder.loadData();
	}
}
