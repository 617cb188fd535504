/*
 * Cancel listener for the photo dialog that deletes UserInfoActivity's temporary image file and
 * clears imageUri.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

final class PhotoCancelListener implements DialogInterface.OnCancelListener {
    final UserInfoActivity activity;

    PhotoCancelListener(UserInfoActivity userDataActivity) {
        this.activity = userDataActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // When the file is absent nothing changes, and imageUri keeps its value.
        if (activity.tempImageFile.exists()) {
            activity.tempImageFile.delete();
            activity.imageUri = null;
        }
    }
}
