/*
 * Loads the hot-word list. Each successful response replaces SearchableActivity's hot words with
 * the returned list and refreshes the hot-word adapter. A failure keeps the current words.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class SearchableResultCallback extends ApiCallback {
    final SearchableActivity activity;

    SearchableResultCallback(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        ResultList list = (ResultList) response.getData();
        activity.hotWords.clear();
        activity.hotWords.addAll(list);
        activity.hotWordAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(ApiResponse apiresponse) {
    }
}
