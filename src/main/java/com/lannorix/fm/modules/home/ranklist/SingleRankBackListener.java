/*
 * Closes the single rank list screen when its action bar back item is tapped, by finishing the
 * activity it was given.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.view.View;

final class SingleRankBackListener implements View.OnClickListener {
    final SingleRankListActivity activity;

    /**
     * Initializes a new instance of SingleRankBackListener.
     */
    SingleRankBackListener(SingleRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
