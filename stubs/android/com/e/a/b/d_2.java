// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (ImageLoader), handing on to
// com.nostra13.universalimageloader.core.ImageLoader, which it extends.
package com.e.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class d_2 extends ImageLoader {
    private static volatile d_2 instance;

    protected d_2() {
    }

    /** getInstance */
    public static d_2 a() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    /** init */
    public void a(e_2 configuration) {
        init(configuration.configuration);
    }

    /** loadImageSync */
    public Bitmap a(String uri, c_2 options) {
        return loadImageSync(uri, options.options);
    }

    /** getMemoryCache */
    public MemoryCacheRef b() {
        return new MemoryCacheRef();
    }

    /** clearMemoryCache */
    public void c() {
        clearMemoryCache();
    }

    /** getDiskCache */
    public DiskCacheRef d() {
        return new DiskCacheRef();
    }

    /** clearDiskCache */
    public void e() {
        clearDiskCache();
    }

    /** The loader's memory cache under the app's member names. */
    public final class MemoryCacheRef {
        /** get */
        public Bitmap a(String key) {
            return getMemoryCache().get(key);
        }

        /** remove, answering the removed bitmap */
        public Bitmap b(String key) {
            return getMemoryCache().remove(key);
        }

        /** clear */
        public void b() {
            getMemoryCache().clear();
        }
    }

    /** The loader's disk cache under the app's member names. */
    public final class DiskCacheRef {
        /** get: the cached file for an image URI, or null */
        public File a(String uri) {
            return getDiskCache().get(uri);
        }
    }
}
