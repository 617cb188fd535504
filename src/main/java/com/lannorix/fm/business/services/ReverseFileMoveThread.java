/*
 * Moves track files from the SD card tracks directory back into the phone tracks directory on a
 * background thread. It mirrors the forward move: top-level files and the files one level down in
 * each sub directory are copied, and each source is removed only after a successful copy, with a
 * notification update per file. Unlike the forward move, it does not first check that the SD card
 * is writable.
 */
package com.lannorix.fm.business.services;

import com.lannorix.fm.business.cache.AppSettings;

import java.io.File;

// Moves the downloaded tracks from the SD card directory back to the phone directory.
final class ReverseFileMoveThread extends Thread
{
    final StorageTransferService service;

    ReverseFileMoveThread(StorageTransferService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        StorageTransferService.isRunning = true;
        try
        {
            String phoneDir = service.storageManager.getPhoneTracksDir();
            String sdCardDir;
            // When no storage is counted or AppSettings reports no SD card with space, sdCardDir
            // is null. The run then counts 0 files, skips the loop and still sets the finished
            // title.
            if(service.storageManager.getStorageCount() > 0 && AppSettings.hasSdCardWithSpace())
                sdCardDir = service.storageManager.getSdCardTracksDir();
            else
                sdCardDir = null;
            service.totalFileCount = sdCardDir != null ? service.countFiles(sdCardDir) : 0;
            service.movedFileCount = 0;
            File files[] = sdCardDir != null ? new File(sdCardDir).listFiles() : null;
            if(files != null)
            {
                for(int i = 0; i < files.length; i++)
                {
                    if(files[i].isFile())
                    {
                        boolean copied = StorageTransferService.copyFile(sdCardDir + File.separator + files[i].getName(),
                                phoneDir + File.separator + files[i].getName());
                        service.updateNotificationProgress();
                        // The SD card file is deleted only once its copy has the full length. An
                        // exception ends the run, and the remaining files stay on the card.
                        if(copied)
                            files[i].delete();
                    } else
                    {
                        // only the files directly inside a sub directory are moved
                        File subFiles[] = files[i].listFiles();
                        if(subFiles != null && subFiles.length != 0)
                        {
                            for(int j = 0; j < subFiles.length; j++)
                            {
                                if(subFiles[j].isFile())
                                {
                                    String sourcePath = sdCardDir + File.separator + files[i].getName() + File.separator
                                            + subFiles[j].getName();
                                    // The sub directory name is kept, so sdCardDir/a/x.mp3 returns
                                    // to phoneDir/a/x.mp3, and phoneDir/a is created if it is
                                    // missing.
                                    String targetDirPath = phoneDir + File.separator + files[i].getName();
                                    File targetDir = new File(targetDirPath);
                                    if(!targetDir.exists())
                                        targetDir.mkdirs();
                                    boolean copied = StorageTransferService.copyFile(sourcePath, targetDirPath + File.separator + subFiles[j].getName());
                                    service.updateNotificationProgress();
                                    if(copied)
                                        subFiles[j].delete();
                                }
                            }
                            // File.delete fails on a non-empty directory, so the card's sub
                            // directory goes away only if every entry in it was moved.
                            files[i].delete();
                        }
                    }
                }
            }
            // The counters get their finished values, 0 and -1, before the last progress update
            // reads them.
            service.totalFileCount = 0;
            service.movedFileCount = -1;
            service.notificationBuilder.setContentTitle("\u8F6C\u79FB\u5B8C\u6210\uFF01");
            service.updateNotificationProgress();
        }
        catch(Exception exception)
        {
        }
        finally
        {
            StorageTransferService.isRunning = false;
            // Reached on every exit, including exceptions dropped by the empty catch, so each run
            // ends by stopping the service.
            service.stopSelf();
        }
    }
}
