/*
 * Applies a search-suggestion response: it builds a SearchSuggestAdapter from the result list and
 * installs it in the search action bar, unless the activity is finishing. A failure leaves the
 * current suggestions as they are.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.SearchSuggestAdapter;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class SearchResultCallback extends ApiCallback {
    final SearchTextWatcher owner;

    SearchResultCallback(SearchTextWatcher searchtextwatcher) {
        owner = searchtextwatcher;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!owner.activity.isFinishing()) {
            ResultList list = (ResultList) response.getData();
            // A fresh adapter replaces the previous one on every success.
            owner.activity.suggestAdapter = new SearchSuggestAdapter(owner.activity, list);
            owner.activity.actionBar.setSuggestAdapter(owner.activity.suggestAdapter);
        }
    }

    @Override
    public final void onFailure(ApiResponse apiresponse) {
    }
}
