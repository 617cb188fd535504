// Stand-in for nineoldandroids' Animator in the app's obfuscated copy (com.d.a.a_2), handing on to
// com.nineoldandroids.animation.Animator 2.4.0.
package com.d.a;

import com.nineoldandroids.animation.Animator;

public abstract class a_2 {
    protected final Animator animator;

    protected a_2(Animator animator) {
        this.animator = animator;
    }

    /** start */
    public void a() {
        animator.start();
    }

    /** addListener: the app's b_2 hears start and end of this animator. */
    public void a(final b_2 listener) {
        animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.a(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.b(a_2.this);
            }
        });
    }
}
