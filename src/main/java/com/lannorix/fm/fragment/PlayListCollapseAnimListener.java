package com.lannorix.fm.fragment;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;
import com.lannorix.fm.R;

/**
 * The indicator switches in a. The sub-container and track count are hidden only in b.
 */
final class PlayListCollapseAnimListener extends b_2 {
    private final PlayListFragment fragment;

    PlayListCollapseAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);

        fragment.colExpIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }

    @Override
    public final void b(final a_2 animation) {
        super.b(animation);

        fragment.pageSubContainer1.setVisibility(View.GONE);
        fragment.albumTrackNum.setVisibility(View.GONE);
    }
}
