package com.lannorix.fm.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Card radio of the storage location screen: when checked, clears the phone radio and makes the
 * card the pending choice, saved by the Save item.
 */
final class SdCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StorgeLoactionActivity activity;

    SdCardCheckListener(StorgeLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.phoneCardRadio.setChecked(false);
            activity.storageType = activity.extraStorageType;
            activity.sdCardLocationView.setVisibility(View.VISIBLE);
            activity.phoneLocationView.setVisibility(View.GONE);
            activity.currentLocationView.setText(activity.storageConfig.getSdCardTracksDir());
        }
    }
}
