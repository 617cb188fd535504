// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ViewScaleType as the ordinal the app passes),
// mapped to com.nostra13.universalimageloader.core.assist.ViewScaleType by com.e.a.b.e.c.
package com.e.a.b.a;

public final class h {
    private h() {
    }

    /** ViewScaleType.CROP */
    public static final int b = 1;
}
