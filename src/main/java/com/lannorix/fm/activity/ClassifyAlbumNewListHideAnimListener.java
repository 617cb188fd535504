/*
 * Animator listener for hiding the tip view of ClassifyAlbumNewListActivity. Start does nothing;
 * at the end it clears the view's animation and sets it to GONE, so it no longer takes layout
 * space.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ClassifyAlbumNewListHideAnimListener extends AnimatorListenerAdapter {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListHideAnimListener(ClassifyAlbumNewListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    	
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    	activity.tipView.clearAnimation();
    	activity.tipView.setVisibility(View.GONE);
    }
}
