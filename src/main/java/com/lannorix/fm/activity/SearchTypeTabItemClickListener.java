/*
 * Switches the search type when a tab in the search action bar's popup is picked. It selects the
 * tab, sets searchType, logs the choice and closes the popup, then re-runs the search with the
 * bar's current keyword.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.DTActionBar;

final class SearchTypeTabItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    SearchTypeTabItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.actionBar.selectTab(i);
        // Positions 0, 1 and 2 set searchType 0, 1 and 2 with the events SearchAll, SearchAlbum
        // and SearchTrack. Any other position falls back to 0 and SearchAll.
        switch (i) {
            case 0:
                activity.searchType = 0;
                DTActionBar.resetTabs();
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "SearchAll");
                break;
            case 1:
                activity.searchType = 1;
                DTActionBar.resetTabs();
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "SearchAlbum");
                break;
            case 2:
                activity.searchType = 2;
                DTActionBar.resetTabs();
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "SearchTrack");
                break;
            default:
                activity.searchType = 0;
                DTActionBar.resetTabs();
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "SearchAll");
                break;
        }
        activity.actionBar.getPopup().dismiss();
        // The keyword is re-read from the input field, replacing any keyword stored by an earlier
        // search.
        activity.keyword = activity.actionBar.getInputKeyword();
        // re-run the search for the new type if a keyword was already entered
        if (activity.keyword != null && !activity.keyword.isEmpty()) {
            activity.performSearch();
        }
    }
}
