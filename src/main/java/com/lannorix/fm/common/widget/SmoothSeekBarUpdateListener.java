/*
 * Update listener for a seek bar animation that pushes each animated integer to the bar and flags
 * whether the animation has reached the target value it was built with.
 */
package com.lannorix.fm.common.widget;

import com.nineoldandroids.animation.ValueAnimator;

final class SmoothSeekBarUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final SmoothSeekBar seekBar;
  final int targetValue;

  SmoothSeekBarUpdateListener(SmoothSeekBar seekBar, int targetValue) {
    this.seekBar = seekBar;
    this.targetValue = targetValue;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    int value = (Integer) animation.getAnimatedValue();
    if (value == targetValue) {
      seekBar.reachedTarget = true;
    } else {
      seekBar.reachedTarget = false;
    }
    SmoothSeekBar.applyValue(seekBar, value);
  }
}
