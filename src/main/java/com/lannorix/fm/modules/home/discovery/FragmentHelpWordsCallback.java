/*
 * Takes search hint words from a help-words response and, when they are non-empty, stores them as
 * the controller's searchGuideTip and calls ensureSearchTip. Cached and network responses use the
 * same steps. Failures, null responses, non-zero codes and null or empty words change nothing.
 */
package com.lannorix.fm.modules.home.discovery;

import android.text.TextUtils;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.HelpWords;

final class FragmentHelpWordsCallback extends ApiCallback {

	private final ClassifyListController fragment;
	
	FragmentHelpWordsCallback(final ClassifyListController f) {
		this.fragment = f;
	}
	
	@Override
	public void onSuccess(final ApiResponse response) {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
		if (response == null) {
			return;
		}
		if (response.getCode() == 0) {
			HelpWords words = (HelpWords) response.getData();
			if (words != null) {
				String w = words.getWords();
				// A null or empty words value leaves the previous searchGuideTip in place.
				if (w != null && !TextUtils.isEmpty(w)) {
					this.fragment.searchGuideTip = w;
					this.fragment.ensureSearchTip();
				}
			}
		}
	}

	@Override
	public void onFailure(final ApiResponse response) {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
	}

	@Override
	public void onCacheLoaded(final ApiResponse response) {
		if (this.fragment.activity == null || this.fragment.activity.isFinishing()){
			return;
		}
		if (response == null) {
			return;
		}
		// Cache and network both write the tip, so the later of the two sets the final text.
		if (response.getCode() == 0) {
			HelpWords words = (HelpWords) response.getData();
			if (words != null) {
				String w = words.getWords();
				if (w != null && !TextUtils.isEmpty(w)) {
					this.fragment.searchGuideTip = w;
					this.fragment.ensureSearchTip();
				}
			}
		}
	}
	
}
