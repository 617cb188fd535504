// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (LruMemoryCache), extending
// com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache.
package com.e.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b_2 extends LruMemoryCache {
    public b_2(int maxSize) {
        super(maxSize);
    }
}
