/*
 * Animator listener for showing the tip view of ClassifyAlbumNewListActivity. At the start it
 * makes the tip visible and the sticky bar INVISIBLE, which keeps the bar's space; the end needs
 * no action.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ClassifyAlbumNewListShowAnimListener extends AnimatorListenerAdapter {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListShowAnimListener(ClassifyAlbumNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        activity.tipView.setVisibility(View.VISIBLE);
        activity.stickyBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }
}
