// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (QueueProcessingType), naming the values of
// com.nostra13.universalimageloader.core.assist.QueueProcessingType.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class g {
    private g() {
    }

    /** LIFO */
    public static final QueueProcessingType b = QueueProcessingType.LIFO;
}
