/*
 * Starts a search from the keyboard's editor action on the search field.
 */
package com.lannorix.fm.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchableActivity activity;

    SearchEditorActionListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Action ids 0 and 2 to 6 (unspecified, go, search, send, next, done) run the search and
        // consume the event. Id 1 (none) and any other value return false.
        switch (i) {
            default:
                return flag;

            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                activity.performSearch();
                return true;
        }
    }
}
