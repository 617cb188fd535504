/*
 * Moves track files from the phone tracks directory onto the SD card tracks directory on a
 * background thread. It works through the owning service's storage manager, counters and
 * notification. The static isRunning flag is held for the whole run. Top-level files and the files
 * one level down inside each sub directory are copied, and a source is removed only after its copy
 * reports success.
 */
package com.lannorix.fm.business.services;

import com.lannorix.fm.business.cache.AppSettings;

import java.io.File;

// Moves the downloaded tracks from the phone directory to the SD card directory.
final class FileMoveThread extends Thread
{
    final StorageTransferService service;

    FileMoveThread(StorageTransferService service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        // The flag is raised before any check, and the finally block clears it on every exit path.
        StorageTransferService.isRunning = true;
        try
        {
            if(!service.storageManager.canWriteSdCard())
            {
                StorageTransferService.isRunning = false;
                // A return inside the try still runs the finally block, so the service is stopped
                // here too.
                return;
            }
            String phoneDir = service.storageManager.getPhoneTracksDir();
            File phoneDirFile = new File(phoneDir);
            String sdCardDir;
            // Both conditions must hold; with no storages or no SD card space, sdCardDir stays
            // null and the run ends without touching any file.
            if(service.storageManager.getStorageCount() > 0 && AppSettings.hasSdCardWithSpace())
                sdCardDir = service.storageManager.getSdCardTracksDir();
            else
                sdCardDir = null;
            if(sdCardDir == null)
            {
                StorageTransferService.isRunning = false;
                return;
            }
            // Counted before anything moves, so the progress updates below are measured against
            // the starting file count.
            service.totalFileCount = service.countFiles(phoneDir);
            service.movedFileCount = 0;
            service.moveFilesToStorage();
            // The listing is taken after moveFilesToStorage returns, so the loop sees only what is
            // still in the phone directory then; a null listing skips straight to the finish step.
            File files[] = phoneDirFile.listFiles();
            if(files != null)
            {
                for(int i = 0; i < files.length; i++)
                {
                    if(files[i].isFile())
                    {
                        File targetDir = new File(sdCardDir);
                        if(!targetDir.exists())
                            targetDir.mkdirs();
                        boolean copied = StorageTransferService.copyFile(phoneDir + File.separator + files[i].getName(),
                                sdCardDir + File.separator + files[i].getName());
                        service.updateNotificationProgress();
                        // A source file is deleted only once its copy has the full length. If
                        // anything in the loop throws, the run ends there and the remaining files
                        // stay on the phone.
                        if(copied)
                            files[i].delete();
                    } else
                    {
                        // only the files directly inside a sub directory are moved
                        File subFiles[] = files[i].listFiles();
                        // An empty sub directory matches neither branch and stays on the phone.
                        if(subFiles != null && subFiles.length != 0)
                        {
                            for(int j = 0; j < subFiles.length; j++)
                            {
                                if(subFiles[j].isFile())
                                {
                                    String sourcePath = phoneDir + File.separator + files[i].getName() + File.separator
                                            + subFiles[j].getName();
                                    // The sub directory name is kept, so phoneDir/a/x.mp3 lands at
                                    // sdCardDir/a/x.mp3.
                                    String targetDirPath = sdCardDir + File.separator + files[i].getName();
                                    File targetDir = new File(targetDirPath);
                                    if(!targetDir.exists())
                                        targetDir.mkdirs();
                                    boolean copied = StorageTransferService.copyFile(sourcePath, targetDirPath + File.separator + subFiles[j].getName());
                                    service.updateNotificationProgress();
                                    if(copied)
                                        subFiles[j].delete();
                                }
                            }
                            // File.delete fails on a non-empty directory, so the sub directory is
                            // removed only when every entry in it was moved.
                            files[i].delete();
                        }
                    }
                }
            }
            // The counters get their finished values, 0 and -1, before the last progress update
            // reads them.
            service.totalFileCount = 0;
            service.movedFileCount = -1;
            // This sets a fixed title on the shared builder, which takes effect only when
            // updateNotificationProgress posts it.
            service.notificationBuilder.setContentTitle("\u8F6C\u79FB\u5B8C\u6210\uFF01");
            service.updateNotificationProgress();
        }
        catch(Exception exception)
        {
        }
        finally
        {
            StorageTransferService.isRunning = false;
            // Runs after success, early return or a swallowed exception alike, so each run ends by
            // stopping the service.
            service.stopSelf();
        }
    }
}
