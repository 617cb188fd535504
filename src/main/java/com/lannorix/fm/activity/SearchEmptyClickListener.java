/*
 * Click listener for SearchableActivity whose click handler does nothing, so taps on its view have
 * no effect.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SearchEmptyClickListener implements View.OnClickListener {
    final SearchableActivity activity;

    SearchEmptyClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
    }
}
