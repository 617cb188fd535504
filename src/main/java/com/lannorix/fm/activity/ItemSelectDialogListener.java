/*
 * Works as ItemSelectClickListener does: picking entry i of the crop chooser starts that
 * CropOption's intent for result with request code 2.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import image.crop.option.CropOption;

import java.util.ArrayList;

final class ItemSelectDialogListener implements
        DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    /**
     * Raw list indexed by dialog position; each element must be a CropOption, in the same order as
     * the dialog's entries.
     */
    final ArrayList items;

    ItemSelectDialogListener(UserInfoActivity userInfoActivity,
                             ArrayList arraylist) {
        this.activity = userInfoActivity;
        this.items = arraylist;
    }

    @Override
    public final void onClick(
            DialogInterface dialoginterface, int i) {
        activity.startActivityForResult(((CropOption) items
                .get(i)).intent, 2);
    }
}
