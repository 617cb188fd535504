// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ImageSize), extending
// com.nostra13.universalimageloader.core.assist.ImageSize.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class e extends ImageSize {
    public e(int width, int height) {
        super(width, height);
    }
}
