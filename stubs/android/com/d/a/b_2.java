// Stand-in for nineoldandroids' AnimatorListenerAdapter in the app's obfuscated copy (com.d.a.b_2);
// com.d.a.a_2 calls it from a com.nineoldandroids listener.
package com.d.a;

public abstract class b_2 {
    /** onAnimationStart */
    public void a(a_2 animation) {
    }

    /** onAnimationEnd */
    public void b(a_2 animation) {
    }
}
