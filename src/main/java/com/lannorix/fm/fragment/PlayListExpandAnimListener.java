package com.lannorix.fm.fragment;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;
import com.lannorix.fm.R;

/**
 * The sub-container and indicator update in a. The track count reappears only in b.
 */
final class PlayListExpandAnimListener extends b_2 {
    private final PlayListFragment fragment;

    PlayListExpandAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);

        fragment.pageSubContainer1.setVisibility(View.VISIBLE);
        fragment.colExpIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }

    @Override
    public final void b(final a_2 animation) {
        super.b(animation);

        fragment.albumTrackNum.setVisibility(View.VISIBLE);
    }
}
