// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ImageAware), the same as
// com.nostra13.universalimageloader.core.imageaware.ImageAware.
package com.e.a.b.e;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface a_2 extends ImageAware {
}
