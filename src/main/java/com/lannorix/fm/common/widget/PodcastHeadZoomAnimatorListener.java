/*
 * Forwards each animated float from the animator to the static applyZoom helper of the podcast
 * scroll view it was created for, one call per frame.
 */
package com.lannorix.fm.common.widget;

import android.animation.ValueAnimator;

final class PodcastHeadZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  final PodcastHeadZoomScrollView view;
  
  PodcastHeadZoomAnimatorListener(PodcastHeadZoomScrollView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    PodcastHeadZoomScrollView.applyZoom(view, (Float) animation.getAnimatedValue());
  }
}
