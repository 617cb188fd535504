/*
 * Counterpart of PlayListShowAnimListener: finishes hiding the horizontal page container of
 * PlayListFragment.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * On animation end, hides the horizontal page container.
 */
final class PlayListHideAnimListener extends AnimatorListenerAdapter {
    private final PlayListFragment fragment;

    PlayListHideAnimListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // Uses GONE rather than INVISIBLE, so the container also gives up its layout space.
        fragment.horizontalPageContainer.setVisibility(View.GONE);
    }
}
