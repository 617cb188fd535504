package com.lannorix.fm.activity;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.Executor;

/**
 * Loads one page of a classify's albums (hottest first): page 1 replaces the list, later pages are
 * appended. The refreshing list is then released and the paging controls follow the page count.
 */
final class LoadClassifyAlbumsTask extends ApiCallback {
	final ClassifyActivity activity;
	final PullToRefreshBase refreshView;
	private int page;

	LoadClassifyAlbumsTask(ClassifyActivity activity, PullToRefreshBase refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	/**
	 * params: the classify and the page (1-based). The client sends the request on its own threads,
	 * so the executor is not used.
	 */
	final void executeOnExecutor(Executor executor, Object... params) {
		Category classify = (Category) params[0];
		page = (Integer) params[1];
		ApiClientProvider.getClient().getCategoryAlbums(activity, classify.getId(),
				classify.getSubcategoryId(), page, 3, this);
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		Category result = (Category) response.getData();
		ResultList<Program> list = result == null ? null : result.getProgramList();
		if (activity.isFinishing() || list == null) {
			return;
		}
		if (page == 1) {
			activity.albums.clear();
		}
		for (Program program : list) {
			activity.albums.add((Album) program);
		}
		activity.currentPage = page;
		activity.albums.setNumPages(list.hasNext() ? page + 1 : page);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFinish(ApiResponse response) {
		if (!activity.isFinishing()) {
			refreshView.onRefreshComplete();
			activity.onLastItemVisible();
		}
	}
}
