/*
 * Dialog choice listener that writes the chosen gender label into UserInfoActivity's sexView.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.R;

final class GenderClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    GenderClickListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Index 0 is male and 1 is female; any other index, for example 2, shows the secret label,
        // so the dialog's item order must match this mapping.
        switch (i) {
            case 0:
                activity.sexView.setText(activity.getString(R.string.me_user_male));
                break;
            case 1:
                activity.sexView.setText(activity.getString(R.string.me_user_female));
                break;
            default:
                activity.sexView.setText(activity.getString(R.string.me_user_secret));
                break;
        }
    }
}
