/*
 * Merges a guess-like response into the activity's columns and refreshes the page. The
 * recommendations are stored on the activity and attached to the first guess-like column. The
 * history column is then removed or added according to showHistory. Both the main and the
 * navigation adapters get the new list before the list view is made visible.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

import com.lannorix.fm.modules.home.discovery.adapter.DiscoveryAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.List;

final class ActivityDataCallback extends ApiCallback {
	
	private final HenanActivity activity;

	ActivityDataCallback(final HenanActivity ac) {
		super();
		this.activity = ac;
	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (this.activity.isFinishing()) {
			return;
		}
		response.toString();
		// 猜你喜欢
		this.activity.recommends = (List<HomeRecommend>) response.getData();
		// With no columns there is nothing to attach to, so columns are requested again while the
		// recommendations wait in activity.recommends.
		if (this.activity.columns == null || this.activity.columns.isEmpty()) {
			this.activity.loadColumns();
			return;
		}
		for (int j = 0; j < this.activity.columns.size(); j++) {
			final Column c = this.activity.columns.get(j);
			if (c.getType().equals("column_style_guess_like")) {
				c.setDataList(this.activity.recommends);
				break;
			}
		}

		if (!this.activity.showHistory) {
			if (this.activity.historyColumn != null && this.activity.columns.contains(this.activity.historyColumn)) {
				this.activity.columns.remove(this.activity.historyColumn);
			}
		} else {
			this.activity.addHistoryColumn();
		}

		this.activity.adapter.setColumns(this.activity.columns);
		final DiscoveryAdapter adapter = this.activity.adapter;
		final int index = this.activity.selectedIndex;
		this.activity.adapter.notifyDataSetChanged();
		this.activity.navAdapter.setColumns(this.activity.columns);
		this.activity.navAdapter.notifyDataSetChanged();
		this.activity.emptyStateView.hideLayout();
		this.activity.listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(ApiResponse response) {
	}

	/**
	 * The empty-state view is hidden after every request, including failures, whose own handler
	 * does nothing.
	 */
	@Override
	public void onComplete(final ApiResponse response) {
		super.onComplete(response);
		this.activity.emptyStateView.hideLayout();
	}
}
