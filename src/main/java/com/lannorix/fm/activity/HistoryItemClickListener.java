/*
 * Searches for a tapped search-history entry. The entry text goes into the analytics event name,
 * and the search always uses type 0, the value the "SearchAll" tab sets.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    HistoryItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, (new StringBuilder("SearchHistoryItem_")).append((String) activity.historyList.get(i)).toString());
        // With this flag set, the next text change hides suggestions instead of requesting them;
        // SearchTextWatcher resets it after that one change.
        activity.suppressSuggest = true;
        activity.search((String) activity.historyList.get(i), 0);
    }
}
