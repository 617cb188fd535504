/*
 * Closes the search screen by finishing SearchableActivity when its view is clicked.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchableFinishClickListener implements View.OnClickListener {
    final SearchableActivity activity;

    SearchableFinishClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
