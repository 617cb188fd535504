/*
 * Background task that waits for the camera photo file, then either starts cropping or shows an
 * error toast. doInBackground polls off the UI thread, and onPostExecute, on the UI thread, reads
 * the Boolean result, points imageUri at tempImageFile and calls startCrop when the file appeared.
 */
package com.lannorix.fm.activity;

import android.net.Uri;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.BaseAsyncTask;

final class CameraPhotoWaitTask extends BaseAsyncTask {

    final UserInfoActivity activity;

    CameraPhotoWaitTask(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    /**
     * Checks every 200 ms and gives up once more than 1500 ms have passed. Example: the file never
     * appears, checks fall at about 0, 200, …, 1600 ms, and at 1600 the elapsed time exceeds 1500,
     * so false is returned after about nine checks.
     */
    private Boolean waitForCameraPhoto() {
        boolean found = false;
        long startTime = System.currentTimeMillis();
        do {
            try {
                if (activity.tempImageFile.exists()) {
                    found = true;
                    break;
                }
                long now = System.currentTimeMillis();
                new StringBuilder(" t2 - t1 = ").append(now - startTime);
                if (now - startTime <= 1500L) {
                    Thread.sleep(200L);
                    continue;
                }
                break;
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        } while (true);
        return found;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return waitForCameraPhoto();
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
