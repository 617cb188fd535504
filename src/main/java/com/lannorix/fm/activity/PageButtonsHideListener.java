package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The row of page buttons fades out and hides at the end.
 */
final class PageButtonsHideListener extends AnimatorListenerAdapter {
    private final AlbumTrackListActivity activity;

    PageButtonsHideListener(AlbumTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        activity.horizontalPageContainer.setVisibility(View.GONE);
    }
}
