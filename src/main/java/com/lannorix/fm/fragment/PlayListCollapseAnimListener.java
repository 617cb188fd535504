/*
 * Drives the collapse of the play list header in PlayListFragment, alongside
 * PlayListExpandAnimListener, which restores the same views.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.lannorix.fm.R;

/**
 * The indicator switches at the start. The sub-container and track count are hidden only at the end.
 */
final class PlayListCollapseAnimListener extends AnimatorListenerAdapter {
    private final PlayListFragment fragment;

    PlayListCollapseAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);

        fragment.colExpIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);

        // Hiding only at the end keeps the sub-container on screen while the collapse plays.
        // Hiding it at the start would make it vanish before the animation is seen.
        fragment.pageSubContainer1.setVisibility(View.GONE);
        fragment.albumTrackNum.setVisibility(View.GONE);
    }
}
