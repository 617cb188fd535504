/*
 * Static helpers for file sizes: formatting a byte count, summing a directory tree in full or by
 * file-name suffix, reading the free and total space of a file system through StatFs, and deleting
 * a directory tree.
 */
package com.lannorix.lib.util;

import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File size utility.
 */
public final class FileSizeUtil {

    /**
     * Picks the largest unit the value stays under, with one decimal from the "#.0" pattern: 500
     * gives "500.0B", 1536 gives "1.5KB" and 3145728 gives "3.0MB". Zero is special-cased as "0
     * KB", and every size from 1 GB up is shown in GB.
     */
    public static String formatSize(long size) {
        String sizeString;
        DecimalFormat df = new DecimalFormat("#.0");
        if (size == 0) {
            sizeString = "0 KB";
        } else if (size < 1024) {
            sizeString = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            sizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            sizeString = df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            sizeString = df.format((double) size / (1024 * 1024 * 1024))
                    + "GB";
        }
        return sizeString;
    }

    /**
     * 文件夹大小
     */
    public static long sizeBySuffix(File dir, String suffix) {
        long size = 0;
        if (null != dir && dir.isDirectory()) {
            final File[] files = dir.listFiles();
            if (files != null) {
                for (final File file : files) {
                    if (file.isFile() &&
                            file.getName().endsWith(suffix)) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                        size += sizeBySuffix(file, suffix);
                    }
                }
            }
        }
        return size;
    }

    /**
     * 文件夹大小
     */
    public static long dirSize(File dir) {
        long dirSize = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.isFile()) {
                            dirSize += file.length();
                        } else if (file.isDirectory()) {
                            dirSize += file.length();
                            dirSize += dirSize(file);
                        }
                    }
                }
            }
        }
        return dirSize;
    }

    public static long availableBytes(File dir) {
        long result = 0;
        try {
            StatFs sf = new StatFs(dir.getAbsolutePath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int on large volumes. A path
            // that StatFs rejects with IllegalArgumentException yields 0.
            result = availCount * blockSize;
        } catch (IllegalArgumentException e) {
            // do nothing
        }
        return result;
    }

    public static long totalBytes(File dir) {
        // Unlike availableBytes, nothing is caught here, so an IllegalArgumentException from
        // StatFs reaches the caller.
        StatFs sf = new StatFs(dir.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        return blockCount * blockSize;
    }

    /**
     * Returns false for a null, missing or non-directory argument. The &= keeps deleting after a
     * failure, so every child is still tried, and the result is true only if each attempted delete
     * succeeded.
     */
    public static boolean deleteRecursively(File file) {
        boolean result = false;
        if (null != file && file.exists() && file.isDirectory()) {
            final File[] files = file.listFiles();
            result = true;
            if (null != files) {
                for (final File child : files) {
                    if (null != child) {
                        if (child.isDirectory()) {
                            result &= deleteRecursively(child);
                        } else {
                            result &= child.delete();
                        }
                    }
                }
                result &= file.delete();
            }
        }
        return result;
    }

}
