package com.lannorix.lib.util;

import android.content.Context;

import com.lannorix.fm.LannoRixApplication;

import java.io.File;

/**
 * Clears the app's file caches.
 */
public final class CacheUtils {

    /**
     * Deletes everything inside the app's files and cache directories, keeping the directories.
     * Preferences and databases live elsewhere and are kept. Runs on the caller's thread.
     */
    public static void clearCache() {
        Context context = LannoRixApplication.getInstance();
        clearDir(context.getFilesDir());
        clearDir(context.getCacheDir());
    }

    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                FileSizeUtil.deleteRecursively(child);
            } else {
                child.delete();
            }
        }
    }
}
