/*
 * Retries the album search: it shows the empty view, hides the result list and reloads.
 * SearchAlbumResultCallback.onFinish restores the list.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchAlbumRetryClickListener implements View.OnClickListener {
    final SearchAlbumResultActivity activity;

    SearchAlbumRetryClickListener(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.albumPullList.setVisibility(View.INVISIBLE);
        activity.reloadSearch();
    }
}
