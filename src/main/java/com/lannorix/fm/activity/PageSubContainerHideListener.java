/*
 * The animation's two ends do different work: the indicator changes as soon as the slide begins,
 * while the grid is set GONE only in onAnimationEnd, so it stays visible while sliding and then
 * stops taking layout space.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.lannorix.fm.R;

/**
 * The page grid slides out: the indicator switches at the start, the grid hides at the end.
 */
final class PageSubContainerHideListener extends AnimatorListenerAdapter {
    private final AlbumTrackListActivity activity;

    PageSubContainerHideListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        activity.pageExpandIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        activity.pageSubContainer.setVisibility(View.GONE);
    }
}
