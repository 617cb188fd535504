/*
 * Static checks on the primary external storage: whether it is mounted and how many bytes are
 * free.
 */
package com.lannorix.fm.common.downloadmgr.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间相关工具
 */
public final class StorageUtil {

    /**
     * 判断外部存储器是否已装载可用
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储器当前可用空间
     */
    public static long getExternalStorageAvailableBytes() {
        String sdcard = Environment.getExternalStorageDirectory().toString();
        long avail = 0; // 获取失败时返回0
        try {
            StatFs fs = new StatFs(sdcard);
            // The block count is cast to long before multiplying, so the product does not overflow
            // int. For example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is past
            // the int range.
            avail = (long) fs.getAvailableBlocks() * fs.getBlockSize();
        } catch (RuntimeException e) {
        }

        return avail;
    }

    /**
     * 外部存储器是否准备就绪
     * getExternalStorageState() 返回的是 MEDIA_REMOVED 或 MEDIA_UNMOUNTED 都不允许操作此存储器
     */
    public static boolean isExternalStorageReady() {
        // This is the same test as isExternalStorageMounted: only MEDIA_MOUNTED counts, so a
        // read-only mount also reports not ready.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
