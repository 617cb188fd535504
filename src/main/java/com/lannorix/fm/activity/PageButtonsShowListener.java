/*
 * Animator listener for the page-button row's fade-in; the row is made visible in onAnimationStart
 * rather than at the end, because a hidden row would fade in without being seen.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The row of page buttons shows at the start of its fade-in.
 */
final class PageButtonsShowListener extends AnimatorListenerAdapter {
    private final AlbumTrackListActivity activity;

    PageButtonsShowListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);
        activity.horizontalPageContainer.setVisibility(View.VISIBLE);
    }
}
