// Stand-in for nineoldandroids' ViewHelper in the app's obfuscated copy (com.d.c.a_2), handing on to
// com.nineoldandroids.view.ViewHelper 2.4.0.
package com.d.c;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha */
    public static void a(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }
}
