/*
 * Closes the multi-tab rank list screen when its action bar back item is tapped, by finishing the
 * activity it was given.
 */
package com.lannorix.fm.modules.home.ranklist;

import android.view.View;

final class RankListBackListener implements View.OnClickListener {
    final RankListPagesActivity activity;

    /**
     * Initializes a new instance of RankListBackListener.
     */
    RankListBackListener(final RankListPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }

}
