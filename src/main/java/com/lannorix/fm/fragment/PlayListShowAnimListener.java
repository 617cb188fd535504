/*
 * Works with PlayListHideAnimListener, which hides the same horizontal page container of
 * PlayListFragment when its animation ends.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * On animation start, swaps the track count for the horizontal page container.
 */
final class PlayListShowAnimListener extends AnimatorListenerAdapter {
    private final PlayListFragment fragment;

    PlayListShowAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        super.onAnimationStart(animation);

        fragment.albumTrackNum.setVisibility(View.GONE);
        // Made visible at the start, so the container is on screen for the whole animation.
        fragment.horizontalPageContainer.setVisibility(View.VISIBLE);
    }
}
