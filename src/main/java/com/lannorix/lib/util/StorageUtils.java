/*
 * Finds writable storage mount directories on the device. initialize takes candidate mount points
 * from two sources: StorageManager's getVolumePaths, called through reflection, and the dev_mount
 * lines of the .fstab files under /system/etc. It cuts each list down to existing, writable
 * directories whose final name isn't a symbolic link, and keeps the longer list in the static
 * storagePaths. getSecondaryStoragePaths merges that array with the SECONDARY_STORAGE environment
 * variable and removes the primary external storage, so initialize must run first for the device
 * lists to be included.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.lannorix.lib.api2.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public final class StorageUtils {
    /**
     * Holds .fstab file paths after loadFstabFiles and mount points after loadMountPoints.
     * buildStorageLabels empties it at the end of initialize.
     */
    private static ArrayList<String> fstabFiles = new ArrayList<String>();
    private static String[] storageLabels;
    /**
     * Every buildStorageLabels call overwrites this, and initialize finally sets it to whichever
     * of the two lists has more entries.
     */
    private static String[] storagePaths;
    private static String[] volumeMountPaths;
    private static String[] fstabMountPaths;
    private static int storageCount = 0;
    public static ArrayList<String> getSecondaryStoragePaths() {
        ArrayList<String> storagePaths = new ArrayList<String>();
        if (StorageUtils.storagePaths != null) {
            storagePaths.addAll(Arrays.asList(StorageUtils.storagePaths));
        }
        // Colon-separated entries that contain "usb" are skipped, but a single value without ':'
        // is added without that check. Duplicates are ignored. For example,
        // "/storage/sdcard1:/storage/usbdisk" adds only /storage/sdcard1.
        String env = System.getenv("SECONDARY_STORAGE");
        if (!StringUtil.isEmpty(env)) {
            if (env.contains(":")) {
                final String[] paths = env.split(":");
                for (final String path : paths) {
                    if (!path.contains("usb") && !storagePaths.contains(path)) {
                        storagePaths.add(path);
                    }
                }
            } else {
                if (!storagePaths.contains(env)) {
                    storagePaths.add(env);
                }
            }
        }
        ArrayList<String> tempStoragePath = new ArrayList<String>(storagePaths);
        // Removing from a copy lets the loop walk the original list. The primary external storage
        // and any entry that isn't a directory are dropped.
        tempStoragePath.remove(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (String path : storagePaths) {
            File file = new File(path);
            if(!file.isDirectory()){
                tempStoragePath.remove(path);
            }
        }
        return tempStoragePath;
    }

    public static void initialize(Context context) {
        ArrayList<String> mountPaths = new ArrayList<String>();
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method getVolumePathsMethod = null;
        try {
            // If getVolumePaths is missing or the call fails, storages stays null and this source
            // adds no paths.
            getVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        String[] storages = null;
        try {
            storages = (String[])(getVolumePathsMethod != null ? getVolumePathsMethod.invoke(mStorageManager):null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (storages != null && storages.length > 0) {
            mountPaths.addAll(Arrays.asList(storages));
        }
        // buildStorageLabels empties the list it is given and rewrites storagePaths, so the fstab
        // call a few steps below replaces what this call stored.
        volumeMountPaths = buildStorageLabels(filterValidPaths(mountPaths));
        loadFstabFiles();
        loadMountPoints();
        fstabFiles = filterValidPaths(fstabFiles);
        fstabMountPaths = buildStorageLabels(fstabFiles);
        if (volumeMountPaths == null || fstabMountPaths == null) {
            return;
        }
        // On a tie the fstab list is kept, and storageCount follows the chosen array.
        storagePaths = volumeMountPaths.length > fstabMountPaths.length ? volumeMountPaths : fstabMountPaths;
        storageCount = storagePaths.length;
    }

    private static void loadFstabFiles() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Lists /system/etc through a shell process and records the full path of each entry
            // whose name contains ".fstab". A failure is logged and keeps whatever was gathered so
            // far, and the process is destroyed in finally.
            process = Runtime.getRuntime().exec("ls /system/etc/");
            final InputStream inputStream = process.getInputStream();
            final InputStreamReader reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(".fstab") && !fstabFiles.contains(line)) {
                    fstabFiles.add("/system/etc/" + line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

    }

    private static void loadMountPoints() {
        ArrayList<String> mountPoints = new ArrayList<String>();
        // /mnt/sdcard is always the first candidate, even when no fstab file is found.
        mountPoints.add("/mnt/sdcard");
        for (int i = 0; i < fstabFiles.size(); i++) {
            Scanner mScanner = null;
            try {
                mScanner = new Scanner(new File(fstabFiles.get(i)));
                while (mScanner.hasNext()) {
                    String mString = mScanner.nextLine();
                    if (mString.startsWith("dev_mount")) {
                        String[] args = mString.split(" ");
                        // The third space-separated token is the mount point, cut at the first
                        // ':'. For example, "dev_mount ext /mnt/ext:1 auto" gives /mnt/ext. A line
                        // with fewer tokens throws, and the catch then skips the rest of that
                        // file.
                        String path = args[2];
                        if (path.contains(":")) {
                            path = path.substring(0, path.indexOf(":"));
                        }
                        if (!path.contains("usb") && !mountPoints.contains(path)) {
                            mountPoints.add(path);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mScanner != null) {
                    mScanner.close();
                }
            }
        }
        // From here on the field holds mount points rather than fstab file names.
        fstabFiles = mountPoints;
    }

    private static ArrayList<String> filterValidPaths(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return new ArrayList<String>();
        }
        ArrayList<String> filteredPaths = new ArrayList<String>(paths);

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path != null) {
                File file = new File(path);
                try {
                    // A path is kept only if it exists, is a writable directory, and its final
                    // name isn't a symbolic link. Because the parent is resolved to its canonical
                    // form first, only a link at the last component makes the canonical and
                    // absolute files differ. Null entries, and paths whose canonical lookup throws
                    // IOException, stay in the result.
                    if (file.exists() && file.isDirectory() && file.canWrite()) {
                        if (file.getParent() != null) {
                            // 解析父目录的真实路径
                            file = new File(file.getParentFile().getCanonicalFile(), file.getName());
                        }
                        // 不是链接的可写目录才保留
                        if (file.getCanonicalFile().equals(file.getAbsoluteFile())) {
                            continue;
                        }
                    }
                    try {
                        // remove(Object) drops the first equal entry from the copy, so the index
                        // over the original list stays valid.
                        filteredPaths.remove(path);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filteredPaths;
    }

    /**
     * Besides returning the paths as an array, this sets storageLabels, storagePaths and
     * storageCount, and clears the list it is given.
     */
    private static String[] buildStorageLabels(ArrayList<String> paths) {
        if (paths == null) {
            return null;
        }
        int mInternalMounts = 0;
        ArrayList<String> labels = new ArrayList<String>();
        // Numbering starts at 1 when the primary external storage is removable and not emulated
        // (or just removable below API 11). For example, three paths then give "sdcard 1", "sdcard
        // 2", "sdcard 3", and otherwise "sdcard", "sdcard 1", "sdcard 2". Below API 9 the first
        // label is "Auto".
        if (paths.size() > 0) {
            if (Build.VERSION.SDK_INT < 9) {
                labels.add("Auto");
            } else if (Build.VERSION.SDK_INT < 11) {
                if (Environment.isExternalStorageRemovable()) {
                    labels.add("sdcard" + " " + Integer.toString(1));
                    mInternalMounts = 1;
                } else {
                    labels.add("sdcard");
                }
            } else if (Environment.isExternalStorageRemovable() && ! Environment.isExternalStorageEmulated()) {
                labels.add("sdcard" + " " + Integer.toString(1));
                mInternalMounts = 1;
            } else {
                labels.add("sdcard");
            }
            if (paths.size() > 1) {
                for (int i = 1; i < paths.size(); i++) {
                    labels.add("sdcard " + Integer.toString(i + mInternalMounts));
                }
            }
        }
        storageLabels=new String[labels.size()];
        labels.toArray(storageLabels);

        storagePaths= new String[paths.size()];
        paths.toArray(storagePaths);
        storageCount = Math.min(storageLabels.length, storagePaths.length);
        paths.clear();
        return storagePaths;
    }

}
