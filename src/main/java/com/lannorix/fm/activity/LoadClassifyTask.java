package com.lannorix.fm.activity;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads the sub-classifies of a classify into the screen's list, each as a classify of the same id
 * that names the sub-classify (its album list is the classify's albums of that sub-classify).
 */
final class LoadClassifyTask extends ApiCallback {
	final SecondClassifyActvity activity;
	private boolean showStored;

	LoadClassifyTask(SecondClassifyActvity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] is the classify id; params[1] 2 also shows, at once, the list kept on this device from
	 * an earlier load, 0 only the server's. The client sends the request on its own threads, so the
	 * executor is not used.
	 */
	final void executeOnExecutor(Executor executor, Integer... params) {
		showStored = params[1] == 2;
		ApiClientProvider.getClient().loadCategoryDetail(activity, params[0], this);
	}

	@Override
	public final void onCacheLoaded(ApiResponse response) {
		if (showStored) {
			show(response);
		}
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		show(response);
	}

	private void show(ApiResponse response) {
		List<SubCategory> subs = (List<SubCategory>) response.getData();
		if (activity.isFinishing() || subs == null) {
			return;
		}
		activity.classifyList.clear();
		for (SubCategory sub : subs) {
			Category classify = new Category();
			classify.setId(activity.classify.getId());
			classify.setSubcategoryId(sub.getId());
			classify.setTitle(sub.getTitle());
			activity.classifyList.add(classify);
		}
		activity.classifyAdapter.notifyDataSetChanged();
	}
}
