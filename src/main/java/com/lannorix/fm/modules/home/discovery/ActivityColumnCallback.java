/*
 * Applies the result of a column load to a HenanActivity. Cached and network responses go through
 * the same steps. The pull-to-refresh is ended and activity.columns is rebuilt from the response,
 * keeping only columns that have a type. If a guess-like column exists, a request for its data
 * starts, and then the list is redrawn and the region recorded. A load error only ends the refresh
 * and shows a no-network toast. onFinish then shows or hides the empty view depending on whether
 * any column survived.
 */
package com.lannorix.fm.modules.home.discovery;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Column;

import java.util.List;

final class ActivityColumnCallback implements HenanActivity.ColumnLoader.LoadCallback {
	
	private final HenanActivity activity;
	
	ActivityColumnCallback(final HenanActivity ac) {
		this.activity = ac;
	}

	@Override
	public void onSuccess(String pageKey, String province, ApiResponse response) {
		// Stops once the activity is finishing, so the views of a closing screen are not touched.
		if (this == null || this.activity.isFinishing()){
			return;
		}
		this.activity.listView.onRefreshComplete();
		// The old response list is cleared before it is replaced, and columns must be non-null
		// because it is cleared without a check.
		if (this.activity.recentColumns != null) {
			this.activity.recentColumns.clear();
		}
		this.activity.columns.clear();
		if (response != null && response.getCode() == 0){
			this.activity.recentColumns = (List<Column>) response.getData();
			if (this.activity.recentColumns != null && this.activity.recentColumns.size() > 0) {
				for (int i = 0; i < this.activity.recentColumns.size(); i++) {
					final Column column = this.activity.recentColumns.get(i);
					// Columns whose type is null or empty are dropped, which lets the guess-like
					// search below call getType().equals without a null check.
					if (column.getType() != null && !column.getType().equals("")) {
						this.activity.columns.add(column);
					}
				}
			}
			this.activity.guessLikeLoading = false;
			if (this.activity.columns == null || this.activity.columns.size() == 0) {

			} else {
				for (int i = 0; i < this.activity.columns.size(); i++) {
					final Column column = this.activity.columns.get(i);
					if (column.getType().equals("column_style_guess_like")) {
						// The page key is the last path segment of the href; for example, a/b/42
						// gives 42, and a/b/42/ also gives 42 because split drops trailing empty
						// strings.
						final String[] ids = column.getHref().split("/");
						final String pageKey2 = ids[ids.length - 1];
						this.activity.guessLikeLoading = true;
						ApiClientProvider.createClient().getGuessLike(this.activity, pageKey2, this.activity.guessLikeCallback);
						// Only the first guess-like column starts a request, and guessLikeLoading
						// stays false when there is none.
						break;
					}
				}
			}
			this.activity.updateList();
		}
		// The region saved is the province held before this response; province and city are
		// overwritten only afterwards, and this happens even when the response code is not zero.
		AppSettings.getInstance().saveLastHomeRegion(this.activity.province);
		this.activity.city = pageKey;
		this.activity.province = province;
	}

	@Override
	public void onFailure(String pageKey, String province, ApiResponse response) {
		if (this == null || this.activity.isFinishing()){
			return;
		}
		this.activity.listView.onRefreshComplete();
		if (this.activity.recentColumns != null) {
			this.activity.recentColumns.clear();
		}
		this.activity.columns.clear();
		// Network responses routed here by ActivityLoaderCallback follow the same steps as
		// onSuccess, except that a usable response also hides the empty-state view at the end.
		if (response != null && response.getCode() == 0){
			this.activity.recentColumns = (List<Column>) response.getData();
			if (this.activity.recentColumns != null && this.activity.recentColumns.size() > 0) {
				for (int i = 0; i < this.activity.recentColumns.size(); i++) {
					final Column column = this.activity.recentColumns.get(i);
					if (column.getType() != null && !column.getType().equals("")) {
						this.activity.columns.add(column);
					}
				}
			}
			this.activity.guessLikeLoading = false;
			if (this.activity.columns == null || this.activity.columns.size() == 0) {

			} else {
				for (int i = 0; i < this.activity.columns.size(); i++) {
					final Column column = this.activity.columns.get(i);
					if (column.getType().equals("column_style_guess_like")) {
						final String[] ids = column.getHref().split("/");
						final String pageKey2 = ids[ids.length - 1];
						this.activity.guessLikeLoading = true;
						ApiClientProvider.createClient().getGuessLike(this.activity, pageKey2, this.activity.guessLikeCallback);
						break;
					}
				}
			}
			this.activity.updateList();
			this.activity.emptyStateView.hideLayout();
		}
		AppSettings.getInstance().saveLastHomeRegion(this.activity.province);
		this.activity.city = pageKey;
		this.activity.province = province;
	}

	@Override
	public void onError() {
		if (this == null || this.activity.isFinishing()){
			return;
		}
		this.activity.listView.onRefreshComplete();
		// This toast is shown for every load error, without checking whether the network is up.
		Toast.makeText(this.activity, this.activity.getString(R.string.no_net_toast), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		// Visibility follows the filtered list: zero columns shows the empty view, and any column
		// hides it.
		if (this.activity.columns.size() == 0) {
			this.activity.emptyStateView.showEmpty();
		} else {
			this.activity.emptyStateView.hideLayout();
		}
	}

}
