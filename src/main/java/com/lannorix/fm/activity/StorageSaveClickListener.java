package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.business.cache.AppSettings;

/**
 * Save item of the storage location screen: stores the chosen storage, which downloads then use,
 * and closes the screen. A change of storage is refused when the downloads would not fit there.
 */
final class StorageSaveClickListener implements View.OnClickListener {
    final StorgeLoactionActivity activity;

    StorageSaveClickListener(StorgeLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean toCard = activity.extraStorageType.equals(activity.storageType);
        boolean onCard = AppSettings.isExternalStorageEnabled() && AppSettings.hasSdCardWithSpace();
        if (toCard != onCard && !activity.canMoveTo(activity.storageType)) {
            Toast.makeText(activity, "存储空间不足", Toast.LENGTH_SHORT).show();
            return;
        }
        AppSettings.setExternalStorageEnabled(toCard);
        activity.finish();
    }
}
