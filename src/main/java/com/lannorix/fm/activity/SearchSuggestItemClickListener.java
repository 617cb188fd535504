/*
 * Searches for a tapped suggestion's title with the currently selected search type, and stores
 * that title as the activity's keyword.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.SearchSuggest;

final class SearchSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    SearchSuggestItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The flag is set even when the item is not a SearchSuggest, so the next text change still
        // hides suggestions without a request.
        activity.suppressSuggest = true;
        Object item = adapterview.getItemAtPosition(i);
        if (item != null && (item instanceof SearchSuggest)) {
            activity.keyword = ((SearchSuggest) item).getTitle();
            activity.search(activity.keyword, activity.searchType);
        }
    }
}
