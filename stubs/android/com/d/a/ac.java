// Stand-in for nineoldandroids' ValueAnimator in the app's obfuscated copy (com.d.a.ac), wrapping a
// com.nineoldandroids.animation.ValueAnimator 2.4.0.
package com.d.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ValueAnimator;

public class ac extends a_2 {
    /** AnimatorUpdateListener */
    public interface b_2 {
        void a(ac animation);
    }

    public ac(ValueAnimator animator) {
        super(animator);
    }

    final ValueAnimator value() {
        return (ValueAnimator) animator;
    }

    /** setInterpolator */
    public void a(Interpolator interpolator) {
        value().setInterpolator(interpolator);
    }

    /** addUpdateListener */
    public void a(final b_2 listener) {
        value().addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ac.this);
            }
        });
    }

    /** setDuration */
    public ac c(long duration) {
        value().setDuration(duration);
        return this;
    }

    /** getAnimatedValue */
    public Object g() {
        return value().getAnimatedValue();
    }
}
