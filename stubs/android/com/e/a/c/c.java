// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (L), handing on to
// com.nostra13.universalimageloader.utils.L.
package com.e.a.c;

import com.nostra13.universalimageloader.utils.L;

public final class c {
    private c() {
    }

    /** disableLogging */
    public static void a() {
        L.disableLogging();
    }
}
