/*
 * Animator update listener that feeds each animated float value, with its player scroll view, to
 * the static applyZoom helper once per frame.
 */
package com.lannorix.fm.common.widget;

import android.animation.ValueAnimator;

final class PlayerHeadZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  final PlayerHeadZoomScrollView view;
  
  PlayerHeadZoomAnimatorListener(PlayerHeadZoomScrollView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    PlayerHeadZoomScrollView.applyZoom(view, (Float) animation.getAnimatedValue());

  }

}
