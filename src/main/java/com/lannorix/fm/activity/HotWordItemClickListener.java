/*
 * Searches for a tapped hot word. The word goes into the analytics event name, and the search uses
 * type 0, the value the "SearchAll" tab sets, whatever tab is selected.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;

final class HotWordItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    HotWordItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, (new StringBuilder("SearchHotWordItem_")).append((String) activity.hotWords.get(i)).toString());
        // With this flag set, the next text change hides suggestions instead of fetching them for
        // this word.
        activity.suppressSuggest = true;
        activity.search((String) activity.hotWords.get(i), 0);
    }
}
