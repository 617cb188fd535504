/*
 * When an entry in the crop-app chooser is picked, it starts the CropOption intent at that index
 * for result with request code 2, so the result reaches UserInfoActivity's onActivityResult under
 * that code.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import image.crop.option.CropOption;

import java.util.ArrayList;

final class ItemSelectClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    final ArrayList items;

    ItemSelectClickListener(UserInfoActivity userDataActivity, ArrayList arrayList) {
        this.activity = userDataActivity;
        this.items = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivityForResult(((CropOption) items.get(i)).intent, 2);
    }
}
