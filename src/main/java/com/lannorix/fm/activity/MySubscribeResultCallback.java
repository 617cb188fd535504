/*
 * Handles the recommended-albums response for the subscription screen. It stores the full rank
 * list and the rank id, keeps the subset returned by keepRandomFive in recommendEntries for the
 * adapter, and attaches the item click listener. A failure shows the state view's empty layout.
 * onFinish hides the state view and the subscribe list and shows the empty and recommendation
 * layouts.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model2.FavoriteRecommendData;

/**
 * 推荐专辑回调
 *
 */
final class MySubscribeResultCallback extends ApiCallback {

	/**
	 * Package-visible so MySubscribeItemClickListener can reach the activity through this
	 * callback.
	 */
	final MySubscribeActivity activity;

	MySubscribeResultCallback(MySubscribeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		FavoriteRecommendData data = (FavoriteRecommendData) response.getData();
		this.activity.recommendResult = data.getAlbumContentRankEntityList();
		this.activity.rankId = data.getRank_id();
		// recommendEntries, not recommendResult, is the list the item click listener indexes.
		this.activity.recommendEntries = MySubscribeActivity.keepRandomFive(this.activity.recommendResult);
		this.activity.recommendAdapter.notifyDataSetChanged();
		this.activity.recommendList.setOnItemClickListener(new MySubscribeItemClickListener(this));
	}

	@Override
	public final void onFailure(ApiResponse response) {
		this.activity.stateView.showEmpty();
		this.activity.subscribeList.setVisibility(View.GONE);
		this.activity.emptyLayout.setVisibility(View.GONE);
		this.activity.recommendLayout.setVisibility(View.GONE);
		this.activity.recommendList.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinish(ApiResponse response) {
		super.onFinish(response);
		this.activity.stateView.hideLayout();
		this.activity.subscribeList.setVisibility(View.GONE);
		this.activity.emptyLayout.setVisibility(View.VISIBLE);
		this.activity.recommendLayout.setVisibility(View.VISIBLE);
		this.activity.recommendList.setVisibility(View.VISIBLE);
	}

}
