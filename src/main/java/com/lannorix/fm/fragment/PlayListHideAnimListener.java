package com.lannorix.fm.fragment;

import android.view.View;

import com.d.a.a_2;
import com.d.a.b_2;

/**
 * On callback b, hides the horizontal page container.
 */
final class PlayListHideAnimListener extends b_2 {
    private final PlayListFragment fragment;

    PlayListHideAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(final a_2 animation) {
        super.b(animation);
        fragment.horizontalPageContainer.setVisibility(View.GONE);
    }
}
