// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (DisplayImageOptions), holding a
// com.nostra13.universalimageloader.core.DisplayImageOptions built by the real builder.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    public final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** DisplayImageOptions.Builder */
    public static final class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** cacheInMemory(true) */
        public a_2 b() {
            builder.cacheInMemory(true);
            return this;
        }

        /** cacheOnDisk */
        public a_2 a(boolean onDisk) {
            builder.cacheOnDisk(onDisk);
            return this;
        }

        /** build */
        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
