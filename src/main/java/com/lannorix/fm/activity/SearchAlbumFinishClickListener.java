/*
 * Closes the album search result screen when its view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchAlbumFinishClickListener implements View.OnClickListener {
    final SearchAlbumResultActivity activity;

    SearchAlbumFinishClickListener(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
