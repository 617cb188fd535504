/*
 * Opens the full album results for the current search after logging the tap. The activity's
 * keyword and sort order are passed to SearchAlbumResultActivity.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

final class SeeMoreAlbumClickListener implements View.OnClickListener {
    final SearchableActivity activity;

    SeeMoreAlbumClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "SeeMoreSearchAlbumResult");
        SearchAlbumResultActivity.startFor(activity, activity.keyword, activity.sortOrder);
    }
}
