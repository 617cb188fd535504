/*
 * Applies a column load to a ClassifyListController, handling cached and network results the same
 * way. Each one schedules the controller's refresh runnable one second later and rebuilds columns
 * from the response, keeping only columns that have a type. It then requests guess-like data for
 * the first guess-like column, shows the columns and records the region. A network error ends the
 * pull-to-refresh and shows a no-network toast, while load completion has no visible effect.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

final class FragmentColumnLoadListener implements ClassifyListController.ClassifyDataLoader.ClassifyLoadListener {
	
	private final ClassifyListController fragment;
	
	FragmentColumnLoadListener(final ClassifyListController f) {
		this.fragment = f;
	}

	@Override
	public void onCacheLoaded(final String province, final String cityName, final ApiResponse response) {
		// A null or finishing activity stops the handler before anything is scheduled or cleared.
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
		// The runnable is posted on every call, so a load that delivers both cache and network
		// data queues it twice.
		this.fragment.handler.postDelayed(this.fragment.refreshRunnable, 1000);
		
		if (this.fragment.cachedColumns != null) {
			this.fragment.cachedColumns.clear();
		}
		this.fragment.columns.clear();
		if (response != null && response.getCode() == 0){
			this.fragment.cachedColumns = (List<Column>) response.getData();
			if (this.fragment.cachedColumns != null && this.fragment.cachedColumns.size() > 0) {
				for (int i = 0; i < this.fragment.cachedColumns.size(); i++) {
					final Column column = this.fragment.cachedColumns.get(i);
					// Only columns with a type are kept, so the getType().equals call below cannot
					// meet a null type.
					if (column.getType() != null && !column.getType().equals("")) {
						this.fragment.columns.add(column);
					}
				}
			}
			// dataLoaded ends up true only when a guess-like request is sent from this call.
			this.fragment.dataLoaded = false;
			if (this.fragment.columns == null || this.fragment.columns.size() == 0) {

			} else {
				for (int i = 0; i < this.fragment.columns.size(); i++) {
					final Column column = this.fragment.columns.get(i);
					if (column.getType().equals("column_style_guess_like")) {
						// The page key is the href's last path segment, so an href of x/y/7
						// requests key 7.
						final String[] ids = column.getHref().split("/");
						final String pageKey = ids[ids.length - 1];
						this.fragment.dataLoaded = true;
						ApiClientProvider.createClient().getGuessLike(this.fragment.activity, pageKey, this.fragment.dataCallback);
						break;
					}
				}
			}
			ClassifyListController.showColumns(this.fragment);
		}
		// The cityName held before this response is saved first; then province is stored as
		// cityCode along with the new cityName, even when the response code is not zero.
		AppSettings.getInstance().saveLastHomeRegion(this.fragment.cityName);
		this.fragment.cityCode = province;
		this.fragment.cityName = cityName;
	}
	
	@Override
	public void onNetworkLoaded(final String province, final String cityName, final ApiResponse response) {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
		this.fragment.handler.postDelayed(this.fragment.refreshRunnable, 1000);
		
		// Same steps as onCacheLoaded; each call clears and rebuilds columns, so the later of the
		// cache and network responses decides what is shown.
		if (this.fragment.cachedColumns != null) {
			this.fragment.cachedColumns.clear();
		}
		this.fragment.columns.clear();
		if (response != null && response.getCode() == 0){
			this.fragment.cachedColumns = (List<Column>) response.getData();
			if (this.fragment.cachedColumns != null && this.fragment.cachedColumns.size() > 0) {
				for (int i = 0; i < this.fragment.cachedColumns.size(); i++) {
					final Column column = this.fragment.cachedColumns.get(i);
					if (column.getType() != null && !column.getType().equals("")) {
						this.fragment.columns.add(column);
					}
				}
			}
			this.fragment.dataLoaded = false;
			if (this.fragment.columns == null || this.fragment.columns.size() == 0) {

			} else {
				for (int i = 0; i < this.fragment.columns.size(); i++) {
					final Column column = this.fragment.columns.get(i);
					if (column.getType().equals("column_style_guess_like")) {
						final String[] ids = column.getHref().split("/");
						final String pageKey = ids[ids.length - 1];
						this.fragment.dataLoaded = true;
						ApiClientProvider.createClient().getGuessLike(this.fragment.activity, pageKey, this.fragment.dataCallback);
						break;
					}
				}
			}
			ClassifyListController.showColumns(this.fragment);
		}
		AppSettings.getInstance().saveLastHomeRegion(this.fragment.cityName);
		this.fragment.cityCode = province;
		this.fragment.cityName = cityName;
	}
	
	@Override
	public void onNetworkError() {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
		this.fragment.listView.onRefreshComplete();
		// Both branches show the same no-network text, whether or not the application reports a
		// network.
		if (LannoRixApplication.getInstance().isNetworkAvailable()) {
			Toast.makeText(this.fragment.activity, this.fragment.activity.getString(R.string.no_net_toast), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this.fragment.activity, R.string.no_net_toast, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onLoadComplete() {
		this.fragment.columns.size();
	}

}
