package com.lannorix.lib.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * The app's own directories on every external storage volume.
 */
public final class FilesDirUtil {

    /**
     * The app-specific directory of type (null for the root) on each mounted volume, primary
     * first. An entry is null for a volume that is not available.
     */
    public static File[] getExternalFilesDirs(Context context, String type) {
        return ContextCompat.getExternalFilesDirs(context, type);
    }
}
