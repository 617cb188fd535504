// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ImageLoaderConfiguration), holding a
// com.nostra13.universalimageloader.core.ImageLoaderConfiguration built by the real builder.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** ImageLoaderConfiguration.Builder */
    public static final class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** denyCacheImageMultipleSizesInMemory */
        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** diskCacheFileNameGenerator(MD5 names) */
        public a_2 b() {
            builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
            return this;
        }

        /** tasksProcessingOrder */
        public a_2 a(QueueProcessingType type) {
            builder.tasksProcessingOrder(type);
            return this;
        }

        /** memoryCache */
        public a_2 a(MemoryCache cache) {
            builder.memoryCache(cache);
            return this;
        }

        /** memoryCacheSize */
        public a_2 b(int bytes) {
            builder.memoryCacheSize(bytes);
            return this;
        }

        /** writeDebugLogs */
        public a_2 c() {
            builder.writeDebugLogs();
            return this;
        }

        /** build */
        public e_2 d() {
            return new e_2(builder.build());
        }
    }
}
