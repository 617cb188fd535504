/*
 * Drives a paged album list for one sub-category. The constructor builds the adapter, sets the
 * pull-to-refresh list to load only from the end, and requests page 1. Each pull-up requests the
 * next page through the same AlbumListCallback, which appends the results to albums and increments
 * page. onProgramClick, reached from AlbumItemClickListener, logs the click and opens the album's
 * track list. Nothing loads if the list view passed in is null.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.view.View;
import android.widget.ListView;

import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.statistics.StatisticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 专辑列表页
 */
public final class AlbumListController implements PullToRefreshBase.OnRefreshListener2<ListView> {
	ClassifyAlbumListActivity activity;
	PullToRefreshListView listView;
	private SubCategory subCategory;
	private Category category;
	private Program.OnProgramItemClickListener itemClickListener;

	private String filter;

	private final float loadThreshold = 0.5f;

	public final void onProgramClick(View v, Program item, int itemNum,
		Category category) {

		// Event parameters are, in order: the item position, the constant "1", the type "album"
		// and the album id.
		ArrayList<String> listParams = new ArrayList<String>();
		listParams.add(String.valueOf(itemNum));
		listParams.add("1");
		listParams.add("album");
		listParams.add("" + item.getId());
		
		// 点击专辑item
		StatisticsAgent.onEvent(v.getContext(), "album list", "album_clik", listParams);		
		
		// The cast assumes the clicked Program is an Album, which holds for clicks coming from
		// AlbumListAdapter.
		AlbumTrackListActivity.startWithSubCategory(activity, (Album) item,
			category.getId(), category.getSubcategoryId());

	}

	public AlbumListController(ClassifyAlbumListActivity activity,
		Category category, PullToRefreshListView listView, String filter,
		SubCategory subCategory,
		Program.OnProgramItemClickListener itemClickListener, boolean showLoading) {
		this.activity = activity;
		this.listView = listView;
		this.filter = filter;
		this.subCategory = subCategory;
		this.category = category;
		this.itemClickListener = itemClickListener;
		adapter = new AlbumListAdapter(this.activity, this,
			category, subCategory);
		this.useCustomPageSize = true;
		page = 1;
		this.showLoading = showLoading;

		if (this.listView != null) {
			this.listView
				.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

			ListView slv = (ListView) this.listView.getRefreshableView();
			if (slv != null) {
				slv.setVerticalScrollBarEnabled(false);
				slv.setHorizontalScrollBarEnabled(false);
			}

			this.listView.setOnRefreshListener(this);
			this.listView.setAdapter(adapter);

			loadAlbums();
		}
	}

	/** 当前page */
	int page = 1;

	/** 加载专辑 */
	private void loadAlbums() {
		// The loading panel is shown only for the first page and only when the caller asked for
		// it.
		if (page == 1 && showLoading) {
			this.activity.getPagerEmptyView().showLoading();
		}
		// 筛选条件不为"0"时使用firstPageSize
		if (useCustomPageSize && !filter.equals("0")) {
			ApiClientProvider
				.createClient().getCategoryAlbums(this.activity,
					subCategory.getCategoryGroup().getCategory().getId(),
						subCategory.getId(), page, firstPageSize, apiCallback);
		} else {
			ApiClientProvider
				.createClient().getCategoryAlbums(this.activity,
					subCategory.getCategoryGroup().getCategory().getId(),
						subCategory.getId(), page, pageSize, apiCallback);
		}
	}

	private boolean useCustomPageSize = false;

	private int firstPageSize = 1;
	private int pageSize = 3;

	/**
	 * Accumulates albums across pages; the callback appends to it and hands this same list to the
	 * adapter.
	 */
	ResultList<Album> albums = new ResultList<>();
	AlbumListAdapter adapter;
	private boolean showLoading = false;

	ApiCallback apiCallback = new AlbumListCallback(this);

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadAlbums();
	}
}
