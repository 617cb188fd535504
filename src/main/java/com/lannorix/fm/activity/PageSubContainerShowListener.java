package com.lannorix.fm.activity;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;
import com.lannorix.fm.R;

/**
 * The page grid slides in: it shows and the indicator switches at the start.
 */
final class PageSubContainerShowListener extends b_2 {
    private final AlbumTrackListActivity activity;

    PageSubContainerShowListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);
        activity.pageSubContainer.setVisibility(View.VISIBLE);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }
}
