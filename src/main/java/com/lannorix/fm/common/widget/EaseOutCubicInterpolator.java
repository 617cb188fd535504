/*
 * Ease-out cubic curve f(t) = (t - 1)^3 + 1, fast at the start and slow at the end; for example t
 * = 0.5 gives 0.875.
 */
package com.lannorix.fm.common.widget;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(final float value) {
        final float out = value - 1;
        return out * out * out + 1;
    }
}
