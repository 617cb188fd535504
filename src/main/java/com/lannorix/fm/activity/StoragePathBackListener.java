package com.lannorix.fm.activity;

import android.view.View;

/**
 * Back item of the storage path screen: closes it.
 */
final class StoragePathBackListener implements View.OnClickListener {
    final StoragePathOptActivity activity;

    StoragePathBackListener(StoragePathOptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
