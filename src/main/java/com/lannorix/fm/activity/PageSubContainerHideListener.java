package com.lannorix.fm.activity;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;
import com.lannorix.fm.R;

/**
 * The page grid slides out: the indicator switches at the start, the grid hides at the end.
 */
final class PageSubContainerHideListener extends b_2 {
    private final AlbumTrackListActivity activity;

    PageSubContainerHideListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }

    @Override
    public final void b(final a_2 animation) {
        super.b(animation);
        activity.pageSubContainer.setVisibility(View.GONE);
    }
}
