/*
 * When the camera dialog is cancelled, it deletes the activity's temporary image file if present
 * and clears imageUri.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

final class CameraCancelListener implements
        DialogInterface.OnCancelListener {
    final UserInfoActivity activity;

    CameraCancelListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onCancel(
            DialogInterface dialoginterface) {
        // imageUri is cleared only when the file existed; otherwise it is left as it was.
        if (activity.tempImageFile.exists()) {
            activity.tempImageFile.delete();
            activity.imageUri = null;
        }
    }
}
