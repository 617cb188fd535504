/*
 * Receives the category-albums API response for AlbumListController. On success it appends the
 * returned programs, cast to albums, to the controller's accumulated list and hands that list to
 * the adapter. It shows an empty-state panel when nothing has been loaded and advances the
 * controller's page. On failure it shows a network error panel and a toast, and onFinish ends the
 * pull-to-refresh animation. All the state it touches lives on the controller it was built with.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;

final class AlbumListCallback extends ApiCallback {
	final AlbumListController controller;

	AlbumListCallback(AlbumListController albumListController) {
		controller = albumListController;
	}

	@Override
	public final void onFinish(ApiResponse response) {
		controller.listView.onRefreshComplete();
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		// Both empty views are hidden before the finishing and response-code checks, so a null or
		// non-zero response still clears the loading panel but changes nothing else.
		controller.activity.getEmptyView().hideLayout();
		this.controller.activity.getPagerEmptyView().hideLayout();
		if (controller.activity.isFinishingOrDestroyed()
			|| response == null
			|| response.getCode() != 0) {
			return;
		}
		Category category = (Category) response.getData();
		ResultList<Program> programList = category
			.getProgramList();

		controller.activity.setTitle(category.getTitle());

		// An empty result past the first page means the end of the list was reached, so only a
		// toast is shown; an empty first page with nothing accumulated goes to the empty-content
		// branch below.
		if ((programList == null || programList.size() == 0)
			&& controller.page != 1) {
			Toast.makeText(controller.activity, controller.activity.getString(R.string.pull_to_refresh_bottom),
				Toast.LENGTH_SHORT).show();
		}

		ResultList<Album> tAlbums = new ResultList<>();
		if (programList != null) {
			for (int i = 0; i < programList.size(); i++) {
				tAlbums.add((Album) programList.get(i));
			}
		}

		controller.albums.addAll(tAlbums);
		if (controller.albums != null && controller.albums.size() > 0) {
			if (controller.page == 1 && controller.adapter.getAlbums() != null) {
				controller.adapter.getAlbums().clear();
			}

			controller.adapter.setAlbums(controller.albums);

			if (controller.page == 1) {
				controller.listView.getRefreshableView().setSelection(0);
			}
		} else {
			controller.adapter.setAlbums(controller.albums);
			controller.activity.getPagerEmptyView().showEmptyContent(
				R.drawable.noalbum_xxhdpi,
				controller.activity.getString(R.string.classify_no_album),
				null);
			controller.activity.refreshPagerEmptyView();
		}
		controller.adapter.notifyDataSetChanged();
		// The page advances only after a response with code 0 reaches this point, so a failed or
		// rejected request retries the same page on the next pull-up.
		controller.page++;
	}

	@Override
	public final void onFailure(ApiResponse apiResponse) {
		this.controller.activity.getPagerEmptyView().showEmptyContent(R.drawable.wifi_xhdpi,
			this.controller.activity.getString(R.string.blank_no_wifi),
			this.controller.activity.getString(R.string.blank_refresh_btn));
		this.controller.activity.refreshPagerEmptyView();
		Toast.makeText(this.controller.activity, this.controller.listView.getResources().getString(R.string.common_network_problem_notice),
		Toast.LENGTH_SHORT).show();
	}
}
