/*
 * Merges guess-like recommendations into the controller's columns. It stores them, attaches them
 * to the first guess-like column, removes or adds the history column according to showHistory,
 * updates both the discovery and classify adapters, and shows the list. A failure shows the pager
 * empty view of the controller's activity.
 */
package com.lannorix.fm.modules.home.discovery;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.HomeRecommend;

import java.util.List;

final class FragmentDataCallback extends ApiCallback {
	
	private final ClassifyListController fragment;
	
	FragmentDataCallback(final ClassifyListController f) {
		this.fragment = f;
	}

	@Override
	public void onSuccess(final ApiResponse response) {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()) {
			return;
		}
		// The pager empty view is hidden before the data is checked, so it stays hidden even when
		// loadData is called below.
		this.fragment.activity.getPagerEmptyView().hideLayout();
		response.toString();
		// 猜你喜欢
		this.fragment.recommends = (List<HomeRecommend>) response.getData();
		// With no columns to attach to, the data waits in recommends and a fresh load is started.
		if (this.fragment.columns == null || this.fragment.columns.isEmpty()) {
			this.fragment.loadData();
			return;
		}
		for (int j = 0; j < this.fragment.columns.size(); j++) {
			final Column c = this.fragment.columns.get(j);
			if (c.getType().equals("column_style_guess_like")) {
				c.setDataList(this.fragment.recommends);
				break;
			}
		}

		if (!this.fragment.showHistory) {
			if (this.fragment.historyColumn != null && this.fragment.columns.contains(this.fragment.historyColumn)) {
				this.fragment.columns.remove(this.fragment.historyColumn);
			}
		} else {
			this.fragment.addHistoryColumn();
		}

		this.fragment.discoveryAdapter.setColumns(this.fragment.columns);
		this.fragment.discoveryAdapter.notifyDataSetChanged();
		this.fragment.classifyAdapter.setColumns(this.fragment.columns);
		this.fragment.classifyAdapter.notifyDataSetChanged();

		this.fragment.listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(final ApiResponse response) {
		// There is no null or finishing check here, so activity must be set when a failure
		// arrives.
		this.fragment.activity.getPagerEmptyView().showEmpty();
	}

	@Override
	public void onComplete(final ApiResponse response) {
		super.onComplete(response);
	}
}
