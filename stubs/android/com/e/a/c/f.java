// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (StorageUtils), handing on to
// com.nostra13.universalimageloader.utils.StorageUtils.
package com.e.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public final class f {
    private f() {
    }

    /** getCacheDirectory */
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    /** getCacheDirectory(context, preferExternal) */
    public static File a(Context context, boolean preferExternal) {
        return StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
