package com.lannorix.fm.fragment;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;

/**
 * On callback a, swaps the track count for the horizontal page container.
 */
final class PlayListShowAnimListener extends b_2 {
    private final PlayListFragment fragment;

    PlayListShowAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(final a_2 animation) {
        super.a(animation);

        fragment.albumTrackNum.setVisibility(View.GONE);
        fragment.horizontalPageContainer.setVisibility(View.VISIBLE);
    }
}
