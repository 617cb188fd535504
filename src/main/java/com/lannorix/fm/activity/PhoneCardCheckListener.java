package com.lannorix.fm.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Phone radio of the storage location screen: when checked, clears the card radio and makes the
 * phone the pending choice, saved by the Save item.
 */
final class PhoneCardCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StorgeLoactionActivity activity;

    PhoneCardCheckListener(StorgeLoactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.sdCardRadio.setChecked(false);
            activity.storageType = activity.innerStorageType;
            activity.phoneLocationView.setVisibility(View.VISIBLE);
            activity.sdCardLocationView.setVisibility(View.GONE);
            activity.currentLocationView.setText(activity.storageConfig.getPhoneTracksDir());
        }
    }
}
