// Stand-in for nineoldandroids' ObjectAnimator in the app's obfuscated copy (com.d.a.k), wrapping a
// com.nineoldandroids.animation.ObjectAnimator 2.4.0.
package com.d.a;

import com.nineoldandroids.animation.ObjectAnimator;

public final class k extends ac {
    private k(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat */
    public static k a(Object target, String property, float... values) {
        return new k(ObjectAnimator.ofFloat(target, property, values));
    }

    /** setDuration */
    public k b(long duration) {
        c(duration);
        return this;
    }
}
