/*
 * Ease-out curve (t - 1)^5 + 1, fast at first and slow at the end: 0 gives 0, 0.5 gives 0.96875, 1
 * gives 1.
 */
package com.lannorix.fm.common.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
  @Override
  public final float getInterpolation(float input) {
    float t = input - 1.0f;
    return t * (t * t * t * t) + 1.0f;
  }
}
