/*
 * Fills PodcastActivity from the podcast recommendation reply. Hot albums replace the album list
 * and banners replace the banner list, while the new podcasts and hot ranks go to their own views.
 * It then sets the visibility of the banner dots or pager by banner count, advances or ends
 * paging, and notifies both adapters. onFinish ends the refresh and shows the content.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.PodcastRecomment;
import com.lannorix.lib.api2.model.PodcastRecommend;

import java.util.ArrayList;

final class PodcastRecommendCallback extends ApiCallback {
	final PodcastActivity activity;

	PodcastRecommendCallback(PodcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		if (this.activity != null) {
			if (!this.activity.isFinishing()) {
				if (response.getCode() == 0) {
					this.activity.podcastRecomment = ((PodcastRecomment) response.getData());
					// The list is cleared before adding, so this reply always starts the album
					// list over. The paged list callback, by contrast, appends after page 1.
					this.activity.albums.clear();
					this.activity.albums.addAll(this.activity.podcastRecomment
							.getPodcastHot());
					this.activity.banners.clear();
					this.activity.banners.addAll(this.activity.podcastRecomment
							.getPodcastBanner());
					PodcastActivity.showNewPodcasts(this.activity,
							this.activity.podcastRecomment.getPodcastNew());
					PodcastActivity.showHotRanks(this.activity,
							(ArrayList<PodcastRecommend>) this.activity.podcastRecomment.getHotRanks());
					// More than one banner rebuilds the dots. Exactly one hides the dots. None
					// hides the pager.
					if (this.activity.banners.size() > 1) {
						PodcastActivity.refreshBannerDots(this.activity);
					} else {
						if (this.activity.banners.size() == 1) {
							this.activity.bannerDots.setVisibility(View.GONE);
						} else {
							this.activity.bannerPager
									.setVisibility(View.GONE);
						}
					}
					// pageIndex advances only when the hot albums report more pages. Otherwise
					// no more pages are loaded.
					if (this.activity.podcastRecomment.getPodcastHot()
							.hasNext()) {
						this.activity.pageIndex = (1 + this.activity.pageIndex);
					} else {
						PodcastActivity.markNoMoreData(this.activity);
					}
				}
				// Both adapters are notified even when the code is non-zero, which redraws the
				// data already held.
				this.activity.bannerAdapter.notifyDataSetChanged();
				this.activity.albumAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onFailure(ApiResponse response) {
	}

	@Override
	public final void onFinish(ApiResponse response) {
		super.onFinish(response);
		this.activity.listView.onRefreshComplete();
		this.activity.contentLayout.setVisibility(View.VISIBLE);
		this.activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
