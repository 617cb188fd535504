/*
 * Requests search suggestions as the search text changes, unless a click listener first set the
 * one-shot suppressSuggest flag.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannorix.lib.ApiClientProvider;

final class SearchTextWatcher implements TextWatcher {
    final SearchableActivity activity;

    SearchTextWatcher(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (!charsequence.toString().trim().isEmpty()) {
            if (activity.suppressSuggest) {
                activity.actionBar.setSuggestAdapter(null);
            } else if (j != k) {
                ApiClientProvider.createClient().requestSuggestions(activity, charsequence.toString(), new SearchResultCallback(this));
            }
        }
        // The flag is cleared after every change, blank or not, so suppression lasts for one
        // change only.
        activity.suppressSuggest = false;
    }
}
