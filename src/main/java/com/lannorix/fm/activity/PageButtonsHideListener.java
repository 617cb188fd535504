package com.lannorix.fm.activity;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;

/**
 * The row of page buttons fades out and hides at the end.
 */
final class PageButtonsHideListener extends b_2 {
    private final AlbumTrackListActivity activity;

    PageButtonsHideListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(final a_2 animation) {
        super.b(animation);
        activity.horizontalPageContainer.setVisibility(View.GONE);
    }
}
