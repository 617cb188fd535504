package com.lannorix.fm.activity;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;

/**
 * The row of page buttons shows at the start of its fade-in.
 */
final class PageButtonsShowListener extends b_2 {
    private final AlbumTrackListActivity activity;

    PageButtonsShowListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);
        activity.horizontalPageContainer.setVisibility(View.VISIBLE);
    }
}
