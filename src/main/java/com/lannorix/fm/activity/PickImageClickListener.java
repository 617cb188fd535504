/*
 * Handles the choice in the avatar source dialog. Index 0 starts the camera with request code 1
 * and an output file built from tempImageFile, leaving imageUri and tempImageFile pointing at that
 * file for the later result. Any other index opens an image picker through a chooser, with request
 * code 4 on API 19 and above or 3 below, so onActivityResult can tell the two paths apart.
 */
package com.lannorix.fm.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

final class PickImageClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    PickImageClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            activity.imageUri = Uri.fromFile(activity.tempImageFile);
            activity.tempImageFile.exists();
            // The path is resolved through getFilePath and tempImageFile is rebuilt from it, so
            // the camera writes to the same file that the wait tasks poll.
            String filePath = UserInfoActivity.getFilePath(activity, activity.imageUri);
            activity.tempImageFile = new File(filePath);
            activity.imageUri = Uri.fromFile(activity.tempImageFile);
            // the camera app gets our file as a content Uri (a file Uri may not leave the app)
            intent.putExtra("output", activity.shareable(activity.imageUri));
            try {
                activity.startActivityForResult(intent, 1);// 启动相机程序
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();//返回相册中的图片
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 4.4及以上系统使用这种方式处理
            if (Build.VERSION.SDK_INT >= 19) {
                activity.startActivityForResult(
                        Intent.createChooser(intent, "Complete action using"), 4);
            } else {
                activity.startActivityForResult(
                        Intent.createChooser(intent, "Complete action using"), 3);
            }
        }
    }


}
