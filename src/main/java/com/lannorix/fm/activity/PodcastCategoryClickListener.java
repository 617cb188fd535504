/*
 * Reloads the podcast list on click. It shows the progress bar and hides the content, then loads
 * podcasts for the selected tag at the current page, or the podcast home when no tag is selected.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;

final class PodcastCategoryClickListener implements View.OnClickListener {
	final PodcastActivity activity;

	PodcastCategoryClickListener(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View view) {
		this.activity.progressBar.setVisibility(View.VISIBLE);
		this.activity.contentLayout.setVisibility(View.INVISIBLE);
		// Each branch uses its own callback: tag results go to refreshLoadCallback and home
		// results go to initialLoadCallback.
		if (this.activity.selectedTag != null) {
			this.activity.searchTagView.setText(this.activity.selectedTag
					.getName());
			this.activity.searchTagView.setVisibility(View.VISIBLE);
			this.activity.progressBar.setVisibility(View.VISIBLE);
			this.activity.contentLayout.setVisibility(View.INVISIBLE);
			ApiClientProvider.createClient().loadPodcastByTag(this.activity,
					this.activity.refreshLoadCallback, this.activity.pageIndex,
					this.activity.selectedTag.getId());
		} else {
			ApiClientProvider.createClient().loadPodcastHome(this.activity,
					this.activity.initialLoadCallback);
		}
	}
}
