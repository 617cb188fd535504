package com.lannorix.fm.business.migration;

import android.content.Context;

import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.downloadmgr.DownloadDatabase;
import com.lannorix.fm.common.downloadmgr.DownloadDatabaseManager;
import com.lannorix.fm.common.downloadmgr.DownloadTask;
import com.lannorix.lib.util.FileSizeUtil;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Migrate downloaded track files.
 * <br><br>
 * 1. Iterate all download tasks in the database, move or copy each file to the new path, and update the path in the database;<br>
 * 2. Delete the LannoRix directories under the external storage root and the secondary storage path.
 *
 */
public class TrackFileMigrator implements Migrator {
    private static final String TAG = TrackFileMigrator.class.getSimpleName();

    /**
     * Does nothing for a null context. Steps run in this order: move each file and save its task,
     * call onTracksMoved, reset the manager, delete the old LannoRix directories, then call
     * onComplete.
     */
    @Override
    public final void migrate(Context context, MigrationListener listener) {
        if (context != null) {
            AppSettings.getInstance();
            DownloadDatabaseManager downloadManager = DownloadDatabaseManager.getInstance();
            DownloadDatabase downloadDatabase = DownloadDatabase.getInstance();
            ArrayList<DownloadTask> tasks = downloadManager.getDownloadTasks();
            boolean allMoved = true;
            for (int i = 0; i < tasks.size(); i++) {
                DownloadTask task = tasks.get(i);
                if ((task != null) && (task.getTrack() != null)) {
                    String localUrl = task.getTrack().getTrackLocalUrl();
                    // Continuing here also skips the onProgress call for this index.
                    if (localUrl == null) {
                        continue;
                    }
                    File oldFile = new File(localUrl);
                    File newFile = TrackFiles.resolveDownloadDir(task.getTrack());
                    // Rename is tried first. It fails when the two paths are on different storage
                    // volumes, so a byte copy follows.
                    boolean moved = oldFile.renameTo(newFile);
                    if (!moved) {
                        moved = copyFile(oldFile, newFile);
                    }
                    // The stored path changes only when the file reached its new location. The
                    // task is saved either way.
                    if (moved) {
                        task.getTrack().setTrackLocalUrl(newFile.getAbsolutePath());
                    } else if (oldFile.exists()) {
                        allMoved = false;
                    }
                    downloadDatabase.saveTask(task);
                }
                if (listener != null) {
                    // The count is 1-based: the third of ten tasks reports (3, 10).
                    listener.onProgress(i + 1, tasks.size());
                }
            }
            if (listener != null) {
                listener.onTracksMoved();
            }
            DownloadDatabaseManager downloadManager2 = DownloadDatabaseManager.getInstance();
            downloadManager2.reset();
            AppSettings.getInstance();
            String externalRoot = AppSettings.getExternalStorageRoot();
            // This runs after the loop and only when every existing file reached its new path, so
            // no old file that a saved task still points at is deleted.
            File externalDir = new File(externalRoot, "LannoRix");
            if (allMoved && (externalDir.exists()) && (externalDir.isDirectory())) {
                FileSizeUtil.deleteRecursively(externalDir);
            }
            AppSettings.getInstance();
            String secondaryPath = AppSettings.getSecondaryStoragePath();
            File secondaryDir = new File(secondaryPath, "LannoRix");
            if (allMoved && (secondaryDir.exists()) && (secondaryDir.isDirectory())) {
                FileSizeUtil.deleteRecursively(secondaryDir);
            }
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * Returns true only after the whole stream was written. A null target, or a target with the
     * same path as the source, returns false before any stream opens, because opening the output
     * would truncate the input.
     */
    private static boolean copyFile(File source, File target) {
        boolean copied = false;
        FileInputStream input = null;
        FileOutputStream output = null;
        if ((target == null) || (source.getAbsolutePath().equals(target.getAbsolutePath()))) {
            return false;
        }
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[2048];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            copied = true;
        } catch (FileNotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
        }
        return copied;
    }
}
