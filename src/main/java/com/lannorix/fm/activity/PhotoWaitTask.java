/*
 * Background task that waits for the picked photo to appear as tempImageFile, then starts cropping
 * or shows an error toast. doInBackground polls off the UI thread, and onPostExecute, on the UI
 * thread, sets imageUri from the file and calls startCrop when the result is true.
 */
package com.lannorix.fm.activity;

import android.net.Uri;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.BaseAsyncTask;

final class PhotoWaitTask extends BaseAsyncTask {
    final UserInfoActivity activity;

    PhotoWaitTask(UserInfoActivity userDataActivity) {
        this.activity = userDataActivity;
    }

    private Boolean waitForPhotoFile() {
        boolean found = false;
        long startTime = System.currentTimeMillis();
        do {
            try {
                if (activity.tempImageFile.exists()) {
                    found = true;
                    break;
                }
                // Example: the file never appears, checks fall at about 0, 200, …, 1600 ms, and at
                // 1600 the elapsed time exceeds 1500, so the loop stops with found false.
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed <= 1500L) {
                    Thread.sleep(200L);
                    continue;
                }
                break;
            } catch (InterruptedException interruptedexception) {
                // An interrupted sleep is printed and the loop checks again.
                interruptedexception.printStackTrace();
            }
        } while (true);
        return found;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return waitForPhotoFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (((Boolean) result).booleanValue()) {
            activity.imageUri = Uri.fromFile(activity.tempImageFile);
            activity.startCrop();
        } else {
            Toast.makeText(activity, activity.getString(R.string.userinfo_toast_photo_error), Toast.LENGTH_SHORT).show();
        }
    }
}
