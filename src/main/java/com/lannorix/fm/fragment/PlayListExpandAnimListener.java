/*
 * Drives the expansion of the play list header in PlayListFragment, undoing what
 * PlayListCollapseAnimListener hides.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.lannorix.fm.R;

/**
 * The sub-container and indicator update at the start. The track count reappears only at the end.
 */
final class PlayListExpandAnimListener extends AnimatorListenerAdapter {
    private final PlayListFragment fragment;

    PlayListExpandAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);

        // The sub-container must be visible when the animation starts, otherwise the expansion
        // would play on a view that is gone.
        fragment.pageSubContainer1.setVisibility(View.VISIBLE);
        fragment.colExpIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);

        // Restored only at the end, mirroring the collapse, which hides it at its end.
        fragment.albumTrackNum.setVisibility(View.VISIBLE);
    }
}
