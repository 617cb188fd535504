/*
 * Animator update listener that passes each animated float value to the scroll view's zoom method,
 * driving the header zoom frame by frame.
 */
package com.lannorix.fm.common.widget;

import android.animation.ValueAnimator;

final class HeadZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  final HeadZoomVerticalScrollView view;
  
  HeadZoomAnimatorListener(HeadZoomVerticalScrollView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    view.zoom((Float) animation.getAnimatedValue());
  }
}
